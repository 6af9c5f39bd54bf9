/*
 * Drives the rewards screen: a parallax billboard carousel, a promo-code entry box, a five-digit
 * points balance drawn from drawable images, and horizontal rows of category feeds. onCreateView
 * must run first, because it binds every view field that the render overloads, listeners and
 * adapters later touch. The controller pushes data in through the render and renderError
 * overloads, and each user action goes back out through getController(). Billboard pages load
 * their images through Picasso targets that also fill a blurred copy from BlurImageCache. Vertical
 * parallax scrolling fades the billboard and indicator and starts or stops the carousel showcase.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.rewards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtetec.common.adapters.RecyclerViewIncrementalFetchAdapter;
import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.ui.views.ViewPagerIndicator;
import com.evtetec.common.ui.views.parallax.ParallaxInfiniteViewPager;
import com.evtetec.common.ui.views.parallax.ParallaxLayout;
import com.evtetec.common.ui.views.parallax.ParallaxOnClickListener;
import com.evtetec.common.utils.DialogUtils;
import com.evtetec.common.utils.Utils;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAView;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Billboard;
import com.evtetec.disneymoviesanywhere_goo.platform.model.BillboardAction;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Feed;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummary;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Image;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.platform.model.PaginatedFeedItemSummaries;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Rewards;
import com.evtetec.disneymoviesanywhere_goo.platform.model.RewardsBalance;
import com.evtetec.disneymoviesanywhere_goo.platform.model.RewardsRedemption;
import com.evtetec.disneymoviesanywhere_goo.ui.common.dialog.ClipDialog;
import com.evtetec.disneymoviesanywhere_goo.ui.common.dialog.RewardsRedemptionDialog;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.recyclerview.RecyclerViewHolder;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.recyclerview.RecyclerViewMovieFeedItemHolder;
import com.evtetec.disneymoviesanywhere_goo.ui.effects.BlurImageCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * View half of the rewards screen; it keeps no business logic and forwards taps, code entry and
 * feed fetches to RewardsController, while render calls from the controller refresh the widgets.
 */
public class RewardsViewImpl extends DMAView<RewardsController> implements RewardsView {
    private final DMASession mSession;
    private final BlurImageCache mBlurCache;
    private ClipDialog mClipDialog;
    private ParallaxInfiniteViewPager mRewardsPager;
    private ViewPagerIndicator mRewardsPagerIndicator;
    /**
     * Index of the selected billboard page, updated by the indicator's page listener; the parallax
     * listener uses it to find the page view, because instantiateItem tags each page with its
     * position.
     */
    private int mCurrentBillboard;
    private final Picasso mPicasso;
    private final DMAEnvironment mEnvironment;
    /**
     * Billboard size in pixels, fixed in onCreateView from the display width and the environment's
     * aspect ratio.
     */
    private int mBillboardWidth;
    private int mBillboardHeight;
    private ParallaxLayout mParallaxLayout;
    private EditText mCodeInput;
    /**
     * One image per decimal place of the balance, from ten-thousands down to units, so balances
     * are shown as five digit images.
     */
    private ImageView m10000sDigit;
    private ImageView m1000sDigit;
    private ImageView m100sDigit;
    private ImageView m10sDigit;
    private ImageView m1sDigit;
    /**
     * Strong references to in-flight billboard loads; Picasso keeps only weak references to
     * Targets, so without this list a target could be collected before its bitmap arrives, and
     * each target removes itself when it finishes or fails.
     */
    private final List<BillboardPicassoTarget> mBillboardPicassoTargets = new ArrayList<BillboardPicassoTarget>();
    /**
     * Tracks whether the billboard controls are still visible while the parallax scroll fades
     * them; set back to true whenever the computed button alpha is above zero.
     */
    private boolean mBillboardControlsVisible = true;
    /**
     * One adapter per inflated category row, added as rows are created, so refreshMovies can reset
     * every row.
     */
    private final List<RecyclerViewFeedItemAdapter> mFeedItemAdapters = new ArrayList<RecyclerViewFeedItemAdapter>();
    private Rewards mRewards;
    private RewardsRedemptionDialog mRewardsRedemptionDialog;
    /**
     * Aspect ratio handed to ClipDialog when a feed item's clip dialog is built.
     */
    private final float CLIP_ASPECT_RATIO = 0.5536232f;
    /**
     * Billboard name from a deep link, stored by render(String) and matched against billboard
     * names on the next render(Rewards) to choose the starting page.
     */
    private String mDeepLinkBillboardName;
    private View mProgressFrame;

