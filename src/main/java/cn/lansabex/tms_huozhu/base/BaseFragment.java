/*
 * Provides a base fragment for MVP screens. It inflates a layout once, binds views with
 * ButterKnife and creates the presenter, then runs loadData lazily, only after the view exists and
 * the fragment has been made visible. It owns a loading dialog: onProgressStart shows it, and
 * onProgressEnd dismisses it through a handler message sent 50 ms later, so a start that arrives
 * within that delay cancels the pending dismissal. Photo picking and capture go through the
 * TakePhoto base class, with compression and options set before each request, and the first
 * result's compressed file is passed to chooseSuccess. Subclasses can register broadcast actions
 * whose intents are forwarded to handleReceiver.
 */
package cn.lansabex.tms_huozhu.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.view.LoadingView;

import com.apkfuns.logutils.LogUtils;
import com.umeng.socialize.UMShareAPI;

import java.io.File;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoFragment;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

/**
 * P is the presenter type returned by initPresenter and kept in mvpPresenter.
 */
public abstract class BaseFragment<P extends BasePresenter> extends TakePhotoFragment implements BaseView {
    /**
     * 布局的layoutId
     */
    public abstract int getResId();

    /**
     * 初始化View
     */
    public abstract void initView();

    /**
     * 获取数据，添加监听器
     */
    protected abstract void loadData();


    /**
     * Set to the hosting activity in onCreateView and used for toasts and the loading view, so it
     * is null before the first onCreateView.
     */
    private Context context;
    /**
     * True when the first inflation received a saved bundle; in that case saveInstanceState runs
     * before initView.
     */
    public boolean isSaveState = false;
    /**
     * Cached root view: onCreateView inflates only while this is null, so later calls return the
     * same view without rebinding or rerunning initView.
     */
    public View view;
    protected P mvpPresenter;
    /**
     * Created on the first registerReceiver call and unregistered in onDestroy.
     */
    private BaseFragment<P>.InternalReceiver internalReceiver;

