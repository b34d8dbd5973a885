/*
 * Lets a user pick a picture source from a bottom sheet: take a photo, upload from the album, or
 * cancel. Each showChoose first calls setUseOnActivityResult(true) on the activity, then shows the
 * sheet and wires its three buttons. The photo option asks RxPermissions for camera, read-storage
 * and write-storage together. It calls ChoosePicFromCamera when they are granted, or createDialog
 * when any is refused. The two showChoose forms differ only in whether the album call passes the
 * int argument.
 */
package cn.lansabex.tms_huozhu.base;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.view.BottomSheetDialogCircle;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.utils.PermissionUtils;

import com.tbruyelle.rxpermissions.RxPermissions;

public class ChoosePicDialog extends Fragment {

    /**
     * The int is passed unchanged to ChoosePicFromLocal(i) when the album option is chosen.
     */
    public static void showChoose(BaseActivity activity,int i) {
        activity.setUseOnActivityResult(true);
        final BottomSheetDialogCircle dialogCircle = new BottomSheetDialogCircle(activity);
        final View view = View.inflate(activity, R.layout.plugin_wallet_view_choose_type, null);
        dialogCircle.setContentView(view);
        dialogCircle.show();

        final TextView online = (TextView) view.findViewById(R.id.online);
        online.setText("拍照");
        final TextView offline = (TextView) view.findViewById(R.id.offline);
        offline.setText("从相册上传");

        online.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Every option dismisses the sheet before doing anything else.
                dialogCircle.dismiss();
                // RxPermissions emits one boolean for the whole request, true only if all three
                // permissions are granted. Any refusal leads to the settings dialog.
                RxPermissions.getInstance(activity)
                        .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                activity.ChoosePicFromCamera();
                            }
                            else {
                                createDialog(activity);
                            }
                        });
            }
        });
        offline.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogCircle.dismiss();
                // The album path requests no permission here.
                activity.ChoosePicFromLocal(i);
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogCircle.dismiss();
            }
        });


    }
    /**
     * Same as the overload above, except that the album option calls ChoosePicFromLocal with no
     * argument.
     */
    public static void showChoose(BaseActivity activity) {
        activity.setUseOnActivityResult(true);
        final BottomSheetDialogCircle dialogCircle = new BottomSheetDialogCircle(activity);
        final View view = View.inflate(activity, R.layout.plugin_wallet_view_choose_type, null);
        dialogCircle.setContentView(view);
        dialogCircle.show();

        final TextView online = (TextView) view.findViewById(R.id.online);
        online.setText("拍照");
        final TextView offline = (TextView) view.findViewById(R.id.offline);
        offline.setText("从相册上传");

        online.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogCircle.dismiss();
                RxPermissions.getInstance(activity)
                        .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                activity.ChoosePicFromCamera();
                            }
                            else {
                                createDialog(activity);
                            }
                        });
            }
        });
        offline.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogCircle.dismiss();
                activity.ChoosePicFromLocal();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogCircle.dismiss();
            }
        });


    }

    /**
     * A non-cancelable prompt, so back or an outside tap do not close it. Its only button calls
     * PermissionUtils.openSettingsScreen.
     */
    public static void createDialog(Context context){
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setMessage("获取相机/读写权限");
        dialog.setCancelable(false);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确认", (dialogInterface, i) -> PermissionUtils.openSettingsScreen(context));
        dialog.setTitle("请赋予货运宝权限");
        dialog.show();
    }
}
