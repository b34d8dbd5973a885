/*
 * Runs the app's launch screen and decides where the user goes next. On the first launch it shows
 * a non-cancelable consent dialog with two clickable links. Each link fetches HTML over HTTP and
 * opens it in WebActivity2. Accepting saves the consent flag, calls the application's initLater
 * and schedules startNext after a delay, while declining exits the process. startNext sends the
 * user to the guide (request code 1) or, once the guide has been seen, to login or main based on a
 * stored token; onActivityResult repeats that routing. The handler, the runnable and the sound
 * pool are shared fields, and onDestroy clears or releases them.
 */
package cn.lansabex.tms_huozhu.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.core.utils.SharedPreferencesUtil;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.AppGuideActivity;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.base.MyApplication;
import cn.lansabex.tms_huozhu.ui.login.LoginActivity;
import cn.lansabex.tms_huozhu.ui.main.MainActivity;
import cn.lansabex.tms_huozhu.ui.main.me.setting.WebActivity2;

import com.apkfuns.logutils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends BaseActivity {
    /**
     * Kept as a field so onDestroy can remove this exact instance from the handler; otherwise a
     * delayed navigation could still fire after the activity is gone.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            startNext();
        }
    };
    private ImageView splash;
    private static final int time = 3460;
    /**
     * Allows up to two simultaneous streams on the music stream. It is released in onDestroy, so
     * it cannot be used again after that.
     */
    private final SoundPool soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
    /**
     * Key 0 holds the sample id that SoundPool.load returns in initSoundPool.
     */
    private final Map<Integer, Integer> map = new HashMap<>();
    private int playId;
    AlertDialog dialog;
    Handler handler = new Handler();
    /**
     * initSoundPool sets these, and volumnRatio becomes 1 / 10 = 0.1, used as both left and right
     * volume.
     */
    float audioMaxVolumn, audioCurrentVolumn, volumnRatio;
    Dialog dialogPolicy;

    /**
     * Serializable holder for a single string value.
     */
    private class Content implements Serializable {
        String content;
    }

    @Override
    protected void initActivityBefore() {
        super.initActivityBefore();
    }

    /**
     * Walks from the object's runtime class up through its superclasses, stopping before Object,
     * and returns the first declared field with this name, made accessible. A failure at one
     * level, such as no such field, moves the search to the superclass. For example, a field
     * declared only in the parent fails on the child and is then read from the parent. It returns
     * null for a null object, an empty name or no match, which is indistinguishable from a field
     * whose value is null.
     */
    public static Object getValue(Object obj, String field)
            throws Exception {
        if (obj == null) return null;
        if (TextUtils.isEmpty(field)) return null;
        Class cl = obj.getClass();
        while (cl != Object.class) {
            try {
                Field f = cl.getDeclaredField(field);
                f.setAccessible(true);
                return f.get(obj);
            } catch (Exception e) {
                cl = cl.getSuperclass();
            }
        }
        return null;
    }

    @Override
    public int getResId() {
        return R.layout.activity_splash;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Any stored token that StringUtils.isEmpty rejects counts as logged in. The default of ""
     * means a missing token reads as logged out. The log masks the token value.
     */
    public boolean isLoginStatus() {
        String token = (String) SharedPreferencesUtil.getData(this, "token", "");
        LogUtils.e("token==" + (StringUtils.isEmpty(token) ? "" : "***"));
        return !StringUtils.isEmpty(token);
    }

    /**
     * 跳转到下一页面
     */
    private void startNext() {
        // Defaults to false, so a fresh install goes to the guide first.
        final boolean isLoad = (boolean) SharedPreferencesUtil.getData(this, "guide_showed", false);
        LogUtils.e("isLoad:" + isLoad);
        if (isLoad) {
            //如果已有登录信息,直接进入主界面
            if (!isLoginStatus()) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else {
                LogUtils.e("intent-->MainSijiActivity");
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
            // Finishing here keeps Back from returning to the splash screen.
            finish();
        } else {
            // The splash is not finished here so it can receive the guide's result, matched by
            // request code 1 in onActivityResult.
            startActivityForResult(new Intent(context, AppGuideActivity.class), 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending start-next callback on this handler, stops the sound if it is
        // playing and releases the sound pool.
        handler.removeCallbacks(runnable);
        // Stop comes before release, since the pool cannot be used once released.
        soundPool.stop(playId);
        soundPool.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routing happens only when the guide returns RESULT_OK for request code 1.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (!isLoginStatus()) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    public void initView() {
        // When this activity is not the root of its task, it closes at once and skips the dialog
        // and navigation.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        try {
            PackageManager pm = this.getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            // Install and update times are converted from milliseconds to seconds before
            // formatting, and are only logged. A missing package is only printed.
            long firstTime = pi.firstInstallTime / 1000;
            long lastTime = pi.lastUpdateTime / 1000;
            String firstTimeString = StringUtils.FormatTime(firstTime, "yyyy-MM-dd HH:mm:ss");
            String lastTimeString = StringUtils.FormatTime(lastTime, "yyyy-MM-dd HH:mm:ss");
            LogUtils.e("first install time : " + firstTimeString + " last update time :" + lastTimeString);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ButterKnife.bind(this);
        splash = (ImageView) findViewById(R.id.splash);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Defaults to false, so the consent dialog appears until the confirm button saves true.
        boolean showed = (boolean) SharedPreferencesUtil.getData(this, "index_policy_showed", false);
        if (!showed) {
            // Dismisses any earlier instance so two dialogs cannot stack.
            if (dialogPolicy != null && dialogPolicy.isShowing())
                dialogPolicy.dismiss();

            dialogPolicy = new Dialog(this);
            // Non-cancelable, so Back or an outside tap cannot close it; the user must confirm or
            // cancel.
            dialogPolicy.setCancelable(false);
            View view = View.inflate(this, R.layout.host_sercet_policy, null);
            dialogPolicy.setContentView(view);
            dialogPolicy.show();
            TextView policyText = (TextView) view.findViewById(R.id.policyWebView);
            // The color and the ClickableSpan both cover the whole label, from 0 to its length.
            SpannableString myxieyi = new SpannableString("《用户协议》");
            myxieyi.setSpan(new ForegroundColorSpan(Color.parseColor("#008AFF")), 0, myxieyi.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            myxieyi.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {//去除点击后的下划线
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    // Requests the user agreement with type 1. onStart shows progress and onFinish
                    // hides it. onSuccess passes the response body as HTML to WebActivity2 with
                    // its title. onError only calls super, so a failed request opens nothing.
                    OkGo.<String>get("https://app.example/api/V1_0_6_3/protocolOwner")
                            .params("type", "1")
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    onProgressEnd();
                                }

                                @Override
                                public void onStart(Request<String, ? extends Request> request) {
                                    super.onStart(request);
                                    onProgressStart();
                                }

                                @Override
                                public void onSuccess(Response<String> response) {
                                    // Progress is ended here and again in onFinish.
                                    onProgressEnd();
                                    Intent intent = new Intent(context, WebActivity2.class);
                                    intent.putExtra("htm_code", response.body());
                                    intent.putExtra("title", "用户协议");
                                    startActivity(intent);
                                }
                            });

                }
            }, 0, myxieyi.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Same pattern as the agreement link, but it requests the privacy policy with type 2.
            SpannableString yinsi = new SpannableString("《隐私政策》");
            yinsi.setSpan(new ForegroundColorSpan(Color.parseColor("#008AFF")), 0, myxieyi.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            yinsi.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {//去除点击后的下划线
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    OkGo.<String>get("https://app.example/api/V1_0_6_3/privacyPolicy")
                            .params("type", "2")
                            .execute(new StringCallback() {
                                @Override
                                public void onError(com.lzy.okgo.model.Response<String> response) {
                                    super.onError(response);
                                }

                                @Override
                                public void onStart(Request<String, ? extends Request> request) {
                                    super.onStart(request);
                                    onProgressStart();
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    onProgressEnd();
                                }

                                @Override
                                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                                    onProgressEnd();
                                    Intent intent = new Intent(context, WebActivity2.class);
                                    intent.putExtra("htm_code", response.body());
                                    intent.putExtra("title", "隐私政策");
                                    startActivity(intent);
                                }
                            });
                }
            }, 0, myxieyi.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // setText starts the text and the appends add the spans. The clicks only reach the
            // ClickableSpans because of the LinkMovementMethod set below.
            policyText.setText("尊敬的用户欢迎使用“" + getString(R.string.app_name) + "” \n");
            policyText.append("在您使用前请仔细阅读");
            policyText.append(myxieyi);
            policyText.append("和");
            policyText.append(yinsi);
            policyText.append("，货运宝将严格遵守您同意的各项条款使用您的信息，以便为您提供更好的服务。点击“同意”即表示您已阅读并同意《用户协议》和《隐私政策》。");
            policyText.setMovementMethod(LinkMovementMethod.getInstance());

            WindowManager.LayoutParams params = dialogPolicy.getWindow().getAttributes();
            // Width is the screen width minus 100 dp converted by dip2px; for example, if dip2px
            // gives 300 on a 1080-pixel screen, the dialog is 780 pixels wide.
            params.width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 100);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogPolicy.getWindow().setAttributes(params);
            // A transparent window background lets the inflated layout supply its own look.
            dialogPolicy.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialogPolicy.findViewById(R.id.confirm_policy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saving the flag first means the dialog is skipped on later launches.
                    // initLater runs here, after consent, before the delayed navigation is
                    // scheduled.
                    SharedPreferencesUtil.saveData(context, "index_policy_showed", true);
                    dialogPolicy.dismiss();
                    ((MyApplication) getApplication()).initLater();
                    showPic();
                }
            });
            dialogPolicy.findViewById(R.id.cancel_policy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Declining saves nothing, so the dialog returns on the next launch.
                    // System.exit(0) ends the whole process after finishing.
                    dialogPolicy.dismiss();
                    finish();
                    System.exit(0);
                }
            });
        } else {
            // Consent was already given, so navigation is scheduled directly.
            showPic();
        }
    }

    private void showPic() {
        // After 3000 ms the runnable calls startNext. The handler was created with the activity,
        // so the runnable runs on that thread's looper.
        handler.postDelayed(runnable, 3000);
    }

    /**
     * Sets the playback ratio to 0.1 and starts loading the sample with priority 1. Loading is
     * asynchronous, so the sample is not playable when this returns.
     */
    private void initSoundPool() {
        audioMaxVolumn = 10;
        audioCurrentVolumn = 1;
        volumnRatio = audioCurrentVolumn / audioMaxVolumn;
        map.put(0, soundPool.load(this, R.raw.splash_sound, 1));
    }

    /**
     * Playback starts only from the load-complete callback, with no loop and a rate of 1. The
     * stream id is stored in playId so onDestroy can stop it.
     */
    private void palySound() {
        initSoundPool();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                playId = soundPool.play(map.get(0), volumnRatio, volumnRatio, 1, 0, 1f);
            }
        });
    }


}
