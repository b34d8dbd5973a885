/*
 * Shows a bottom-sheet dialog with two choices and a cancel item. A choice calls the camera or
 * album method of the callback given to setClickCallBack, then dismisses the dialog. The labels
 * are set in code over the inflated layout, and show() resizes the window and pins it to the
 * bottom of the screen.
 */
package cn.lansabex.tms_huozhu.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.view.BottomSheetDialogCircle;
import cn.lansabex.tms_huozhu.R;

import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

/**
 * 图片选择
 */
public class MyChoosePhotoDialog extends BottomSheetDialogCircle {
    public MyChoosePhotoDialog(@NonNull Context context) {
        super(context, R.style.Theme_MaterialComponents_Light_BottomSheetDialog);
    }

    /**
     * Must be set through setClickCallBack before a choice is tapped, because the click handlers
     * call it directly.
     */
    MyUploadImageView.onClickCallBack clickCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes after super.onCreate and before setContentView, since a window feature must be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.plugin_wallet_view_choose_type);
        // Any exception during view lookup or listener setup is only printed, and the dialog still
        // opens with whatever was set up before the failure.
        try {
            TextView online = findViewById(R.id.online);
            online.setText("拍照");
            TextView offline = findViewById(R.id.offline);
            offline.setText("从相册上传");

            online.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    clickCallBack.chooseFromCamera();
                    dismiss();
                }
            });

            offline.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    clickCallBack.chooseFromAlbum();
                    dismiss();
                }
            });

            findViewById(R.id.cancel).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show so the window is already set up: full width, content height.
        // ColorDrawable(0) is fully transparent.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));//设置背景为透明色
        getWindow().setGravity(Gravity.BOTTOM);//设置靠哪个位置显示
    }

    /**
     * Requests the given runtime permission through RxPermissions; the granted flag it emits is
     * ignored.
     */
    private void getPermission(String permission) {
        RxPermissions.getInstance(getContext()).request(permission).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
            }
        });
    }

    /**
     * Replaces any earlier callback; both choice handlers read this field at click time.
     */
    public void setClickCallBack(MyUploadImageView.onClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }
}
