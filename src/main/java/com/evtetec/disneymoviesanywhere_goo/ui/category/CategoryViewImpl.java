/*
 * Builds the category screen: it inflates the layout, sets up the toolbar and collapsing title,
 * loads a banner image with a crossfade, and fills a grid RecyclerView through an
 * incremental-fetch adapter. Sort state (criterion and direction) is kept in fields that the
 * options menu changes. refresh then resets the adapter, whose fetch asks the controller for data,
 * sorts the list locally with the current fields and hands it over in one batch. Item clicks and
 * pin or unpin actions on each holder are passed on to the controller. onCreateView sets most
 * fields, so subclasses that override it must call super first.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.category;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtetec.common.adapters.RecyclerViewIncrementalFetchAdapter;
import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.ui.GridAutofitLayoutManager;
import com.evtetec.common.utils.Utils;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAView;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainSliderItem;
import com.evtetec.disneymoviesanywhere_goo.platform.model.SortableMovieList;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.recyclerview.DomainMovieViewHolder;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.recyclerview.RecyclerViewHolder;
import com.evtetec.disneymoviesanywhere_goo.ui.effects.BlurImageCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public abstract class CategoryViewImpl extends DMAView<CategoryController> implements CategoryView {
    private View mProgress;
    private ImageView mBannerImageView;
    private ImageView mBlurredImageView;
    protected Menu mMenu;
    protected MenuItem mMenuItem;

    protected CollapsingToolbarLayout mCollapsingToolbar;
    protected Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private FeedItemSummaryIncrementalAdapter mRecyclerAdapter;
    /**
     * The default sort is "sortDate" with mSortIsAscending false, which matches the
     * newest-to-oldest menu entry.
     */
    private String mSortCriterion = "sortDate";
    private boolean mSortIsAscending = false;
    /**
     * refresh resets the adapter only while this is true, and sets it back to true after every
     * call.
     */
    private boolean mResetData = true;

    private String mBannerUrl;
    private int mScreenWidth;
    /**
     * This is derived in setSortCriterion: "sortbyName" for "title", otherwise
     * "sortByReleaseDate". It stays null until that method first runs.
     */
    private String mSortCriteriaAnalytics;

    /**
     * This is replaced in onCreateView by the featured_thumbnail_width dimension, before the
     * layout manager is built with it.
     */
    private int mColumnWidth = 140;
    private final float COLUMN_ASPECT_RATIO = 12f/8f;

    private final BlurImageCache mBlurCache;
    private final DMASession mSession;
    private final GooglePlayFunctionality mGooglePlay;
    private final Picasso mPicasso;
    private final DMAEnvironment mEnvironment;

    public CategoryViewImpl(DMAAnalytics analytics, BlurImageCache blurCache, DMASession session, GooglePlayFunctionality googlePlay, Picasso picasso, DMAEnvironment environment) {
        super(analytics);
        mBlurCache = blurCache;
        mSession = session;
        mPicasso = picasso;
        mGooglePlay = googlePlay;
        mEnvironment = environment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        // The layout is inflated with no parent and is not attached; the caller of onCreateView
        // places the returned view.
        View v = inflater.inflate(R.layout.fragment_category, null, false);
        mToolbar = (Toolbar) v.findViewById(R.id.toolbar);
        // The toolbar is optional in the layout. When present it becomes the support action bar,
        // so the getSupportActionBar calls below configure it.
        if(mToolbar != null){
            getActivity().setSupportActionBar(mToolbar);
            mToolbar.setNavigationIcon(R.drawable.ic_actionbar_back);
        }

        mCollapsingToolbar = (CollapsingToolbarLayout) v.findViewById(R.id.collapsing_toolbar);
        if(mCollapsingToolbar != null){
            // The expanded title uses the bold serif face and the collapsed title uses the regular
            // face. setTitle applies the bold face again after changing the expanded text
            // appearance.
            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MatterhornSerif_Bold.otf");
            Typeface tf2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Matterhorn_Regular.otf");
            mCollapsingToolbar.setCollapsedTitleTypeface(tf2);
            mCollapsingToolbar.setExpandedTitleTypeface(tf);
        }

        getActivity().getSupportActionBar().setHomeButtonEnabled(true);
        getActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);
        getActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);

        mProgress = v.findViewById(R.id.progress_frame);

        // getDimension returns pixels, and the value is truncated to int. It is passed to
        // GridAutofitLayoutManager as the column width.
        mColumnWidth = (int) getActivity().getResources().getDimension(R.dimen.featured_thumbnail_width);

        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // 10 dp of spacing is split by SpacesItemDecoration into half on every side of each item,
        // so neighbours end up 10 dp apart. For example, at density 2 that is 20 px, giving 10 px
        // per side.
        int sizeInPixels = Utils.dpToPx(getController().getActivity(), 10);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(sizeInPixels));

        GridAutofitLayoutManager layoutManager = new GridAutofitLayoutManager(getController().getActivity(), mColumnWidth);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        DisplayMetrics dimensions = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dimensions);
        // This is the screen width in pixels. Banner loads resize to this width with height 0, so
        // Picasso scales the height to keep the image's aspect ratio.
        mScreenWidth = dimensions.widthPixels;
        mBannerImageView = (ImageView) v.findViewById(R.id.banner);
        // A grey placeholder is shown first. onBitmapLoaded crossfades from whatever drawable the
        // view holds at that time.
        mBannerImageView.setImageDrawable(getResources().getDrawable(R.color.grey3));
        // This covers a URL given to setBannerUrl before the view existed; at that point
        // setBannerUrl could only store it.
        mPicasso.load(mBannerUrl).resize(mScreenWidth, 0).into(bannerTarget);

        mBlurredImageView = (ImageView) v.findViewById(R.id.blurred_banner);
        mRecyclerAdapter = new FeedItemSummaryIncrementalAdapter();
        mRecyclerView.setAdapter(mRecyclerAdapter);
        return v;
    }

    /**
     * The target is kept in a field because Picasso holds targets only weakly. An anonymous target
     * that nothing else referenced could be collected before its callback ran.
     */
    private Target bannerTarget = new Target() {
        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
            // The callback is skipped when the view is no longer attached to an activity, because
            // getResources below needs one.
            final Activity activity = getActivity();
            if (activity != null) {
                // The banner's height is set to the bitmap's height. Since the bitmap was resized
                // to the screen width, the banner keeps the image's proportions.
                mBannerImageView.getLayoutParams().height = bitmap.getHeight();
                Drawable d = mBannerImageView.getDrawable();
                if (d == null) {
                    d = getResources().getDrawable(R.color.forced_transparent);
                }
                // The transition fades from the current drawable (the grey placeholder or an
                // earlier banner) to the new bitmap over 250 ms. It falls back to a transparent
                // colour when the view has no drawable.
                TransitionDrawable td = new TransitionDrawable(new Drawable[] {
                        d,
                        new BitmapDrawable(getResources(), bitmap)
                });
                mBannerImageView.setImageDrawable(td);
                td.startTransition(250);
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            mBannerImageView.setImageDrawable(errorDrawable);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    @Override
    public void onOptionsItemSelected(MenuItem item) {
        // This lazily looks up the newest-to-oldest item as the checked one, because that item
        // matches the initial sort.
        if (mMenuItem == null && mMenu != null) {
            mMenuItem = mMenu.findItem(R.id.toolbar_newest_to_oldest);
        }

        // Each of the four menu ids maps to a criterion and a direction; for example, alphabetical
        // gives "title" with ascending true. Any other id returns before the checkmark or the list
        // is touched.
        switch (item.getItemId()) {
            case R.id.toolbar_newest_to_oldest:
                setSortAscending(false);
                setSortCriterion("sortDate");
                break;
            case R.id.toolbar_oldest_to_newest:
                setSortAscending(true);
                setSortCriterion("sortDate");
                break;
            case R.id.toolbar_alphabetical:
                setSortAscending(true);
                setSortCriterion("title");
                break;
            case R.id.toolbar_reversed_alphabetical:
                setSortAscending(false);
                setSortCriterion("title");
                break;
            default:
                return;
        }

        // This moves the checkmark: the icon is cleared on the previously checked item and set on
        // the chosen one.
        mMenuItem.setIcon(null);
        mMenuItem = item;
        mMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_check_black_24dp));
        // The grid scrolls to the top and then refreshes, so the re-sorted list is seen from its
        // start.
        scrollGridToTop();
        this.refresh();
    }

    @Override
    public void setMenu(Menu menu) {
        mMenu = menu;
    }

    protected void scrollGridToTop() { mRecyclerView.smoothScrollToPosition(0); }

    protected void setSortAscending(boolean isAscending) {
        mSortIsAscending = isAscending;
    }

    protected void setSortCriterion(String criterion) {
        mSortCriterion = criterion;
        mSortCriteriaAnalytics = (mSortCriterion.equals("title")) ? "sortbyName" : "sortByReleaseDate";
    }

    @Override
    public void refresh() {
        // This re-derives the analytics label even if no sort was ever chosen. For example, with
        // the default "sortDate" the label goes from null to "sortByReleaseDate".
        setSortCriterion(mSortCriterion);

        if (mResetData) {
            // The adapter's loaded data is reset; later items come from fetch, which sorts with
            // the current fields.
            mRecyclerAdapter.reset(false);
        }

        mResetData = true;
    }

    @Override
    public String getSortByString() {
        // For example, "title" with ascending gives "sortbyName|Ascending".
        String direction = mSortIsAscending ? "Ascending" : "Descending";
        return mSortCriteriaAnalytics + "|" + direction;
    }

    @Override
    public void setBannerUrl(String bannerUrl) {
        mBannerUrl = bannerUrl;
        // Before onCreateView the banner view is null, so the URL is only stored; onCreateView
        // loads it later.
        if (mBannerUrl != null && mBannerImageView != null) {
            mPicasso.load(mBannerUrl).resize(mScreenWidth, 0).into(bannerTarget);
        }
    }

    @Override
    public void setTitle(String title) {
        // On phones only, a title of 28 or more characters gets the small expanded style and a
        // title of 20 to 27 gets the medium style. For example, a 24-character title uses medium.
        // Shorter titles and tablets keep the layout's default style.
        if((title.length() >= 28) && ! getResources().getBoolean(R.bool.is_tablet)) {
            mCollapsingToolbar.setExpandedTitleTextAppearance(R.style.CollapsingToolbarLayoutSmall);
            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MatterhornSerif_Bold.otf");
            mCollapsingToolbar.setExpandedTitleTypeface(tf);
        } else if ((title.length() >= 20) && ! getResources().getBoolean(R.bool.is_tablet)) {
            mCollapsingToolbar.setExpandedTitleTextAppearance(R.style.CollapsingToolbarLayoutMedium);
            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MatterhornSerif_Bold.otf");
            mCollapsingToolbar.setExpandedTitleTypeface(tf);
        }
        mCollapsingToolbar.setTitle(title);
    }

    private class FeedItemSummaryIncrementalAdapter extends RecyclerViewIncrementalFetchAdapter<DomainSliderItem> {

        public FeedItemSummaryIncrementalAdapter() { }

        @Override
        protected RecyclerViewHolder<DomainSliderItem> createNewHolder(ViewGroup parent) {
            View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_category_movie, parent, false);
            // Each holder is given the category thumbnail size in pixels. Download and
            // retry-after-error both pin the item, while a click while downloading and unpin both
            // unpin it.
            return new DomainMovieViewHolder(getActivity(), holderView, mSession, mEnvironment, mGooglePlay, mPicasso, getResources().getDimensionPixelSize(R.dimen.category_thumbnail_width), getResources().getDimensionPixelSize(R.dimen.category_thumbnail_height)) {
                @Override
                protected void configureHolder(int position) { }

                @Override
                protected void onDownloadClick(int position, DomainSliderItem data) {
                    getController().onPinClicked(data);
                }

                @Override
                protected void onDownloadingClick(int position, DomainSliderItem data) {
                    getController().onUnpinClicked(data);
                }

                @Override
                protected void onDownloadErrorClick(int position, DomainSliderItem data) {
                    getController().onPinClicked(data);
                }

                @Override
                protected void onUnpin(int position, DomainSliderItem data) {
                    getController().onUnpinClicked(data);
                }

                @Override
                public void onItemClicked(DomainSliderItem data, int index) {
                    getController().onMovieSelected(data, index);
                }
            };
        }

        @Override
        protected void fetch(final int startIndex, final int size, final OnFetchResultListener<DomainSliderItem> listener) {
            // Nothing is fetched, and the listener is never called, unless the controller reports
            // isInstalled as true.
            if (getController().isInstalled()) {
                getController().fetchData(new OnResultListener<SortableMovieList>() {
                    @Override
                    public void onSuccess(SortableMovieList result) {
                        // The progress frame is hidden on a successful fetch; the error path
                        // leaves it as it is.
                        mProgress.setVisibility(View.GONE);
                        // The whole result is sorted here and delivered at index 0 with its full
                        // size, without using startIndex or size, so one fetch supplies the entire
                        // list.
                        SortableMovieList.sort(result, mSortCriterion, mSortIsAscending);
                        listener.onSuccessfulFetch(0, result.size(), result);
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
        }
    }

    /**
     * Every item gets the same inset on all four sides, equal to half the given space.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // This uses integer division, so an odd space loses a pixel; for example, 21 gives 10
            // per side.
            outRect.left = space/2;
            outRect.right = space/2;
            outRect.bottom = space/2;
            outRect.top = space/2;
        }
    }
}