    public RewardsViewImpl(final BlurImageCache imageCache, final Picasso picasso,
                           final DMAEnvironment environment, final DMAAnalytics analytics,
                           final DMASession session) {
        super(analytics);
        mBlurCache = imageCache;
        mPicasso = picasso;
        mEnvironment = environment;
        mSession = session;
    }

    /**
     * Hides the keyboard and stops the showcase before the base class tears the view down, because
     * both need view fields that are still bound at this point.
     */
    @Override
    public void uninstall(final boolean finish) {
        hideKeyboard();
        mRewardsPager.stopShowcase();

        super.uninstall(finish);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.fragment_rewards, null);

        final Display display = getActivity().getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        mBillboardWidth = size.x;
        // Height is width divided by the aspect ratio and then truncated, e.g. 1080 px at ratio
        // 2.0 gives 540 px.
        mBillboardHeight = (int)(mBillboardWidth / mEnvironment.getRewardsBillboardAspectRatio());

        final View panel = view.findViewById(R.id.view_pager_container);
        // The pager container and the pager both get the computed height, so the billboard keeps
        // its aspect ratio on any screen width.
        panel.getLayoutParams().height = mBillboardHeight;

        mParallaxLayout = (ParallaxLayout)view.findViewById(R.id.topLayout);
        mParallaxLayout.setOnParallaxScrollListener(new ParallaxLayout.ParallaxScrollListener() {
            // Called as the parallax layout scrolls; ratio 0 means fully unscrolled, and larger
            // values fade the billboard and its controls.
            @Override
            public void onParallaxScroll(float parallaxScrollRatio, int scrollOffset) {
                // The Integer tag set in instantiateItem is matched by equals, so this finds the
                // page currently shown; if that page isn't attached, nothing is faded.
                final View v = mRewardsPager.findViewWithTag(mCurrentBillboard);
                if(v != null) {
                    if(parallaxScrollRatio < 0) {
                        // Negative ratios from overscroll are clamped, so the alphas below never
                        // go above full opacity.
                        parallaxScrollRatio = 0;
                    }

                    // Alpha falls twice as fast as the scroll ratio: ratio 0.25 gives 127, and any
                    // ratio of 0.5 or more gives 0 after clamping.
                    int buttonAlpha = (int)(255 * (1 - parallaxScrollRatio * 2));

                    if(buttonAlpha < 0) {
                        buttonAlpha = 0;
                    } else if(buttonAlpha > 0) {
                        mBillboardControlsVisible = true;
                    }

                    final float imageAlpha = 1 - parallaxScrollRatio * 2;

                    final ImageView blurredBillboardImageView = (ImageView)v.findViewById(R.id.blurred_billboard_image);
                    // The sharp image is faded only once the blurred copy has a drawable, so
                    // fading waits until the blur has been produced.
                    if(blurredBillboardImageView.getDrawable() != null) {
                        final ImageView billboardImageView = (ImageView) v.findViewById(R.id.billboard_image);
                        billboardImageView.setAlpha(imageAlpha);
                    }

                    if(mBillboardControlsVisible && buttonAlpha == 0) {
                        mBillboardControlsVisible = false;
                    }
                    // The carousel auto-advances only while the layout is fully unscrolled, and
                    // any scroll pauses it.
                    if (parallaxScrollRatio == 0f){
                        mRewardsPager.startShowcase();
                    } else {
                        mRewardsPager.stopShowcase();
                    }
                    // The indicator fades twenty times faster than the ratio: at 0.05 it reaches
                    // 0, so it disappears almost as soon as scrolling starts.
                    float indicatorAlpha = 1f - (20f * parallaxScrollRatio);
                    mRewardsPagerIndicator.setAlpha(indicatorAlpha);
                }
            }
        });

        mRewardsPager = (ParallaxInfiniteViewPager)view.findViewById(R.id.rewardsPager);
        mRewardsPager.getLayoutParams().height = mBillboardHeight;
        mRewardsPagerIndicator = (ViewPagerIndicator)view.findViewById(R.id.view_pager_indicator);
        // The selected page is recorded through the indicator's own page-change listener.
        mRewardsPagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentBillboard = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The indicator itself is the pager's page-change listener, so page changes reach the
        // indicator rather than a listener in this class.
        mRewardsPager.setOnPageChangeListener(mRewardsPagerIndicator);

