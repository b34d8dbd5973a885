package cn.lansabex.tms_huozhu.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.view.LoadingView;

import com.apkfuns.logutils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

/**
 * Base screen. It wraps the layout of getResId() under a title bar (back image, centred title,
 * right text and right image, and a divider below), binds ButterKnife, builds the presenter and
 * runs initView, all inside onCreate. It also owns a shared loading dialog, broadcast receiving
 * through registerReceiver/handleReceiver, and photo picking through TakePhoto with the same
 * options as BaseFragment. Every open instance is listed in AppUtils.activities.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView, TakePhoto.TakeResultListener {

    /**
     * 布局的layoutId
     */
    public abstract int getResId();

    /**
     * 初始化View
     */
    public abstract void initView();

    /**
     * 初始化Presenter，绑定View
     *
     * @return Presenter 返回类型为mvp中的P层, null when the screen has none
     */
    public abstract P initPresenter();

    /**
     * This activity; set before ButterKnife, the presenter and initView.
     */
    protected Context context;
    protected P presenter;
    /**
     * Root of the inflated getResId() layout, inside the base content container.
     */
    protected View contentVew;
    /**
     * Height of the soft keyboard in pixels while it is open, kept up to date on every layout
     * pass; 0 (or the height of a navigation bar) when it is closed.
     */
    public int keyBoardHeight;
    /**
     * True when the screen is being recreated from a saved state.
     */
    protected boolean isSaveState = false;

    private View titleBar;
    private ImageView leftImg;
    private TextView centerTxt;
    private TextView rightTxt;
    private ImageView rightImg;
    private View rightLayout;
    private View titleDivider;

    private Dialog dialog;
    private InternalReceiver internalReceiver;
    private ViewTreeObserver.OnGlobalLayoutListener keyBoardListener;
    private TakePhoto takePhoto;
    /**
     * When set, results reaching onActivityResult are also given to TakePhoto. Starting a pick
     * from this screen sets it.
     */
    private boolean useOnActivityResult = false;
    /**
     * There is no swipe-back layout in this build; the value is only kept.
     */
    private boolean swipeBackEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.activities.add(this);
        isSaveState = savedInstanceState != null;
        if (savedInstanceState != null) {
            useOnActivityResult = savedInstanceState.getBoolean("useOnActivityResult", false);
            if (useOnActivityResult) {
                getTakePhoto().onCreate(savedInstanceState);
            }
        }
        initActivityBefore();
        setContentView(R.layout.activity_base);
        titleBar = findViewById(R.id.base_title_bar);
        leftImg = findViewById(R.id.base_left_img);
        centerTxt = findViewById(R.id.base_center_txt);
        rightTxt = findViewById(R.id.base_right_txt);
        rightImg = findViewById(R.id.right_img);
        rightLayout = findViewById(R.id.right_layout);
        titleDivider = findViewById(R.id.title_divider);
        ViewGroup content = findViewById(R.id.base_content);
        contentVew = getLayoutInflater().inflate(getResId(), content, false);
        content.addView(contentVew);
        getLeft_img(true);

        context = this;
        ButterKnife.bind(this);
        presenter = initPresenter();
        initDialog();
        listenKeyBoard();
        initView();
    }

    /**
     * Runs in onCreate before the layout is set, for window features and flags.
     */
    protected void initActivityBefore() {

    }

    @Override
    protected void onDestroy() {
        AppUtils.activities.remove(this);
        if (internalReceiver != null) {
            unregisterReceiver(internalReceiver);
            internalReceiver = null;
        }
        if (keyBoardListener != null) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyBoardListener);
        }
        mHandler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (takePhoto != null) {
            takePhoto.onSaveInstanceState(outState);
        }
        outState.putBoolean("useOnActivityResult", useOnActivityResult);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (useOnActivityResult) {
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
        }
    }

    public BaseActivity<P> getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    // ---------------------------------------------------------------- title bar

    public TextView getCenter_txt() {
        return centerTxt;
    }

    /**
     * Shows the right-hand area of the title bar and returns its text.
     */
    public TextView getRight_txt() {
        rightLayout.setVisibility(View.VISIBLE);
        return rightTxt;
    }

    /**
     * Shows the right-hand area of the title bar and returns its image.
     */
    public ImageView getRight_img() {
        rightLayout.setVisibility(View.VISIBLE);
        rightImg.setVisibility(View.VISIBLE);
        return rightImg;
    }

    /**
     * The back image. With finishOnClick it closes the screen when tapped; without, it has no
     * click listener until the caller sets one.
     */
    public View getLeft_img(boolean finishOnClick) {
        if (finishOnClick) {
            leftImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            leftImg.setOnClickListener(null);
        }
        return leftImg;
    }

    public void showTitleDivider() {
        titleDivider.setVisibility(View.VISIBLE);
    }

    public void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
        titleDivider.setVisibility(View.GONE);
    }

    /**
     * White status bar with dark icons.
     */
    public void setStatusBarWhite() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    private void listenKeyBoard() {
        final View decorView = getWindow().getDecorView();
        keyBoardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int height = decorView.getRootView().getHeight() - rect.bottom;
                keyBoardHeight = Math.max(height, 0);
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyBoardListener);
    }

    // ---------------------------------------------------------------- progress

    /**
     * No title, no dim and a transparent background, so only the LoadingView shows; a touch
     * outside does not close it.
     */
    private void initDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        LoadingView loadingView = new LoadingView(this);
        dialog.setContentView(loadingView);
        loadingView.setDialog(dialog);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    /**
     * May be called from any thread; the dialog is shown on the main thread. A pending delayed
     * dismiss from onProgressEnd is dropped, so a request starting within 50 ms keeps the dialog
     * up instead of hiding and reshowing it.
     */
    @Override
    public void onProgressStart() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onProgressStart();
                }
            });
            return;
        }
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
        LogUtils.d("onProgressStart:" + getClass().getName());
        if (dialog != null && !dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
    }

    /**
     * May be called from any thread and more than once; the dismiss runs 50 ms later on the main
     * thread, so an end followed quickly by a start does not make the dialog flicker.
     */
    @Override
    public void onProgressEnd() {
        mHandler.sendEmptyMessageDelayed(0, 50);
    }

    /**
     * Every dismiss uses what = 0, so hasMessages(0) and removeMessages(0) can find pending ones.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            LogUtils.d("onProgressEnd--in--activity--" + getClass().getName());
        }
    };

    // ---------------------------------------------------------------- broadcasts

    private class InternalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action are ignored.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            LogUtils.e("action" + intent.getAction());
            // The registering activity, which Android passes as the context and handlers cast to
            // Activity (Robolectric passes the activity's base context instead).
            handleReceiver(BaseActivity.this, intent);
        }
    }

    /**
     * One receiver instance is reused for every call and registered again with each filter;
     * onDestroy unregisters it. The broadcasts are the app's own, so it is not exported.
     */
    protected final void registerReceiver(String[] actions) {
        if (actions == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        for (String action : actions) {
            intentFilter.addAction(action);
        }
        if (internalReceiver == null) {
            internalReceiver = new InternalReceiver();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(internalReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(internalReceiver, intentFilter);
        }
    }

    protected void handleReceiver(Context context, Intent intent) {

    }

    // ---------------------------------------------------------------- photos

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    public void setUseOnActivityResult(boolean useOnActivityResult) {
        this.useOnActivityResult = useOnActivityResult;
    }

    /**
     * Every picked image, compressed, goes to chooseSucceses; the first one also goes to
     * chooseSuccess, so single-picture screens and multi-picture screens both get camera shots.
     */
    @Override
    public void takeSuccess(TResult result) {
        List<File> files = new ArrayList<>();
        for (TImage image : result.getImages()) {
            if (image.getCompressPath() != null) {
                files.add(new File(image.getCompressPath()));
            }
        }
        if (files.isEmpty()) {
            takeFail(result, "no picture");
            return;
        }
        chooseSuccess(files.get(0));
        chooseSucceses(files);
    }

    @Override
    public void takeCancel() {
        ToastUtils.showShort(context, "您取消了操作");
    }

    @Override
    public void takeFail(TResult result, String msg) {
        ToastUtils.showShort(context, "选择失败请重试");
    }

    protected void chooseSuccess(File f) {

    }

    protected void chooseSucceses(List<File> files) {

    }

    public void ChoosePicFromCamera() {
        ChoosePicFromCamera(false);
    }

    public void ChoosePicFromCamera(boolean isCrop) {
        File file = createFile();
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        useOnActivityResult = true;
        configCompress(getTakePhoto());
        configTakePhotoOption(getTakePhoto());
        if (isCrop) {
            getTakePhoto().onPickFromCaptureWithCrop(imageUri, getCropOptions());
        } else {
            getTakePhoto().onPickFromCapture(imageUri);
        }
    }

    public void ChoosePicFromLocal() {
        ChoosePicFromLocal(false, 1);
    }

    public void ChoosePicFromLocal(int maxNum) {
        ChoosePicFromLocal(false, maxNum);
    }

    /**
     * maxNum 1 means single pick; any other value is passed on as the limit for multiple pick.
     */
    public void ChoosePicFromLocal(boolean isCrop, int maxNum) {
        File file = createFile();
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        useOnActivityResult = true;
        configCompress(getTakePhoto());
        configTakePhotoOption(getTakePhoto());
        if (maxNum == 1) {
            if (isCrop) {
                getTakePhoto().onPickFromGalleryWithCrop(imageUri, getCropOptions());
            } else {
                getTakePhoto().onPickFromGallery();
            }
        } else {
            if (isCrop) {
                getTakePhoto().onPickMultipleWithCrop(maxNum, getCropOptions());
            } else {
                getTakePhoto().onPickMultiple(maxNum);
            }
        }
    }

    //创建拍照/选图使用的图片文件
    private File createFile() {
        // On Android 11 and up the file goes in the public Pictures folder as .png; below that, in
        // the app's own external Pictures folder as .jpg. The name is the current time in
        // milliseconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File filesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            return new File(filesDir.getPath(), System.currentTimeMillis() + ".png");
        } else {
            return new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        }
    }

    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        // 200:200 is a 1:1 square crop.
        builder.setAspectX(200).setAspectY(200);
        return builder.create();
    }

    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // Corrects image rotation.
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    private void configCompress(TakePhoto takePhoto) {
        // 300 * 1024 = 307200 bytes; enableReserveRaw keeps the uncompressed file as well.
        int maxSize = 300 * 1024;
        CompressConfig config = new CompressConfig.Builder().setMaxSize(maxSize).
                enableReserveRaw(true).create();
        takePhoto.onEnableCompress(config, true);
    }
}