    Unbinder unbinder;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a receiver that was registered is unregistered, because Context.unregisterReceiver
        // throws IllegalArgumentException for one that never was.
        if (internalReceiver != null) {
            getActivity().unregisterReceiver(internalReceiver);
        }
        // Dismiss the loading dialog now if it is still showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Clearing this flag stops lazyLoad from calling loadData after destruction.
        isViewCreated = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI so share or login flows started from this fragment
        // get their callbacks.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            if (view == null) {
                isSaveState = savedInstanceState != null;
                // Inflating with a null parent means the root's layout_ attributes are not
                // resolved against the container.
                view = inflater.inflate(getResId(), null);
                unbinder = ButterKnife.bind(this, view);
                context = getActivity();
                // The presenter is created after binding and context are set, so it can use both.
                mvpPresenter = initPresenter();
                if (isSaveState) {
                    saveInstanceState(savedInstanceState);
                }
                initView();
                // The dialog is built before isViewCreated is set, so a loadData triggered by
                // lazyLoad can already show progress.
                initDialog(getActivity());
                isViewCreated = true;
                // Covers a visibility hint that arrived before the view existed: that hint set
                // isUIVisible, and this call then loads.
                lazyLoad();
            } else if (mvpPresenter == null) {
                mvpPresenter = initPresenter();
            }

        } catch (Exception e) {
            // Any setup exception is only printed, and the cached view is returned, which is null
            // if inflation itself failed.
            e.printStackTrace();
        }
        return view;
    }

    public void setStatusBarGone() {
        // The layout must contain R.id.statusBar, otherwise findViewById returns null and this
        // throws.
        view.findViewById(R.id.statusBar).setVisibility(View.GONE);
    }

    private boolean isViewCreated;
    private boolean isUIVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            isUIVisible = true;
            lazyLoad();
        } else {
            isUIVisible = false;
        }
    }

    private void lazyLoad() {
        // Both flags must be set. For example, hint true before creation leaves isViewCreated
        // false and nothing loads; onCreateView then sets it and loads. Resetting isUIVisible
        // means each later visible hint loads again exactly once.
        if (isViewCreated && isUIVisible) {
            LogUtils.e("loadData----" + this.getClass().getName());
            loadData();
            isUIVisible = false;
        }
    }

    /**
     * 初始化Presenter，绑定View
     *
     * @return Presenter 返回类型为mvp中的P层
     */
    protected abstract P initPresenter();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released with the view; onCreateView recreates it when the cached view
        // is reused.
        mvpPresenter = null;
        LogUtils.e("onDestroyView " + getClass().getName());
    }

    /**
     * 递归移除子View，释放内存
     */
    private void releaseMemory(View view) {
        // Recurses depth first and removes children bottom-up; AdapterView is skipped because it
        // rejects removeAllViews with UnsupportedOperationException.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View childView = ((ViewGroup) view).getChildAt(i);
                releaseMemory(childView);
            }
            ((ViewGroup) view).removeAllViews();
        }
    }


    /**
     * 保持InstanceState到一些变量中去。
     */
    protected void saveInstanceState(Bundle savedInstanceState) {

    }

    private Dialog dialog;

    private void initDialog(Activity activity) {
        // The dialog has no title, no dimming and a transparent background, and touching outside
        // does not close it; the back key can still cancel it, and the cancel listener does
        // nothing.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        LoadingView loadingView = new LoadingView(context);
        dialog.setContentView(loadingView);
        // LoadingView is given the dialog it is shown in.
        loadingView.setDialog(dialog);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }
    @Override
    public void onProgressStart() {
        // Removing a pending dismiss keeps the dialog up across an end followed quickly by a
        // start, for example an end at 0 ms and a start at 20 ms.
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
        LogUtils.d("onProgressStart:" + getClass().getName());
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

    }

    /**
     * Same as onProgressStart but adds the caller's name to the log line.
     */
    public void onProgressStart(String name) {
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
        LogUtils.d("onProgressStart:" + name + ":" + getClass().getName());
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onProgressEnd() {
        // The dismissal is deferred 50 ms through mHandler rather than done immediately, so
        // onProgressStart can still cancel it.
        mHandler.sendEmptyMessageDelayed(0, 50);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment; what
     * 0 means is handled here by dismissing the dialog.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            LogUtils.d("onProgressEnd--in--fragment--" + getClass().getName());
        }
    };


    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only the first image is used, so the other images from a multiple pick are ignored, and
        // an empty list would throw.
        TImage image = result.getImages().get(0);
        // Uses the compressed path, which exists because configCompress runs before every pick or
        // capture.
        File f = new File(image.getCompressPath());
        chooseSuccess(f);
    }

    @Override
    public void takeCancel() {
        ToastUtils.showShort(context, "您取消了操作");

    }

    @Override
    public void takeFail(TResult result, String msg) {
        ToastUtils.showShort(context, "选择失败请重试");
    }

    //创建拍照/选图使用的图片文件
    private File createFile() {
        File filesDir = null;
        // On API 30 and above the file goes into the public Pictures directory with a .png name,
        // otherwise into the app's external Pictures directory with .jpg; the name is the current
        // time in milliseconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            filesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            String photoPath = filesDir.getPath();
            return new File(photoPath, System.currentTimeMillis() + ".png");
        } else {
            return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        }

    }

    public void ChoosePicFromLocal(boolean isCrop, int maxNum) {
        File file = createFile();
        // Creates the missing parent directories so the capture or crop output can be written.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        configCompress(getTakePhoto());
        configTakePhotoOption(getTakePhoto());
        // maxNum 1 selects a single-image gallery pick, any other value a multiple pick of up to
        // maxNum; isCrop adds 1:1 cropping. imageUri is used only by the single crop call.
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

    public void ChoosePicFromCamera(boolean isCrop) {
        File file = createFile();
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        configCompress(getTakePhoto());
        configTakePhotoOption(getTakePhoto());
        if (isCrop) {
            // The capture writes to imageUri, the file just created.
            getTakePhoto().onPickFromCaptureWithCrop(imageUri, getCropOptions());
        } else {
            getTakePhoto().onPickFromCapture(imageUri);
        }

    }

    protected void chooseSuccess(File f) {

    }

    private class InternalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are dropped before handleReceiver is called.
            if (intent == null||intent.getAction()==null) {
                return;
            }
            LogUtils.e("action" + intent.getAction());
            handleReceiver(context, intent);
        }
    }

    protected final void registerReceiver(String[] actions) {
        if (actions == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        for (String action : actions) {
            intentFilter.addAction(action);
        }
        // One receiver instance is reused for every call.
        if (internalReceiver == null) {
            internalReceiver = new InternalReceiver();
        }
        // Registers on the activity, which must be attached, matching the unregister in onDestroy.
        getActivity().registerReceiver(internalReceiver, intentFilter);
    }

    protected void handleReceiver(Context context, Intent intent) {

    }

    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        // Equal aspect values of 200 and 200 give a square crop.
        builder.setAspectX(200).setAspectY(200);
        return builder.create();
    }

    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // Turns on TakePhoto's image correction option for every request.
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    private void configCompress(TakePhoto takePhoto) {
        // 300 * 1024 = 307200 bytes is the compression size limit; enableReserveRaw(true) keeps
        // the original file, and the true argument asks TakePhoto to show its compression dialog.
        int maxSize = 300 * 1024;
        CompressConfig config = new CompressConfig.Builder().setMaxSize(maxSize).
                enableReserveRaw(true).create();
        takePhoto.onEnableCompress(config, true);
    }
}
