/*
 * Adapter that always reports exactly one item and shows the given view for it, with nothing to
 * bind.
 */
package easier.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class EmptyAdapter extends RecyclerView.Adapter<EmptyHolder> {
    private final View view;

    public EmptyAdapter(View view) {
        this.view = view;
    }

    @NonNull
    @Override
    public EmptyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each created holder wraps the one view passed in; nothing is inflated.
        return new EmptyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EmptyHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
