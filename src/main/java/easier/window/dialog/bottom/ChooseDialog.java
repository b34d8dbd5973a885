/*
 * Abstract bottom chooser that lists Item models in a RecyclerView inside a BottomFullWidthDialog.
 * Subclasses create and bind the row views. Tapping a row reports it through onItemChecked and
 * then dismisses. The close button and touches outside the dialog both end in the no-argument
 * onCancel() hook. The models are read once, when the dialog is created.
 */
package easier.window.dialog.bottom;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import easier.window.Item;
import easier.window.factory.R;

import java.util.List;

public abstract class ChooseDialog extends DialogFragment {

    private List<Item> mModels;

    public void setModels(List<Item> models) {
        this.mModels = models;
    }

    public List<Item> getModels() {
        return mModels;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A fraction of 1f makes the dialog as tall as the screen.
        final Dialog dialog = new BottomFullWidthDialog(getActivity(), 1f);
        dialog.setContentView(R.layout.dialog_choose);
        final RecyclerView recyclerView = dialog.findViewById(R.id.recycler);
        // The close button reports a cancel before dismissing. Touching outside reports it through
        // the fragment's onCancel(DialogInterface).
        dialog.findViewById(R.id.update_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
                dialog.dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Models must be set before the dialog is created; without them the list shows no rows.
        // The adapter keeps this list reference, so a later setModels call doesn't
        // change a dialog already built.
        recyclerView.setAdapter(new Adapter(mModels));

        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // The framework's cancel handling runs first, then the subclass hook.
        super.onCancel(dialog);
        onCancel();
    }

    /**
     * Hook run once per cancel: the close button calls it directly, and dismiss() alone does not
     * trigger the cancel callback.
     */
    protected void onCancel() {

    }

    protected void onItemChecked(Item item) {

    }

    private class Adapter extends RecyclerView.Adapter<Holder> {

        private final List<Item> items;

        public Adapter(List<Item> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = onCreateItemView(parent);
            return new Holder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.bind(items.get(position), position);
        }

        @Override
        public int getItemCount() {
            // A null model list yields an empty list instead of an exception.
            return items == null ? 0 : items.size();
        }
    }

    protected abstract View onCreateItemView(ViewGroup parent);

    protected void onItemViewBind(View view, Item item, int position) {

    }

    /**
     * The row's tag holds the currently bound Item, so the click handler reads the right model
     * after the view is recycled for another position.
     */
    private class Holder extends RecyclerView.ViewHolder {

        public Holder(@NonNull final View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Item item = (Item) itemView.getTag();
                    onItemChecked(item);
                    // dismiss() here is the DialogFragment's, so the fragment is removed along
                    // with the dialog.
                    dismiss();
                }
            });
        }

        private void bind(Item item, int position) {
            itemView.setTag(item);
            onItemViewBind(itemView, item, position);
        }
    }
}
