/*
 * Shows a featured screen: a paged billboard carousel with parallax fading at the top, a stack of
 * horizontal category rows below it, a sign-in or connect-account button and a legal text line,
 * and hands every user action to the controller. onCreateView must run first, because it assigns
 * the pager, button and container fields that the other methods use.
 * render(FeaturedDomainResponse) stores the data in mFeaturedData, and the page adapter, the
 * page-change listener and the image targets all read it from there. mCurrentBillboard is written
 * by the page-change listener and read by the parallax listener, which finds the visible page by
 * its position tag. mPlayShowcase records whether the parallax listener has the auto-advancing
 * showcase running, so that it starts or stops the showcase only when the scroll state changes.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.featured;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.ui.HorizontalLinearLayoutManager;
import com.evtetec.common.ui.views.parallax.ParallaxInfiniteViewPager;
import com.evtetec.common.ui.views.parallax.ParallaxLayout;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAView;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.CallToAction;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainBillboard;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainImage;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainSlider;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainSliderItem;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeaturedDomainResponse;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.recyclerview.RecyclerViewFeaturedSliderHolder;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.recyclerview.RecyclerViewHolder;
import com.evtetec.disneymoviesanywhere_goo.ui.common.view.DMAButton;
import com.evtetec.disneymoviesanywhere_goo.ui.effects.BlurImageCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A passive view: it holds no business rules of its own and only turns controller data into
 * widgets and widget events into controller calls.
 */
public class FeaturedViewImpl extends DMAView<FeaturedController> implements FeaturedView {

    // Billboard
    private ParallaxInfiniteViewPager mFeaturedPager;
    /**
     * Picasso keeps only a weak reference to a Target, so this list keeps each pending billboard
     * target reachable; every target removes itself when its load succeeds or fails.
     */
    private final List<BillboardPicassoTarget> mBillboardPicassoTargets = new ArrayList<>();
    /**
     * Index of the selected billboard, updated in onPageSelected; because each page view is tagged
     * with its position, this value is also the tag the parallax listener looks up.
     */
    private int mCurrentBillboard;
    /**
     * Billboard height in pixels, derived from the screen width in onCreateView and applied to the
     * pager container.
     */
    private int mBillboardHeight;
    /**
     * Lets the parallax listener stop setting button alpha once it has written 0, until a positive
     * alpha turns it back on.
     */
    private boolean mBillboardControlsVisible = true;
    /**
     * True while the parallax listener considers the showcase running; it starts at true because
     * render starts the showcase unconditionally.
     */
    private boolean mPlayShowcase = true;
    /**
     * Holds the string most recently passed to render(String).
     */
    private String mDeepLinkBillboardName;

    /**
     * One adapter per category row, kept so that refreshLists can notify all of them; render
     * rebuilds and re-adds entries when the number of rows changes.
     */
    private final List<RecyclerViewSliderMoviesAdapter> mFeedItemAdapters = new ArrayList<>();

    private ParallaxLayout mParallaxLayout;

    private final BlurImageCache mBlurCache;
    private final DMAEnvironment mEnvironment;
    private final DMASession mSession;
    private final GooglePlayFunctionality mGooglePlay;
    private final Picasso mPicasso;
    /**
     * Bound to the main looper whatever thread builds this view, so delayed UI work posted here
     * always runs on the UI thread.
     */
    private final Handler mMainHandler;

    private View mConnectAccountContainer;
    /**
     * While true, clicks on the sign-in button are ignored; setLoadingConnectAccounts sets it, and
     * setAccountLinked(false) and setLoggedIn(false) clear it.
     */
    private boolean mConnectAccountsProgressVisible;
    private View mProgress;
    private Button mConnectSignInButton;

    //Private fields for billboard data and adapter
    private FeaturedDomainResponse mFeaturedData;
    /**
     * Created lazily in render the first time the pager has no adapter; it reads its pages from
     * mFeaturedData instead of holding its own copy.
     */
    private DomainBillBoardPageAdapter mDomainBillboardAdapter;

    //Shows the legal text in the pane. Obtained from api calls
    private TextView featuredLegalTextView;

