/*
 * Shows a grid of video clips that are loaded page by page through the controller, and a detail
 * dialog for one clip with favorite, share and play actions. The grid asks DiscoverAdapter for
 * cells; getView requests any position not yet loaded through performFetch, which calls the
 * anonymous fetch, which asks the controller for the whole list and places it from index 0. mClip,
 * mClipDialog and mPlayingClip are shared by the click handlers, render and the lifecycle
 * callbacks, so the controller is told when a modal opens or closes and when playback ends.
 * onCreateView must run before render or setLoading, because it assigns mProgress, mHeaderText and
 * the grid.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.videoschild;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.ui.Holder;
import com.evtetec.common.ui.views.HeaderGridView;
import com.evtetec.common.ui.views.ManagedSpeedGridView;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAView;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainSliderItem;
import com.evtetec.disneymoviesanywhere_goo.platform.model.SortableMovieList;
import com.evtetec.disneymoviesanywhere_goo.ui.common.dialog.DomainClipDialog;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.DomainVideoClipItemHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VideosChildViewImpl extends DMAView<VideosChildController> implements VideosChildView {

    /**
     * Default page size of the adapter; onCreateView multiplies it by 10, so the grid fetches 200
     * positions per request.
     */
    private static final int INITIAL_FETCH_SIZE = 20;


    private HeaderGridView mGrid;

    private View mProgress;

    private View mHeader;
    private TextView mHeaderText;

    /**
     * Set when playback starts from the grid or the dialog; onResume then treats the return as the
     * end of playback and clears it.
     */
    private boolean mPlayingClip;

    private DiscoverAdapter<DomainSliderItem> mGridAdapter;
    private TextView discoverHeaderTitle;

    protected Toolbar mToolbar;

    private DomainClipDialog mClipDialog;
    private int mColumnWidth;
    /**
     * Cell image height is the column width times this ratio, for example 1000 px wide gives (int)
     * 553.6, which is 553 px high.
     */
    private final float COLUMN_ASPECT_RATIO = 0.5536232F;
    DMAEnvironment mEnvironment;
    Picasso mPicasso;
    private float mClipDialogAspectRatio;
    /**
     * Last clip played or shown in the dialog; it is reported to the controller on modal close,
     * reopen and playback end.
     */
    private DomainSliderItem mClip = null;

    public VideosChildViewImpl(Picasso picasso, DMAEnvironment environment, DMAAnalytics analytics) {
        super(analytics);
        mPlayingClip = false;
        mGridAdapter = new DiscoverAdapter<DomainSliderItem>() {

            @Override
            protected Holder<DomainSliderItem> createNewHolder() {
                // Each holder gets the current column width and the derived height, so
                // mColumnWidth must already be computed in onCreateView before the grid asks for
                // views.
                return new DomainVideoClipItemHolder(getActivity(), mPicasso, mColumnWidth, (int)(mColumnWidth * COLUMN_ASPECT_RATIO), true) {
                    @Override
                    protected void onLoadStarted(final int position) {
                        startLoading();
                    }
                    @Override
                    protected void onLoadEnded(final int position) {
                        endLoading();
                    }

                };
            }

            @Override
            protected void fetch(int start, int size, final OnFetchResultListener<DomainSliderItem> listener) {

                // When the controller is not installed nothing is fetched and the listener is
                // never called, so the positions performFetch marked stay marked as requested
                // until a reset clears them.
                if (getController().isInstalled()) {
                    // The start and size are ignored, because the controller returns the complete
                    // list in one call.
                    getController().fetchData(new OnResultListener<SortableMovieList>() {

                        @Override
                        public void onSuccess(SortableMovieList result) {
                            mProgress.setVisibility(View.GONE);

                            // The whole list arrives at once, so it is placed from index 0
                            // and its size is the total count.
                            listener.onSuccessfulFetch(0, result.size(), result);
                        }

                        @Override
                        public void onError(Throwable error) {
                            // Passing the error back lets performFetch unmark its window, so the
                            // positions can be requested again, before showError runs.
                            listener.onError(error);
                        }
                    });
                }
            }

            @Override
            protected void onFetchError(Throwable error) {
                showError(error);
            }
        };
        mEnvironment = environment;
        mPicasso = picasso;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater) {
        // Inflated with a null parent, which the lint suppression above allows.
        View rootView = inflater.inflate(R.layout.fragment_videos_child, null);

        mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // Without a toolbar in the layout, the calls below use whatever support action bar the
        // activity already has.
        if(mToolbar != null) {
            getActivity().setSupportActionBar(mToolbar);
            mToolbar.setNavigationIcon(R.drawable.ic_actionbar_back);
        }
        getActivity().getSupportActionBar().setHomeButtonEnabled(true);
        getActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);
        getActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);

        mProgress = rootView.findViewById(R.id.progress_frame);
        mClipDialogAspectRatio = mEnvironment.isTablet() ? 0.5536232F : 0.84175086F;
        Activity activity = getActivity();
        if (activity != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int displayWidth = metrics.widthPixels;
            int columns;
            // Pixels per dp, used to convert the 10 dp gaps and the 20 dp margins.
            final float px1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics());
            if (getResources().getBoolean(R.bool.is_tablet)) {
                // On tablets a column aims for 2 * densityDpi px plus a 10 dp gap, and a leftover
                // over half a column adds one column. For example, a width of 2560 at 320 dpi (px1
                // = 2) gives 2520 / 660 = 3, remainder 540 > 330, so 4 columns of (2560 - 60) / 4
                // = 625 px.
                final int desiredLength = 2 * metrics.densityDpi;
                columns = (int) ((displayWidth - 20 * px1) / (desiredLength + 10 * px1));
                if ((displayWidth - 20 * px1) % (desiredLength + 10 * px1) > (desiredLength + 10 * px1) / 2f)
                    columns++;
                mColumnWidth = (int) ((displayWidth - (columns - 1) * 10 * px1) / columns);
            } else {
                // Phones use a single column, the display width less 20 dp.
                mColumnWidth = (int)(displayWidth - 20 * px1);
            }

            mGrid = (HeaderGridView) rootView.findViewById(R.id.grid);
            mGrid.setColumnWidth(mColumnWidth);
            mHeader = inflater.inflate(R.layout.view_discover_header, null);
            mHeader.setVisibility(View.GONE);
            mHeaderText = (TextView) mHeader.findViewById(R.id.text);
            discoverHeaderTitle = (TextView) mHeader.findViewById(R.id.discoverHeaderTitle);

            mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Returns null for a position whose data has not arrived yet, so taps on
                    // loading cells are ignored.
                    DomainSliderItem video = (DomainSliderItem) mGrid.getItemAtPosition(position);
                    if (video != null) {
                        // An open dialog is dismissed and its clip reported closed before the new
                        // clip starts playing.
                        if (mClipDialog != null) {
                            mClipDialog.dismiss();
                            if (mClip != null) {
                                getController().onCloseModalView(mClip);
                            }
                            mClipDialog = null;
                        }
                        mClip = video;
                        mPlayingClip = true;
                        getController().onPlayClicked(video);
                    }
                }
            });

            mProgress = rootView.findViewById(R.id.progress_frame);

            // Set fetch size to larger than the internal default.
            mGridAdapter.setFetchSize(INITIAL_FETCH_SIZE * 10);
            // Attaching the adapter makes the grid call getView, which triggers the first fetch.
            mGrid.setAdapter(mGridAdapter);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from playback reports the end once; otherwise, a dialog still open re-reports
        // the modal as open, pairing with the close sent in onPause.
        if (mPlayingClip && mClip != null) {
            getController().onPlayEnded(mClip);
            mPlayingClip = false;
        } else if (mClipDialog != null && mClip != null) {
            getController().onOpenModalView(mClip);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mClipDialog != null && mClip != null) {
            getController().onCloseModalView(mClip);
        }
    }


    @Override
    public void setDialogFavorite(boolean isFavorite) {
        if (mClipDialog != null) {
            mClipDialog.setFavorite(isFavorite);
        }
    }

    @Override
    public void refresh() {
        // Keeps the current count, so the grid holds its scroll position while items are fetched
        // again from 0.
        mGridAdapter.reset(false);
    }

    @Override
    public void setLoading() {
        startLoading(true);
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void render(DomainSliderItem clip) {
        // Only one dialog is kept: any open one is dismissed before a new one is built for this
        // clip.
        if (mClipDialog != null) {
            mClipDialog.dismiss();
        }
        mClipDialog = DomainClipDialog.create(getActivity(), new DomainClipDialog.VideoClipActionsListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onFavoriteClicked(
                    DomainSliderItem videoClipItem, boolean isFavorite) {
                getController().onFavoriteClicked(videoClipItem, isFavorite);
            }

            @Override
            public void onShareClicked(DomainSliderItem videoClipItem) {
                getController().onShareClicked(videoClipItem);
            }

            @Override
            public void onPlayClicked(DomainSliderItem videoClipItem) {
                mPlayingClip = true;
                getController().onPlayClicked(videoClipItem);
            }
        }, mPicasso, clip, mClipDialogAspectRatio,getAnalytics());

        // The controller is told the modal opened before mClip is updated and the dialog is shown.
        getController().onOpenModalView(clip);
        mClip = clip;
        mClipDialog.show();
    }

    @Override
    public void render(boolean loggedIn) {

        // Guards against calls made before the view exists, when the header fields are still null.
        if (getView() != null) {

            // The ungated text, with the allowed view count, appears only when logged out and the
            // config allows at least one unauthenticated view; tapping it starts login.
            if (!loggedIn && mEnvironment.getConfig().getMaxUnauthenticatedViews() >= 1) {
                mHeaderText.setText(getActivity().getString(R.string.discover_ungate_text, mEnvironment.getConfig().getMaxUnauthenticatedViews()), null);
                mHeaderText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getController().onLoginClicked();
                    }
                });
            } else {
                mHeaderText.setText(Html.fromHtml(getActivity().getString(R.string.discover_top_logged_in)));
                // Clears the login handler set in the logged-out branch.
                mHeaderText.setOnClickListener(null);
            }
            mGridAdapter.reset(false);//resets the data without resetting grid position
            endLoading();
            mProgress.setVisibility(View.GONE);
            discoverHeaderTitle.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setTitle(String title) {
        // Relies on mToolbar being present; the layout must contain a toolbar with a title view.
        TextView titleView = ((TextView) mToolbar.findViewById(R.id.title));
        titleView.setText(title);
    }

    /**
     * Paged adapter over sparse data: the count comes from the last fetch result, positions may be
     * missing, and a missing position triggers a fetch of a window starting there, but only while
     * scrolling is slow enough.
     */
    public abstract class DiscoverAdapter<T> extends BaseAdapter implements ManagedSpeedGridView.ManagedSpeedGridViewListener {

        /**
         * Loaded items keyed by grid position.
         */
        private final SparseArray<T> mItems;
        /**
         * Positions covered by a fetch in flight, so the same window is not requested twice.
         */
        private final SparseBooleanArray mRequested;
        private final Object mLock;

        /**
         * Toggled by the grid's scroll speed callbacks; while false, missing positions render as
         * loading without fetching.
         */
        private boolean mCanFetch;

        private int mFetchSize;
        private int mTotalSize;

        public DiscoverAdapter() {

            mItems = new SparseArray<T>();
            mRequested = new SparseBooleanArray();
            mLock = new Object();
            mCanFetch = true;
            mFetchSize = INITIAL_FETCH_SIZE; // Just defaults to 20.
            mTotalSize = 0;

        }

        @Override
        public int getCount() {
            // May exceed the number of loaded items; the gaps render as loading cells.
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = convertView;
            Holder<T> holder;

            // Recycled views carry their holder in the tag, so a new holder is created only for a
            // fresh view.
            if (view == null) {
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
                // With a fetch size of 200, a miss at position 0 marks 0 to 199, so later misses
                // in that range only show loading.
                if (!mRequested.get(position)) {
                    request(position);
                }

                holder.renderLoading(position);
            }
            // Captured per bind; it is null for an unloaded cell, which makes the info tap do
            // nothing.
            final DomainSliderItem video =  (DomainSliderItem)mItems.get(position);
            ImageView infoButtonImage = (ImageView)view.findViewById(R.id.infoButtonIcon);
            infoButtonImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (video !=null) {
                       if (mClipDialog != null) {
                           mClipDialog.dismiss();
                       }
                       mClipDialog = DomainClipDialog.create(getActivity(), new DomainClipDialog.VideoClipActionsListener() {
                           @Override
                           public void onClose() {
                           }

                           @Override
                           public void onFavoriteClicked(
                                   DomainSliderItem videoClipItem, boolean isFavorite) {
                               getController().onFavoriteClicked(videoClipItem,
                                      isFavorite);
                           }

                           @Override
                           public void onShareClicked(DomainSliderItem videoClipItem) {
                               getController().onShareClicked(videoClipItem);
                           }

                           @Override
                           public void onPlayClicked(DomainSliderItem videoClipItem) {
                               mPlayingClip = true;
                               getController().onPlayClicked(videoClipItem);
                           }
                       }, mPicasso, video, mClipDialogAspectRatio, getAnalytics());

                       // Unlike render(clip), mClip is set here before the controller hears about
                       // the open modal.
                       mClip = video;
                       getController().onOpenModalView(video);
                       mClipDialog.show();
                   }
                }
            });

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
         * Always clears the cache and refetches from 0 at once. With dirty set, the count also
         * drops to 0 and the grid empties; otherwise the old count stays until place sets the new
         * total.
         */
        public void reset(boolean dirty) {
            mItems.clear();
            mRequested.clear();
            performFetch(0);
            if (dirty) { // Complete reset!
                mTotalSize = 0;
                notifyDataSetChanged();
            }
        }

        /**
         * The window is marked before fetch runs, so a getView during the call does not start a
         * second fetch. Capturing size keeps the error path unmarking exactly the range that was
         * marked, even if setFetchSize changes later.
         */
        protected void performFetch(final int start) {

            final int size = mFetchSize;
            for (int i = start; i < start + size; i++) {
                mRequested.put(i, true);
            }

            this.fetch(start, mFetchSize, new OnFetchResultListener<T>() {

                @Override
                public void onSuccessfulFetch(int start, int totalCount, List<T> items) {
                    place(start, totalCount, items);
                }

                @Override
                public void onError(Throwable error) {
                    // Unmarking lets a later getView retry these positions.
                    for (int i = start; i < start + size; i++) {
                        mRequested.put(i, false);
                    }
                    onFetchError(error);
                }
            });
        }

        protected abstract void fetch(int start, int size, OnFetchResultListener<T> listener);

        protected abstract void onFetchError(Throwable error);

        protected abstract Holder<T> createNewHolder();

        /**
         * A skipped request leaves the position unmarked, so the next getView after scrolling
         * slows down fetches it.
         */
        private void request(final int position) {
            if (mCanFetch) {
                performFetch(position);
            }
        }

        /**
         * Stores the items from start on and clears their request flags, but the total comes from
         * totalCount, not the list size. If 50 items arrive for a marked window of 0 to 199,
         * positions 50 to 199 stay marked, while the count of 50 keeps them off the grid.
         */
        private void place(int start, int newTotal, List<T> incomingItems) {
            for (int i = start; i < incomingItems.size() + start; i++) {
                mRequested.put(i, false);
                mItems.put(i, incomingItems.get(i - start));
            }

            mTotalSize = newTotal;

            notifyDataSetChanged();
        }

    }

    /**
     * Callback through which a fetch reports its placed items, or its failure, back to the
     * adapter.
     */
    public interface OnFetchResultListener<T> {
        void onSuccessfulFetch(int start, int totalCount, List<T> items);
        void onError(Throwable error);
    }

}
