/*
 * Shows a dialog built from the alert_tips layout and gives a ViewHolder its title, content,
 * confirm and cancel views. newInstance links the holder and the fragment both ways before
 * anything is shown. When the dialog view is created, the inflated root goes to the holder to look
 * up its views. The holder's view fields stay null until that happens.
 */
package easier.window.dialog.impl;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import easier.window.dialog.DialogFactory;
import easier.window.dialog.DialogViewHolder;
import easier.window.factory.R;

public class AlertTips extends DialogFactory {
    private ViewHolder mHolder = null;

    /**
     * Sets the holder's fragment before returning, so holder code can reach the dialog through
     * getFragment even before the view exists.
     */
    public static AlertTips newInstance(ViewHolder holder) {
        AlertTips tips = new AlertTips();
        holder.setFragment(tips);
        tips.setHolder(holder);
        return tips;
    }

    @Override
    protected View onCreateView(Context context) {
        View view = View.inflate(context, R.layout.alert_tips, null);
        // A fragment made with the no-argument constructor and never given a holder still shows
        // the layout, with no views bound.
        if (null != mHolder) {
            mHolder.onBindView(view);
        }
        return view;
    }

    public void setHolder(ViewHolder holder) {
        this.mHolder = holder;
    }

    /**
     * Holds the dialog's views for code that fills them in or adds listeners; subclasses can reach
     * the protected fields directly.
     */
    public static class ViewHolder implements DialogViewHolder {
        protected TextView mTitle;
        protected TextView mContent;
        protected TextView mConfirm;
        protected TextView mCancel;
        private DialogFragment mFragment;

        public void setFragment(DialogFragment fragment) {
            this.mFragment = fragment;
        }

        public DialogFragment getFragment() {
            return mFragment;
        }

        @Override
        public void onBindView(View root) {
            // Each lookup is null if the layout has no view with that id.
            mTitle = root.findViewById(R.id.title);
            mContent = root.findViewById(R.id.content);
            mConfirm = root.findViewById(R.id.confirm);
            mCancel = root.findViewById(R.id.cancel);
        }

    }
}
