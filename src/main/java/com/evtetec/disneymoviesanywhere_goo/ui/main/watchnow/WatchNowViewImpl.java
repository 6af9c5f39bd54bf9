/*
 * Builds the Watch Now screen: a vertical scroll of horizontal movie and clip sliders, an optional
 * promo billboard, and a paged sunset billboard carousel with a secondary banner. The controller
 * feeds data through render (sliders plus billboard) and renderSunsetBanner (carousel pages),
 * which store responses in fields that the inner adapters read lazily. updateViewsState switches
 * between the slider layout and the sunset layout from DMASunsetFeatures. updateBannersVisibility
 * swaps a scrollable and a sticky copy of the sunset banner on scroll and on config changes.
 * Billboard buttons get click listeners from two factory methods, one of which also sends tracking
 * attributes.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.watchnow;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtetec.common.ui.HorizontalLinearLayoutManager;
import com.evtetec.common.ui.views.InfiniteViewPager;
import com.evtetec.common.ui.views.typefaced.TypefacedButton;
import com.evtetec.common.ui.views.typefaced.TypefacedTextView;
import com.evtetec.common.utils.Utils;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.DMAView;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.BillboardDocument;
import com.evtetec.disneymoviesanywhere_goo.platform.model.CallToAction;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainBillboard;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainImage;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainSlider;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainSliderItem;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeaturedDomainResponse;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MyCollectionDomainResponse;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.ui.common.dialog.DomainClipDialog;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.recyclerview.RecyclerViewCollectedFavoriteHolder;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.recyclerview.RecyclerViewHolder;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.recyclerview.RecyclerViewMyCollectionSliderHolder;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.recyclerview.RecyclerViewVideoSliderHolder;
import com.evtetec.disneymoviesanywhere_goo.ui.effects.BlurImageCache;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Clicks, selections, downloads and tracking are forwarded to the WatchNowController from
 * getController(); the view itself only inflates, binds and toggles visibility.
 */
public class WatchNowViewImpl extends DMAView<WatchNowController> implements WatchNowView {
    private final DMAEnvironment mEnvironment;
    private final DMASession mSession;
    private final GooglePlayFunctionality mGooglePlay;
    private final Picasso mPicasso;
    private final DMASunsetFeatures mSunsetFeatures;
    /**
     * Holds one adapter per slider built by the last render call; render clears and refills it,
     * and refreshLists notifies each entry.
     */
    private final List<RecyclerViewSliderMoviesAdapter> mFeedItemAdapters = new ArrayList<>();
    /**
     * Posts work to the main looper; render uses it to hide the progress frame after a short
     * delay.
     */
    private final Handler mMainHandler;
    /**
     * Holds the most recently opened clip info dialog; each tap on a clip's info icon replaces it.
     */
    protected DomainClipDialog mClipDialog;
    /**
     * Aspect ratio passed to DomainClipDialog.create, chosen once in onCreateView from the tablet
     * flag.
     */
    private float mClipDialogAspectRatio;
    private ViewGroup mSunsetBillboardContainer;
    private SunsetBillBoardPageAdapter mDomainBillboardAdapter;
    private InfiniteViewPager mFeaturedPager;
    private NestedScrollView watchNowScrollView;
    private MyCollectionDomainResponse mMyCollectionData;
    /**
     * Latest carousel response; SunsetBillBoardPageAdapter reads its billboards on every getCount
     * and instantiateItem call, so it must be set before the pager asks for pages.
     */
    private FeaturedDomainResponse mSussetData;
    /**
     * Pixel height of the billboard pager container, derived from screen width and the configured
     * billboard aspect ratio.
     */
    private int mBillboardHeight;
    private View mScrollableSunsetBanner;
    private View mStickySunsetBanner;
    private boolean mAllFeaturesDisbaled = false;

    public WatchNowViewImpl(BlurImageCache imageCache, DMAEnvironment env, DMASession session,
                            GooglePlayFunctionality googlePlay, Picasso picasso, DMAAnalytics analytics,
                            DMASunsetFeatures sunsetFeatures) {

        super(analytics);
        mEnvironment = env;
        mSession = session;
        mGooglePlay = googlePlay;
        mPicasso = picasso;
        mMainHandler = new Handler(Looper.getMainLooper());
        mSunsetFeatures = sunsetFeatures;
        // Read here and read again by updateBannersVisibility on every call, as updateViewsState
        // asks mSunsetFeatures on every call.
        mAllFeaturesDisbaled = mSunsetFeatures.isAllFeaturesDisabled();
    }


