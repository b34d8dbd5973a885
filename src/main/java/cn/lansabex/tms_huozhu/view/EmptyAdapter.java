/*
 * Shows one fixed view in a RecyclerView. Its holder is built once in the constructor and handed
 * back on every create call, and binding does nothing.
 */
package cn.lansabex.tms_huozhu.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class EmptyAdapter extends RecyclerView.Adapter<EmptyAdapter.EmptyHolder> {
    private EmptyHolder emptyHolder;

    public EmptyAdapter(View view) {
        this.emptyHolder = new EmptyHolder(view);
    }

    @Override
    public EmptyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return emptyHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull EmptyHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Always one item, so the fixed view is the only row.
        return 1;
    }

    static class EmptyHolder extends RecyclerView.ViewHolder {


        public EmptyHolder(View v) {
            super(v);
        }
    }
}