        mCodeInput = (EditText)view.findViewById(R.id.rewards_code_input);

        mProgressFrame = view.findViewById(R.id.progress_frame);

        mCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView tv, final int actionId, final KeyEvent event) {
                boolean isEnter = false;

                if ((actionId == EditorInfo.IME_ACTION_DONE) ||
                        (actionId == EditorInfo.IME_ACTION_SEARCH) ||
                        ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    // The text is read before the field is cleared two lines below, so the
                    // controller gets the typed code.
                    getController().onCodeEntered(mCodeInput.getText().toString());
                    hideKeyboard();
                    mCodeInput.setText("");
                    isEnter = true;
                }

                return isEnter;
            }
        });

        mCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus can change while no controller is attached, so it is checked here, unlike
                // in the click handler.
                if(hasFocus && getController() != null) {
                    getController().onCodeEntryStarted();
                }
            }
        });

        // A tap on a field that already has focus fires no focus change, so the click also reports
        // that code entry started.
        mCodeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getController().onCodeEntryStarted();
            }
        });

        final View clearCodeButton = view.findViewById(R.id.clear_code_btn);
        clearCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                mCodeInput.setText("");
            }
        });

        final View getRewardsButton = view.findViewById(R.id.get_rewards);

        getRewardsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Rewards retrieval is left to the controller.
                getController().getRewards();
            }
        });

        m10000sDigit = (ImageView) view.findViewById(R.id.rewards_10000s_place);
        m1000sDigit = (ImageView) view.findViewById(R.id.rewards_1000s_place);
        m100sDigit = (ImageView) view.findViewById(R.id.rewards_100s_place);
        m10sDigit = (ImageView) view.findViewById(R.id.rewards_10s_place);
        m1sDigit = (ImageView) view.findViewById(R.id.rewards_1s_place);

        return view;
    }

    /**
     * Updates the favorite state of the open clip dialog, if one is showing.
     */
    @Override
    public void setDialogFavorite(boolean isFavorited) {
        if(mClipDialog != null) {
            mClipDialog.setFavorite(isFavorited);
        }
    }

    @Override
    public void refreshMovies() {
        if(getActivity() != null && getView() != null) {
            for(RecyclerViewFeedItemAdapter adapter : mFeedItemAdapters) {
                adapter.reset(false);
            }
        }
    }

    @Override
    public void render(String name) {
        if(getActivity() != null && getView() != null) {
            mDeepLinkBillboardName = name;
        }
    }

    @Override
    public void renderError(String redeemCode, RewardsController.RedemptionError error) {
        if(getActivity() != null && getView() != null) {
            switch(error) {
                case INVALID_CODE:
                    final String invalidCodeTitle = getActivity().getString(R.string.rewards_invalid_code_title);
                    final String invalidCodeMessage = String.format(getActivity().getString(R.string.rewards_invalide_code_message), redeemCode);
                    final DialogUtils.StyledDialogDataHolder invalidCodeDataHolder = new DialogUtils.StyledDialogDataHolder()
                            .title(invalidCodeTitle)
                            .message(invalidCodeMessage)
                            .positiveText(getActivity().getString(R.string.ok_choice));
                    DialogUtils.showStyledDialog(getActivity(), invalidCodeDataHolder);
                    break;
                case DUPLICATE_CODE:
                    final String duplicateCodeTitle = getActivity().getString(R.string.rewards_duplicate_code_title);
                    final String duplicateCodeMessage = String.format(getActivity().getString(R.string.rewards_duplicate_code_message), redeemCode);
                    final DialogUtils.StyledDialogDataHolder duplicateDataHolder = new DialogUtils.StyledDialogDataHolder()
                            .title(duplicateCodeTitle)
                            .message(duplicateCodeMessage)
                            .positiveText(getActivity().getString(R.string.ok_choice));

                    DialogUtils.showStyledDialog(getActivity(), duplicateDataHolder);
            }
        }
    }

    @Override
    public void renderError(String errorMsg) {
        if(getActivity() != null && getView() != null) {
            final DialogUtils.StyledDialogDataHolder invalidCodeDataHolder = new DialogUtils.StyledDialogDataHolder()
                    .message(errorMsg)
                    .positiveText(getActivity().getString(R.string.ok_choice));

            DialogUtils.showStyledDialog(getActivity(), invalidCodeDataHolder);
        }
    }

    @Override
    protected void setProgressBarVisibility(boolean visible) {
        mProgressFrame.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void render(RewardsRedemption rewards, String promoCode) {
        if(getActivity() != null && getView() != null) {
            if(mRewardsRedemptionDialog != null) {
                mRewardsRedemptionDialog.dismiss();
            }

            mRewardsRedemptionDialog = RewardsRedemptionDialog.create(getActivity(), promoCode, mSession, rewards, new RewardsRedemptionDialog.RewardsRedemptionListener() {
                @Override
                public void onGetOffersClicked(String url) {
                    getController().onGetOffers(url);
                }

                @Override
                public void onPlayMovieClicked(Movie movie) {
                    getController().onPlayMovie(movie);
                }

                @Override
                public void onMyCollectionClicked() {
                    getAnalytics().trackViewInCollection(mSession.getLinkedProviders(), mSession.isLoggedIn());
                    // Dismissing here is expected to lead to onClose, which drops the field
                    // reference.
                    mRewardsRedemptionDialog.dismiss();
                }

                @Override
                public void onClose() {
                    // Clearing the field lets the next redemption build a fresh dialog without
                    // dismissing a closed one.
                    mRewardsRedemptionDialog = null;
                }
            }, mPicasso);
            mRewardsRedemptionDialog.show();
            // The new balance is wrapped in a RewardsBalance so the digit images go through the
            // same path as a normal balance render.
            render(new RewardsBalance(rewards.getPointBalance(), null));
        }
    }

    @Override
    public void render(final Rewards rewards) {

        if (getActivity() != null) {
            final View v = getView();

            if (v != null) {
                mRewards = rewards;

                mRewardsPagerIndicator.setSize(mRewards.getBillboards().size());

                // A deep-linked billboard found by name becomes the pager's first item; with no
                // match the pager's start item is left as is.
                final int initialIndex = getDeepLinkBillboardIndex();
                if (initialIndex > -1){
                    mRewardsPager.setInitialItem(getDeepLinkBillboardIndex());
                }

                // The adapter is created once; later renders notify it, and because
                // getItemPosition returns POSITION_NONE every page is rebuilt from the new
                // billboards.
                if(mRewardsPager.getAdapter() == null) {
                    final BillBoardPageAdapter billboardPageAdapter = new BillBoardPageAdapter(getActivity());
                    mRewardsPager.setAdapter(billboardPageAdapter);
                } else {
                    mRewardsPager.getAdapter().notifyDataSetChanged();
                }

                mRewardsPager.startShowcase();

                final LinearLayout categoriesContainer = (LinearLayout)v.findViewById(R.id.container);

                // Rows are added or removed so that the number of rows equals the number of
                // categories, e.g. 3 rows and 5 categories inflate 2 more, while 5 rows and 2
                // categories remove 3.
                final int oldSize = categoriesContainer.getChildCount();
                final int newSize = rewards.getCategories().size();
                if(newSize > oldSize) {
                    // more categories
                    for(int i = 0; i < newSize - oldSize; i++) {
                        // Each new row gets its own horizontal RecyclerView and adapter, and the
                        // adapter is kept in mFeedItemAdapters for refreshMovies.
                        View currentCategoryView = getController().getActivity().getLayoutInflater().inflate(R.layout.view_category_horizontal_list, null);
                        final RecyclerViewFeedItemAdapter feedItemAdapter = new RecyclerViewFeedItemAdapter();

                        final RecyclerView recyclerView = (RecyclerView) currentCategoryView.findViewById(R.id.item_list);
                        recyclerView.setHasFixedSize(true);

                        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(feedItemAdapter);
                        mFeedItemAdapters.add(feedItemAdapter);

                        categoriesContainer.addView(currentCategoryView);
                    }
                } else if(newSize < oldSize) {
                    // less categories
                    for(int i = 0; i < oldSize - newSize; i++) {
                        // Extra rows are removed from the top; the remaining rows are re-bound by
                        // index in the loop below, so which view held which category doesn't
                        // matter.
                        categoriesContainer.removeViewAt(0);
                    }
                }

                // Binds row i to category i: sets the title and gives the row's adapter the
                // category feed, which resets the adapter so it fetches that feed.
                for(int i = 0; i < rewards.getCategories().size(); i++) {
                    final View categoryView = categoriesContainer.getChildAt(i);
                    final Feed categoryFeed = rewards.getCategories().get(i);
                    final TextView categoryTitle = (TextView)categoryView.findViewById(R.id.movie_category_title);
                    categoryTitle.setText(categoryFeed.getTitle());
                    final RecyclerView categoryList = (RecyclerView)categoryView.findViewById(R.id.item_list);
                    final RecyclerViewFeedItemAdapter adapter = (RecyclerViewFeedItemAdapter)categoryList.getAdapter();
                    adapter.setFeed(categoryFeed.getCategory());

                }
            }
        }
    }

    @Override
    public void render(FeedItemSummary feedItemSummary) {
        if (getActivity() != null && getView() != null) {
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
                    getController().onPlayClicked(videoClipItem);
                }

                @Override
                public void onClose() {
                    // Releasing the reference on close keeps setDialogFavorite from touching a
                    // closed dialog.
                    mClipDialog = null;
                }
            }, mPicasso, feedItemSummary, CLIP_ASPECT_RATIO, getAnalytics());
            mClipDialog.show();
        }
    }

    @Override
    public void render(RewardsBalance rewardsBalance) {
        if(getActivity() != null && getView() != null) {
            final String[] digits = rewardsBalance.getDigits();
            // Each digit string picks a drawable by name, e.g. digit "7" selects dmr_number_7.
            loadImageByName(m10000sDigit, String.format("dmr_number_%s", digits[0]));
            loadImageByName(m1000sDigit, String.format("dmr_number_%s", digits[1]));
            loadImageByName(m100sDigit, String.format("dmr_number_%s", digits[2]));
            loadImageByName(m10sDigit, String.format("dmr_number_%s", digits[3]));
            loadImageByName(m1sDigit, String.format("dmr_number_%s", digits[4]));
        }
    }

    /**
     * Returns the index of the first billboard whose name equals the stored deep-link name, or -1
     * when none does; it reads mRewards, so it runs only after render(Rewards) has set it.
     */
    private int getDeepLinkBillboardIndex() {
        for(int i=0; i< mRewards.getBillboards().size(); i++) {
            Billboard billboard = mRewards.getBillboards().get(i);
            if ( billboard.getName().equals( mDeepLinkBillboardName )){
                return i;
            }
        }
        return -1;
    }

    /**
     * Resolves a drawable by name at runtime using the package-qualified form
     * package:drawable/name, sets it on the view and returns the resource id.
     */
    public static int loadImageByName(ImageView imageView, String imageName) {
        Context context = imageView.getContext();
        int id = context.getResources().getIdentifier(context.getPackageName() + ":drawable/" + imageName, null, null);
        // getIdentifier returns 0 when no drawable has that name, so an unknown digit shows the
        // zero image instead.
        if(id == 0) {
            id = R.drawable.dmr_number_0;
        }
        imageView.setImageResource(id);
        return id;
    }

    /**
     * Picasso target for one billboard page: it sets the loaded bitmap on the page image and asks
     * the blur cache for a blurred copy for the background image.
     */
    private class BillboardPicassoTarget implements Target {
        private final int mPosition;
        private final String mImageUrl;
        /**
         * Weak references keep a pending load from holding on to page views the pager has already
         * destroyed; a cleared reference skips the update.
         */
        private final WeakReference<ImageView> mImageView;
        private final WeakReference<ImageView> mBlurredImageView;

        public BillboardPicassoTarget(final int position, final ImageView imageView, final ImageView blurredImageView) {
            mPosition = position;
            // The URL is taken from mRewards when the page is built, so the blur key matches the
            // billboard the load was started for.
            mImageUrl = mRewards.getBillboards().get(position).getImage().getLocation();
            mImageView = new WeakReference<ImageView>(imageView);
            mBlurredImageView = new WeakReference<ImageView>(blurredImageView);
        }

        @Override
        public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from) {
            // Done loading, so the strong reference kept in mBillboardPicassoTargets is released.
            mBillboardPicassoTargets.remove(this);
            final ImageView imageView = mImageView.get();
            if(imageView != null) {
                imageView.setImageBitmap(bitmap);

                final ImageView blurredImageView = mBlurredImageView.get();
                if(blurredImageView != null) {
                    // The blur cache key is built from the billboard's image URL, captured when
                    // this target was created for the page's position.
                    final String imageUrl = mImageUrl;
                    // Without an attached activity the blur is skipped, and only the sharp image
                    // is set.
                    if(getActivity() != null) {
                        mBlurCache.get(getActivity(), BlurImageCache.generateKey(imageUrl), bitmap, new OnResultListener<Bitmap>() {
                            @Override
                            public void onSuccess(final Bitmap blurredImage) {
                                blurredImageView.setImageBitmap(blurredImage);
                            }

                            @Override
                            public void onError(final Throwable t) {
                                // If blurring fails, the unblurred bitmap is used so the
                                // background isn't left empty.
                                blurredImageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onBitmapFailed(final Drawable errorDrawable) {
            // A failed load also releases its strong reference; the page keeps whatever image it
            // already had.
            mBillboardPicassoTargets.remove(this);
        }

        @Override
        public void onPrepareLoad(final Drawable placeHolderDrawable) {
        }
    }

    /**
     * Category row adapter that fetches its items in pages through the controller for the feed set
     * by setFeed.
     */
    private class RecyclerViewFeedItemAdapter extends RecyclerViewIncrementalFetchAdapter<FeedItemSummary> {
        private String mFeed;

        public  RecyclerViewFeedItemAdapter() {

        }

        @Override
        protected RecyclerViewHolder<FeedItemSummary> createNewHolder(final ViewGroup parent) {
            final View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.holder_movie, parent, false);

            return new RecyclerViewMovieFeedItemHolder(
                    getActivity(),
                    mPicasso,
                    getResources().getDimensionPixelSize(R.dimen.featured_thumbnail_width),
                    getResources().getDimensionPixelSize(R.dimen.featured_thumbnail_height),
                    itemView) {
                @Override
                protected void configureHolder(int position) {
                    configureMovieHolder(this, position);
                }

                @Override
                public void onItemClicked(FeedItemSummary item, int position) {
                    getController().onFeedItemSelected(item);
                }
            };
        }

        @Override
        protected void fetch(final int startIndex, final int size, final OnFetchResultListener<FeedItemSummary> listener) {
            if (getController().isInstalled()) {
                getController().fetchFeedSummaries(startIndex, size, mFeed, new OnResultListener<PaginatedFeedItemSummaries>() {
                    @Override
                    public void onSuccess(final PaginatedFeedItemSummaries slice) {
                        // The slice's start, total count and items are passed on, so the base
                        // adapter can place items and know when the feed ends.
                        listener.onSuccessfulFetch(slice.getStart(), slice.getTotalResults(), slice.getFeedItemSummaries());
                    }

                    @Override
                    public void onError(final Throwable cause) {
                        listener.onError(cause);
                    }
                });
            }
        }

        @Override
        protected void onFetchError(Throwable cause) {
            showError(cause);
        }

        /**
         * Changing the feed resets the adapter, so the next fetch reads the new feed from the
         * beginning.
         */
        public void setFeed(final String feed) {
            mFeed = feed;
            reset(false);
        }
    }

    private void configureMovieHolder(RecyclerViewMovieFeedItemHolder holder, int position) {
        // Only the first item gets 5 dp of left padding, which insets the start of the row; every
        // other item has none.
        holder.getContent().setPadding(position == 0 ? Utils.dpToPx(getActivity(), 5) : 0, 0, 0, 0);
    }

    /**
     * Pager adapter for billboards: one page per billboard in mRewards, each inflated fresh and
     * wired with its touch action and image load.
     */
    private class BillBoardPageAdapter extends PagerAdapter {
        private Context mContext;

        public BillBoardPageAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return mRewards.getBillboards().size();
        }

        @Override
        public Object instantiateItem(final ViewGroup collection, final int position) {

            final View v = LayoutInflater.from(mContext).inflate(R.layout.view_rewards_carousel, null);

            final ImageView billboardImageView = (ImageView)v.findViewById(R.id.billboard_image);
            final ImageView blurredImageView = (ImageView)v.findViewById(R.id.blurred_billboard_image);

            final Billboard billboard = mRewards.getBillboards().get(position);
            // Billboards without an image action still get a touch listener, but it only sends an
            // analytics event with the billboard name and its 1-based position.
            if(billboard != null && billboard.getImageAction() == null) {
                final String billboardName = billboard.getName();
                final Integer billboardPosition = position + 1;

                v.setOnTouchListener(new ParallaxOnClickListener() {
                    @Override
                    public void onClick() {
                        final HashMap<String, String> eventData = new HashMap<String, String>();
                        eventData.put("event_name", "Nonclickable_Billboardimage_click");
                        eventData.put("current_billboard_title", billboardName );
                        eventData.put("current_billboard_index", billboardPosition.toString() );

                        getController().trackBillboardEvent(eventData);
                    }
                });
            }
            /** Billboard configuration **/
            if(billboard != null && billboard.getImage() != null && billboard.getImageAction() != null &&
                    billboard.getImageAction().getAction() != null) {
                final String imageUrl = billboard.getImage().getLocation();
                // Only external links have a destination URL for click tracking; other action
                // types record an empty one.
                final String destinationUrl = billboard.getImageAction().getAction().equals("EXTERNAL_LINK") ? billboard.getImageAction().getUrl() : "";
                configureImageAction(billboard.getImageAction(), v, imageUrl, destinationUrl);
            }

            final Image billboardImage = billboard.getImage();
            if(billboardImage != null && billboardImageView != null) {
                // The target is kept in the list before loading starts, so it can't be collected
                // while the request is pending.
                BillboardPicassoTarget dmaTarget = new BillboardPicassoTarget(position, billboardImageView, blurredImageView);
                mBillboardPicassoTargets.add(dmaTarget);
                mPicasso.load(billboardImage.getLocation()).into(dmaTarget);
            }

            // The position tag lets the parallax listener find this page with findViewWithTag.
            v.setTag(position);

            collection.addView(v, 0);

            return v;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object)
        {
            // The page view is its own key object, so it is removed directly, and isViewFromObject
            // is a reference comparison.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(final View view, final Object o) {
            return view == o;
        }
    }

    /**
     * Sets a touch listener that records the billboard click and then dispatches by action type;
     * action types not listed leave the page without a listener. Callers pass only actions with a
     * non-null type, because a switch on a null String throws.
     */
    private void configureImageAction(final BillboardAction billboardAction, View v, final String imageUrl, final String destinationUrl) {
        if(billboardAction != null) {
            final String actionType = billboardAction.getAction();
            switch (actionType) {
                case "EXTERNAL_LINK":
                    final String url = billboardAction.getUrl();
                    v.setOnTouchListener(new ParallaxOnClickListener() {
                        @Override
                        public void onClick() {
                            getController().trackBillboardClick(imageUrl, destinationUrl);
                            getController().onExternalLinkAction(url);
                        }
                    });
                    break;
                case "INTERNAL_LINK":
                    final HashMap<String, String> deepLinkData = billboardAction.getDeepLinkData();
                    v.setOnTouchListener(new ParallaxOnClickListener() {
                        @Override
                        public void onClick() {
                            getController().trackBillboardClick(imageUrl, destinationUrl);
                            getController().onInternalLinkAction(deepLinkData);
                        }
                    });
                    break;
                case "MEDIA":
                    v.setOnTouchListener(new ParallaxOnClickListener() {
                        @Override
                        public void onClick() {
                            getController().trackBillboardClick(imageUrl, destinationUrl);
                            // Media actions are dispatched with no payload.
                            getController().onMediaAction(null);
                        }
                    });
                    break;
                case "ACCOUNT_LINK":
                    v.setOnTouchListener(new ParallaxOnClickListener() {
                        @Override
                        public void onClick() {
                            getController().trackBillboardClick(imageUrl, destinationUrl);
                            getController().onAccountLinkAction();
                        }
                    });
                    break;
                case "LOGIN":
                    v.setOnTouchListener(new ParallaxOnClickListener() {
                        @Override
                        public void onClick() {
                            getController().trackBillboardClick(imageUrl, destinationUrl);
                            getController().onLoginAction();
                        }
                    });
                    break;
            }
        }
    }

    private void hideKeyboard() {
        // Focus is cleared first so the cursor leaves the field, then the soft keyboard is hidden
        // using the input's window token.
        mCodeInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mCodeInput.getWindowToken(), 0);
    }
}
