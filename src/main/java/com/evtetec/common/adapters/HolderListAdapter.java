/*
 * A ListView adapter over an in-memory list. Each row's view comes from a Holder that a subclass
 * creates, and the holder is kept in the view's tag so recycled rows reuse it. The list is changed
 * only through clear, removeItem and replaceData, and each of these notifies the list. An
 * edit-mode flag is passed to every render call.
 */
package com.evtetec.common.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtetec.common.ui.Holder;

import java.util.ArrayList;
import java.util.List;

public abstract class HolderListAdapter<C> extends BaseAdapter {

    private final List<C> mList = new ArrayList<C>();

    private boolean mIsInEditMode;

    /**
     * Creates a new adapter for a list. Subclasses supply the Holder
     * through createNewHolder() and this takes care of the rest.
     * 
     * @param list
     *            The data
     */
    public HolderListAdapter(List<C> list) {
        // The elements are copied into the adapter's own list, so later changes to the caller's
        // list do not affect this adapter.
        mList.addAll(list);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int pos) {
        return mList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder<C> holder = null;
        View view = convertView;

        if (null == view) {
            holder = createNewHolder();
            view = holder.createNewView();
            view.setTag(holder);
        } else {
            // A recycled view is assumed to carry a Holder in its tag, which only holds if it was
            // created by the branch above.
            holder = (Holder<C>) view.getTag();
        }

        // This guards against positions past the end of the list; such a row is returned without
        // being rendered.
        if (position < mList.size()) {
            holder.render(mList.get(position), position, mIsInEditMode, true);
        }

        return view;
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void removeItem(C item) {
        // This removes only the first element equal to item; if nothing matches, the list is
        // unchanged but the list is still notified.
        mList.remove(item);
        notifyDataSetChanged();
    }

    public void replaceData(List<C> newData) {
        mList.clear();
        mList.addAll(newData);
        notifyDataSetChanged();
    }

    public void inEditMode(boolean inEdit) {
        // Nothing is notified here, so the new mode reaches only rows rendered after this call.
        mIsInEditMode = inEdit;
    }

    protected abstract Holder<C> createNewHolder();
}
