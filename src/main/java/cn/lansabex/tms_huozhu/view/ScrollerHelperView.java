/*
 * Lets the user drag this layout's content in one direction, springs it back on release, and turns
 * near-stationary taps into onClick calls on its children. dispatchTouchEvent drives everything: a
 * move points mScroller at the drag distance, a release of more than 2 px calls reset, and
 * computeScroll copies the scroller's current offset into scrollTo on each redraw. hide and reset
 * share the scroller and the isHide flag, and both start from offset 0, so a hide always scrolls a
 * full height from rest.
 */
package cn.lansabex.tms_huozhu.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.apkfuns.logutils.LogUtils;
import com.tencent.mm.opensdk.utils.Log;

import java.lang.reflect.Field;

/**
 * 使得当前View 有动画效果
 */
public class ScrollerHelperView extends ConstraintLayout {

    private Scroller mScroller;
    /**
     * When true only downward drags move the content (negative scroll offsets); when false only
     * upward drags do.
     */
    boolean direction_scroll_bottom = true;//下移；
    /**
     * When false, every touch goes through the normal ConstraintLayout dispatch.
     */
    boolean enable = true;
    boolean isHide = false;

    /**
     * y of the last ACTION_DOWN in this view's coordinates; move_y is this minus the current y.
     */
    private float mDonwY = 0;
    private float move_y = 0;

    public static boolean isClickInViewRect(View child, MotionEvent ev) {
        Rect rect = new Rect();
        child.getHitRect(rect);
        return rect.contains((int) ev.getX(), (int) ev.getY());
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setDirectionBottom(boolean direction_scroll_bottom) {
        this.direction_scroll_bottom = direction_scroll_bottom;
    }

    public ScrollerHelperView(Context context) {
        super(context);
        init();
    }

    public ScrollerHelperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollerHelperView(Context context, AttributeSet attrs, int defInt) {
        super(context, attrs, defInt);
        init();
    }

    private void init() {
        mScroller = new Scroller(getContext());
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!enable) {
            return super.dispatchTouchEvent(ev);
        }
        ev.getRawX();
        float y = ev.getY();
        Log.d("ACTION_MotionEvent", "event=" + y);
        switch (ev.getAction()) {
            // 按下
            case MotionEvent.ACTION_DOWN:
                Log.d("ACTION_DOWN", "y=" + y);
                mDonwY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d("ACTION_MOVE", "y=" + y);
                // Positive when the finger has moved up. Example with the bottom direction: down
                // at y=100, now at y=160 gives -60, which passes the check below and scrolls the
                // content 60 px down.
                move_y = mDonwY - y;
                if (direction_scroll_bottom) {
                    if (move_y > 0) {
                        return true;
                    }
                } else {
                    if (move_y < 0) {
                        return true;
                    }
                }

                Log.d("ACTION_MOVE", move_y + "-----" + mDonwY + ",h=" + getHeight());
                // A zero-duration startScroll ends at once, so computeScroll applies the offset on
                // the next frame; a new one starts only after the previous one finished.
                if (mScroller.isFinished()) {
                    mScroller.startScroll(0, 0, 0, (int) move_y, 0);
                }
                invalidate();
                return true;
            // 弹起或事件中断
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Log.d("ACTION_CANCEL", move_y + "," + (mDonwY - y));
                // Under 2 px of travel counts as a tap. When enabled, this method never calls
                // super.dispatchTouchEvent, so children never get the touch themselves; their
                // click listeners are therefore invoked here by hand.
                if (Math.abs(mDonwY - y) < 2) {
                    // 几乎没有移动时视为点击，手动触发被点中子View的点击事件
                    ViewGroup childAt = (ViewGroup) getChildAt(0);
                    // The row of children to hit-test is one level deeper when the first child is
                    // an IndexAddressView.
                    if (childAt instanceof IndexAddressView) {
                        childAt = (ViewGroup) childAt.getChildAt(0);
                    }
                    for (int i = 0; i < childAt.getChildCount(); i++) {
                        View child = childAt.getChildAt(i);
                        if (isClickInViewRect(child, ev)) {
                            LogUtils.e("ACTION_CANCEL click position=" + i + "," + child.getClass().getName());
                            try {
                                // Reads View's private mListenerInfo, then its mOnClickListener,
                                // and calls onClick directly; any reflection failure is caught and
                                // printed.
                                Field listenerInfo = View.class.getDeclaredField("mListenerInfo");
                                //允许访问私有字段
                                listenerInfo.setAccessible(true);
                                Object o = listenerInfo.get(childAt.getChildAt(i));
                                //获取ListenerInfo中的mOnClickListener字段
                                Field mOnClickListener = o.getClass().getDeclaredField("mOnClickListener");
                                //设置可以访问现有的值
                                mOnClickListener.setAccessible(true);
                                // 获得当前控件已经设置的OnClickListener
                                Object onDoubleMonitorClickListenerOld = mOnClickListener.get(o);
                                if (null != onDoubleMonitorClickListenerOld && onDoubleMonitorClickListenerOld instanceof View.OnClickListener) {
                                    // 调用该控件OnClickListener的onClick方法
                                    ((View.OnClickListener) onDoubleMonitorClickListenerOld).onClick(childAt.getChildAt(i));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return false;
                } else {
                    // A real drag always springs back to offset 0 on release.
                    reset();
                }
                break;

            default:
                break;
        }
        return true;
    }

    public boolean isHide() {
        return isHide;
    }

    public void hide() {
        if (direction_scroll_bottom) {
            // Negative scrollY moves content down, so a bottom-direction hide slides it down by
            // the view's own height over Scroller's default duration.
            mScroller.startScroll(0, 0, 0, -getHeight());
        } else {
            mScroller.startScroll(0, 0, 0, getHeight());
        }
        invalidate();
        isHide = true;
    }

    public void reset() {
        // Zero start and zero delta make the next computeScroll put the content back at offset 0.
        mScroller.startScroll(0, 0, 0, 0);
        invalidate();
        isHide = false;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While an animation runs, each step scrolls and invalidates again, so drawing keeps
        // calling this until the scroller finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }
}
