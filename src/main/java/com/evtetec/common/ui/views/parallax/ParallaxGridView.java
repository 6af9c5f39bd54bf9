package com.evtetec.common.ui.views.parallax;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.evtetec.common.ui.views.ManagedSpeedGridView;
import com.evtetec.dmaassets.R;

import java.util.ArrayList;

/**
 * <p>Grid view implementation that supports the ParallaxView interface.   This allows it to
 *    be used nested within a ParallaxLayout view</p>
 * <p>The allows this to function properly, extra padding is added to the
 *    top of the list view.  This will allow the parallax layout FirstChild to be revealed.</p>
 */
public class ParallaxGridView extends ManagedSpeedGridView implements ParallaxView, AdapterView.OnItemClickListener {

    /**
     * The adapter supplied by the caller. Positions it sees exclude the header cells and padding
     * cells that OffsetAdapter adds in front.
     */
    private ListAdapter mRealAdapter;
    /**
     * Forwards changes from the real adapter to the wrapper. The grid must recompute the wrapper
     * count, which depends on the real count.
     */
    private final DataSetObserver mRealAdapterDataSetObserver = new DataSetObserver() {

        /**
         * {@inheritDoc}
         */
        @Override
        public void onChanged() {
            //We also have to notify that our virtual count has Changed
            mOffsetAdapter.notifyDataSetChanged();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onInvalidated() {
            //We also have to notify that our invalidated
            mOffsetAdapter.notifyDataSetInvalidated();
        }
    };

    private ArrayList<OnScrollChangedListener> mScrollChangedListeners = new ArrayList<OnScrollChangedListener>();
    private ManagedSpeedGridView.ManagedSpeedGridViewListener mManagedSpeedListener;
    private OffsetAdapter mOffsetAdapter;
    private OnItemClickListener mOnItemClickListener;
    private int mFirstChildHeight;
    /**
     * Read from getPaddingTop() in setAdapter. Padding changed later does not alter the wrapper
     * count until setAdapter is called again.
     */
    private boolean mHasPadding;

    /**
     * mTop is the scroll distance last reported to listeners, and mOldTop is the one before it.
     */
    protected int mTop = 0;
    protected int mOldTop = 0;

    public ParallaxGridView(Context context) {
        super(context);
    }

    public ParallaxGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addOnScrollChangedListener( OnScrollChangedListener listener ) {
        mScrollChangedListeners.add( listener );
    }

    /**
     * Removes a previously registered scroll listener.
     *
     * @param listener the listener to remove
     */
    public void removeOnScrollChangedListener( OnScrollChangedListener listener ) {
        mScrollChangedListeners.remove( listener );
    }

    /**
     * {@inheritDoc}
     *
     * <p>Remove the Observer on the ListAdapter as well</p>
     */
    @Override
    public void onDetachedFromWindow() {
        //Because we use the observer pattern, we need to make sure that we remove ourselves
        if ( mRealAdapter != null ) mRealAdapter.unregisterDataSetObserver( mRealAdapterDataSetObserver );
        super.onDetachedFromWindow();
    }

    /**
     * {@inheritDoc}
     *
     * <p>Register the Observer on the ListAdapter again</p>
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if ( mRealAdapter != null ) {
            try {
                mRealAdapter.registerDataSetObserver( mRealAdapterDataSetObserver );
            } catch ( IllegalStateException e ) {
                //Already registered
            }
        }
    }

    /**
     * <p>When the ListAdapter is set, we now wrap it with an OffsetAdapter.</p>
     *
     * @param adapter the adapter holding the actual items
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // The grid only ever holds the wrapper; the real adapter is reached through it.
        if ( mRealAdapter != null ) {
            try {
                mRealAdapter.unregisterDataSetObserver( mRealAdapterDataSetObserver );
            } catch ( IllegalStateException e ) {
                //Not registered
            }
        }
        mRealAdapter = adapter;
        if ( mRealAdapter instanceof ManagedSpeedGridViewListener ) {
            mManagedSpeedListener = (ManagedSpeedGridViewListener) mRealAdapter;
        } else {
            mManagedSpeedListener = null;
        }

        // A new wrapper is made on each call so it picks up the current padding.
        mOffsetAdapter = new OffsetAdapter();

        //Do we have padding
        mHasPadding = getPaddingTop() > 0;
        mOffsetAdapter.hasPadding( mHasPadding );

        //And now wrap it
        try {
            mRealAdapter.registerDataSetObserver(mRealAdapterDataSetObserver);
        } catch ( Exception e ) {
            //Registration failures are ignored
        }

        super.setAdapter(mOffsetAdapter);
    }

    /**
     * <p>Stores the listener set by the user; this view receives the clicks itself</p>
     * @param listener The onItemClickListener set
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        // This view registers itself so it can shift positions before calling the stored listener.
        super.setOnItemClickListener(this);
    }

    /**
     * <p>We need to wrap our onItemClickListener in order to fire the event with the position
     *    of the original item, without the extra header views.</p>
     *
     * {@inheritDoc}
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOnItemClickListener != null) {
            // Removes the header row and, when top padding exists, the two padding cells. Example:
            // with 3 columns and padding, position 5 is reported as 0.
            mOnItemClickListener.onItemClick(parent, view, position - getNumColumns() - ( getPaddingTop() > 0 ? 2 : 0 ), id);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void insertSpace(int firstChildHeight) {
        // The header cells plus the padding cells together match the first child's height.
        // Example: a first child of 300 with padding 20 gives header cells of 280.
        mFirstChildHeight = firstChildHeight - getPaddingTop();
        if ( mOffsetAdapter != null ) {
            // Header cells use IGNORE_ITEM_VIEW_TYPE and are never converted, so each getView
            // after this refresh builds them with the new height.
            mOffsetAdapter.notifyDataSetChanged();
        }
    }

    /**
     * <p>Notify all the registered listeners that the scroll has changed in the Y axis</p>
     *
     * @param left horizontal scroll position
     * @param top distance this view has scrolled top in px
     * @param oldLeft previous horizontal scroll position
     * @param oldTop previous distance scrolled top in px
     */
    private void notifyScrollChangedListeners(int left, int top, int oldLeft, int oldTop) {
        for ( OnScrollChangedListener scl : mScrollChangedListeners ) {
            scl.onScrollChanged(ParallaxGridView.this, left, top, oldLeft, oldTop);
        }
    }

    /**
     * {@inheritDoc}
     *
     * <p>Here we determine the actual scroll position of the parallax header</p>
     */
    @Override
    protected void onScrollChanged(final int l, final int t, int ol, int ot) {
        super.onScrollChanged(l, t, ol, ot);

        //Grab the first view
        //When we have padding
        //the first child view will be the padding
        final boolean hasScrolledPastFirstView = getFirstVisiblePosition() == OffsetAdapter.PADDING_VIEW && mHasPadding;

        // This is an index into the visible children, not an adapter position. It is child 2 when
        // the first visible position is the padding cell index and padding exists, otherwise child
        // 0.
        final int position = !hasScrolledPastFirstView ? 0 : OffsetAdapter.PADDING_VIEW;
        final View view = getChildAt(position);
        // Updated even when no child exists, so the next report's old value is the last computed
        // mTop.
        mOldTop = mTop;

        if (view != null) {
            // Example: first visible position 0, child top -120 and padding 20 give 140.
            mTop = -view.getTop() + (getFirstVisiblePosition() / getNumColumns() * view.getHeight()) + getPaddingTop();
            notifyScrollChangedListeners(l, mTop, ol, mOldTop);
        }
    }

    /**
     * Adapter used by the ParallaxGridView to wrap the actual Items
     *
     */
    private class OffsetAdapter extends BaseAdapter implements ManagedSpeedGridViewListener {

        //Number of extra views used for this view
       private static final int PADDING_VIEW = 2;

        private boolean mHasPadding;
        public void hasPadding ( boolean hasPadding ) {
            mHasPadding = hasPadding;
        }
        /**
         * {@inheritDoc}
         */
        @Override
        public int getCount() {
            //if we have padding from XML, we need to accommodate for that
            int padding = ( mHasPadding ? PADDING_VIEW : 0 );
            // Example: 10 items, 3 columns and padding give 15. An empty real adapter gives 0,
            // which hides the header and padding cells too.
            return ( mRealAdapter != null && mRealAdapter.getCount() > 0 ? mRealAdapter.getCount() + getNumColumns() + padding : 0 );
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Object getItem(int position) {
            return mRealAdapter.getItem(position);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public long getItemId(int position) {
            if ( getItemViewType(position) != 1 ) return AdapterView.INVALID_ROW_ID;
            int padding = ( !mHasPadding ? 0 : PADDING_VIEW );
            return mRealAdapter.getItemId(position - getNumColumns() - padding);
        }

        /**
         * {@inheritDoc}
         *
         * <p>There will never be more than 3 types</p>
         */
        @Override
        public int getViewTypeCount() {
            // Types returned by getItemViewType must stay in 0..2: 1 for items and 2 for padding.
            // The header type is negative and not counted.
            return 3;
        }

        /**
         * {@inheritDoc}
         *
         * <p>We created head views for support with the Parallax layout</p>
         */
        @Override
        public int getItemViewType(int position) {
            if ( position < getNumColumns() ) {
                // One invisible header cell per column, so the placeholder fills a whole row.
                return Adapter.IGNORE_ITEM_VIEW_TYPE;
            } else if ( mHasPadding && position < getNumColumns() + PADDING_VIEW ) {
                // PADDING_VIEW doubles as view type 2 for padding cells.
                return OffsetAdapter.PADDING_VIEW;
            } else {
                // All real items share type 1, so a convertView passed to the real adapter may
                // come from any real item.
                return 1;
            }
        }

        /**
         * {@inheritDoc}
         *
         * <p>We add 2 extra views to the ListView.  These ensure that the Standard implementation of ListView
         *    works properly when used within a ParallaxLayout</p>
         *
         * <ol>
         *  <li> We add a placeholder view the size of this the FirstChild Layout</li>
         *  <li> We add a view that represent the same as our padding</li>
         * </ol>
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int itemType = getItemViewType(position);

            //If we are being asked to draw a head
            //lets draw a placeholder view
            if (itemType == Adapter.IGNORE_ITEM_VIEW_TYPE) {
                if (convertView == null) {
                    convertView = new LinearLayout(getContext());
                    ViewGroup.LayoutParams params = new AbsListView.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, mFirstChildHeight);
                    convertView.setLayoutParams(params);
                    // Invisible but still taking its height, so the first child behind it stays
                    // visible.
                    convertView.setVisibility( View.INVISIBLE );
                }
            } else if ( itemType == OffsetAdapter.PADDING_VIEW ) {
                if (convertView == null) {
                    convertView = new LinearLayout(getContext());
                    ViewGroup.LayoutParams params = new AbsListView.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, getPaddingTop());
                    convertView.setLayoutParams(params);
                    ((LinearLayout)convertView).setBackgroundColor(getResources().getColor(R.color.bg_white));
                }

            } else {
                int padding = ( !mHasPadding ? 0 : PADDING_VIEW );
                // Example: with 3 columns and padding, position 5 maps to real position 0.
                convertView = mRealAdapter.getView(position - getNumColumns() - padding, convertView, parent);
            }
            return convertView;
        }

        @Override
        public void onSafeScrolling() {
            // Forwarded only when the real adapter implements ManagedSpeedGridViewListener.
            if (mManagedSpeedListener != null) {
                mManagedSpeedListener.onSafeScrolling();
            }
        }

        @Override
        public void onUnsafeScrolling() {
            if (mManagedSpeedListener != null) {
                mManagedSpeedListener.onUnsafeScrolling();
            }
        }
    }
}
