/*
 * RecyclerView adapter where each list entry is a TypeViewHolder that both describes a row and
 * supplies its view: getType picks the view type, generateView builds the view, and its hooks
 * receive bind, unbind, attach and detach events. Each MultiTypeHolder remembers the entry bound
 * to it so later lifecycle callbacks reach the right entry. updateViewHolders swaps in a new entry
 * list and dispatches a diff computed by CommonDiff. BaseViewHolder uses its layout id as its
 * type, and DataViewHolder adds a carried element.
 */
package easier.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>本库客户端类,封装了RecyclerView.ViewHolder</p>
 * <p>用户会将每个TypeViewHolder实现类视为一个item</p>
 * <p>通过type区分item</p>
 * <p>通过构造函数传递TypeViewHolder实现</p>
 *
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<MultiTypeAdapter.MultiTypeHolder>{
    /**
     * Used directly as the data; the constructor keeps the caller's list, while updateViewHolders
     * keeps a copy.
     */
    protected List<TypeViewHolder> mViewHolders;

    public MultiTypeAdapter(List<TypeViewHolder> viewHolders){
        this.mViewHolders = viewHolders;
    }

    public MultiTypeAdapter(){
        mViewHolders = new ArrayList<>();
    }

    public void updateViewHolders(List<TypeViewHolder> newViewHolders){
        // Copies keep later edits to the caller's list from changing what the adapter shows
        // without a diff. Entries match only when equals says so, which by default means the same
        // object.
        List<TypeViewHolder> copyOld = new ArrayList<>(this.mViewHolders);
        List<TypeViewHolder> copyNew = new ArrayList<>(newViewHolders);
        this.mViewHolders = copyNew;
        // The new list is assigned before dispatching because the notifications make the
        // RecyclerView read this adapter right away.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new CommonDiff<>(copyOld, copyNew));
        diffResult.dispatchUpdatesTo(this);
    }

    @NonNull
    @Override
    public MultiTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = getViewForType(parent, viewType);
        return new MultiTypeHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MultiTypeHolder holder, int position) {
        TypeViewHolder data = mViewHolders.get(position);
        holder.setData(data);
        // The holder remembers its entry so the recycle, attach and detach callbacks can find it.
        data.onBind(holder, holder.itemView, position, data.getType());
    }

    @Override
    public void onViewRecycled(@NonNull MultiTypeHolder holder) {
        TypeViewHolder data = holder.getData();
        if(null != data){
            // Clearing the entry after unbinding keeps a pooled holder from passing a stale entry
            // to the attach or detach hooks.
            data.onUnBind(holder, holder.itemView, holder.getAdapterPosition());
            holder.setData(null);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull MultiTypeHolder holder) {
        super.onViewDetachedFromWindow(holder);
        TypeViewHolder data = holder.getData();
        if(null != data){
            data.onDetachedFromWindow(holder, holder.itemView);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull MultiTypeHolder holder) {
        super.onViewAttachedToWindow(holder);
        TypeViewHolder data = holder.getData();
        if(null != data){
            data.onAttachedToWindow(holder, holder.itemView);
        }
    }

    @Override
    public int getItemCount() {
        return mViewHolders == null ? 0 : mViewHolders.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mViewHolders.get(position).getType();
    }

    /**
     * 获取View用于加载ViewHolder
     */
    protected View getViewForType(ViewGroup parent, int type){
        // The first entry with a matching type builds the view and gets onViewCreate, so entries
        // sharing a type rely on that first entry's view. If none matches, a plain empty View is
        // returned.
        for (final TypeViewHolder viewHolder : mViewHolders) {
            if (viewHolder.getType() == type) {
                View view = viewHolder.generateView(parent);
                viewHolder.onViewCreate(view);
                return view;
            }
        }

        return new View(parent.getContext());
    }

    public abstract static class TypeViewHolder {
        public abstract View generateView(ViewGroup parent);

        public abstract int getType();

        protected void onViewCreate(View itemView){

        }

        protected void onBind(RecyclerView.ViewHolder viewHolder, View itemView, int position, int type){

        }

        protected void onUnBind(RecyclerView.ViewHolder viewHolder, View itemView, int position){

        }

        protected void onAttachedToWindow(RecyclerView.ViewHolder viewHolder, View itemView){

        }

        protected void onDetachedFromWindow(RecyclerView.ViewHolder viewHolder, View itemView){

        }

        /**
         * getChildViewHolder throws for a view that is not a direct child, and the catch then
         * climbs the parents until one whose parent is the RecyclerView. It returns null if the
         * top of the tree is reached first.
         */
        public RecyclerView.ViewHolder getViewHolder(RecyclerView recyclerView, View view){
            RecyclerView.ViewHolder viewHolder = null;
            try {
                viewHolder = recyclerView.getChildViewHolder(view);
            }catch (Exception e){
                // view is nested inside an item: walk up to the direct child of the RecyclerView
                ViewParent parent = view.getParent();
                ViewParent parent2 = parent.getParent();
                while (true){
                    if(parent2 == recyclerView){
                        if(parent instanceof View){
                            viewHolder = recyclerView.getChildViewHolder((View) parent);
                        }else{
                            viewHolder = null;
                        }
                        break;
                    }
                    parent = parent2;
                    parent2 = parent2.getParent();
                    if(parent2 == null){
                        viewHolder = null;
                        break;
                    }
                }
            }
            return viewHolder;
        }

        /**
         * Returns -1 when the view is not inside any row of the RecyclerView.
         */
        public int getPosition(RecyclerView recyclerView, View view){
            RecyclerView.ViewHolder viewHolder = getViewHolder(recyclerView, view);
            if(viewHolder != null){
                return viewHolder.getAdapterPosition();
            }
            return -1;
        }

        public View getRootView(RecyclerView recyclerView, View view){
            RecyclerView.ViewHolder viewHolder = getViewHolder(recyclerView, view);
            return viewHolder != null ? viewHolder.itemView : null;
        }

        public <T extends View> T findViewById(RecyclerView recyclerView, View view, int id){
            View rootView = getRootView(recyclerView, view);
            return rootView != null ? rootView.findViewById(id) : null;
        }

        public void notifyItemChanged(RecyclerView recyclerView, View view){
            notifyItemChanged(recyclerView, view,0);
        }

        /**
         * The offset shifts the notified position: a view in row 3 with offset 1 refreshes row 4.
         * Nothing is notified when the view is not found.
         */
        public void notifyItemChanged(RecyclerView recyclerView, View view, int offset){
            int position = getPosition(recyclerView, view);
            notifyItemChanged(recyclerView, position, offset);
        }

        public void notifyItemChanged(RecyclerView recyclerView, int position){
            notifyItemChanged(recyclerView, position,0);
        }

        public void notifyItemChanged(RecyclerView recyclerView, int position, int offset){
            if(position >= 0){
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if(null != adapter){
                    adapter.notifyItemChanged(position+offset);
                }
            }
        }
    }

    public static class MultiTypeHolder extends RecyclerView.ViewHolder{
        private TypeViewHolder mData;
        public MultiTypeHolder(@NonNull View itemView) {
            super(itemView);
        }

        private void setData(TypeViewHolder data){
            mData = data;
        }

        private TypeViewHolder getData(){
            return mData;
        }
    }

    /**
     * The layout id doubles as the view type, so two entries with the same layout share a type.
     */
    public static class BaseViewHolder extends TypeViewHolder{
        protected final int mLayout;
        public BaseViewHolder(int layout){
            mLayout = layout;
        }

        @Override
        public View generateView(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(mLayout, parent, false);
            return itemView;
        }

        @Override
        public int getType() {
            return mLayout;
        }
    }

    /**
     * Carries one element alongside the layout, fixed at construction.
     */
    public static class DataViewHolder<E> extends BaseViewHolder{
        private final E mElement;

        public DataViewHolder(int layout, E element) {
            super(layout);
            this.mElement = element;
        }

        public E getElement() {
            return mElement;
        }
    }
}
