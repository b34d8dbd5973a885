/*
 * Shows a tips dialog from the close_tips layout that only the holder's close icon can dismiss.
 * Unlike AlertTips, the holder is not linked to the fragment when it is created. It is linked in
 * onCreateView, just before the holder binds the title, content, confirm and close views.
 * onDialogCreate then turns off cancelling, so Back or a tap outside leaves the dialog open.
 */
package easier.window.dialog.impl;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import easier.window.dialog.DialogFactory;
import easier.window.dialog.DialogViewHolder;
import easier.window.factory.R;

public class Tips extends DialogFactory {

    protected ViewHolder mViewHolder;

    public static Tips newInstance(ViewHolder viewHolder) {
        Tips tips = new Tips();
        // The fragment is not given to the holder here, so getFragment returns null until the view
        // is created.
        tips.mViewHolder = viewHolder;
        return tips;
    }

    @Override
    protected View onCreateView(Context context) {
        View view = View.inflate(context, R.layout.close_tips, null);
        if (null != mViewHolder) {
            // The fragment is set before binding so the close listener added in onBindView can
            // dismiss it.
            mViewHolder.setFragment(this);
            mViewHolder.onBindView(view);
        }
        return view;
    }

    @Override
    protected void onDialogCreate(Dialog dialog) {
        super.onDialogCreate(dialog);
        // Both the dialog and the fragment's own flag are turned off, so the dialog cannot be
        // cancelled from either side.
        dialog.setCancelable(false);
        setCancelable(false);
    }

    public static class ViewHolder implements DialogViewHolder {
        protected TextView mTitle;
        protected TextView mContent;
        protected TextView mConfirm;
        protected ImageView mClose;
        private DialogFragment mFragment;

        public void setFragment(DialogFragment fragment) {
            this.mFragment = fragment;
        }

        public DialogFragment getFragment() {
            return mFragment;
        }

        @Override
        public void onBindView(View root) {
            mTitle = root.findViewById(R.id.title);
            mContent = root.findViewById(R.id.content);
            mConfirm = root.findViewById(R.id.confirm);
            mClose = root.findViewById(R.id.close);
            // Only the close icon gets a listener here; clicks on confirm are left to code using
            // the protected fields.
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mFragment) mFragment.dismiss();
                }
            });

        }

    }
}
