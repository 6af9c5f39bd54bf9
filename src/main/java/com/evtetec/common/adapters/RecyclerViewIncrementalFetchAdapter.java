/*
 * Loads RecyclerView rows page by page. Binding renders a cached item, or shows a loading state
 * and asks the subclass's fetch for a page that starts at the missing position. Unlike the
 * ListView variant, requests are never suppressed during scrolling. The fetch callback stores the
 * page and refreshes either the whole list or only the fetched range.
 */
package com.evtetec.common.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.recyclerview.RecyclerViewHolder;

import java.util.List;

public abstract class RecyclerViewIncrementalFetchAdapter<T> extends
    RecyclerView.Adapter<RecyclerViewHolder<T>> {

  private final SparseArray<T> mItems;
  private final SparseBooleanArray mRequested;
  private final Object mLock;

  private int mFetchSize;
  /**
   * This value is the item count, and it is set only from fetch results or by reset.
   */
  private int mTotalSize;

  public RecyclerViewIncrementalFetchAdapter() {
    mItems = new SparseArray<T>();
    mRequested = new SparseBooleanArray();
    mLock = new Object();

    mFetchSize = 20;
    mTotalSize = 0;
  }

  @Override
  public int getItemCount() {
    return mTotalSize;
  }

  @Override
  public RecyclerViewHolder<T> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    return createNewHolder(viewGroup);
  }

  @Override
  public void onBindViewHolder(RecyclerViewHolder<T> viewHolder, int position) {
    T item = mItems.get(position);

    if (item != null) {
      viewHolder.render(item, position);
    } else {
      if (!mRequested.get(position)) {
        // Positions already marked as requested show the loading state without starting another
        // fetch.
        request(position);
      }
      viewHolder.renderLoading(position);
    }
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  public void setFetchSize(int size) {
    mFetchSize = size;
  }

  public void reset() {
    reset(true);
  }

  public void reset(boolean clear) {
    mItems.clear();
    mRequested.clear();
    // The first page is always requested. With clear set to false, the old count stays and
    // existing rows remain until the new page replaces them.
    request(0);

    if (clear) {
      mTotalSize = 0;
      notifyDataSetChanged();
    }
  }

  public void resetItem(int position) {
    // Only a rebind is triggered. The cached item is kept, so the same item is rendered again.
    notifyItemChanged(position);
  }

  protected abstract RecyclerViewHolder<T> createNewHolder(ViewGroup parent);

  protected abstract void fetch(int offset,
      int size,
      OnFetchResultListener<T> onFetchResultListener);

  protected abstract void onFetchError(Throwable cause);

  protected void performFetch(final int offset) {
    for (int i = offset; i < offset + mFetchSize; ++i) {
      mRequested.put(i, true);
    }

    // This passes mFetchSize as the size argument, e.g. 20 for a fetch at offset 40.
    fetch(offset, mFetchSize, new OnFetchResultListener<T>() {
      @Override
      public void onSuccessfulFetch(int offset, int newSize, List<T> data) {
        place(offset, newSize, data);
      }

      @Override
      public void onError(Throwable throwable) {
        for (int i = offset; i < offset + mFetchSize; ++i) {
          mRequested.put(i, false);
        }
        onFetchError(throwable);
      }
    });
  }

  private void request(int offset) {
    // This always fetches; no scroll-state check applies here.
    performFetch(offset);
  }

  private void place(int offset, int newSize, List<T> data) {
    boolean datasetChanged = false;
    // Only returned positions are unmarked, so a short page leaves the rest of the requested range
    // marked until reset.
    for (int i = offset; i < offset + data.size(); ++i) {
      mRequested.put(i, false);
      mItems.put(i, data.get(i - offset));
    }

    // A changed total needs a full refresh because rows were added or removed. For example, with a
    // total of 100 before and after, a page of 20 at offset 40 notifies only rows 40 to 59.
    if (mTotalSize != newSize) {
      datasetChanged = true;
    }

    mTotalSize = newSize;

    if (datasetChanged) {
      notifyDataSetChanged();
    } else {
      notifyItemRangeChanged(offset, data.size());
    }

  }

  public interface OnFetchResultListener<T> {
    void onSuccessfulFetch(int offset, int newSize, List<T> data);

    void onError(Throwable throwable);
  }
}
