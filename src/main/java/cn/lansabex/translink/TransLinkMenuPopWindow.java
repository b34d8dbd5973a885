/*
 * Shows a full-screen side menu: a leading close entry followed by the caller's items. Each row
 * flips in on a staggered schedule, and dismissing flips the rows out again on the same schedule
 * before the window really closes. The static `showPopMenu` keeps a single live instance in
 * `transLinkMenuPopWindow`, dismissing any earlier one first. The overridden `dismiss` only starts
 * the hide animation. `myDismiss`, reached when the last row's hide animation ends, closes the
 * window and clears the static reference. Tapping a row hides the menu and then either refills the
 * given content window or opens a new one.
 */
package cn.lansabex.translink;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.lansabex.core.utils.AntiShake;
import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BaseActivity;
import cn.lansabex.translink.TransLinkUtils.FlipAnimation;
import cn.lansabex.translink.TransLinkUtils.SlideMenuItem;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TransLinkMenuPopWindow extends PopupWindow {
    private Context context;
    private List<SlideMenuItem> list = new ArrayList<>();
    private LinearLayout menuContainer;
    private List<View> viewList = new ArrayList<>();
    /**
     * Duration of one row's flip in ms. The full stagger spans three times this, 360 ms, which
     * matches the delay before `onProgressEnd`.
     */
    private final int ANIMATION_DURATION = 120;
    private TransLinkMenuContentWindow contentWindow;
    /**
     * Holds the live menu so that a new `showPopMenu` call can dismiss the previous one.
     */
    public static TransLinkMenuPopWindow transLinkMenuPopWindow;
    /**
     * The caller's items. `setData` copies them into `list` after a synthetic close entry.
     */
    private List<SlideMenuItem> body;

    /**
     * The old instance's `dismiss` only starts its hide animation, and the reference is nulled at
     * once. When that animation later reaches `myDismiss`, the `== this` check there keeps it from
     * clearing the new instance.
     */
    public static void showPopMenu(Context context, List<SlideMenuItem> body,
                                     TransLinkMenuContentWindow contentWindow) {
        if(transLinkMenuPopWindow != null) {
            transLinkMenuPopWindow.dismiss();
            transLinkMenuPopWindow = null;
        }
        transLinkMenuPopWindow = new TransLinkMenuPopWindow(context, body, contentWindow);
    }

    /**
     * Private, so `showPopMenu` is the only way to create a menu. Construction also shows it.
     */
    private TransLinkMenuPopWindow(Context context, List<SlideMenuItem> body,
                                     TransLinkMenuContentWindow contentWindow) {
        super(context);
        this.context = context;
        this.contentWindow = contentWindow;
        this.body = body;
        init();
    }

    private void init() {
        View menuContent = View.inflate(context, R.layout.pop_trans_link_menu, null);
        setContentView(menuContent);

        menuContainer = menuContent.findViewById(R.id.menuContainer);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setClippingEnabled(false);
        setFocusable(true);

        View cardView = menuContent.findViewById(R.id.cardView);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)cardView.getLayoutParams();
        layoutParams.leftMargin = ScreenUtils.dip2px(context, 10);
        // The top and bottom margins are each 10 dp plus the status bar height, so the card clears
        // the status bar at both ends.
        layoutParams.topMargin = ScreenUtils.dip2px(context, 10) + ScreenUtils.getStatusHeight(context);
        layoutParams.bottomMargin = ScreenUtils.dip2px(context, 10) + ScreenUtils.getStatusHeight(context);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        showAtLocation(menuContent, Gravity.LEFT | Gravity.TOP, 0, 0);
        // After 360 ms, the full reveal stagger, the context is cast to `BaseActivity` to end its
        // progress state. Any other context type makes the cast throw.
        menuContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity)context).onProgressEnd();
            }
        }, 360);
        // Fires for touches that no child view consumes and starts the hide animation. Returning
        // false leaves the event unconsumed.
        menuContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return false;
            }
        });

        setData();
    }

    /**
     * Index 0 is always the close entry, so `list` never has fewer than one entry and the stagger
     * divisions never divide by zero.
     */
    private void setData() {
        list.clear();
        list.add(new SlideMenuItem(true));
        list.addAll(body);
        showMenuContent();
    }

    @Override
    public void dismiss() {
        // When `AntiShake.check` returns true for key "1" with a 1500 ms interval, the call is
        // ignored and no hide animation starts.
        if(AntiShake.check("1", 1500)) return;
        hideMenuContent();
    }

    /**
     * Rebuilds one row per entry, each hidden and disabled, then reveals row i after i / size *
     * 360 ms. With 4 entries the delays are 0, 90, 180 and 270 ms. The run for the last row
     * re-enables all rows.
     */
    public void showMenuContent() {
        setViewsClickable(false);
        menuContainer.removeAllViews();
        viewList.clear();
        // A double, so `position / size` is a fraction. Integer division would give 0 and reveal
        // every row at once.
        double size = list.size();

        for(int i = 0; i < size; i ++) {
            View menuItem = View.inflate(context, R.layout.trans_link_menu, null);
            BaseViewHolder baseViewHolder = new BaseViewHolder(menuItem);
            ImageView logo = baseViewHolder.getView(R.id.logo);
            TextView menuName = baseViewHolder.getView(R.id.carNum);

            if(list.get(i).isClose) {
                Glide.with(context).load(R.drawable.ic_trans_link_close).into(logo);
            } else {
                Glide.with(context).load(list.get(i).getMenu_logo()).into(logo);
            }
            menuName.setText(list.get(i).getMenu_name());
            // Row 0 is the close entry. It gets the top background and 8 dp logo padding, and its
            // name is hidden below.
            if(i == 0) {
                menuItem.setBackgroundResource(R.drawable.translink_bg_top);
                int dip2px = ScreenUtils.dip2px(context, 8);
                logo.setPadding(dip2px, dip2px, dip2px, dip2px);
            } else if(i == list.size() - 1) {
                menuItem.setBackgroundResource(R.drawable.translink_bg_bottom);
            } else {
                menuItem.setBackground(new ColorDrawable(0xffffffff));
            }

            // Rows stay GONE and disabled until their reveal runs, so they cannot be tapped
            // mid-animation.
            menuItem.setVisibility(View.GONE);
            menuItem.setEnabled(false);
            viewList.add(menuItem);
            menuContainer.addView(menuItem);
            if(i == 0) {
                menuName.setVisibility(View.GONE);
            }
            final int finalI = i;
            menuItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeData(list, finalI);
                }
            });
            final int position = i;
            // Each Handler binds to the calling thread's Looper, so this must run on a thread that
            // has one, such as the UI thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips a position that no longer exists if `viewList` was rebuilt smaller
                    // before this runnable fired.
                    if(position < viewList.size()) {
                        animateView(position);
                    }
                    // Clicks are enabled only when the last row's reveal starts.
                    if(position == viewList.size() - 1) {
                        setViewsClickable(true);
                    }
                }
            }, (long) (position / size * (ANIMATION_DURATION * 3)));
        }
    }

    /**
     * Schedules hides for i = size down to 0 with delays of i / size * 360 ms, so rows still hide
     * top-first. With 4 rows: rows 0 to 3 at 0, 90, 180 and 270 ms, and the i = 4 runnable at 360
     * ms fails the bounds check and does nothing.
     */
    private void hideMenuContent() {
        setViewsClickable(false);
        double size = list.size();
        int i = list.size();
        while (i >= 0) {
            Handler handler = new Handler();
            final double position = i;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(position < viewList.size()) {
                        animateHideView((int) position);
                    }
                }
            }, (long) (position / size * ((double) ANIMATION_DURATION * 3)));
            i--;
        }
    }

    private void setViewsClickable(boolean clickable) {
        for (View view : viewList) {
            view.setEnabled(clickable);
        }
    }

    /**
     * Position 0 is the close entry, so it only hides the menu. Otherwise an existing content
     * window is refilled immediately. Without one, a new window is created after 360 ms, the span
     * of the hide stagger.
     */
    private void changeData(final List<SlideMenuItem> list, final int position) {
        hideMenuContent();
        if (position == 0) {
            return;
        }
        LogUtils.e("contentWindow " + contentWindow);
        if (contentWindow != null) {
            contentWindow.setItem(list.get(position));
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new TransLinkMenuContentWindow(context, list.get(position));
                }
            }, ANIMATION_DURATION * 3);
        }
    }

    private void animateView(int position) {
        final View view = viewList.get(position);
        view.setVisibility(View.VISIBLE);
        // Rotates from 90 to 0 degrees about the Y axis with the pivot at the left edge and half
        // the row height, so the row swings open like a hinge.
        FlipAnimation flipAnimation = new FlipAnimation(90, 0, 0, view.getHeight() / 2.0f);
        flipAnimation.setDuration(ANIMATION_DURATION);
        // `fillAfter` holds the last frame, and `clearAnimation` at the end returns the row to its
        // untransformed state.
        flipAnimation.setFillAfter(true);
        flipAnimation.setInterpolator(new AccelerateInterpolator());
        flipAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(flipAnimation);
    }

    /**
     * The real close. It clears the static reference only if that still points to this instance.
     */
    private void myDismiss() {
        super.dismiss();
        if(transLinkMenuPopWindow == this) transLinkMenuPopWindow = null;
    }

    private void animateHideView(final int position) {
        final View view = viewList.get(position);
        // Rotates from 0 to 90 degrees, leaving the row edge-on, and then it is made INVISIBLE.
        FlipAnimation flipAnimation = new FlipAnimation(0, 90, 0, view.getHeight() / 2.0f);
        flipAnimation.setDuration(ANIMATION_DURATION);
        flipAnimation.setFillAfter(true);
        flipAnimation.setInterpolator(new AccelerateInterpolator());
        flipAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                view.setVisibility(View.INVISIBLE);
                // Only the last row's end tears the window down. It starts last and all rows share
                // one duration, so it also ends last.
                if(position == viewList.size() - 1) {
                    menuContainer.removeAllViews();
                    myDismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(flipAnimation);
    }
}
