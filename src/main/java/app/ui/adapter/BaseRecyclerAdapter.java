/*
 * Provides a generic RecyclerView adapter over an in-memory list. Subclasses give the layout for a
 * view type, wrap the inflated view in their holder type and fill it for one item. This class
 * handles inflation, lookup by position and the item count. Holders bind their annotated views
 * with ButterKnife when they are constructed.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collection;

public abstract class BaseRecyclerAdapter<T, V extends BaseRecyclerAdapter.ViewHolder>
        extends RecyclerView.Adapter {

    /**
     * This list is public and can be replaced; after changing it directly, callers must notify the
     * adapter themselves.
     */
    public ArrayList<T> items = new ArrayList<>();

    public abstract int getLayoutResId(int viewType);

    public abstract V createViewHolder(View v);

    public abstract void bindItem(T item, V holder, int position);


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // passed so the layout params are resolved.
        return createViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(getLayoutResId(viewType), parent, false));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast is unchecked. It holds because every holder comes from createViewHolder via onCreateViewHolder.
        bindItem(items.get(position), (V) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The collection is copied into a new list, so later changes to the caller's collection do not
     * reach the adapter. notifyDataSetChanged then redraws every row.
     */
    public <C extends Collection<? extends T>> void setItems(C items) {
        this.items = new ArrayList<T>(items);
        // Оповещаем список об изменении данных
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View view;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            // Because this runs in the base constructor, subclass holders have their annotated
            // fields filled before their own constructor body runs.
            ButterKnife.bind(this, view);
        }
    }
}
