/*
 * A ListView adapter that loads its rows page by page. getView renders a cached item, or shows a
 * loading state and asks the subclass's fetch for a page that starts at the missing row. The fetch
 * callback stores the page and the new total count, and that count drives getCount. Scroll
 * callbacks from ManagedSpeedGridView switch fetching off while scrolling is unsafe and back on
 * when it is safe.
 */
package com.evtetec.common.adapters;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtetec.common.ui.Holder;
import com.evtetec.common.ui.views.ManagedSpeedGridView;

import java.util.List;

public abstract class IncrementalFetchAdapter<T> extends BaseAdapter
    implements ManagedSpeedGridView.ManagedSpeedGridViewListener {

  private final SparseArray<T> mItems;
  private final SparseBooleanArray mRequested;
  private final Object mLock;

  /**
   * While false, missing rows show the loading state without being requested. The flag is also
   * passed to render for loaded rows.
   */
  private boolean mCanFetch;
  private int mFetchSize;
  /**
   * The row count starts at 0, so no rows appear until a fetch reports its newSize.
   */
  private int mTotalSize;

  public IncrementalFetchAdapter() {
    mItems = new SparseArray<T>();
    mRequested = new SparseBooleanArray();
    mLock = new Object();

    mCanFetch = true;
    mFetchSize = 20;
    mTotalSize = 0;
  }

  @Override
  public int getCount() {
    return mTotalSize;
  }

  @Override
  public Object getItem(int position) {
    return mItems.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @SuppressWarnings("unchecked")
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Holder<T> holder;
    View view = convertView;

    if (null == view) {
      holder = createNewHolder();
      view = holder.createNewView();
      view.setTag(holder);
    } else {
      holder = (Holder<T>) view.getTag();
    }

    T item = mItems.get(position);

    if (item != null) {
      holder.render(item, position, false, mCanFetch);
    } else {
      if (!mRequested.get(position)) {
        // The page starts at the missing row itself. For example, with a fetch size of 20 and row
        // 37 missing, rows 37 to 56 are requested.
        request(position);
      }
      holder.renderLoading(position);
    }

    return view;
  }

  public void setFetchSize(int size) {
    mFetchSize = size;
  }

  public void reset() {
    reset(true);
  }

  @Override
  public void onSafeScrolling() {
    mCanFetch = true;
  }

  @Override
  public void onUnsafeScrolling() {
    mCanFetch = false;
  }

  /**
   * This calls performFetch directly, so the first page is requested even while scrolling is
   * unsafe. When clear is false, the old count is kept and rows show loading until the data
   * arrives.
   */
  public void reset(boolean clear) {
    mItems.clear();
    mRequested.clear();
    performFetch(0);

    if (clear) {
      mTotalSize = 0;
      notifyDataSetChanged();
    }
  }

  protected abstract Holder<T> createNewHolder();

  protected abstract void fetch(int offset, int size, OnFetchResultListener<T> onFetchResultListener);

  protected abstract void onFetchError(Throwable cause);

  protected void performFetch(final int offset) {
    // Positions are marked before fetch is called, so other rows in the same page do not start
    // duplicate fetches while it is pending. This order also means a callback that runs
    // synchronously can clear the marks afterwards.
    for (int i = offset; i < offset + mFetchSize; ++i) {
      mRequested.put(i, true);
    }

    fetch(offset, mFetchSize, new OnFetchResultListener<T>() {

      @Override
      public void onSuccessfulFetch(int offset, int newSize, List<T> data) {
        place(offset, newSize, data);
      }

      @Override
      public void onError(Throwable throwable) {
        // The whole range is unmarked, so the next getView on any of these rows requests them
        // again.
        for (int i = offset; i < offset + mFetchSize; ++i) {
          mRequested.put(i, false);
        }
        onFetchError(throwable);
      }
    });
  }

  private void request(int offset) {
    if (mCanFetch) {
      performFetch(offset);
    }
  }

  private void place(int offset, int newSize, List<T> data) {
    // Only the positions actually returned are unmarked. If a page of 20 returns 5 items, the
    // other 15 stay marked until reset.
    for (int i = offset; i < offset + data.size(); ++i) {
      mRequested.put(i, false);
      mItems.put(i, data.get(i - offset));
    }

    // The reported total replaces the count, so a response of 100 makes getCount return 100 even
    // when only 20 items are cached.
    mTotalSize = newSize;
    notifyDataSetChanged();
  }

  public interface OnFetchResultListener<T> {
    void onSuccessfulFetch(int offset, int newSize, List<T> data);

    void onError(Throwable throwable);
  }
}
