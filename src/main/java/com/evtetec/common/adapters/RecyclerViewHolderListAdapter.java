/*
 * A RecyclerView adapter over a fixed list that the constructor copies. View holders come from the
 * subclass's createViewHolder, and binding renders the item at each position.
 */
package com.evtetec.common.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerViewHolderListAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder<T>> {

    private final List<T> mList = new ArrayList<T>();

    public RecyclerViewHolderListAdapter(List<T> items) {
        super();

        mList.addAll(items);
        // Item ids are declared unstable, so RecyclerView does not match items across data changes
        // by id.
        setHasStableIds(false);
    }

    @Override
    public RecyclerViewHolder<T> onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder<T> holder, final int position) {
        // Positions past the end of the list are skipped and the holder keeps its previous
        // content.
        if (position < mList.size()) {
            holder.render(mList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void clear() {
        // No notification is sent, so the caller must notify the RecyclerView before it binds
        // again.
        mList.clear();
    }

    protected abstract RecyclerViewHolder<T> createViewHolder(ViewGroup parent);
}
