/*
 * Lets the user pick one of three text scales (1.0, 1.1 or 1.2) with seek-bar positions 0, 1 and
 * 2. The choice is previewed on a sample text view, and the matching label is coloured. initView
 * reads the saved "font_scale" preference once to place the seek bar, and every seek-bar change
 * writes the new scale back straight away. scale keeps the value loaded at start and changeScale
 * the latest pick. onBackPressed compares the two and, when they differ, shows a prompt that
 * cannot be cancelled; its button restarts the main screen and ends the process.
 */
package cn.lansabex.tms_huozhu.ui.main.me.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.SharedPreferencesUtil;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.ui.main.MainActivity;

public class SettingFontSizeActivity extends BaseActivity {
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.tvFont)
    TextView tvFont;
    @BindView(R.id.normal)
    TextView normal;
    @BindView(R.id.middle)
    TextView middle;
    @BindView(R.id.big)
    TextView big;
    /**
     * scale is the value stored when the screen opened. changeScale tracks the last position
     * picked and starts equal to scale, so backing out without moving the bar just finishes.
     */
    float scale,changeScale;
    @Override
    public int getResId() {
        return R.layout.activity_setting_font_size;
    }

    @Override
    public void initView() {
        getCenter_txt().setText("字体大小");
        showTitleDivider();
        // Falls back to 1.0f when no font_scale has been saved yet.
        scale =(float) SharedPreferencesUtil.getData(this,"font_scale",1.0f);
        changeScale =scale;
        // The sample is 14 dip times the scale, so 1.1 gives 15.4 dip and 1.2 gives 16.8 dip.
        tvFont.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14.0f*scale);
        // The float comparison is exact, so a stored value other than 1.0f, 1.1f or 1.2f matches
        // no branch, and the labels and seek bar keep their layout defaults.
        if (scale==1.0f){
            normal.setTextColor(getResources().getColor(R.color.colorPrimary));
            middle.setTextColor(Color.parseColor("#666666"));
            big.setTextColor(Color.parseColor("#666666"));
            // The animated setProgress overload exists only from API 24 (N), so older devices use
            // the plain one.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                seekBar.setProgress(0,true);
            }else{
            seekBar.setProgress(0);}
        }else if (scale==1.1f){
            normal.setTextColor(Color.parseColor("#666666"));
            middle.setTextColor(getResources().getColor(R.color.colorPrimary));
            big.setTextColor(Color.parseColor("#666666"));
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                seekBar.setProgress(1,true);
            }else{
            seekBar.setProgress(1);}
        }else if (scale==1.2f){
            normal.setTextColor(Color.parseColor("#666666"));
            middle.setTextColor(Color.parseColor("#666666"));
            big.setTextColor(getResources().getColor(R.color.colorPrimary));
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                seekBar.setProgress(2,true);
            }else{
            seekBar.setProgress(2);}
        }
        // The listener is attached only after the initial setProgress calls above, so placing the
        // bar for the stored value neither writes the preference again nor alters changeScale.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Starts at 1.0, so position 0, or any position outside 0 to 2, is saved as the
                // normal scale.
                float changedScale=1.0f;
                if (progress==0){
                    tvFont.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14.0f*1.0f);
                    normal.setTextColor(getResources().getColor(R.color.colorPrimary));
                    middle.setTextColor(Color.parseColor("#666666"));
                    big.setTextColor(Color.parseColor("#666666"));
                }else if (progress==1){
                    changedScale=1.1f;
                    tvFont.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14.0f*1.1f);
                    normal.setTextColor(Color.parseColor("#666666"));
                    middle.setTextColor(getResources().getColor(R.color.colorPrimary));
                    big.setTextColor(Color.parseColor("#666666"));
                }else if (progress==2){
                    changedScale=1.2f;
                    tvFont.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14.0f*1.2f);
                    normal.setTextColor(Color.parseColor("#666666"));
                    middle.setTextColor(Color.parseColor("#666666"));
                    big.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                changeScale=changedScale;
                // The scale is persisted on every move, before the user confirms anything, and
                // backing out does not undo it.
                SharedPreferencesUtil.saveData(context,"font_scale",changedScale);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Moving the bar away and back to the starting position makes the two values equal again, so
     * the screen simply finishes with no prompt.
     */
    @Override
    public void onBackPressed() {
        if (scale == changeScale) {
            finish();
        } else {

            // The dialog cannot be cancelled and has only a positive button, so the only way out
            // is to accept the restart.
            android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setMessage("更改字体需要重启才能生效")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(context, MainActivity.class);
                            // CLEAR_TOP brings an existing MainActivity to the top and removes the
                            // activities above it, before the process is ended.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            // Finishes the activity held at index 0 of AppUtils.activities, then
                            // System.exit(0) ends the process, so the new scale takes effect only
                            // once the app is started again, as the message says.
                            AppUtils.activities.get(0).finish();
                            System.exit(0);
                        }
                    })
                    .create();
            dialog.show();
            // getButton returns the button only after show(), which is why the colour is set after
            // the dialog is displayed.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#EC6700"));
        }
    }

}
