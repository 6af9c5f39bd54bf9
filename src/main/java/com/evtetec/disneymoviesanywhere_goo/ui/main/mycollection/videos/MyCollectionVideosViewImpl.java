/*
 * Shows the user's collected videos in a grid, and tapping a cell tells the controller and opens a
 * ClipDialog whose favorite, share and play actions go back to the controller. refresh shows a
 * progress indicator until the first non-empty load, asks the controller to fetch, and swaps the
 * grid data on success, or shows the error and empties the grid on failure. A favorite tap in the
 * dialog stores the requested state in mIsChangingFavoriteStatus and mFavorite, and the
 * controller's refresh after a successful command brings that state back here to update the
 * dialog. Subclasses supply the column width, computed once while the view is created, and
 * per-cell padding.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.videos;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evtetec.common.adapters.HolderListAdapter;
import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.ui.Holder;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAView;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummary;
import com.evtetec.disneymoviesanywhere_goo.platform.model.VideoList;
import com.evtetec.disneymoviesanywhere_goo.ui.common.dialog.ClipDialog;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.VideoClipFeedItemHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public abstract class MyCollectionVideosViewImpl
        extends DMAView<MyCollectionVideosController>
        implements MyCollectionVideosView {

    /**
     * Cell height is the column width times this ratio, so a 400 px column gives (int)(400 ×
     * 0.5536232) = 221 px.
     */
    private final float COLUMN_ASPECT_RATIO = 0.5536232F;
    /**
     * Set only by a successful, non-empty fetch, so later refreshes of a filled grid don't show
     * the progress indicator again.
     */
    private boolean mPopulated = false;
    private GridView mGrid;
    private VideoAdapter mGridAdapter;
    private View mProgress;
    private Picasso mPicasso;
    private DMAEnvironment mEnvironment;
    private int mColumnWidth;
    /**
     * The most recent dialog opened from a grid tap, replaced on every tap and updated by refresh
     * after a favorite change.
     */
    private ClipDialog mClipDialog;
    private float mClipDialogAspectRatio;
    /**
     * Raised by the dialog's favorite callback and cleared by the next refresh, which then copies
     * mFavorite into the dialog.
     */
    private boolean mIsChangingFavoriteStatus;
    private boolean mFavorite;

    //--------------------------------------------------------------------------
    //region Initialization
    //--------------------------------------------------------------------------

    public MyCollectionVideosViewImpl(final DMAEnvironment environment, final Picasso picasso,
            final DMAAnalytics analytics) {
        super(analytics);
        mPicasso = picasso;
        mEnvironment = environment;
    }

    @Override
    protected View onCreateView(final LayoutInflater inflater) {
        // Inflated without a parent, so layout params come only from the layout file.
        View view = inflater.inflate(R.layout.view_mycollection_videos, null);

        mProgress = view.findViewById(R.id.videos_progress);

        TypedValue tv = new TypedValue();
        // Only when the theme defines an action bar height, the progress view's bottom margin
        // becomes three times that height, e.g. a 112 px action bar gives a 336 px margin.
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                    getResources().getDisplayMetrics());

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mProgress.getLayoutParams();
            params.bottomMargin = actionBarHeight * 3;
        }

        // The dialog's aspect ratio differs on tablets and handsets.
        mClipDialogAspectRatio = mEnvironment.isTablet() ? 0.5536232F : 0.84175086F;

        // Must come before the adapter exists, because every holder is sized from mColumnWidth.
        mColumnWidth = calculateColumnWidth();

        mGrid = (GridView)view.findViewById(R.id.grid);

        mGrid.setColumnWidth(mColumnWidth);
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                final FeedItemSummary item = (FeedItemSummary) mGrid.getItemAtPosition(position);

                // The controller is told about the tap before the dialog is built.
                getController().onNonFeaturedClicked(item);

                mClipDialog = ClipDialog.create(getActivity(),
                        new ClipDialog.VideoClipActionsListener<FeedItemSummary>() {

                            @Override
                            public void onClose() {

                            }

                            @Override
                            public void onFavoriteClicked(FeedItemSummary videoClipItem, boolean favorite) {
                                // The requested state is stored before the controller sends the
                                // command, so that the refresh which follows success can apply it
                                // to this dialog.
                                mIsChangingFavoriteStatus = true;
                                mFavorite = favorite;
                                getController().onFavoriteClicked(videoClipItem, favorite);
                            }

                            @Override
                            public void onShareClicked(FeedItemSummary videoClipItem) {
                                getController().onShareClicked(videoClipItem);
                            }

                            @Override
                            public void onPlayClicked(FeedItemSummary videoClipItem) {
                                getController().onPlayClicked(videoClipItem);
                            }
                        }, mPicasso,
                        item,
                        mClipDialogAspectRatio, getAnalytics());

                mClipDialog.show();
            }
        });

        // The grid starts empty, and data arrives only through refresh.
        mGridAdapter = new VideoAdapter(new ArrayList<FeedItemSummary>());
        mGrid.setAdapter(mGridAdapter);

        return view;
    }

    //endregion

    //--------------------------------------------------------------------------
    //region IsView Implementation
    //--------------------------------------------------------------------------

    @Override
    public void reload() {
        // A reload is handled exactly as a refresh.
        refresh();
    }

    //endregion

    //--------------------------------------------------------------------------
    //region IsRefreshable Implementation
    //--------------------------------------------------------------------------

    @Override
    public void refresh() {
        final View view = getView();
        // Before the view has been created there is nothing to update, so the call does nothing,
        // including the favorite handoff.
        if (view != null) {
            if (mIsChangingFavoriteStatus) {
                mIsChangingFavoriteStatus = false;
                // Any refresh after a favorite tap applies the state here, and mClipDialog is set
                // at that point because only the dialog's callback raises the flag.
                mClipDialog.setFavorite(mFavorite);
            }

            // The spinner shows only while the grid has never held data.
            mProgress.setVisibility(mPopulated ? View.GONE : View.VISIBLE);

            getController().fetchVideos(new OnResultListener<VideoList>() {
                @Override
                public void onSuccess(VideoList result) {
                    mProgress.setVisibility(View.GONE);
                    // An empty result leaves mPopulated false, so the next refresh shows the
                    // spinner again.
                    mPopulated = !result.isEmpty();
                    mGridAdapter.replaceData(result.getVideos());
                    // The adapter is set again after its data is replaced, so the grid rebinds to
                    // the new list.
                    mGrid.setAdapter(mGridAdapter);
                }

                @Override
                public void onError(Throwable error) {
                    mProgress.setVisibility(View.GONE);
                    showError(error);
                    // A failed fetch clears the grid but leaves mPopulated as it was.
                    mGridAdapter.replaceData(new ArrayList<FeedItemSummary>());
                    mGrid.setAdapter(mGridAdapter);
                }
            });
        }
    }

    //endregion

    //--------------------------------------------------------------------------
    //region Helpers
    //--------------------------------------------------------------------------

    protected abstract void configureClipHolder(VideoClipFeedItemHolder holder, int position);

    /**
     * Called once from onCreateView, and the result sets both the grid's column width and each
     * holder's size.
     */
    protected abstract int calculateColumnWidth();

    //endregion

    private class VideoAdapter extends HolderListAdapter<FeedItemSummary> {

        public VideoAdapter(final List<FeedItemSummary> list) {
            super(list);
        }

        @Override
        protected Holder<FeedItemSummary> createNewHolder() {
            // Each cell is mColumnWidth wide and mColumnWidth × COLUMN_ASPECT_RATIO tall.
            return new VideoClipFeedItemHolder(getActivity(), mPicasso, mColumnWidth,
                    (int) (mColumnWidth * COLUMN_ASPECT_RATIO), false) {
                @Override
                protected void configureHolder(int position) {
                    // Per-position padding is left to the handset or tablet subclass.
                    MyCollectionVideosViewImpl.this.configureClipHolder(this, position);
                }

                @Override
                protected void onLoadStarted(int position) {
                    // Holder image-load start and end are forwarded to the view's loading state.
                    startLoading();
                }

                @Override
                protected void onLoadEnded(int position) {
                    endLoading();
                }
            };
        }
    }
}
