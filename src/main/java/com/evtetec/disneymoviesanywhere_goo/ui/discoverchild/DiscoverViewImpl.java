/*
 * Builds a paged grid of video clip summaries under a toolbar and a header whose two skin images
 * and message depend on the login state. An inner adapter loads pages on demand. User actions go
 * to the controller: play, favorite, share, login and modal open or close. A ClipDialog shows one
 * clip at a time; mClipDialog, mClip and mPlayingClip hold the dialog state that the item click,
 * the dialogs and the lifecycle callbacks share. onCreateView must run first, because it sets the
 * grid, the header views and the column width that the other methods and the adapter use.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.discoverchild;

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
import android.widget.Toast;

import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.ui.Holder;
import com.evtetec.common.ui.views.HeaderGridView;
import com.evtetec.common.ui.views.ManagedSpeedGridView;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAView;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DiscoverHeader;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummary;
import com.evtetec.disneymoviesanywhere_goo.platform.model.PaginatedFeedItemSummaries;
import com.evtetec.disneymoviesanywhere_goo.ui.common.dialog.ClipDialog;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.VideoClipFeedItemHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

@SuppressWarnings("unchecked")
public class DiscoverViewImpl extends DMAView<DiscoverController> implements DiscoverView {

    Picasso mPicasso;
    DMAEnvironment mEnvironment;

    protected Toolbar mToolbar;
    private HeaderGridView mGrid;
    private View mProgress;
    private int mColumnWidth;
    /**
     * Height-to-width factor for grid cells: a 770px column gives a cell (int)(770 * 0.5536232) =
     * 426px high.
     */
    private final float COLUMN_ASPECT_RATIO = 0.5536232F;
    /**
     * Set in onCreateView: tablets use the grid cell ratio and phones use 0.84175086. It is passed
     * to every ClipDialog this view creates.
     */
    private float mClipDialogAspectRatio;
    /**
     * Holds at most one dialog. Each new dialog dismisses the previous one first, and the dialog's
     * onClose sets this field back to null.
     */
    private ClipDialog mClipDialog;

    public DiscoverViewImpl(Picasso picasso,
                            DMAEnvironment environment,
                            DMAAnalytics analytics) {
        super(analytics);
        this.mEnvironment = environment;
        this.mPicasso = picasso;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater) {
        // The layout is inflated with a null root, which is why the lint warning is suppressed
        // above.
        View v = inflater.inflate(R.layout.fragment_discover, null);

        mToolbar = (Toolbar) v.findViewById(R.id.toolbar);
        // The toolbar is optional in the layout. When it is present it becomes the support action
        // bar and shows its own title view.
        if (mToolbar != null) {
            getActivity().setSupportActionBar(mToolbar);
            mToolbar.setNavigationIcon(R.drawable.ic_actionbar_back);
            TextView title = (TextView) mToolbar.findViewById(R.id.title);
            title.setText("Discover");
        }

        // The default title is hidden here whether or not the toolbar was found, because the title
        // view above carries the text.
        getActivity().getSupportActionBar().setHomeButtonEnabled(true);
        getActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);
        getActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);

        mProgress = v.findViewById(R.id.progress_frame);
        mClipDialogAspectRatio = mEnvironment.isTablet() ? 0.5536232F : 0.84175086F;

        Activity a = getActivity();
        // With no activity, none of the grid sizing or wiring runs and mGrid stays null.
        if (a != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            a.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int numberOfColumns;
            // Pixels per dp, for example 2.0 on a 320 dpi screen. The 20dp side margins and 10dp
            // gaps below are scaled by it.
            float dpAsPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, getResources().getDisplayMetrics());

            if (getResources().getBoolean(R.bool.is_tablet)) {
                // Columns about two inches wide, rounded to the nearest whole count
                int itemMinimumWidth = 2 * metrics.densityDpi;
                // Trace for 1600px at 320 dpi: (1600 - 40) / (640 + 20) = 2.36, which truncates to
                // 2 columns.
                numberOfColumns = (int) ((screenWidth - dpAsPixels * 20) / (itemMinimumWidth + (dpAsPixels * 10)));
                // Rounds up when the leftover width is more than half a column slot. At 2400px,
                // 2360 / 660 truncates to 3 and leaves 380, which is more than 330, so the count
                // becomes 4.
                if (((screenWidth - dpAsPixels * 20) % (itemMinimumWidth + (dpAsPixels * 10)) > ((itemMinimumWidth + (dpAsPixels * 10)) / 2.0f))) {
                    numberOfColumns++;
                }
                // Splits the width left after the side margins among the columns, less 10dp for
                // each gap between them. The example gives (1600 - 40 - 20) / 2 = 770px per column.
                mColumnWidth = (int) ((screenWidth - dpAsPixels * 20 - (numberOfColumns - 1) * 10 * dpAsPixels) / (float) numberOfColumns);
            } else {
                // Phones get one column as wide as the screen less 20dp, for example 1080 - 40 =
                // 1040px at density 2.0.
                mColumnWidth = (int) (screenWidth - 20 * dpAsPixels);
            }

            mGrid = (HeaderGridView) v.findViewById(R.id.grid);
            // createNewHolder also reads mColumnWidth to size each cell, so it is fixed before the
            // adapter is attached.
            mGrid.setColumnWidth(mColumnWidth);
            View header = inflater.inflate(R.layout.view_discover_header, null);
            discoverHeaderTitle = (TextView) header.findViewById(R.id.discoverHeaderTitle);
            mHeaderBodyText = (TextView) header.findViewById(R.id.text);
            mHeaderImageLeft = (ImageView) header.findViewById(R.id.left);
            mHeaderImageRight = (ImageView) header.findViewById(R.id.right);
            // Kept so that setupHeader can fill the header and make it visible.
            mHeader = header;
            mGrid.addHeaderView(header);
            mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A cell whose item has not been fetched yet yields null and the click is
                    // ignored.
                    FeedItemSummary clip = (FeedItemSummary) mGrid.getItemAtPosition(position);
                    if (clip != null) {
                        if (mClipDialog != null) {
                            mClipDialog.dismiss();
                        }
                        // Set before playback starts, so that a later onResume with a clip still
                        // recorded reports onPlayEnded instead of reopening the modal.
                        mPlayingClip = true;
                        getController().onPlayClicked(clip, position);
                    }
                }
            });

            mProgress = v.findViewById(R.id.progress_frame);
            // The grid asks for pages of 200 rather than the default 20. This is set before the
            // adapter is attached and before any fetch.
            mGridAdapter.setFetchSize(200);
            mGrid.setAdapter(mGridAdapter);
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Acts only while a dialog and its clip are both recorded. Returning from playback sends
        // onPlayEnded once and clears the flag; any other resume re-announces the open modal,
        // pairing with onCloseModalView in onPause.
        if (mClipDialog != null && mClip != null) {
            if (mPlayingClip) {
                getController().onPlayEnded(mClip);
                mPlayingClip = false;
            } else {
                getController().onOpenModalView(mClip);
            }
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
    public void setDialogFavorite(boolean favorite) {
        if (mClipDialog != null) {
            mClipDialog.setFavorite(favorite);
        }
    }
    private ImageView mHeaderImageLeft;
    private ImageView mHeaderImageRight;
    private TextView mHeaderBodyText;
    private View mHeader;
    private TextView discoverHeaderTitle;

    @Override
    public void setupHeader(DMAEnvironment environment, DiscoverHeader header, boolean isUserLoggedIn) {
        // With a null header the skin images are left as they are, but the body text below is
        // still updated.
        if (header != null) {
            // The image URL is looked up by a key from string resources. A null URL loads the
            // bundled star drawable directly, and the same drawable is the error fallback if the
            // URL fails to load.
            String left = header.getHeaderImageURL(getResources().getString(R.string.discover_skin_left));
            if (left != null) {
                mPicasso.load(left)
                        .placeholder(R.drawable.bg_discover_stars_empty)
                        .error(R.drawable.bg_discover_stars_left)
                        .into(mHeaderImageLeft);
            } else {
                mPicasso.load(R.drawable.bg_discover_stars_left)
                        .placeholder(R.drawable.bg_discover_stars_empty)
                        .into(mHeaderImageLeft);
            }
            String right = header.getHeaderImageURL(getResources().getString(R.string.discover_skin_right));
            if (right != null) {
                mPicasso.load(right)
                        .placeholder(R.drawable.bg_discover_stars_empty)
                        .error(R.drawable.bg_discover_stars_right)
                        .into(mHeaderImageRight);
            } else {
                mPicasso.load(R.drawable.bg_discover_stars_right)
                        .placeholder(R.drawable.bg_discover_stars_empty)
                        .into(mHeaderImageRight);
            }
        }

        // The count message appears only for logged-out users when the config allows at least one
        // unauthenticated view. That count is formatted into the text, and tapping the text starts
        // login.
        if (!isUserLoggedIn && mEnvironment.getConfig().getMaxUnauthenticatedViews() >= 1) {
            mHeaderBodyText.setText(getActivity().getString(R.string.discover_ungate_text, mEnvironment.getConfig().getMaxUnauthenticatedViews()), null);
            mHeaderBodyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getController().onLoginClicked();
                }
            });
        } else {
            mHeaderBodyText.setText(Html.fromHtml(getActivity().getString(R.string.discover_top_logged_in)));
            // Clears any login handler set by an earlier call, so the logged-in text does not
            // start login.
            mHeaderBodyText.setOnClickListener(null);
        }
        discoverHeaderTitle.setVisibility(View.VISIBLE);
        mHeader.setVisibility(View.VISIBLE);
    }

    @Override
    public void refresh() {
        // reset(false) keeps the current total and skips notifyDataSetChanged, so the grid keeps
        // its size while page 0 is fetched again.
        mGridAdapter.reset(false);
    }

    @Override
    public void setLoading() {
        startLoading(true);
        // render(boolean) hides this frame again once the data is reset.
        mProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Created with the view object, before onCreateView. Its holders and fetch callbacks call back
     * into this view.
     */
    private DiscoverAdapter<FeedItemSummary> mGridAdapter =  new DiscoverAdapter<FeedItemSummary>() {
        @Override
        protected Holder<FeedItemSummary> createNewHolder() {
            // Each cell is mColumnWidth wide and mColumnWidth * COLUMN_ASPECT_RATIO high. The
            // holder's load start and end drive this view's loading state.
            return new VideoClipFeedItemHolder(getActivity(), mPicasso, mColumnWidth, (int)(mColumnWidth * COLUMN_ASPECT_RATIO), true) {
                @Override
                protected void onLoadStarted(int position) {
                    DiscoverViewImpl.this.startLoading();
                }

                @Override
                protected void onLoadEnded(int position) {
                    DiscoverViewImpl.this.endLoading();
                }
            };
        }

        @Override
        protected void fetch(final int start, int size, final OnFetchResultListener<FeedItemSummary> listener) {
            // When the controller reports it is not installed, no fetch is made and the listener
            // is never called, so those positions stay marked as requested until a reset.
            if (getController().isInstalled()) {
                getController().fetchFeedSummaries(start, size, new OnResultListener<PaginatedFeedItemSummaries>() {
                    @Override
                    public void onSuccess(PaginatedFeedItemSummaries feedItemSummariesResult) {
                        // Echoes the original start, so place() stores the items by absolute grid
                        // position. The server's total becomes the grid count.
                        listener.onSuccessfulFetch(start, feedItemSummariesResult.getTotalResults(), feedItemSummariesResult.getFeedItemSummaries());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onError(throwable);
                    }
                });
            }
        }

        @Override
        protected void onFetchError(Throwable error) {
            DiscoverViewImpl.this.showError(error);
        }
    };

    @Override
    public void render(final FeedItemSummary discoverVideo) {
        if (mClipDialog != null) {
            mClipDialog.dismiss();
        }
        mClipDialog = ClipDialog.create(getActivity(), new ClipDialog.VideoClipActionsListener<FeedItemSummary>() {
            @Override
            public void onFavoriteClicked(FeedItemSummary videoClipItem, boolean isFavorite) {
                getController().onFavoriteClicked(videoClipItem, isFavorite);
            }

            @Override
            public void onShareClicked(FeedItemSummary videoClipItem) {
                getController().onShareClicked(videoClipItem);
            }

            @Override
            public void onPlayClicked(FeedItemSummary videoClipItem) {
                if (videoClipItem.getMediaContentItem() == null) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.error_no_playable_content), Toast.LENGTH_SHORT).show();
                } else {
                    mPlayingClip = true;
                    if (videoClipItem != null) {
                        // Uses position 0 because this dialog is not tied to a grid cell. The
                        // dialog opened from a cell's info button passes that cell's position
                        // instead.
                        getController().onPlayClicked(videoClipItem, 0);
                    }
                }
            }

            @Override
            public void onClose() {
                // Clearing mClip and mClipDialog stops onResume and onPause from reporting modal
                // events for this clip.
                getController().onCloseModalView(discoverVideo);
                mClip = null;
                mClipDialog = null;
            }
        }, mPicasso, discoverVideo, mClipDialogAspectRatio, getAnalytics());
        getController().onOpenModalView(discoverVideo);
        mClip = discoverVideo;
        mPlayingClip = false;
        mClipDialog.show();
    }

    /**
     * mClip and mPlayingClip are shared by both dialog builders, the grid's item click and the
     * lifecycle callbacks.
     */
    private FeedItemSummary mClip = null;
    private boolean mPlayingClip = false;

    @Override
    public void render(boolean loggedIn) {
        // Runs only once the view exists: it fetches again from position 0, keeping the count,
        // then ends loading and hides the progress frame.
        if (getView() != null) {
            mGridAdapter.reset(false);
            endLoading();
            mProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Default page size for every adapter. The grid's adapter raises it to 200 in onCreateView.
     */
    private static final int INITIAL_FETCH_SIZE = 20;

    /**
     * Sparse paging adapter. Its count is the server's total, items are stored by absolute
     * position, and binding a position with no item fetches a page starting at that position while
     * scrolling is slow enough.
     */
    public abstract class DiscoverAdapter<T> extends BaseAdapter implements ManagedSpeedGridView.ManagedSpeedGridViewListener {
        private final SparseArray<T> items = new SparseArray<>();
        /**
         * Marks positions covered by a fetch in flight, so that binding them again does not start
         * a second fetch.
         */
        private final SparseBooleanArray requested = new SparseBooleanArray();
        private final Object lock = new Object();
        private int total = 0;
        /**
         * Switched by the grid's scroll speed callbacks. While it is false, cells bound during a
         * fast scroll show loading without requesting data.
         */
        private boolean canFetch = true;
        private int fetchSize = INITIAL_FETCH_SIZE;

        @Override
        public int getCount() {
            // The server's total, not the number loaded: 0 until the first page arrives, then for
            // example 500 with only 200 items present.
            return total;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder<T> holder;
            View v;

            if (convertView == null) {
                holder = createNewHolder();
                v = holder.createNewView();
                // The holder is kept in the view's tag, so recycled views reuse it without
                // creating a new one.
                v.setTag(holder);
            } else {
                holder = (Holder<T>) convertView.getTag();
                v = convertView;
            }

            T item = items.get(position);
            if (item != null) {
                holder.render(item, position, false, canFetch);
            } else {
                // The page starts at the bound position, not at a page boundary. If position 250
                // is seen first with a fetch size of 200, positions 250 to 449 are requested and
                // marked, and binding any of them later skips the request.
                if (!requested.get(position)) {
                    request(position);
                }
                holder.renderLoading(position);
            }

            // Read after rendering and captured with pos for the info button. On a cell that is
            // still loading the button does nothing.
            final FeedItemSummary feedItemSummary = (FeedItemSummary)items.get(position);
            final int pos = position;
            ImageView infoButtonImage = (ImageView)v.findViewById(R.id.infoButtonIcon);
            // The listener is replaced on every bind, so a recycled view acts on its current cell
            // and not on an earlier one.
            infoButtonImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (feedItemSummary != null) {
                        // Analytics records the expansion with the cell position before any dialog
                        // change.
                        getAnalytics().trackDiscoverExpansion(feedItemSummary, pos);
                        if (mClipDialog != null) {
                            mClipDialog.dismiss();
                        }
                        mClipDialog = ClipDialog.create(getActivity(), new ClipDialog.VideoClipActionsListener<FeedItemSummary>() {
                            @Override
                            public void onFavoriteClicked(FeedItemSummary videoClipItem, boolean isFavorite) {
                                getController().onFavoriteClicked(videoClipItem, isFavorite);
                            }

                            @Override
                            public void onShareClicked(FeedItemSummary videoClipItem) {
                                getController().onShareClicked(videoClipItem);
                            }

                            @Override
                            public void onPlayClicked(FeedItemSummary videoClipItem) {
                                if (videoClipItem.getMediaContentItem() == null) {
                                    Toast.makeText(getActivity(), getActivity().getString(R.string.error_no_playable_content), Toast.LENGTH_SHORT).show();
                                } else {
                                    mPlayingClip = true;
                                    if (videoClipItem != null) {
                                        // Passes the tapped cell's grid position, unlike
                                        // render(FeedItemSummary).
                                        getController().onPlayClicked(videoClipItem, pos);
                                    }
                                }
                            }

                            @Override
                            public void onClose() {
                                getController().onCloseModalView(feedItemSummary);
                                mClip = null;
                                mClipDialog = null;
                            }


                        }, mPicasso, feedItemSummary, mClipDialogAspectRatio, getAnalytics());
                        // As in render(FeedItemSummary), the clip is recorded and the play flag is
                        // cleared before show, so the lifecycle callbacks see this dialog's clip.
                        mClip = feedItemSummary;
                        mPlayingClip = false;
                        getController().onOpenModalView(feedItemSummary);
                        mClipDialog.show();
                    }
                }
            });

            return v;
        }

        protected abstract Holder<T> createNewHolder();

        public void setFetchSize(int fetch) {
            this.fetchSize = fetch;
        }

        public void reset() {
            // The no-argument form also sets the count to 0 and notifies the grid.
            reset(true);
        }

        @Override
        public void onSafeScrolling() {
            canFetch = true;
        }

        @Override
        public void onUnsafeScrolling() {
            canFetch = false;
        }

        /**
         * Drops every cached item and request mark, then fetches the page at 0. With clearDataSet
         * false the old total and views remain until place() replaces them.
         */
        public void reset(boolean clearDataSet) {
            items.clear();
            requested.clear();

            performFetch(0);
            if (clearDataSet) {
                total = 0;
                notifyDataSetChanged();
            }
        }

        protected void performFetch(final int start) {
            // Marks the range before calling fetch, so a getView that runs before the answer does
            // not request it again. With start 0 and size 200, positions 0 to 199 are marked.
            for (int i = start; i < (start + fetchSize); i++) {
                requested.put(i, true);
            }
            fetch(start, fetchSize, new OnFetchResultListener<T>() {
                @Override
                public void onSuccessfulFetch(int start, int totalCount, List<T> items) {
                    place(start, totalCount, items);
                }

                @Override
                public void onError(Throwable error) {
                    // On failure the same range is unmarked, so the next bind of any of those
                    // cells can request it again.
                    for (int i = start; i < (start + fetchSize); i++) {
                        requested.put(i, false);
                    }
                    DiscoverAdapter.this.onFetchError(error);
                }
            });
        }

        private void request(int position) {
            // While fast scrolling nothing is marked, so the position asks again the next time it
            // is bound.
            if (canFetch) {
                performFetch(position);
            }
        }

        protected abstract void fetch(final int start, int size, final OnFetchResultListener<T> listener);
        protected abstract void onFetchError(Throwable error);

        private void place(final int start, final int newTotal, final List<T> items) {
            // Only positions that came back are cleared and filled, keyed by absolute position. A
            // short page, or a fetch that never answers, leaves the rest marked requested
            // until the next reset.
            for (int i = start; i < items.size() + start; i++) {
                requested.put(i, false);
                this.items.put(i, items.get(i - start));
            }

            // The total is replaced by whatever each page reports, so the grid count follows the
            // latest answer.
            total = newTotal;
            notifyDataSetChanged();
        }
    }

    /**
     * The contract between fetch implementations and the adapter. The start passed in must be
     * echoed back so that items land at the right positions.
     */
    public interface OnFetchResultListener<T> {
        void onSuccessfulFetch(final int start, final int totalCount, final List<T> items);
        void onError(Throwable error);
    }
}
