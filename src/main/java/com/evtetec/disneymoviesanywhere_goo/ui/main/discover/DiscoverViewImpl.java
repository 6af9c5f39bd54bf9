/*
 * Shows a grid of feed item summaries under a header and opens a clip dialog for a tapped item or
 * for an item passed to render. An incremental adapter asks the controller for pages of summaries
 * and builds holders sized from mColumnWidth, which onCreateView works out from the display before
 * it attaches the adapter. Opening a dialog first dismisses any current one, and the dialog's
 * onClose clears mClipDialog, so setDialogFavorite only reaches a dialog that is still open.
 * setLoading shows the progress frame; render(boolean) swaps the header text and click behaviour
 * for the login state, resets the adapter and hides that frame again.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.discover;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtetec.common.adapters.IncrementalFetchAdapter;
import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.ui.Holder;
import com.evtetec.common.ui.views.HeaderGridView;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAView;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummary;
import com.evtetec.disneymoviesanywhere_goo.platform.model.PaginatedFeedItemSummaries;
import com.evtetec.disneymoviesanywhere_goo.ui.common.dialog.ClipDialog;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.VideoClipFeedItemHolder;
import com.squareup.picasso.Picasso;

public class DiscoverViewImpl extends DMAView<DiscoverController> implements DiscoverView {

    /**
     * Height-to-width ratio of each grid thumbnail: a 400 px column gets a height of (int)(400 *
     * 0.5536232) = 221 px.
     */
    private final float COLUMN_ASPECT_RATIO = 0.5536232f;

    DMAEnvironment mEnvironment;
    Picasso mPicasso;

    private HeaderGridView mGrid;
    private View mHeader;
    private TextView mHeaderText;
    private View mProgress;

    private ClipDialog mClipDialog;
    /**
     * Set once in onCreateView from the device class and passed to every ClipDialog this view
     * creates.
     */
    private float mClipDialogAspectRatio;
    /**
     * Pixel width of one grid column, worked out in onCreateView; holders read it when they are
     * created, so it must be set before the adapter is attached.
     */
    private int mColumnWidth;
    /**
     * Pages of summaries come in through fetch, and each holder's image loads switch the view's
     * loading state on and off.
     */
    private IncrementalFetchAdapter<FeedItemSummary> mGridAdapter = new IncrementalFetchAdapter<FeedItemSummary>() {
        @Override
        protected Holder<FeedItemSummary> createNewHolder() {
            return new VideoClipFeedItemHolder(getActivity(), mPicasso, mColumnWidth,
                    (int)(mColumnWidth * COLUMN_ASPECT_RATIO), true) {
                // Image loads in a holder start and end the view's loading state through DMAView's
                // startLoading and endLoading.
                @Override
                protected void onLoadStarted(int position) {
                    startLoading();
                }

                @Override
                protected void onLoadEnded(int position) {
                    endLoading();
                }
            };
        }

        @Override
        protected void fetch(final int start, int size,
                             final OnFetchResultListener<FeedItemSummary> listener) {
            // Requests are made only while the controller reports itself installed; otherwise this
            // page's listener is never called.
            if (getController().isInstalled()) {
                getController().fetchFeedSummaries(start, size,
                        new OnResultListener<PaginatedFeedItemSummaries>() {
                            @Override
                            public void onSuccess(PaginatedFeedItemSummaries result) {
                                // The page is reported under the start index the adapter asked
                                // for, together with the total result count from the response.
                                listener.onSuccessfulFetch(start, result.getTotalResults(),
                                        result.getFeedItemSummaries());
                            }

                            @Override
                            public void onError(Throwable error) {
                                listener.onError(error);
                            }
                        });
            }
        }

        @Override
        protected void onFetchError(Throwable error) {
            // Fetch errors go through DMAView's showError.
            showError(error);
        }
    };

    public DiscoverViewImpl(Picasso picasso, DMAEnvironment environment, DMAAnalytics analytics) {
        super(analytics);
        mEnvironment = environment;
        mPicasso = picasso;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.fragment_discover, null);

        // Tablets use the same ratio as the grid cells for the dialog; other devices use
        // 0.84175086.
        mClipDialogAspectRatio = mEnvironment.isTablet() ? 0.5536232f : 0.84175086f;

        Activity activity = getActivity();
        if (activity != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int displayWidth = metrics.widthPixels;
            // Pixels per dp: at a density factor of 2.0 the 20 dp margin below becomes 40 px.
            float dpToPxFactor = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

            if (getResources().getBoolean(R.bool.is_tablet)) {
                // densityDpi is pixels per inch, so twice it is two inches in pixels, the column
                // size the count is based on.
                int two_inches = metrics.densityDpi * 2;

                // The count rounds to the nearest whole number of column slots: with 1600 px, 320
                // dpi and factor 2, the usable width is 1560 and a slot is 660, giving 2 columns;
                // the remainder of 240 is not over half a slot (330), so no column is added.
                int columns = (int) ((displayWidth - 20 * dpToPxFactor) / (two_inches + 10 * dpToPxFactor));
                if (((displayWidth - 20 * dpToPxFactor) % (two_inches + 10 * dpToPxFactor)
                        > (two_inches + 10 * dpToPxFactor) / 2f)) {
                    columns++;
                }

                // Continuing the example, (1600 - 1 * 10 * 2) / 2 gives a column width of 790 px.
                mColumnWidth = (int) ((displayWidth - (columns - 1) * 10 * dpToPxFactor) / columns);
            }
            else {
                // Phones get one column as wide as the display less 20 dp, e.g. 1080 px at factor
                // 3 gives 1020 px.
                mColumnWidth = (int) (displayWidth - 20 * dpToPxFactor);
            }

            // Grid, header, click handling and adapter are wired only in this branch, after
            // mColumnWidth is known.
            mGrid = (HeaderGridView) v.findViewById(R.id.grid);
            mGrid.setColumnWidth(mColumnWidth);
            mHeader = inflater.inflate(R.layout.view_discover_header, null);
            mHeaderText = (TextView) mHeader.findViewById(R.id.text);
            mGrid.addHeaderView(mHeader);
            mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    final FeedItemSummary feedItemSummary = (FeedItemSummary) mGrid.getItemAtPosition(
                            position);
                    // Positions with no summary behind them are ignored.
                    if (feedItemSummary != null) {
                        // The tracked index is position plus one, so position 0 is reported as 1.
                        getController().trackDiscoverClick(feedItemSummary, position + 1);

                        // Any dialog already showing is dismissed before it is replaced.
                        if (mClipDialog != null) {
                            mClipDialog.dismiss();
                        }
                        mClipDialog = ClipDialog.create(getActivity(),
                                new ClipDialog.VideoClipActionsListener<FeedItemSummary>() {
                                    @Override
                                    public void onFavoriteClicked(FeedItemSummary videoClipItem,
                                                                  boolean isFavorited) {
                                        getController().onFavoriteClicked(videoClipItem,
                                                isFavorited);
                                    }

                                    @Override
                                    public void onShareClicked(FeedItemSummary videoClipItem) {
                                        getController().onShareClicked(videoClipItem);
                                    }

                                    @Override
                                    public void onPlayClicked(FeedItemSummary videoClipItem) {
                                        // With no media content item, play shows a short toast
                                        // instead of reaching the controller.
                                        if (videoClipItem.getMediaContentItem() == null) {
                                            Toast.makeText(getActivity(),
                                                    getActivity().getString(
                                                            R.string.error_no_playable_content),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                        else {
                                            getController().onPlayClicked(videoClipItem);
                                        }
                                    }

                                    @Override
                                    public void onClose() {
                                        // Clearing the field keeps setDialogFavorite and later
                                        // dismiss calls away from a closed dialog.
                                        mClipDialog = null;
                                    }
                                }, mPicasso, feedItemSummary, mClipDialogAspectRatio, getAnalytics());
                        mClipDialog.show();
                    }
                }
            });
            mProgress = v.findViewById(R.id.progress_frame);
            // Pages are requested 200 items at a time; this is the size that reaches fetch.
            mGridAdapter.setFetchSize(200);
            mGrid.setAdapter(mGridAdapter);
        }

        return v;
    }

    @Override
    public void setDialogFavorite(boolean isFavorite) {
        if (mClipDialog != null) {
            mClipDialog.setFavorite(isFavorite);
        }
    }

    @Override
    public void refresh() {
        // Uses the same reset(false) call that render(boolean) makes after a login change.
        mGridAdapter.reset(false);
    }

    @Override
    public void setLoading() {
        // Turns on the base loading state and shows the progress frame; render(boolean) ends both.
        startLoading(true);
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void render(FeedItemSummary discoverVideo) {
        // Opens the same kind of dialog as a grid tap, but without tracking a click.
        if (mClipDialog != null) {
            mClipDialog.dismiss();
        }
        mClipDialog = ClipDialog.create(getActivity(),
                new ClipDialog.VideoClipActionsListener<FeedItemSummary>() {
                    @Override
                    public void onFavoriteClicked(FeedItemSummary videoClipItem, boolean isFavorited) {
                        getController().onFavoriteClicked(videoClipItem, isFavorited);
                    }

                    @Override
                    public void onShareClicked(FeedItemSummary videoClipItem) {
                        getController().onShareClicked(videoClipItem);
                    }

                    @Override
                    public void onPlayClicked(FeedItemSummary videoClipItem) {
                        if (videoClipItem.getMediaContentItem() == null) {
                            Toast.makeText(getActivity(),
                                    getActivity().getString(R.string.error_no_playable_content),
                                    Toast.LENGTH_SHORT).show();
                        }
                        else {
                            getController().onPlayClicked(videoClipItem);
                        }
                    }

                    @Override
                    public void onClose() {
                        mClipDialog = null;
                    }
                }, mPicasso, discoverVideo, mClipDialogAspectRatio, getAnalytics());
        mClipDialog.show();
    }

    @Override
    public void render(boolean isLoggedIn) {
        // Nothing is done until the view exists, since the header and progress views are only set
        // up in onCreateView.
        if (getView() != null) {
            if (isLoggedIn) {
                // The logged-in header gets no click listener, which removes the login listener
                // set while logged out.
                mHeaderText.setText(Html.fromHtml(getActivity().getString(R.string.discover_top_logged_in)));
                mHeaderText.setOnClickListener(null);
            }
            else {
                mHeaderText.setText(Html.fromHtml(getActivity().getString(R.string.discover_top_not_logged_in)));
                mHeaderText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getController().onLoginClicked();
                    }
                });
            }
            // The adapter is reset for the new login state, and the loading state and progress
            // frame that setLoading turned on are cleared.
            mGridAdapter.reset(false);
            endLoading();
            mProgress.setVisibility(View.GONE);
        }
    }
}
