// Stand-in for the leanback library's ItemBridgeAdapter: shows the items of an ObjectAdapter as
// child views of a container, through each item's presenter, and rebuilds them when it changes.
package android.support.v17.leanback.widget;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ItemBridgeAdapter {

    private ViewGroup mContainer;
    private ObjectAdapter mAdapter;
    private final List<Presenter> mPresenters = new ArrayList<>();
    private final List<Presenter.ViewHolder> mHolders = new ArrayList<>();
    private final ObjectAdapter.DataObserver mObserver = new ObjectAdapter.DataObserver() {
        @Override
        public void onChanged() {
            rebind();
        }
    };

    public void setAdapter(ObjectAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerObserver(mObserver);
        }
        rebind();
    }

    public void setContainer(ViewGroup container) {
        mContainer = container;
        rebind();
    }

    public Presenter.ViewHolder getViewHolder(int position) {
        return position >= 0 && position < mHolders.size() ? mHolders.get(position) : null;
    }

    protected void onCreate(Presenter.ViewHolder holder, Object item) {
    }

    /**
     * Every change unbinds and recreates all item views; the library, a RecyclerView adapter,
     * creates and binds views only as they scroll into sight and updates just the changed items.
     */
    private void rebind() {
        for (int i = 0; i < mHolders.size(); i++) {
            mPresenters.get(i).onUnbindViewHolder(mHolders.get(i));
        }
        mPresenters.clear();
        mHolders.clear();
        if (mContainer == null) {
            return;
        }
        mContainer.removeAllViews();
        for (int i = 0; mAdapter != null && i < mAdapter.size(); i++) {
            Object item = mAdapter.get(i);
            Presenter presenter = mAdapter.getPresenter(item);
            Presenter.ViewHolder holder = presenter.onCreateViewHolder(mContainer);
            onCreate(holder, item);
            presenter.onBindViewHolder(holder, item);
            mContainer.addView(holder.view);
            mPresenters.add(presenter);
            mHolders.add(holder);
        }
    }
}
