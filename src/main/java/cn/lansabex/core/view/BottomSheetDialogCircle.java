/*
 * A bottom-sheet dialog that, once shown, finds the library's design_bottom_sheet container, makes
 * its background transparent and can stop it from being swiped away. On start it expands the sheet
 * and applies a stored peek height if one was set. The container is cached in bottomSheet, which
 * show, onStart and setMinHeight all share. setCanSwipeClose only takes effect if called before
 * show, while setMinHeight works both before the sheet exists (stored for onStart) and after
 * (applied at once). Dismissing first tries to hide the soft keyboard.
 */
package cn.lansabex.core.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mobile.auth.R;

public class BottomSheetDialogCircle extends BottomSheetDialog {

    private FrameLayout bottomSheet;
    /**
     * Read only inside show, so a change made after the dialog is showing waits for the next show.
     */
    private boolean canSwipeClose = true;
    /**
     * -1 means no peek height; onStart applies the value only when it is zero or more.
     */
    private int minHeight = -1;

    public BottomSheetDialogCircle(@NonNull Context context) {
        super(context);
    }

    public BottomSheetDialogCircle(@NonNull Context context, int theme) {
        super(context, theme);
    }

    public FrameLayout getBottomSheet() {
        return bottomSheet;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    public void setCanSwipeClose(boolean canSwipeClose) {
        this.canSwipeClose = canSwipeClose;
    }

    @Override
    public void show() {
        super.show();

        // The sheet container exists only after super.show() has installed the content, so the
        // lookup must come after it.
        bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            if (!canSwipeClose) {
                BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(this.bottomSheet);
                bottomSheetBehavior.setHideable(false);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A missing container, which would make BottomSheetBehavior.from fail, is caught here and
        // only printed, so starting the dialog never throws.
        try {
            this.bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            if (minHeight >= 0) {
                bottomSheetBehavior.setPeekHeight(minHeight);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The value is kept even when the container is not found yet, so onStart applies it later; it
     * is passed unchanged to setPeekHeight.
     */
    public void setMinHeight(int dp250){
        minHeight = dp250;
        if (bottomSheet == null) {
            bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
            if (bottomSheet == null) {
                return;
            }
        }
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setPeekHeight(dp250);
    }

    @Override
    public void dismiss() {
        // getCurrentFocus can be null; the resulting exception is swallowed, so super.dismiss
        // always runs.
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }catch (Exception e){}
        super.dismiss();
    }
}
