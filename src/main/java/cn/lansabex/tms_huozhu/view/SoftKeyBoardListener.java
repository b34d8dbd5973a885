package cn.lansabex.tms_huozhu.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Reports the soft keyboard opening and closing for one window.
 * <p>
 * A global-layout listener on the view's tree measures the visible frame of the window: the part
 * of the root view below the visible frame's bottom is taken as the keyboard. More than 15% of the
 * root height (a navigation bar stays well below that) counts as an open keyboard.
 * keyBoardShow gets the keyboard height in px, again whenever that height changes while open (an
 * emoji panel, say); keyBoardHide gets the height it last had.
 * <p>
 * One listener is kept per view: calling setListener again with the same view replaces the
 * callback instead of adding a second one, so hosts can call it each time a popup is shown. The
 * layout listener is removed when the view leaves its window.
 */
public class SoftKeyBoardListener {

    private static final Map<View, SoftKeyBoardListener> LISTENERS = new WeakHashMap<>();

    private final View mView;
    private OnSoftKeyBoardChangeListener mListener;
    private boolean mShowing;
    private int mKeyBoardHeight;

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            measure();
        }
    };

    private final View.OnAttachStateChangeListener mAttachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            release();
        }
    };

    private SoftKeyBoardListener(View view) {
        mView = view;
        mView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        mView.addOnAttachStateChangeListener(mAttachListener);
    }

    /**
     * Starts (or retargets) the keyboard reports for the window holding view. A null listener
     * stops them. The first report comes with the next layout pass that sees a change.
     */
    public static void setListener(View view, OnSoftKeyBoardChangeListener listener) {
        if (view == null) {
            return;
        }
        SoftKeyBoardListener current = LISTENERS.get(view);
        if (listener == null) {
            if (current != null) {
                current.release();
            }
            return;
        }
        if (current == null) {
            current = new SoftKeyBoardListener(view);
            LISTENERS.put(view, current);
        }
        current.mListener = listener;
    }

    private void measure() {
        View root = mView.getRootView();
        int rootHeight = root.getHeight();
        if (rootHeight <= 0) {
            return;
        }
        Rect visible = new Rect();
        mView.getWindowVisibleDisplayFrame(visible);
        int height = rootHeight - visible.bottom;
        boolean showing = height > rootHeight * 0.15f;
        OnSoftKeyBoardChangeListener listener = mListener;
        if (showing) {
            if (!mShowing || height != mKeyBoardHeight) {
                mShowing = true;
                mKeyBoardHeight = height;
                if (listener != null) {
                    listener.keyBoardShow(height);
                }
            }
        } else if (mShowing) {
            mShowing = false;
            if (listener != null) {
                listener.keyBoardHide(mKeyBoardHeight);
            }
        }
    }

    private void release() {
        ViewTreeObserver observer = mView.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(mLayoutListener);
        }
        mView.removeOnAttachStateChangeListener(mAttachListener);
        mListener = null;
        if (LISTENERS.get(mView) == this) {
            LISTENERS.remove(mView);
        }
    }

    public interface OnSoftKeyBoardChangeListener {
        /**
         * @param height keyboard height in px
         */
        void keyBoardShow(int height);

        /**
         * @param height the keyboard's height in px before it closed
         */
        void keyBoardHide(int height);
    }
}
