/*
 * Wraps the caller's adapter so that the first cells of the grid belong to header rows. Each
 * header fills one full row of mColumns cells: the first cell holds the header view and the rest
 * hold invisible spacers. Positions past those cells map to the wrapped adapter by subtracting the
 * header cell count. That count depends on the column count, so onMeasure notifies the adapter
 * whenever the column count changes. addHeaderView notifies it when a header is added after
 * setAdapter.
 */
package com.evtetec.common.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with full-width header rows above the items. Each header takes a whole row: its first
 * cell holds the header, drawn across the grid, the others stay empty at the header's height (the
 * next row starts below a row's last cell). Header positions hold no item and can't be clicked.
 */
public class HeaderGridView extends GridView {

    private final List<View> mHeaders = new ArrayList<>();
    private HeaderAdapter mAdapter;
    private int mColumns = 1;

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        // The wrapper measures itself at the grid's inner width rather than the cell width, so the
        // header is laid out across all columns.
        FrameLayout row = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                        - HeaderGridView.this.getPaddingRight();
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        row.addView(view);
        mHeaders.add(row);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null clears the adapter; otherwise all later header and column changes go through this
        // wrapper.
        mAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(mAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Kept at least one, so the division and modulo in getView never divide by zero.
        int columns = Math.max(1, getNumColumns());
        if (columns != mColumns) {
            mColumns = columns;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private class HeaderAdapter extends BaseAdapter {

        private final ListAdapter mItems;

        HeaderAdapter(ListAdapter items) {
            mItems = items;
            // Forwards the wrapped adapter's changes, so the grid refreshes through the wrapper.
            mItems.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            // Example: 2 headers in 3 columns give 6 header cells, so item 0 of the wrapped
            // adapter sits at grid position 6.
            return mHeaders.size() * mColumns;
        }

        @Override
        public int getCount() {
            return headerCells() + mItems.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : mItems.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : mItems.getItemId(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False makes the grid ask isEnabled for each position, which keeps header cells from
            // being clicked or selected.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && mItems.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return mItems.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Header and spacer views stay out of view recycling, so they are never handed to the
            // wrapped adapter as convertView.
            return position < headerCells() ? IGNORE_ITEM_VIEW_TYPE : mItems.getItemViewType(position - headerCells());
        }

        @Override
        public boolean hasStableIds() {
            return mItems.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return mItems.getView(position - headerCells(), convertView, parent);
            }
            // With 3 columns, position 3 is the first cell of header 1 and gets the header view,
            // while positions 4 and 5 get spacers.
            if (position % mColumns == 0) {
                return mHeaders.get(position / mColumns);
            }
            View empty = new View(getContext());
            empty.setVisibility(INVISIBLE);
            // The spacer's height comes from the header's last measure, so the whole row matches
            // the header.
            empty.setMinimumHeight(mHeaders.get(position / mColumns).getMeasuredHeight());
            return empty;
        }
    }
}
