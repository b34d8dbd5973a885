/*
 * Animates seven dots from the view_loading layout as a staggered, looping pulse of scale and
 * alpha, meant to run while a dialog is showing. init inflates the layout, caches the dots and
 * sets their resting scale and alpha. start clears any earlier run, then posts one delayed
 * runnable per dot; each runnable starts three infinite animators and stores them in the dot's
 * view tags. stop reads those tags back to cancel the animators, drops pending posts and restores
 * the resting state. setDialog ties start to the dialog being shown and stop to it being
 * dismissed.
 */
package cn.lansabex.tms_huozhu.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.lansabex.tms_huozhu.R;

public class LoadingView extends LinearLayout {
    ImageView imageView0;
    ImageView imageView1;
    ImageView imageView2;
    ImageView imageView3;
    ImageView imageView4;
    ImageView imageView5;
    ImageView imageView6;
    /**
     * Alpha swings between these bounds while animating; alphaMin is also the resting alpha.
     */
    float alphaMax = 0.9f;
    float alphaMin = 0.2f;
    /**
     * Resting scale per dot, matched by index to imageViews, so it must keep exactly seven
     * entries. Dot 0 rests at 0.3, dot 6 at 0.6.
     */
    float[] ratio = new float[]{0.3f, 0.35f, 0.4f, 0.45f, 0.5f, 0.55f, 0.6f};
    ImageView[] imageViews;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_loading, this);
        imageView0 = findViewById(R.id.dot_0);
        imageView1 = findViewById(R.id.dot_1);
        imageView2 = findViewById(R.id.dot_2);
        imageView3 = findViewById(R.id.dot_3);
        imageView4 = findViewById(R.id.dot_4);
        imageView5 = findViewById(R.id.dot_5);
        imageView6 = findViewById(R.id.dot_6);
        imageViews = new ImageView[]{imageView0, imageView1, imageView2, imageView3, imageView4, imageView5, imageView6};
        // Sets the resting state before any animation runs, matching what stop restores.
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setScaleX(ratio[i]);
            imageViews[i].setScaleY(ratio[i]);
            imageViews[i].setAlpha(alphaMin);
        }
    }

    public void start() {
        // Calling stop first keeps a repeated start from scheduling a second set of runnables and
        // animators on top of the running ones.
        stop();
        for (int i = 0; i < imageViews.length; i++) {
            initPosition(i);
        }
    }

    public void stop() {
        // runnable stays null until the first start. removeCallbacksAndMessages(null) drops every
        // pending post, not just the runnable held in the field.
        if (runnable != null) {
            handler.removeCallbacksAndMessages(null);
        }
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setScaleX(ratio[i]);
            imageViews[i].setScaleY(ratio[i]);
            imageViews[i].setAlpha(alphaMin);
            try {
                // These tags are filled by initPosition's runnable. A dot whose delayed runnable
                // has not run yet has no tags and is skipped.
                ObjectAnimator a_x = (ObjectAnimator) imageViews[i].getTag(R.id.a_x);
                if (a_x != null) {
                    a_x.removeAllListeners();
                    a_x.cancel();
                }
                ObjectAnimator a_y = (ObjectAnimator) imageViews[i].getTag(R.id.a_y);
                if (a_y != null) {
                    a_y.removeAllListeners();
                    a_y.cancel();
                }
                ObjectAnimator a_al = (ObjectAnimator) imageViews[i].getTag(R.id.a_al);
                if (a_al != null) {
                    a_al.removeAllListeners();
                    a_al.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, so the
     * posted runnables run on that thread.
     */
    Handler handler = new Handler();

    private void initPosition(final int position) {
        // The scale is reset right away, but the animators start only after the delay posted at
        // the end.
        imageViews[position].setScaleX(ratio[position]);
        imageViews[position].setScaleY(ratio[position]);
        runnable = new Runnable() {
            @Override
            public void run() {
                // Scale runs from 1.2 down to the dot's resting ratio over 600 ms and reverses
                // forever. For dot 0 that pulses between 1.2 and 0.3.
                ObjectAnimator animator = ObjectAnimator.ofFloat(imageViews[position], "scaleX", 1.2f, ratio[position]);
                animator.setDuration(600);
                animator.setInterpolator(new OvershootInterpolator());
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // Once isCancel is set, each animator cancels itself at its next repeat.
                        // This also covers animators that were never stored in a tag that stop
                        // reads.
                        if (isCancel) {
                            animation.cancel();
                        }
                    }
                });
                animator.start();
                // The animator is stored under a tag id so stop can find and cancel it later.
                imageViews[position].setTag(R.id.a_x, animator);
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(imageViews[position], "scaleY", 1.2f, ratio[position]);
                animatorY.setRepeatCount(ValueAnimator.INFINITE);
                animatorY.setDuration(600);
                animatorY.setInterpolator(new OvershootInterpolator());
                animatorY.setRepeatMode(ValueAnimator.REVERSE);
                animatorY.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        if (isCancel) {
                            animation.cancel();
                        }
                    }
                });
                animatorY.start();
                imageViews[position].setTag(R.id.a_y, animatorY);
                // Alpha animates from alphaMax to alphaMin with a decelerating curve, in step with
                // the 600 ms scale cycle.
                final ObjectAnimator alAnimator = ObjectAnimator.ofFloat(imageViews[position], "alpha", alphaMax, alphaMin);
                alAnimator.setRepeatCount(ValueAnimator.INFINITE);
                alAnimator.setDuration(600);
                alAnimator.setRepeatMode(ValueAnimator.REVERSE);
                alAnimator.setInterpolator(new DecelerateInterpolator());
                alAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        if (isCancel) {
                            animation.cancel();
                        }
                    }
                });
                alAnimator.start();
                imageViews[position].setTag(R.id.a_al, alAnimator);
            }
        };
        // Delays are staggered by 90 ms per dot: dot 0 starts at 90 ms, dot 6 at 630 ms. This
        // produces the travelling wave.
        handler.postDelayed(runnable, (position + 1) * 90);
    }

    /**
     * Holds only the most recently posted runnable; stop uses it just as a marker that start has
     * run.
     */
    Runnable runnable;

    private boolean isCancel;

    /**
     * Listeners are set on the given dialog, so this must be called before the dialog is shown.
     */
    public void setDialog(Dialog dialog) {
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                start();
                // isCancel is cleared right after start. That happens before any animator's first
                // repeat, which comes at least 90 ms plus one 600 ms cycle later.
                isCancel = false;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // stop cancels the tagged animators at once; setting isCancel also makes any
                // remaining animator cancel itself at its next repeat.
                stop();
                isCancel = true;
            }
        });
    }
}