    /**
     * All collaborators come in through the constructor; only analytics goes to the superclass,
     * the rest are kept for building holders, image loading and session checks.
     */
    public FeaturedViewImpl(BlurImageCache imageCache, DMAEnvironment environment,
                            DMASession session, GooglePlayFunctionality googlePlay,
                            Picasso picasso, DMAAnalytics analytics) {
        super(analytics);
        mBlurCache = imageCache;
        mEnvironment = environment;
        mSession = session;
        mGooglePlay = googlePlay;
        mPicasso = picasso;
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {

        // Inflated without a parent; the returned view is attached by the caller.
        View v = inflater.inflate(R.layout.fragment_featured, null);

        // Billboard height follows the screen width and the configured aspect ratio
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        mBillboardHeight = (int) (size.x / mEnvironment.getFeaturedBillboardAspectRatio());

        View panel = v.findViewById(R.id.view_pager_container);
        // The container's existing layout params are changed in place before the view is attached,
        // so its first layout already uses the computed height.
        panel.getLayoutParams().height = mBillboardHeight;


        mConnectSignInButton = (Button) v.findViewById(R.id.connect_sign_in_button);
        mConnectSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are dropped while the connect-accounts progress is showing; otherwise a
                // user without a confirmed login goes to sign-in, and anyone else goes to connect
                // an account.
                if (!mConnectAccountsProgressVisible) {
                    if (!mSession.isConfirmedLoggedIn()) {
                        getController().onSignInClicked();
                    } else {
                        getController().onConnectAccountClicked();
                    }
                }
            }
        });

        mConnectAccountContainer = v.findViewById(R.id.connect_account);
        mProgress = v.findViewById(R.id.progress);

        mParallaxLayout = (ParallaxLayout) v.findViewById(R.id.topLayout);
        // Runs on each parallax scroll of the top layout: it fades the current billboard image and
        // its buttons as the page scrolls up, and it pauses the showcase while the page is
        // scrolled.
        mParallaxLayout.setOnParallaxScrollListener(new ParallaxLayout.ParallaxScrollListener() {
            @Override
            public void onParallaxScroll(float parallaxScrollRatio, int scrollOffset) {

                // The pager field is assigned further down in this method, but scroll callbacks
                // arrive only after the view exists; the lookup returns null when the current page
                // has not been instantiated.
                View v = mFeaturedPager.findViewWithTag(mCurrentBillboard);
                // setting fade to billboards

                if (v == null) {
                    return;
                }

                // Negative ratios are clamped to 0, so scrolling past the top behaves like sitting
                // at the top.
                if (parallaxScrollRatio < 0) {
                    parallaxScrollRatio = 0;
                }
                // The image fades twice as fast as the scroll: a ratio of 0.25 gives alpha 0.5,
                // and a ratio of 0.5 gives 0.
                float imgalpha = 1.0f - (2.0f * parallaxScrollRatio);

                ImageView blurredBillboardImageView = (ImageView) v.findViewById(R.id.blurred_billboard_image);
                // The sharp image is faded only once the blurred copy has a drawable; until the
                // blur arrives the sharp image stays fully opaque.
                if (blurredBillboardImageView.getDrawable() != null) {
                    ImageView billboardImageView = (ImageView) v.findViewById(R.id.billboard_image);
                    billboardImageView.setAlpha(imgalpha);
                }

                // and to billboard text
                int alpha = (int) (255 * (1.0f - (2.0f * parallaxScrollRatio)));
                if (alpha < 0) {
                    alpha = 0;
                } else if (alpha > 0) {
                    // Any positive alpha turns control updates back on, so scrolling back down
                    // restores the buttons after they were fully hidden.
                    mBillboardControlsVisible = true;
                }

                if (mBillboardControlsVisible) {
                    DMAButton primaryAction = (DMAButton) v.findViewById(R.id.primaryAction);
                    DMAButton secondaryAction = (DMAButton) v.findViewById(R.id.secondaryAction);

                    // Buttons hidden by configureAction (GONE when their action is null) are left
                    // untouched.
                    if (primaryAction.getVisibility() == View.VISIBLE) {
                        primaryAction.setAlpha(alpha);
                    }

                    if (secondaryAction.getVisibility() == View.VISIBLE) {
                        secondaryAction.setAlpha(alpha);
                    }

                    // After writing alpha 0 once, further scroll events skip the button lookups
                    // until alpha becomes positive again.
                    if (alpha == 0) {
                        mBillboardControlsVisible = false;
                    }
                }

                // The showcase auto-advance and horizontal swiping are allowed only at ratio 0,
                // the top position; any scroll stops both. The flag makes each change happen once
                // per transition instead of on every scroll event.
                if (parallaxScrollRatio == 0) {
                    if (!mPlayShowcase) {
                        mFeaturedPager.startShowcase();
                        mFeaturedPager.setCanScrollHorizontally(true);
                        mPlayShowcase = true;
                    }
                } else {
                    if (mPlayShowcase) {
                        mFeaturedPager.stopShowcase();
                        mFeaturedPager.setCanScrollHorizontally(false);
                        mPlayShowcase = false;
                    }
                }
            }
        });

        mFeaturedPager = (ParallaxInfiniteViewPager) v.findViewById(R.id.featuredPager);
        mFeaturedPager.enableHorizontalScrollOverride(true);
        // Only page selection is handled; it reports the previous and new billboards to the
        // controller before recording the new index.
        mFeaturedPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The pager position indexes the billboard list directly, so the selected page and
                // mFeaturedData must describe the same list.
                final DomainBillboard newB = mFeaturedData.getBillboards().get(position);
                DomainBillboard oldB = null;

                // oldB stays null when the same page is selected again, or when the stored index
                // is past the end of the current list, for example index 4 after a re-render to
                // three billboards.
                if (mCurrentBillboard != position && mCurrentBillboard < mFeaturedData.getBillboards().size()) {
                    oldB = mFeaturedData.getBillboards().get(mCurrentBillboard);
                }

                // The controller sees the old billboard before mCurrentBillboard moves to the new
                // position.
                getController().onBillboardSwitched(oldB, newB);

                mCurrentBillboard = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        View takeTour = v.findViewById(R.id.view_tour);
        takeTour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getController().onViewTour();
            }
        });


        featuredLegalTextView = (TextView) v.findViewById(R.id.copyrightTextView);

        //Call the api to get legal text
        getController().getFeaturedLegalText();


        return v;
    }

    @Override
    public void uninstall(boolean uninstallParent) {
        // The showcase is stopped before the superclass tears the view down, so the pager does not
        // keep auto-advancing after uninstall.
        mFeaturedPager.stopShowcase();
        super.uninstall(uninstallParent);
    }

    @Override
    public void setLoading() {
        // getView can be null before creation or after teardown; in that case the progress frame
        // is not shown and loading is not started.
        final View v = getView();

        if (v != null) {
            v.findViewById(R.id.progress_frame).setVisibility(View.VISIBLE);
            startLoading(true);
        }
    }

    @Override
    public void setAccountLinked(boolean hasLinkedAccount) {
        if (hasLinkedAccount) {
            // A linked account hides the whole connect block; otherwise the block reappears with
            // the progress cleared and the connect label restored, which also re-enables clicks.
            mConnectAccountContainer.setVisibility(View.GONE);
        } else {
            mConnectAccountsProgressVisible = false;
            mConnectAccountContainer.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            mConnectSignInButton.setText(getString(R.string.featured_connect_account_btn));
        }
    }

    @Override
    public void setLoadingConnectAccounts() {
        // Blanks the button label and shows the progress, and sets the flag that makes the click
        // listener ignore taps until a later call clears it.
        mConnectAccountsProgressVisible = true;
        mProgress.setVisibility(View.VISIBLE);
        mConnectSignInButton.setText("");
    }

    @Override
    public void refreshLists() {
        // Rebinds every category row in place; use it when item state changes without a new feed.
        for (RecyclerViewSliderMoviesAdapter adapter : mFeedItemAdapters) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setLoggedIn(boolean isLoggedIn) {
        // The button is enabled only while the session is valid, whatever isLoggedIn says.
        mConnectSignInButton.setEnabled(mSession.isSessionValid());
        if (!isLoggedIn) {
            mConnectAccountContainer.setVisibility(View.VISIBLE);
            mConnectAccountsProgressVisible = false;
            mProgress.setVisibility(View.GONE);
        }
        // Label choice: a valid session shows the connect label when logged in and the sign-in
        // label when not, and an invalid session shows the checking label.
        if (mSession.isSessionValid()) {
            int stringResId = isLoggedIn ? R.string.featured_connect_account_btn : R.string.featured_sign_in_btn;
            mConnectSignInButton.setText(getString(stringResId));
        } else {
            mConnectSignInButton.setText(getString(R.string.menu_checking));
        }
    }

    @Override
    public void render(String model) {
        // Stores the string only; nothing else on screen changes.
        mDeepLinkBillboardName = model;
    }

    @Override
    public void render(FeaturedDomainResponse featuredData) {
        // Nothing changes unless the view is attached to an activity, its view exists and the data
        // has at least one billboard; an empty or null response leaves the previous content on
        // screen.
        if (getActivity() != null) {
            final View view = getView();
            if (view != null && featuredData != null && featuredData.getBillboards() != null && featuredData.getBillboards().size() != 0) {

                mFeaturedData = featuredData;

                // The pager's starting item is reset to the first billboard before the adapter is
                // set.
                mFeaturedPager.setInitialItem(0);

                // The adapter is created only when the pager has none yet; later renders reuse the
                // same adapter, which reads the new mFeaturedData when the pager rebuilds its
                // pages.
                if(mFeaturedPager.getAdapter() == null){
                    mDomainBillboardAdapter = new DomainBillBoardPageAdapter(getActivity());
                }

                // The adapter is set again even when it is reused, so the pager rebuilds its pages
                // from the new data.
                mFeaturedPager.setAdapter(mDomainBillboardAdapter);

                mFeaturedPager.startShowcase();


                LinearLayout categoriesContainer = (LinearLayout) view.findViewById(R.id.container);

                if (categoriesContainer != null) {
                    // Brings the number of row views to the number of categories: with 2 rows and
                    // 5 categories, 3 rows are inflated; with 5 rows and 3 categories, the first 2
                    // are removed.
                    int oldSize = categoriesContainer.getChildCount();

                    int newSize = mFeaturedData.getCategories().size();


                    if (newSize > oldSize) {
                        // The list is cleared only when rows are added; adapters of rows that
                        // already existed are added back by the contains check in the binding loop
                        // below.
                        mFeedItemAdapters.clear();

                        for (int i = 0; i < newSize - oldSize; i++) {
                            View categoryView = getActivity().getLayoutInflater().inflate(R.layout.view_category_horizontal_list, null);

                            RecyclerView recyclerView = (RecyclerView) categoryView.findViewById(R.id.item_list);
                            recyclerView.setHasFixedSize(true);
                            // The row does not take part in nested scrolling, so it does not feed
                            // its scrolls to the enclosing scrolling layout.
                            recyclerView.setNestedScrollingEnabled(false);

                            // The adapter has no feed yet; getItemCount would fail on it, so
                            // setFeed must run before the row is first laid out, which the binding
                            // loop below does.
                            RecyclerViewSliderMoviesAdapter adapter = new RecyclerViewSliderMoviesAdapter();

                            recyclerView.setAdapter(adapter);
                            mFeedItemAdapters.add(adapter);

                            HorizontalLinearLayoutManager layoutManager = new HorizontalLinearLayoutManager(getActivity());
                            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            layoutManager.setVerticalScrollEnabled(false);

                            recyclerView.setLayoutManager(layoutManager);

                            // setting default animator
                            recyclerView.setItemAnimator(new DefaultItemAnimator());

                            categoriesContainer.addView(categoryView);
                        }
                    } else if (oldSize > newSize) {
                        for (int i = 0; i < oldSize - newSize; i++) {
                            // Rows are always removed from the top; the remaining rows are rebound
                            // by index just below, so which views survive does not matter.
                            categoriesContainer.removeViewAt(0);
                        }
                    }

                    // After the count adjustment there is one child per category, so getChildAt(i)
                    // is never past the end here.
                    for (int i = 0; i < mFeaturedData.getCategories().size(); i++) {
                        DomainSlider category = mFeaturedData.getCategories().get(i);

                        View categoryView = categoriesContainer.getChildAt(i);

                        TextView title = (TextView) categoryView.findViewById(R.id.movie_category_title);
                        title.setText(category.getTitle());

                        RecyclerView recyclerView = (RecyclerView) categoryView.findViewById(R.id.item_list);
                        RecyclerViewSliderMoviesAdapter adapter = (RecyclerViewSliderMoviesAdapter) recyclerView.getAdapter();
                        // Swaps the row's data; an existing row shows the new feed when it next
                        // lays out or when refreshLists notifies its adapter.
                        adapter.setFeed(category);
                        if (!mFeedItemAdapters.contains(adapter)) {
                            mFeedItemAdapters.add(adapter);
                        }
                    }
                    // Loading ends at once, but the progress frame is hidden 100 ms later on the
                    // main handler; the captured view is the one checked at the start of render.
                    endLoading();

                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.findViewById(R.id.progress_frame).setVisibility(View.GONE);
                        }
                    }, 100);
                }


            }
        }
    }

    @Override
    public void setLegalText(String text){
        // Guards against a reply that arrives when no text view has been assigned.
        if (featuredLegalTextView != null) {
            featuredLegalTextView.setText(text);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume: the showcase runs only while this view is in the foreground.
        mFeaturedPager.stopShowcase();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This restarts the showcase whatever mPlayShowcase says, so a view resumed while scrolled
        // has the showcase running until the next scroll event updates it.
        mFeaturedPager.startShowcase();
    }

    /**
     * Maps an action name to a click listener that tracks the click and then calls the controller.
     * Any other name yields null. action
     * must not be null, since a switch on a null String throws NullPointerException.
     */
    private View.OnClickListener getCTAClickListener(String action, CallToAction callToAction, String billboardTitle, Integer billboardPosition,
                                                     String buttonPosition) {
        View.OnClickListener mListener;
        switch (action) {
            // The media id comes from the deep-link data's mediaId entry; DRM actions go to the
            // DRM playback path, all others to the plain media action.
            case "PLAY_IN_PLACE":
                mListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every listener records the click before dispatching, so analytics sees
                        // the click even if the controller call fails.
                        trackCTAButtonClick(billboardTitle, billboardPosition, buttonPosition, callToAction.getTitle(), callToAction.getAction());
                        if (callToAction.isDRM) {
                            getController().playDRMBillboardVideo(callToAction.getDeepLinkData().get("mediaId"));
                        } else {
                            getController().onMediaAction(callToAction.getDeepLinkData().get("mediaId"));
                        }

                    }
                };
                break;
            case "UPDATE_APP":
                mListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        trackCTAButtonClick(billboardTitle, billboardPosition, buttonPosition, callToAction.getTitle(), callToAction.getAction());
                        // Passes this app's own package name, so the store action opens this app's
                        // listing.
                        getController().onPlayStoreAction(getActivity().getPackageName());
                    }
                };
                break;
            case "INTERNAL_LINK":
                mListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        trackCTAButtonClick(billboardTitle, billboardPosition, buttonPosition, callToAction.getTitle(), callToAction.getAction());
                        // Internal links pass the whole deep-link map, while external links below
                        // pass only the action's value.
                        getController().onInternalLinkAction(callToAction.getDeepLinkData());
                    }
                };
                break;
            case "EXTERNAL_LINK":
                mListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        trackCTAButtonClick(billboardTitle, billboardPosition, buttonPosition, callToAction.getTitle(), callToAction.getAction());
                        getController().onExternalLinkAction(callToAction.getValue());
                    }
                };
                break;
            case "LOGIN":
                mListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        trackCTAButtonClick(billboardTitle, billboardPosition, buttonPosition, callToAction.getTitle(), callToAction.getAction());
                        getController().onSignInClicked();
                    }
                };
                break;
            case "ACCOUNT_LINK":
                mListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        trackCTAButtonClick(billboardTitle, billboardPosition, buttonPosition, callToAction.getTitle(), callToAction.getAction());
                        getController().onConnectAccountClicked();
                    }
                };
                break;
            default:
                // Unknown action names yield no listener; configureImageAction still sets this
                // null, which clears any click listener on the page.
                mListener = null;
                break;
        }

        return mListener;
    }

    /**
     * Builds one analytics event per click; the billboard index is 1-based because callers pass
     * position + 1, so the third page sends "3".
     */
    private void trackCTAButtonClick(String billboardTitle, Integer billboardIndex, String ctaPosition,
                                     String buttonTitle, String buttonAction) {
        HashMap<String, String> billboardMap = new HashMap<>();
        billboardMap.put("feature_title", "domain_billboard_CTA_click");

        billboardMap.put("event_name", "billboard_CTA_click");
        billboardMap.put("current_billboard_movie_title", billboardTitle);
        // The billboard title is sent under two separate keys with the same value.
        billboardMap.put("current_billboard_title", billboardTitle);

        // billboardIndex and ctaPosition are dereferenced, so neither may be null; the shown
        // callers always pass non-null values.
        billboardMap.put("current_billboard_index", billboardIndex.toString());
        billboardMap.put("current_billboard_cta_position", ctaPosition.toString());
        billboardMap.put("button_cta", buttonTitle);
        billboardMap.put("button_action", buttonAction);
        getController().trackBillboardEvent(billboardMap);

    }

    /**
     * Feeds one horizontal category row; each holder it creates sends clicks and pin events to the
     * controller.
     */
    private class RecyclerViewSliderMoviesAdapter extends RecyclerView.Adapter<RecyclerViewHolder<DomainSliderItem>> {

        private DomainSlider mFeed;

        @Override
        public long getItemId(int position) {
            // Ids are simply positions, so they identify slots, not items.
            return position;
        }

        @Override
        public int getItemCount() {
            // Requires setFeed to have been called, since mFeed is dereferenced directly.
            return mFeed.getItems().size();
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder<DomainSliderItem> holder, int position) {
            DomainSliderItem item = mFeed.getItems().get(position);
            // Null entries in the feed are skipped, so their holder is not rendered for that
            // position.
            if (item != null) {
                holder.render(item, position);
            }
        }

        @Override
        public RecyclerViewHolder<DomainSliderItem> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Not attached to the parent here; the RecyclerView attaches the holder view itself.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.holder_movie, viewGroup, false);
            // Thumbnail size comes from dimension resources, so every row in this screen uses the
            // same dimensions.
            return new RecyclerViewFeaturedSliderHolder(getActivity(),
                    mPicasso, mSession, mEnvironment, mGooglePlay,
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
                public void onItemClicked(DomainSliderItem movie, int position) {
                    // The click position is sent 1-based, with the title of the feed the adapter
                    // holds at click time.
                    getController().trackCarouselClick(mFeed.getTitle(), position + 1, movie.getTitle());
                    getController().onFeedItemSelected(movie);
                }

                @Override
                protected void onDownloadClick(int position, DomainSliderItem movie) {
                    // Download and download-error both pin the movie, so tapping an error retries;
                    // the downloading and unpin callbacks below both unpin it.
                    getController().onPinClicked(movie);
                }

                @Override
                protected void onDownloadingClick(int position, DomainSliderItem movie) {
                    getController().onUnpinClicked(movie);
                }

                @Override
                protected void onDownloadErrorClick(int position, DomainSliderItem movie) {
                    getController().onPinClicked(movie);
                }

                @Override
                protected void onUnpin(int position, DomainSliderItem movie) {
                    getController().onUnpinClicked(movie);
                }
            };
        }

        public void setFeed(DomainSlider mFeed) {
            this.mFeed = mFeed;
        }
    }

    /**
     * Loads one billboard image into its page, then asks the blur cache for a blurred copy for the
     * background view; the image views are held weakly so that a pending load does not keep a
     * destroyed page alive.
     */
    public class BillboardPicassoTarget implements Target {
        private final int mPosition;
        private final WeakReference<ImageView> mImageView;
        private final WeakReference<ImageView> mBlurredImageView;

        public BillboardPicassoTarget(int position, ImageView imageView, ImageView blurredImageView) {
            mPosition = position;
            mImageView = new WeakReference<>(imageView);
            mBlurredImageView = new WeakReference<>(blurredImageView);
        }

        @Override
        public void onBitmapLoaded(final Bitmap billboardImage, Picasso.LoadedFrom from) {
            // Removing itself comes first, so the target is released even when one of the checks
            // below returns early.
            mBillboardPicassoTargets.remove(this);

            final Activity activity = getActivity();
            // A view no longer attached to an activity drops the loaded bitmap.
            if (activity == null) {
                return;
            }

            final ImageView imageView = mImageView.get();
            if (imageView == null) {
                return;
            }

            imageView.setImageBitmap(billboardImage);

            final ImageView blurredImageView = mBlurredImageView.get();
            if (blurredImageView != null) {
                // The position is checked against the current data because a render may have
                // replaced mFeaturedData with a shorter list since the load started.
                if (mFeaturedData != null && mFeaturedData.getBillboards().size() > mPosition) {
                    DomainImage image = mFeaturedData.getBillboards().get(mPosition).getImage();
                    String billboardUrl = image == null ? null : image.getLocation();

                    if (billboardUrl != null) {
                        // The blur cache is keyed by the billboard URL and given the sharp bitmap
                        // as its source, so each image is blurred under a key derived from its
                        // address.
                        mBlurCache.get(activity, BlurImageCache.generateKey(billboardUrl), billboardImage,
                                new OnResultListener<Bitmap>() {
                                    @Override
                                    public void onSuccess(Bitmap result) {
                                        // The cache can answer after this view is uninstalled, so
                                        // both callbacks set the bitmap only while still
                                        // installed.
                                        if (isInstalled()) {
                                            blurredImageView.setImageBitmap(result);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        if (isInstalled()) {
                                            // If blurring fails, the sharp bitmap is shown in the
                                            // blurred view, so that view is never left empty after
                                            // a successful load.
                                            blurredImageView.setImageBitmap(billboardImage);
                                        }
                                    }
                                });
                    }
                }
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // On failure the target only releases itself; the image views keep whatever they
            // showed before.
            mBillboardPicassoTargets.remove(this);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    }


    /**
     * Builds billboard pages on demand from mFeaturedData: each page gets click actions, a
     * one-time button width match and an image load.
     */
    private class DomainBillBoardPageAdapter extends PagerAdapter {


        private Context mContext;

        public DomainBillBoardPageAdapter(Context context) {

            this.mContext = context;
        }

        @Override
        public int getCount() {
            // Reads the shared data on every call, so the pager must not ask for a count before
            // render has set mFeaturedData.
            return mFeaturedData.getBillboards().size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting POSITION_NONE for every page makes the pager discard and recreate all
            // pages whenever the adapter reports a data change.
            return POSITION_NONE;

        }

        @Override
        public Object instantiateItem(ViewGroup collection, final int position) {
            // Inflated without a parent and added to the collection by hand further down.
            LayoutInflater factory = LayoutInflater.from(mContext);;
            View v = factory.inflate(R.layout.view_featured_carousel, null);

            ImageView billboardImageView = (ImageView) v.findViewById(R.id.billboard_image);
            ImageView blurredImageView = (ImageView) v.findViewById(R.id.blurred_billboard_image);

            final DomainBillboard billboard = mFeaturedData.getBillboards().get(position);

            // Positions are passed 1-based, and the last argument names the clicked element
            // ("image", "primary" or "secondary") for analytics.
            configureImageAction(billboard.getImageAction(), v, billboard.getName(), position + 1, "image");
            configureAction(billboard.getPrimaryAction(), (Button) v.findViewById(R.id.primaryAction), billboard.getName(), position + 1, "primary");
            configureAction(billboard.getSecondaryAction(), (Button) v.findViewById(R.id.secondaryAction), billboard.getName(), position + 1, "secondary");

            // Matches the two buttons' widths once they have been measured; the listener removes
            // itself on its first call so the resize happens once per page.
            v.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {

                            // Removing pre-draw listener to avoid multiple calls
                            v.getViewTreeObserver().removeOnPreDrawListener(this);
                            // Width matching is needed only when both actions exist; with one
                            // missing, one button is GONE.
                            if(billboard.getPrimaryAction() == null || billboard.getSecondaryAction() == null){
                                return true;
                            }

                            Button primaryAction = (Button) v.findViewById(R.id.primaryAction);
                            Button secondaryAction = (Button) v.findViewById(R.id.secondaryAction);

                            ViewGroup.LayoutParams primaryActionParams = primaryAction.getLayoutParams();
                            ViewGroup.LayoutParams secondaryActionParams = secondaryAction.getLayoutParams();


                            // The narrower button takes the wider one's width, for example 200 px
                            // and 150 px become 200 px each; on a tie the primary is set to the
                            // same width it already has.
                            if(primaryAction.getMeasuredWidth() > secondaryAction.getMeasuredWidth()){
                                secondaryActionParams.width = primaryAction.getMeasuredWidth();
                                secondaryAction.setLayoutParams(secondaryActionParams);
                            } else {
                                primaryActionParams.width = secondaryAction.getMeasuredWidth();
                                primaryAction.setLayoutParams(primaryActionParams);
                            }

                            return true;
                        }

                    });

            DomainImage billboardImage = billboard.getImage();
            if (billboardImage != null && billboardImageView != null) {
                // The target goes into the list before the load starts, so it stays reachable
                // during the load.
                BillboardPicassoTarget dmaTarget = new BillboardPicassoTarget(position, billboardImageView,  blurredImageView);
                mBillboardPicassoTargets.add(dmaTarget);
                mPicasso.load(billboardImage.getLocation()).into(dmaTarget);
            }

            // The position tag is what the parallax listener's findViewWithTag(mCurrentBillboard)
            // matches, by Integer equality.
            v.setTag(position);
            // Inserted at index 0 of the container.
            collection.addView(v, 0);

            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed; a pending image target for this page then finds its weak
            // references cleared or writes into a detached view.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {

            // The page object returned by instantiateItem is the page view itself.
            return view == o;
        }

        /**
         * Makes the whole page clickable for the image action; a null action leaves the page's
         * click listener unset.
         */
        private void configureImageAction(final CallToAction callToAction, View v, String billboardTitle,
                                          Integer billboardPosition, String buttonPosition) {

            if (callToAction != null) {
                final String action = callToAction.getAction();
                final View.OnClickListener mListener = getCTAClickListener(action, callToAction, billboardTitle, billboardPosition,
                        buttonPosition);
                v.setOnClickListener(mListener);
            }
        }

        private void configureAction(final CallToAction callToAction, final Button button, String billboardTitle,
                                     Integer billboardPosition, String buttonPosition) {

            // DRM actions ignore the server's title and action: without a confirmed login the
            // button offers sign-up and the action becomes LOGIN; with a login and any linked
            // account it offers watch and becomes PLAY_IN_PLACE; otherwise it offers linking and
            // becomes ACCOUNT_LINK.
            if (callToAction != null) {
                if (callToAction.isDRM) {
                    if (mSession.isConfirmedLoggedIn()) {
                        if (mSession.isVerizonLinked() || mSession.isAmazonLinked() || mSession.isMicrosoftLinked() ||
                                mSession.isGoogleLinked() || mSession.isVerizonLinked()) {
                            button.setText(R.string.featured_billboard_linking_watch);
                            // setAction changes the shared CallToAction object itself, so the
                            // rewritten action stays on the billboard model; isDRM is still
                            // checked first, so the rewrite is recomputed each time the page is
                            // built.
                            callToAction.setAction("PLAY_IN_PLACE");
                        } else {
                            button.setText(R.string.featured_billboard_linking_link);
                            callToAction.setAction("ACCOUNT_LINK");
                        }
                    }
                    else {
                        button.setText(R.string.featured_billboard_linking_signup);
                        callToAction.setAction("LOGIN");
                    }

                    button.setVisibility(View.VISIBLE);

                    final String action = callToAction.getAction();

                    // The button's tag holds the final action string.
                    button.setTag(action);

                    final View.OnClickListener mListener = getCTAClickListener(action, callToAction, billboardTitle, billboardPosition,
                            buttonPosition);

                    // An action name with no matching listener leaves the button visible, with no
                    // new click listener set here.
                    if (mListener != null) {
                        button.setOnClickListener(mListener);
                    }
                } else {
                    // Non-DRM actions show the server-supplied title and action unchanged.
                    button.setText(callToAction.getTitle());
                    button.setVisibility(View.VISIBLE);

                    final String action = callToAction.getAction();

                    button.setTag(action);

                    final View.OnClickListener mListener = getCTAClickListener(action, callToAction, billboardTitle, billboardPosition,
                            buttonPosition);

                    if (mListener != null) {
                        button.setOnClickListener(mListener);
                    }
                }
            } else {
                // A missing action hides the button, which also makes the parallax fade skip it
                // and the width matching return early.
                button.setVisibility(View.GONE);
            }
        }

    }
}
