/*
 * Image view that keeps spinning and, when clicked, fetches freight-chain menu items from the
 * server and shows them in a pop-up menu. Each frame's angle is copied into the static
 * TransLinkUtils.rotation, and each new instance starts from that stored angle. The animator
 * starts in init from every constructor, is cancelled on detach and started again on attach. A
 * click is debounced and disables the view while the request runs; the view is enabled again on
 * error or success. getContext is cast to BaseActivity, so the view must live in one.
 */
package cn.lansabex.translink;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import cn.lansabex.core.callback.AesCallBack;
import cn.lansabex.core.utils.AntiShake;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.tms_huozhu.base.BaseActivity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class TransLinkImageView extends AppCompatImageView {

    public TransLinkImageView(Context context) {
        super(context);
        init();
    }

    public TransLinkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TransLinkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void startAnimate() {
        setRotation(TransLinkUtils.rotation);
        // Keyframes are spaced evenly, so over the 3000 ms cycle the view turns 0 to 360 in the
        // first half and holds for the second half. The 3000 ms delay applies only before the
        // first cycle.
        animator = ValueAnimator.ofInt(0, 360, 360);
        animator.setDuration(3000);
        animator.setStartDelay(3000);
        animator.setCurrentPlayTime(System.currentTimeMillis());
        animator.setInterpolator(new LinearInterpolator());
        // Restarts from 0 after 360, the same visual angle, so the spin loops without a jump.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int rotation = (int) animation.getAnimatedValue();
                // Shared across instances, so a view created later picks up this angle in
                // startAnimate.
                TransLinkUtils.rotation = rotation;
                setRotation(rotation);
            }
        });
        animator.start();
    }

    private void init() {
        startAnimate();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AntiShake.check returns true for this key and the 1500 window, the click is
                // dropped.
                if (AntiShake.check("aaa", 1500)) {
                    return;
                }
                // The progress indicator is shown only when no content window is set.
                // onProgressEnd runs here on an error or an empty result, while a non-empty result
                // goes to showPopMenu with the window.
                if (contentWindow == null) {
                    ((BaseActivity) getContext()).onProgressStart();
                }
                // Disabled here and again in onStart; only onError and onSuccess enable it again,
                // so repeated taps can't stack requests.
                TransLinkImageView.this.setEnabled(false);
                OkGo.post("https://app-server.example/api/V1_0_6_3/getFreightChain")
                        .execute(new AesCallBack<List<TransLinkUtils.SlideMenuItem>>(getContext(), false) {
                            @Override
                            public void onStart(Request<List<TransLinkUtils.SlideMenuItem>, ? extends Request> request) {
                                super.onStart(request);
                                TransLinkImageView.this.setEnabled(false);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }

                            @Override
                            public void onError(Response<List<TransLinkUtils.SlideMenuItem>> response) {
                                super.onError(response);
                                TransLinkImageView.this.setEnabled(true);
                                ((BaseActivity) getContext()).onProgressEnd();
                            }

                            @Override
                            public void onSuccess(Response<List<TransLinkUtils.SlideMenuItem>> response) {
                                super.onSuccess(response);
                                TransLinkImageView.this.setEnabled(true);
                                // An empty list shows a "no content" toast and ends the progress
                                // indicator instead of opening the menu.
                                if (response.body().size() == 0) {
                                    ToastUtils.showShort(getContext(), "暂无相关内容");
                                    ((BaseActivity) getContext()).onProgressEnd();
                                } else {
                                    TransLinkMenuPopWindow.showPopMenu(getContext(), response.body(), contentWindow);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Set via setContentWindow; whether it is null decides if a click shows progress, and it is
     * passed on to showPopMenu.
     */
    TransLinkMenuContentWindow contentWindow;

    private ValueAnimator animator;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the animator again only if it isn't already running, for example after
        // onDetachedFromWindow cancelled it.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the update callbacks, so a detached view no longer writes the shared
        // angle.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void setContentWindow(TransLinkMenuContentWindow window) {
        contentWindow = window;
    }
}
