/*
 * Lets a caller pick one picture, from the camera or the gallery, and receive it as an rx
 * Observable<File>. start() takes a fresh index from a shared counter, looks up a Model by that
 * index, launches the activity with the index as an extra and returns the model's observable.
 * onCreate looks up the same model and, once the root view runs a posted task, shows a two-option
 * bottom dialog. The chosen option triggers a permission request and then the camera or gallery
 * flow, with pendingSource telling onActivityResult which one is running. Results and failures are
 * pushed to the model's subscriber, and the activity then finishes after a delay.
 */
package cn.lansabex.tms_huozhu.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.tms_huozhu.base.BasePresenter;
import cn.lansabex.tms_huozhu.server.ObservableContainer;
import cn.lansabex.tms_huozhu.view.BottomChoice;

import com.tbruyelle.rxpermissions.RxPermissions;

import easier.window.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public class ChoosePicActivity extends BaseActivity<BasePresenter<?>> {
    private final static String key_index = "key_model_index";
    /**
     * Shared counter that gives each start() call its own model index; getAndAdd(1) returns the
     * old value, so the first call uses 0 and the next uses 1.
     */
    private final static AtomicInteger sInt = new AtomicInteger();

    public static Observable<File> start(Context context) {
        int index = sInt.getAndAdd(1);
        // The model is looked up by index before the activity starts, so the returned observable
        // exists at once; onCreate looks it up again with the same index and also passes the
        // activity.
        Model model = LifecycleModel.getInstance(index, Model.class);
        Intent intent = new Intent(context, ChoosePicActivity.class);
        intent.putExtra(key_index, index);
        context.startActivity(intent);
        return model.getObservable();
    }

    private Model mModel;
    private View mRoot;
    /**
     * Set just before a picker opens and reset to 0 after each onActivityResult, so an old value
     * does not apply to a later result.
     */
    private int pendingSource = 0;

    /**
     * Holds the per-request container: its observable goes to the caller and its subscriber
     * receives this activity's results, keyed in LifecycleModel by the start() index.
     */
    public static class Model extends LifecycleModel.ModelWithLife<ChoosePicActivity> {
        private final ObservableContainer<File> mContainer = new ObservableContainer<>();

        private Observable<File> getObservable() {
            return mContainer.getObservable();
        }

        private Subscriber<? super File> getSubscriber() {
            return mContainer.getSubscriber();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is missing, the fallback is sInt.get(), the counter's current value, which
        // is the index the next start() call will take rather than one already handed out.
        mModel = LifecycleModel.getInstance(getIntent().getIntExtra(key_index, sInt.get()), Model.class, this);
        // Touching outside the window calls finish(), which goes through the delayed override
        // below.
        setFinishOnTouchOutside(true);
        initViewAction();

    }

    @Override
    public void initView() {
        mRoot = findViewById(R.id.root);
    }


    @Override
    public int getResId() {
        return R.layout.empty;
    }

    @Override
    public BasePresenter<?> initPresenter() {
        return null;
    }

    private void initViewAction() {
        // Posting to the root view defers showing the dialog until the view's message queue runs
        // the task, after onCreate has returned.
        mRoot.post(new Runnable() {
            @Override
            public void run() {
                ChoosePicDialog.show(getSupportFragmentManager())
                        .subscribe(new Observer<Item>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // ChooseDialog reports a cancel as an error; it is forwarded to
                                // the caller and the activity closes.
                                mModel.getSubscriber().onError(e);
                                finish();
                            }

                            @Override
                            public void onNext(final Item item) {
                                // The camera permission and both storage permissions are requested
                                // together; granted is true only when all three are granted.
                                RxPermissions.getInstance(ChoosePicActivity.this).request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .subscribe(granted -> {
                                            if (granted) {
                                                // The id must match the "local" entry in
                                                // ChoosePicDialog.mock(). Any other id opens the
                                                // camera. pendingSource records the source for
                                                // onActivityResult: 1 is camera, 2 is gallery, 0 is
                                                // none pending.
                                                if (Objects.equals(item.getId(), "local")) {
                                                    pendingSource = 2;
                                                    ChoosePicFromLocal();
                                                } else {
                                                    pendingSource = 1;
                                                    ChoosePicFromCamera();
                                                }
                                            } else {
                                                // On denial only the settings prompt appears; the
                                                // subscriber gets no event and the activity stays
                                                // open.
                                                createDialog(ChoosePicActivity.this);
                                            }
                                        });
                            }
                        });
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        //相册未返回图片时按选择失败处理
        if (pendingSource == 2 && (data == null || data.getData() == null)) {
            ToastUtils.showShort(ChoosePicActivity.this, "图片选择失败");
            mModel.getSubscriber().onCompleted();
            // The caller gets onCompleted with no file, and the activity closes after this 700 ms
            // plus the 300 ms inside finish(), about one second in total, while the toast stays
            // visible.
            mRoot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 700);
            pendingSource = 0;
        } else {
            // Every other result goes to BaseActivity's handler first; a cancel then reports an
            // error, completes the stream and closes the activity.
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == Activity.RESULT_CANCELED) {
                mModel.getSubscriber().onError(new NullPointerException("no picture selected"));
                mModel.getSubscriber().onCompleted();
                finish();
            }
            pendingSource = 0;
        }
    }

    @Override
    protected void chooseSuccess(File path) {
        super.chooseSuccess(path);
        // The file is emitted and the stream completed at once, so one request yields at most one
        // file.
        mModel.getSubscriber().onNext(path);
        mModel.getSubscriber().onCompleted();
        finish();
    }

    @Override
    public void finish() {
        // Every finish, including the one triggered by an outside touch, waits 300 ms on the root
        // view before the real Activity.finish runs.
        mRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                ChoosePicActivity.super.finish();
            }
        }, 300);
    }


    /**
     * Bottom choice dialog that cannot be dismissed by an outside touch or the back key; its
     * cancel path becomes an error on the item stream.
     */
    public static class ChooseDialog extends BottomChoice {
        public static Observable<Item> show(FragmentManager manager,
                                            List<Item> models) {
            ChooseDialog dialog = new ChooseDialog();
            dialog.setModels(models);
            // With a null manager nothing is shown, but the observable is still returned.
            if (manager != null) {
                dialog.show(manager, "");
            }
            return dialog.getObservable();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            dialog.setCanceledOnTouchOutside(false);
            setCancelable(false);
            return dialog;
        }

        @Override
        protected void onCancel() {
            super.onCancel();
            // The error carries no message; the activity's observer forwards it to the caller and
            // finishes.
            mContainer.getSubscriber().onError(new NullPointerException());
        }
    }

    public static class ChoosePicDialog {
        public static Observable<Item> show(FragmentManager manager) {
            return ChooseDialog.show(manager, mock());
        }

        /**
         * Two fixed entries; the activity reads only getId(), testing it against "local".
         */
        private static List<Item> mock() {
            List<Item> models = new ArrayList<>();
            models.add(new Item("camera", "拍照", false));
            models.add(new Item("local", "从相册上传", false));
            return models;
        }
    }

    public static void createDialog(Context context) {
        AlertDialog ad = new AlertDialog.Builder(context).create();
        ad.setMessage("获取相机/读写权限");

        // 不能取消 最好还是阻止下点返回键 不然也会退出当前界面
        ad.setCancelable(false);

        // -1 is DialogInterface.BUTTON_POSITIVE; tapping it opens the system settings, while this
        // activity stays open behind it.
        ad.setButton(-1, "确认", (dialog, which) -> {
            PermissionUtils.openSettingsScreen(context);
            //跳转到系统设置权限页面
        });
        ad.setTitle("请赋予获取相机/读写权限");
        ad.show();
    }

}