    @Override
    public View onCreateView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.fragment_watchnow, null);
        // Every scroll change re-runs updateBannersVisibility, so the sticky/scrollable banner
        // swap tracks the scroll position continuously.
        watchNowScrollView = (NestedScrollView) v.findViewById(R.id.watchNowScrollView);
        watchNowScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                updateBannersVisibility();
            }
        });
        mSunsetBillboardContainer = (ViewGroup) v.findViewById(R.id.view_pager_container);
        mScrollableSunsetBanner = v.findViewById(R.id.sunset_secondary_banner);
        mStickySunsetBanner = v.findViewById(R.id.sticky_sunset_secondary_baner);
        // updateBanner is run only when the layout has a sticky banner view, because the
        // visibility swap it ends with needs both banner views.
        if (mStickySunsetBanner != null) {
            updateBanner();
        }

        // Tablets use the first ratio and phones the second.
        mClipDialogAspectRatio = mEnvironment.isTablet() ? 0.5536232F : 0.84175086F;
        mFeaturedPager = (InfiniteViewPager) v.findViewById(R.id.sunsetPager);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Height is width divided by the ratio: a 1080 px wide display with a ratio of 2.0 gives a
        // 540 px billboard container.
        mBillboardHeight = (int) ((float) size.x / mEnvironment.getFeaturedBillboardAspectRatio());
        View panel = v.findViewById(R.id.view_pager_container);
        panel.getLayoutParams().height = mBillboardHeight;
        // updateViewsState changes nothing unless getView() returns a view, so render calls it
        // again once data arrives.
        updateViewsState();
        return v;
    }

    /**
     * Refreshes both banner views from the environment config, then recomputes which copy is
     * visible; called from onCreateView, onResume and the config listener.
     */
    void updateBanner() {
        Utils.updateBanner(getActivity(), mEnvironment, mStickySunsetBanner, mSunsetFeatures);
        Utils.updateBanner(getActivity(), mEnvironment, mScrollableSunsetBanner, mSunsetFeatures);
        updateBannersVisibility();
    }

    private void updateBannersVisibility() {
        mAllFeaturesDisbaled = mSunsetFeatures.isAllFeaturesDisabled();
        // The swap runs only when all features are disabled, a banner model exists and both banner
        // views were found; otherwise visibility is left as it was.
        if (mAllFeaturesDisbaled && mEnvironment.getConfig().getSunsetBannerModel() != null && mScrollableSunsetBanner != null && mStickySunsetBanner != null) {
            // Example: scrollable banner at window y 900 and sticky at y 120 keeps the scrollable
            // one visible; once scrolling moves it to y 100 the sticky one shows and the
            // scrollable one turns INVISIBLE, which keeps its layout space so content does not
            // jump.
            int[] scrollableLocation = new int[2];
            mScrollableSunsetBanner.getLocationInWindow(scrollableLocation);
            int[] stickyLocation = new int[2];
            mStickySunsetBanner.getLocationInWindow(stickyLocation);
            // Show the sticky banner once the scrollable one has scrolled above it
            if (scrollableLocation[1] >= stickyLocation[1]) {
                mScrollableSunsetBanner.setVisibility(View.VISIBLE);
                mStickySunsetBanner.setVisibility(View.GONE);
            } else {
                mScrollableSunsetBanner.setVisibility(View.INVISIBLE);
                mStickySunsetBanner.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void uninstall(boolean resetContainerId) {
        // Adds nothing to the base class teardown.
        super.uninstall(resetContainerId);
    }

    @Override
    public void setLoading() {
        // Does nothing before the view exists; otherwise shows the progress overlay and starts the
        // base loading state.
        View v = getView();
        if (v != null) {
            v.findViewById(R.id.progress_frame).setVisibility(View.VISIBLE);
            startLoading(true);
        }
    }

    /**
     * Does nothing in this view.
     */
    @Override
    public void setAccountLinked(final boolean accountLinked) {

    }

    /**
     * Does nothing in this view.
     */
    @Override
    public void setLoadingConnectAccounts() {

    }

    @Override
    public void refreshLists() {
        for (RecyclerViewSliderMoviesAdapter adapter : mFeedItemAdapters) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setLoggedIn(boolean loggedIn) {

    }

    @Override
    public void render(final MyCollectionDomainResponse response) {

        if (getActivity() == null) {
            return;
        }

        final View view = getView();

        if (view == null || response == null) {
            return;
        }

        mMyCollectionData = response;

        LinearLayout container = (LinearLayout) view.findViewById(R.id.container);

        if (container == null) {
            return;
        }

        // Clearing both the views and the adapter list makes repeated renders replace the content
        // instead of appending to it.
        container.removeAllViews();
        mFeedItemAdapters.clear();


        RecyclerView list = null;

        // One row is added per slider; sliders with no items are skipped, so the row count can be
        // lower than the slider count.
        for (int n = 0; n < mMyCollectionData.getSliders().size(); n++) {
            final View itemView;
            final DomainSlider slider = mMyCollectionData.getSliders().get(n);
            if (slider.getItems().isEmpty()) {
                continue;
            }
            // The row layout is picked from the first item's content type only; a slider starting
            // with a "feature" item gets the feature layout even if later items are clips.
            if ("feature".equals(slider.getItems().get(0).getContentType())) {
                itemView = getActivity().getLayoutInflater().inflate(R.layout.view_feature_horizontal_list, null);
            } else {
                itemView = getActivity().getLayoutInflater().inflate(R.layout.view_clip_horizontal_list, null);
            }

            ((TextView) itemView.findViewById(R.id.title)).setText(slider.getTitle());

            // The "more" label and header click are shown only when the slider has an action with
            // a title; otherwise the header stays inert.
            if (slider.getAction() != null && slider.getAction().getTitle() != null){
                TextView action = ((TextView)itemView.findViewById(R.id.more));
                action.setVisibility(View.VISIBLE);
                action.setText(slider.getAction().getTitle());
                LinearLayout sliderHeader = (LinearLayout)itemView.findViewById(R.id.slider_header);
                sliderHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getController().launchChildActivity(slider);
                    }
                });
            }

            list = (RecyclerView) itemView.findViewById(R.id.item_list);
            list.setHasFixedSize(true);
            // Turning off nested scrolling keeps the horizontal list from taking part in the outer
            // NestedScrollView's vertical scroll.
            list.setNestedScrollingEnabled(false);
            RecyclerViewSliderMoviesAdapter adapter = new RecyclerViewSliderMoviesAdapter();
            // setFeed must run before the adapter is attached, because getItemCount and
            // getItemViewType read the feed without a null check.
            adapter.setFeed(slider);
            list.setAdapter(adapter);
            mFeedItemAdapters.add(adapter);
            HorizontalLinearLayoutManager linearLayoutManager = new HorizontalLinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            list.setLayoutManager(linearLayoutManager);
            list.setItemAnimator(new DefaultItemAnimator());

            container.addView(itemView);
        }

        // Only the first billboard of the response is shown, as one extra row below the sliders.
        if (mMyCollectionData.getBillboards() != null && !mMyCollectionData.getBillboards().isEmpty()) {
            View billboardView = getActivity().getLayoutInflater().inflate(R.layout.view_watchnow_billboard, null);

            if (mMyCollectionData.getBillboards().get(0).getDocuments() != null && !mMyCollectionData.getBillboards().get(0).getDocuments().isEmpty()) {
                ((TypefacedTextView) billboardView.findViewById(R.id.title)).setText(mMyCollectionData.getBillboards().get(0).getDocuments().get(0).getTitle());
                ((TypefacedTextView) billboardView.findViewById(R.id.text)).setText(mMyCollectionData.getBillboards().get(0).getDocuments().get(0).getText());
            }

            if (mMyCollectionData.getBillboards().get(0).getImage() != null) {
                mPicasso.load(mMyCollectionData.getBillboards().get(0).getImage().getLocation()).into((ImageView) billboardView.findViewById(R.id.image));
            }

            // The button gets whatever the first listener factory returns, which is null for
            // action types it has no case for.
            if (mMyCollectionData.getBillboards().get(0).getPrimaryAction() != null) {
                ((TypefacedButton) billboardView.findViewById(R.id.button)).setText(mMyCollectionData.getBillboards().get(0).getPrimaryAction().getTitle());
                ((TypefacedButton) billboardView.findViewById(R.id.button)).setOnClickListener(getCTAClickListener(mMyCollectionData.getBillboards().get(0).getPrimaryAction()));
            }

            container.addView(billboardView);
        }


        // Loading ends at once, but the progress frame is hidden 100 ms later on the main thread.
        endLoading();

        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.findViewById(R.id.progress_frame).setVisibility(View.GONE);
            }
        }, 100);
        // Re-applies the sunset or normal visibility state now that the rows exist.
        updateViewsState();
    }

    @Override
    public void renderSunsetBanner(final FeaturedDomainResponse response) {
        mSussetData = response;
        // Pages restart at the first item each time a response arrives.
        mFeaturedPager.setInitialItem(0);
        // The adapter is created only when the pager has none yet; later calls set the same
        // adapter again, and because getItemPosition returns POSITION_NONE the pages are rebuilt
        // from the new data.
        if (mFeaturedPager.getAdapter() == null) {
            mDomainBillboardAdapter = new SunsetBillBoardPageAdapter(getActivity());
        }
        mFeaturedPager.setAdapter(mDomainBillboardAdapter);

        // Two or more billboards start automatic paging; a single billboard locks the pager so it
        // cannot be swiped.
        if (response.getBillboards().size() > 1) {
            mFeaturedPager.startShowcase();
        } else {
            mFeaturedPager.setLocked(true);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the config listener stops banner updates while the screen is paused.
        mEnvironment.setmConfigListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Config", "RESUME LISTENER");
        // Refreshes banners at once, then registers a listener so later config changes refresh
        // them again while resumed.
        updateBanner();
        mEnvironment.setmConfigListener(new Runnable() {
            @Override
            public void run() {
                updateBanner();
            }
        });
    }

    /**
     * Maps a call-to-action type to a click listener without tracking; action.getAction() must be
     * non-null, since a switch on a null String throws NullPointerException, and types with no
     * case give null.
     */
    private View.OnClickListener getCTAClickListener(final CallToAction action) {
        View.OnClickListener listener = null;
        switch (action.getAction()) {
            case "UPDATE_APP":
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getController().onPlayStoreAction(getActivity().getPackageName());
                    }
                };
                break;

            case "EXTERNAL_LINK":
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getController().onExternalLinkAction(action.getValue());
                    }
                };
                break;

            case "PLAY_IN_PLACE":
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The media id is read from the deep-link data when the click happens, not
                        // when the listener is built.
                        getController().onMediaAction(action.getDeepLinkData().get("mediaId"));
                    }
                };
                break;

            case "INTERNAL_LINK":
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getController().onInternalLinkAction(action.getDeepLinkData());
                    }
                };
                break;
        }
        return listener;
    }

    @Override
    public void scrollToSection(String sectionId) {
        watchNowScrollView.smoothScrollTo(0, watchNowScrollView.getMaxScrollAmount());
    }

    /**
     * Sends one billboard click event; billboardTitle is stored under two keys, position is the
     * 1-based page index and trackPosition names the clicked element ("image", "primary" or
     * "secondary").
     */
    private void trackCTAButtonClick(String billboardTitle, Integer position, String trackPosition, String buttonTitle, String action) {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("feature_title", "domain_billboard_CTA_click");
        attributes.put("event_name", "billboard_CTA_click");
        attributes.put("current_billboard_movie_title", billboardTitle);
        attributes.put("current_billboard_title", billboardTitle);
        attributes.put("current_billboard_index", position.toString());
        attributes.put("current_billboard_cta_position", trackPosition.toString());
        attributes.put("button_cta", buttonTitle);
        attributes.put("button_action", action);
        getController().trackBillboardEvent(attributes);
    }


    /**
     * Adapter for one horizontal slider row; it builds feature holders or clip holders by item
     * content type and forwards their events to the controller.
     */
    private class RecyclerViewSliderMoviesAdapter extends RecyclerView.Adapter<RecyclerViewHolder<DomainSliderItem>> {
        private static final int TYPE_FEATURE = 0;

        private static final int TYPE_CLIP = 1;

        private DomainSlider mFeed;

        @Override
        public int getItemViewType(int position) {
            // "feature" items map to TYPE_FEATURE and every other content type to TYPE_CLIP, which
            // onCreateViewHolder uses to choose the holder class.
            switch (mFeed.getItems().get(position).getContentType()) {
                case "feature":
                    return TYPE_FEATURE;

                default:
                    return TYPE_CLIP;
            }
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself, so ids change whenever items shift.
            return position;
        }

        @Override
        public int getItemCount() {
            return mFeed.getItems().size();
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder<DomainSliderItem> movieViewHolder, int position) {

            final DomainSliderItem item = mFeed.getItems().get(position);

            // Null items are not rendered; their holder keeps whatever it last showed.
            if (item != null) {
                movieViewHolder.render(item, position);
            }
        }

        @Override
        public RecyclerViewHolder<DomainSliderItem> onCreateViewHolder(ViewGroup viewGroup, int viewCategory) {

            RecyclerViewCollectedFavoriteHolder<DomainSliderItem> holder;
            if (viewCategory == TYPE_FEATURE) {
                final View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.holder_movie, viewGroup, false);
                // Feature holders get thumbnail sizes from dimension resources and the session,
                // environment and Play objects needed for download controls.
                holder = new RecyclerViewMyCollectionSliderHolder(getActivity(), mPicasso, mSession, mEnvironment, mGooglePlay,
                        getResources().getDimensionPixelSize(R.dimen.featured_thumbnail_width),
                        getResources().getDimensionPixelSize(R.dimen.featured_thumbnail_height), itemView) {
                    @Override
                    protected void configureHolder(int position) {
                        configureMovieHolder(getActivity(), this, position);
                    }

                    @Override
                    protected void onLoadStarted(int position) {
                        startLoading();
                    }

                    @Override
                    protected void onLoadEnded(int position) {
                        endLoading();
                    }

                    @Override
                    public void onItemClicked(DomainSliderItem item, int position) {
                        // Tracking uses a 1-based position: the first item in a slider is reported
                        // as 1.
                        getController().trackCarouselClick(mFeed.getTitle(), position + 1, item.getTitle());
                        getController().onFeedItemSelected(item);
                    }

                    @Override
                    protected void onDownloadClick(int adapterPosition, DomainSliderItem item) {
                        // A download click and a retry after a download error both pin the item.
                        getController().onPinClicked(item);
                    }

                    @Override
                    protected void onDownloadingClick(int adapterPosition, DomainSliderItem item) {
                        // Tapping while downloading and an explicit unpin both unpin the item.
                        getController().onUnpinClicked(item);
                    }

                    @Override
                    protected void onDownloadErrorClick(int adapterPosition, DomainSliderItem item) {
                        getController().onPinClicked(item);
                    }

                    @Override
                    protected void onUnpin(int adapterPosition, DomainSliderItem item) {
                        getController().onUnpinClicked(item);
                    }
                };
            } else {
                final View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_clip_video_item, viewGroup, false);
                holder = new RecyclerViewVideoSliderHolder(getActivity(), mPicasso, itemView) {
                    @Override
                    public void onItemClicked(DomainSliderItem item, int position) {
                        getController().onPlayClip(item);
                    }

                    @Override
                    protected void addInfoClickListener(ImageView iv, final DomainSliderItem item) {
                        // Thumbnails are prepared when the listener is attached, before the dialog
                        // that shows them is opened.
                        item.prepareThumbnails();
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each tap creates a new dialog whose actions go to the
                                // controller; closing it does nothing extra.
                                mClipDialog = DomainClipDialog.create(getActivity(), new DomainClipDialog.VideoClipActionsListener() {
                                    @Override
                                    public void onFavoriteClicked(DomainSliderItem videoClipItem, boolean favorite) {
                                        getController().onFavoriteClip(videoClipItem, favorite);
                                    }

                                    @Override
                                    public void onShareClicked(DomainSliderItem videoClipItem) {
                                        getController().onShareClip(videoClipItem);
                                    }

                                    @Override
                                    public void onPlayClicked(DomainSliderItem videoClipItem) {
                                        getController().onPlayClip(videoClipItem);
                                    }

                                    @Override
                                    public void onClose() {
                                    }
                                }, getPicasso(), item, mClipDialogAspectRatio, getAnalytics());

                                mClipDialog.show();
                            }
                        });
                    }

                    @Override
                    protected void configureHolder(int position) {
                        // The first item gets 16 dp of left padding and every item 10 dp of right
                        // padding, so the row starts indented and items are spaced apart.
                        getContent().setPadding(position==0? Utils.dpToPx(getActivity(), 16):0, 0, Utils.dpToPx(getActivity(), 10), 0);
                    }
                };
            }

            return holder;
        }


        /**
         * Sets the slider whose items this adapter shows; it is not copied, so later changes to
         * the slider show on the next notify.
         */
        public void setFeed(DomainSlider feed) {
            mFeed = feed;
        }
    }

    /**
     * Pager adapter for the sunset carousel; each page shows one billboard image with up to two
     * action buttons, and the whole page can be a click target.
     */
    private class SunsetBillBoardPageAdapter extends PagerAdapter {
        private Context mContext;

        public SunsetBillBoardPageAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // The page count comes straight from the stored response, so mSussetData must be
            // non-null whenever the pager asks.
            return mSussetData.getBillboards().size();
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.view_featured_carousel, null);
            final ImageView billboardImageView = (ImageView) v.findViewById(R.id.billboard_image);
            final ImageView mBGImageView = (ImageView) v.findViewById(R.id.blurred_billboard_image);
            final DomainBillboard billboard = mSussetData.getBillboards().get(position);
            // Positions handed to tracking are 1-based: page 0 is reported as 1.
            configureImageAction(billboard.getImageAction(), v, billboard.getName(), position + 1, "image");
            configureAction(billboard.getPrimaryAction(), (Button) v.findViewById(R.id.primaryAction), billboard.getName(), position + 1, "primary");
            configureAction(billboard.getSecondaryAction(), (Button) v.findViewById(R.id.secondaryAction), billboard.getName(), position + 1, "secondary");
            // Give both action buttons the width of the wider one
            v.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself on its first call, so the width matching runs
                    // once per page; returning true lets that frame draw.
                    v.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (billboard.getPrimaryAction() != null && billboard.getSecondaryAction() != null) {
                        Button primary = (Button) v.findViewById(R.id.primaryAction);
                        Button secondary = (Button) v.findViewById(R.id.secondaryAction);
                        ViewGroup.LayoutParams primaryLayoutParams = primary.getLayoutParams();
                        ViewGroup.LayoutParams secondaryLayoutParams = secondary.getLayoutParams();

                        // Example: primary measured 300 px and secondary 240 px sets the secondary
                        // width to 300; when both are equal the else branch sets the primary to
                        // the same width.
                        if (primary.getMeasuredWidth() > secondary.getMeasuredWidth()) {
                            secondaryLayoutParams.width = primary.getMeasuredWidth();
                            secondary.setLayoutParams(secondaryLayoutParams);
                        } else {
                            primaryLayoutParams.width = secondary.getMeasuredWidth();
                            primary.setLayoutParams(primaryLayoutParams);
                        }


                    }
                    return true;
                }
            });
            DomainImage billboardImage = billboard.getImage();
            if (billboardImage != null) {
                if (billboardImageView != null) {
                    // The image loads only when both the billboard image and the image view exist;
                    // otherwise the page shows no picture.
                    mPicasso.load(billboardImage.getLocation()).into(billboardImageView);
                }
            }


            // The tag stores the page index on the page view.
            v.setTag(position);

            // The page view is returned as the page key, which isViewFromObject matches by
            // identity.
            collection.addView(v, 0);
            return v;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager destroy and recreate every page whenever the
            // data set changes.
            return POSITION_NONE;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * A billboard with no image action leaves the page without a click listener.
         */
        private void configureImageAction(final CallToAction action, View v, final String billboardTitle, final Integer position, final String trackPosition) {
            if (action != null) {
                final String actionType = action.getAction();
                View.OnClickListener mListener = getCTAClickListener(actionType, action, billboardTitle, position, trackPosition);
                v.setOnClickListener(mListener);
            }
        }

        /**
         * Sets up one billboard button; a null action hides the button, a DRM action gets its
         * label and type from the session, and any other action uses its own title and type.
         */
        private void configureAction(final CallToAction action, final Button button, final String billboardTitle, final Integer position, final String trackPosition) {
            if (action != null) {
                if (action.isDRM) {
                    // DRM flow: not logged in gives the sign-up label and LOGIN; logged in with a
                    // linked account from the listed providers gives the watch label and
                    // PLAY_IN_PLACE; logged in without one gives the link label and ACCOUNT_LINK.
                    if (mSession.isConfirmedLoggedIn()) {

                        if (mSession.isVerizonLinked() ||
                                mSession.isAmazonLinked() ||
                                mSession.isMicrosoftLinked() ||
                                mSession.isGoogleLinked() ||
                                mSession.isVerizonLinked()) {
                            button.setText(R.string.featured_billboard_linking_watch);
                            // setAction writes the new type into the CallToAction, so later
                            // readers of this billboard see the rewritten type.
                            action.setAction("PLAY_IN_PLACE");
                        } else {
                            button.setText(R.string.featured_billboard_linking_link);
                            action.setAction("ACCOUNT_LINK");
                        }
                    } else {
                        button.setText(R.string.featured_billboard_linking_signup);
                        action.setAction("LOGIN");
                    }
                    button.setVisibility(View.VISIBLE);
                    final String actionType = action.getAction();
                    // The button's tag holds the action type it was wired with.
                    button.setTag(actionType);
                    final View.OnClickListener mListener = getCTAClickListener(actionType, action, billboardTitle, position, trackPosition);
                    // Types with no case in the billboard factory leave the button visible but
                    // without a listener.
                    if (mListener != null) {
                        button.setOnClickListener(mListener);
                    }

                } else {
                    button.setText(action.getTitle());
                    button.setVisibility(View.VISIBLE);
                    final String actionType = action.getAction();
                    button.setTag(actionType);
                    final View.OnClickListener mListener = getCTAClickListener(actionType, action, billboardTitle, position, trackPosition);
                    if (mListener != null) {
                        button.setOnClickListener(mListener);
                    }
                }
            } else {
                button.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Switches between the normal slider layout and the sunset layout; it acts only once the view
     * exists.
     */
    private void updateViewsState() {
        final View view = getView();
        if (view != null) {
            LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
            // With all features disabled, the billboard carousel is shown and the scrollable
            // banner too when a banner model exists; the slider container's visibility is left
            // unchanged here.
            if (mSunsetFeatures.isAllFeaturesDisabled()) {
                mSunsetBillboardContainer.setVisibility(View.VISIBLE);
                if (mEnvironment.getConfig().getSunsetBannerModel() != null) {
                    mScrollableSunsetBanner.setVisibility(View.VISIBLE);
                }
            } else {
                // Otherwise sliders are shown and the carousel and both banners are hidden.
                container.setVisibility(View.VISIBLE);
                mSunsetBillboardContainer.setVisibility(View.GONE);
                mScrollableSunsetBanner.setVisibility(View.GONE);
                mStickySunsetBanner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Billboard variant of the listener factory: every click is tracked first, then dispatched.
     * Types with no case here return null, and those buttons get no listener.
     */
    private View.OnClickListener getCTAClickListener(final String action, final CallToAction callToAction, final String billboardTitle, final Integer position, final String trackPosition) {
        View.OnClickListener listener = null;
        switch (action) {
            case "UPDATE_APP":
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackCTAButtonClick(billboardTitle, position, trackPosition, callToAction.getTitle(), callToAction.getAction());
                        getController().onPlayStoreAction(getActivity().getPackageName());
                    }
                };
                break;

            case "EXTERNAL_LINK":
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackCTAButtonClick(billboardTitle, position, trackPosition, callToAction.getTitle(), callToAction.getAction());
                        getController().onExternalLinkAction(callToAction.getValue());
                    }
                };
                break;

            case "PLAY_IN_PLACE":
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackCTAButtonClick(billboardTitle, position, trackPosition, callToAction.getTitle(), callToAction.getAction());
                        // DRM actions that were rewritten to PLAY_IN_PLACE are tracked here but do
                        // not start playback.
                        if (!callToAction.isDRM) {
                            getController().onMediaAction(callToAction.getDeepLinkData().get("mediaId"));
                        }
                    }
                };
                break;

            case "INTERNAL_LINK":
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackCTAButtonClick(billboardTitle, position, trackPosition, callToAction.getTitle(), callToAction.getAction());
                        getController().onInternalLinkAction(callToAction.getDeepLinkData());
                    }
                };
                break;

            case "LOGIN":
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackCTAButtonClick(billboardTitle, position, trackPosition, callToAction.getTitle(), callToAction.getAction());
                        // Opens sign-in after tracking; this type is set by configureAction for
                        // DRM actions when the user is not logged in.
                        getController().onSignInClicked();
                    }
                };
                break;

            case "ACCOUNT_LINK":
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackCTAButtonClick(billboardTitle, position, trackPosition, callToAction.getTitle(), callToAction.getAction());
                        // Opens account linking after tracking; this type is set by
                        // configureAction for logged-in users without a linked account.
                        getController().onConnectAccountClicked();
                    }
                };
                break;
        }
        return listener;
    }
}
