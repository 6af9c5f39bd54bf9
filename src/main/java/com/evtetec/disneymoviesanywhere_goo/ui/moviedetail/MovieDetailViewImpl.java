/*
 * Abstract base for the movie detail screen. onCreateView inflates the layout, injects the object,
 * looks up every widget and wires scroll, click and toolbar behaviour. The controller then pushes
 * a RenderedMovie through render, which stores it in mMovie and fills title, buttons, synopsis,
 * rating and ribbon. It also starts async loads for discover, bonus content, more-like-this,
 * offers, extra points and owned extras, and each callback renders into its own section. resetAll
 * clears that state and removes the added rows before a reload. Subclasses supply device-specific
 * layout, the image loader, session, environment, holder configuration and how the bonus summary
 * text is drawn.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.moviedetail;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtetec.common.adapters.RecyclerViewHolderListAdapter;
import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.ui.views.OnScrollChangedScrollView;
import com.evtetec.common.ui.views.RibbonView;
import com.evtetec.common.ui.views.typefaced.TypefacedTextView;
import com.evtetec.common.utils.DialogUtils;
import com.evtetec.common.utils.Utils;
import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.DMAView;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.PlatformCommand;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.interfaces.ContentContainer;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AncillaryCategory;
import com.evtetec.disneymoviesanywhere_goo.platform.model.BonusContent;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Entitlement;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Entitlements;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummary;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Offer;
import com.evtetec.disneymoviesanywhere_goo.platform.model.OfferList;
import com.evtetec.disneymoviesanywhere_goo.platform.model.RewardsProvider;
import com.evtetec.disneymoviesanywhere_goo.platform.model.VideoList;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.ui.common.dialog.ClipDialog;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.recyclerview.RecyclerViewBonusVideoItemHolder;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.recyclerview.RecyclerViewDownloadableMovieHolder;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.recyclerview.RecyclerViewExclusiveItemHolder;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.recyclerview.RecyclerViewHolder;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.recyclerview.RecyclerViewOfferItemHolder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;

/**
 * Most helpers read mMovie, so render must have run before the refresh methods, updateButtons or
 * the content toggles are used.
 */
public abstract class MovieDetailViewImpl extends DMAView<MovieDetailController> implements MovieDetailView {

    /**
     * Duration in milliseconds shared by the toolbar slide, the synopsis expand/collapse
     * translation and the info fade-in.
     */
    private static final int ANIMATION_DURATION = 300;
    protected String mHeroImageUrl;
    protected String mSharedImageUrl;
    protected String mTitle;

    protected HeroImageTarget mHeroImageTarget;
    /**
     * Three states. null means no hero load has started or the last one failed. false means a load
     * is in flight. true means a bitmap is shown. render starts a fetch only when this is null.
     */
    protected Boolean mHeroImageLoaded = null;

    protected ProgressDialog mProgressDialog;

    protected ImageView mHeroImageView;
    protected View mCurtain;

    protected RibbonView mRibbon;
    protected Toolbar mToolbar;

    protected ColorDrawable mActionBarColor;

    protected RecyclerViewMovieAdapter mThumbnailListAdapter = null;
    protected RecyclerViewBonusItemAdapter mCurrentBonusItemAdapter;

    /**
     * Set only by render. Before the first render it is null, and every method that dereferences
     * it must wait for that call.
     */
    protected MovieDetailController.RenderedMovie mMovie = null;

    protected ImageView mArrowImageView;
    protected ImageView mRatingImageView;

    protected TextView mMovieTitleTextView;
    protected TextView mMovieLength;
    protected TextView mMovieReleaseDate;
    protected TextView mSynopsisTextView;
    protected TextView mBonusFeaturesCountHeader;
    protected TextView mBonusFeaturesHeader;
    protected TextView mCastTextView;
    protected TextView mTermsAndConditionsTextView;
    protected TypefacedTextView mPlayButtonText;
    protected TextView mBuyTextView;
    protected TextView mDiscoverTitle;

    protected View mSliderTitle;
    protected View mPlayButton;
    protected View mPlayButtonIcon;
    protected View mPreviewButton;
    protected View mProgress;

    protected View mDiscoverContainer;
    protected View mMoreLikeThisContainer;
    protected View mOffersContainer;

    // SD slash HD Points related views
    protected View mHDPointsLabelView;
    protected View mHDPointsSlash;
    protected View mRewardsView;
    protected TextView mSDPointsTextView;
    protected TextView mHDPointsTextView;
    protected TextView extraPointsTextView;

    protected View mMovieLengthSeparator;
    protected View mTextOverlayGradient;

    protected RecyclerView mMoreLikeThisList;
    protected TextView mMoreLikeThisCategory;

    protected ProgressBar moreLikeThisProgress;

    protected View mBuyButton;
    protected LinearLayout mButtonLayout;
    protected RelativeLayout mDataLayout;

    /**
     * Scroll threshold in pixels. At or above the top within this distance the toolbar is shown
     * and its background fades to transparent, and past it the background turns opaque.
     */
    protected int mActionBarHeight = 0;
    /**
     * Tracks whether the toolbar is shown or hidden. Each branch of the scroll listener checks it
     * so the same animation is not restarted on every scroll event.
     */
    protected boolean mIsActionbarShowing = true;
    /**
     * True while the action bar background is opaque. It lets checkActionBarBg act only when the
     * scroll position crosses the threshold.
     */
    protected boolean mShowActionBarBg = false;
    /**
     * True while the synopsis is expanded. Set at the start of the expand or collapse animation,
     * not at its end.
     */
    protected boolean mContentShowing = false;

    /**
     * The single alpha animator. animateAlpha cancels it before starting another, so two fades
     * never run on the views together.
     */
    protected ObjectAnimator mObjectAnimator;

    protected OnScrollChangedScrollView mScrollView;
    protected RecyclerView mDiscoverList;

    protected ImageView mOffersBadge;
    protected RecyclerView mOffersList;
    protected TextView mOffersTitle;

    /**
     * Passed to every ClipDialog created by the item adapters. It is chosen once per view creation
     * by tablet or phone.
     */
    protected float mClipDialogAspectRatio;
    protected ClipDialog mClipDialog;

    /**
     * Set when a non-empty bonus summary has been shown for a movie not yet owned. Cleared by
     * resetAll.
     */
    protected boolean hasBonusFeatures = false;

    protected LinearLayout mBonusFeaturesListContainer;
    /**
     * Holds the bonus category rows added to mBonusFeaturesListContainer, so resetAll can detach
     * exactly those rows and nothing else the layout owns.
     */
    protected List<View> mBonusFeatureViews;
    /**
     * The owned-extras row, if one was added. Kept for removal by resetAll, like the bonus rows.
     */
    protected View mExclusiveVideoView;

    /**
     * The first scroll event is used only to reset the position on older platforms and never
     * drives the toolbar.
     */
    protected boolean mFirstRun = true;
    /**
     * The running action bar color fade. It is kept so a new fade can cancel an unfinished one
     * that runs the other way.
     */
    protected ValueAnimator colorAnimation;

    @Inject
    DMASunsetFeatures mSunsetFeatures;

    public MovieDetailViewImpl(DMAAnalytics analytics) {
        super(analytics);
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout params come from the host that attaches
        // it.
        final View v = inflater.inflate(R.layout.fragment_movie_detail, null);
        ((DMAApplication) getActivity().getApplication()).inject(this);

        mToolbar = (Toolbar) v.findViewById(R.id.toolbar);
        if (mToolbar != null) {
            // The toolbar is optional in the layout. Without it the activity keeps its existing
            // action bar, and the calls below still require that one to exist.
            getActivity().setSupportActionBar(mToolbar);
            mToolbar.setNavigationIcon(R.drawable.ic_actionbar_back);
        }

        getActivity().getSupportActionBar().setHomeButtonEnabled(true);
        getActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);
        getActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);

        final float perc80 = Utils.dpToPx(getActivity(), 80);
        // The ratio differs only by tablet versus phone and is handed unchanged to each clip
        // dialog.
        mClipDialogAspectRatio = getEnvironment().isTablet() ? 0.5536232F : 0.84175086F;

        mCurtain = v.findViewById(R.id.curtain);

        moreLikeThisProgress = (ProgressBar) v.findViewById(R.id.pbHeaderProgress);
        mScrollView = (OnScrollChangedScrollView) v.findViewById(R.id.scrollView);

        // 2 is View.OVER_SCROLL_NEVER, which disables the overscroll glow.
        mScrollView.setOverScrollMode(2);
        mScrollView.setVerticalScrollBarEnabled(false);

        // Drives toolbar visibility from vertical scrolling. For example, with a threshold of 56
        // px and the toolbar hidden: a newTop of 40 shows it. Scrolling up from 300 to 250 also
        // shows it. Scrolling down from 200 to 260 while it is shown slides it up by its own
        // bottom edge and fades it out.
        mScrollView.setOnScrollChangedListener(new OnScrollChangedScrollView.OnScrollChangedListener() {

            @Override
            public void onScrollChanged(int newBottom, int newTop, int oldBottom, int oldTop) {

                /*
                 * On the first scroll event, reset to the top on
                 * pre-Lollipop devices
                 */
                if (mFirstRun) {
                    mFirstRun = false;
                    // On API levels below 21 the scroll view can open at a non-zero offset, so the
                    // first event snaps it back to the top.
                    if (Build.VERSION.SDK_INT < 21) {
                        mScrollView.scrollTo(0, 0);
                    }
                } else {
                    // Runs before the toolbar null check, so the background color fade still
                    // follows scrolling when the layout has no toolbar.
                    checkActionBarBg(newTop);
                    if (mToolbar == null) {
                        return;
                    }
                    // Near the top the toolbar is always brought back, whatever the scroll
                    // direction.
                    if (newTop <= mActionBarHeight && !mIsActionbarShowing) {
                        mIsActionbarShowing = true;

                        mToolbar.animate()
                                .translationY(0)
                                .alpha(1)
                                .setDuration(ANIMATION_DURATION)
                                .setInterpolator(new DecelerateInterpolator());

                    } else if (oldTop > newTop && !mIsActionbarShowing) {

                        mIsActionbarShowing = true;

                        mToolbar.animate()
                                .translationY(0)
                                .alpha(1)
                                .setDuration(ANIMATION_DURATION)
                                .setInterpolator(new DecelerateInterpolator());

                    } else if (newTop > oldTop && mIsActionbarShowing) {
                        mIsActionbarShowing = false;

                        // Translating by minus its bottom coordinate moves the toolbar fully above
                        // the screen edge, not just by its height.
                        mToolbar.animate()
                                .translationY(-mToolbar.getBottom())
                                .alpha(0)
                                .setDuration(ANIMATION_DURATION)
                                .setInterpolator(new DecelerateInterpolator());

                    }
                }
            }
        });

        mDataLayout = (RelativeLayout) v.findViewById(R.id.data_layout);
        // A tap anywhere on the data area expands or collapses the synopsis, the same as the arrow
        // and the synopsis block.
        mDataLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                toggleShowContent();
            }
        });

        // On tablets the content starts a quarter of the screen height down. For example, 1600 px
        // tall gives a 400 px top margin, so more of the hero image stays visible.
        if (getEnvironment().isTablet()) {
            View contentView = v.findViewById(R.id.content_layout);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            ViewGroup.MarginLayoutParams contentViewLp = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            contentViewLp.setMargins(0, displayMetrics.heightPixels / 4, 0, 0);
        }

        mRewardsView = v.findViewById(R.id.points_data_layout);

        //noinspection deprecation
        final Display display = getActivity().getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        // The hero height follows the screen width and the configured aspect ratio. For example,
        // 1080 px wide at a ratio of 1.5 gives 720 px.
        int height = (int) (size.x / getEnvironment().getMovieHeroAspectRatio());

        mHeroImageView = (ImageView) v.findViewById(R.id.hero_image);
        mHeroImageView.getLayoutParams().height = height;
        // setBannerUrl may have stored a URL before the view existed. If so the fetch starts now,
        // and otherwise the default hero drawable is shown until render supplies one.
        if (mHeroImageUrl != null) {
            fetchBannerImage(mHeroImageUrl);
        } else {
            mHeroImageView.setImageDrawable(getResources().getDrawable(R.drawable.default_image_hero));
        }

        mButtonLayout = (LinearLayout) v.findViewById(R.id.button_layout);

        mArrowImageView = (ImageView) v.findViewById(R.id.arrow_image);
        mArrowImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The arrow also reports a UI interaction before toggling, which the other toggle
                // targets do not.
                getController().trackMovieDetailsUIInteraction("SynopsisExpandArrow");
                toggleShowContent();
            }
        });

        mRatingImageView = (ImageView) v.findViewById(R.id.rating_image);

        mMovieTitleTextView = (TextView) v.findViewById(R.id.movie_title);
        // Applies a title given through setTitle before the view was created.
        if (mTitle != null) {
            mMovieTitleTextView.setText(mTitle);
        }

        mSynopsisTextView = (TextView) v.findViewById(R.id.synopsis_text);

        mMovieLength = (TextView) v.findViewById(R.id.movie_length);
        mMovieReleaseDate = (TextView) v.findViewById(R.id.movie_release_date);

        mCastTextView = (TextView) v.findViewById(R.id.cast_text);
        mBonusFeaturesCountHeader = (TextView) v.findViewById(R.id.bonus_content_header);
        mBonusFeaturesHeader = (TextView) v.findViewById(R.id.bonus_features_header);
        mSDPointsTextView = (TextView) v.findViewById(R.id.sd_points_text);
        mHDPointsLabelView = v.findViewById(R.id.hdTextView);
        mHDPointsTextView = (TextView) v.findViewById(R.id.hd_points_text);
        mHDPointsSlash = v.findViewById(R.id.hd_points_slash);
        mRibbon = (RibbonView) v.findViewById(R.id.ribbon);
        mTermsAndConditionsTextView = (TextView) v.findViewById(R.id.terms_and_conditions);

        mBuyButton = v.findViewById(R.id.action_btn);
        // Purchase handling lives in the controller. The same button serves both buy and preorder,
        // depending on the label updateButtons set.
        mBuyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getController().onPurchaseMovie();
            }
        });
        mBuyTextView = (TextView) v.findViewById(R.id.buy_on_text);
        extraPointsTextView = (TextView) v.findViewById(R.id.extraPointsTextView);
        mSliderTitle = v.findViewById(R.id.slider_title);
        mPreviewButton = v.findViewById(R.id.preview_button);
        mPreviewButton.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                mPreviewButton.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

        mPreviewButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getController().onPreviewClicked(mMovie.getMovie());
            }
        });

        mPlayButton = v.findViewById(R.id.play_btn);
        mPlayButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                getController().onPlayMovie();
            }
        });
        mPlayButtonText = (TypefacedTextView) v.findViewById(R.id.play_btn_text);
        mPlayButtonIcon = v.findViewById(R.id.play_btn_icon);

        mProgress = v.findViewById(R.id.progress_frame);

        mMovieLengthSeparator = v.findViewById(R.id.movie_length_separator);
        mTextOverlayGradient = v.findViewById(R.id.text_overlay_gradient);

        mMoreLikeThisContainer = v.findViewById(R.id.more_like_this_container);
        mMoreLikeThisList = (RecyclerView) mMoreLikeThisContainer.findViewById(R.id.item_list);
        mMoreLikeThisCategory = (TextView) mMoreLikeThisContainer.findViewById(R.id.movie_category_title);

        // More-like-this is hidden on mdpi screens, on TV and while sunsetting is on.
        // fetchMoreLikeThis tests the same three conditions, so the two must change together.
        if (getEnvironment().getScreenDensity().equals("mdpi") || getEnvironment().isTv() || getController().isSunsettingEnabled()) {
            mMoreLikeThisCategory.setVisibility(View.GONE);
            mMoreLikeThisList.setVisibility(View.GONE);
        } else {
            mMoreLikeThisList.setHasFixedSize(true);

            LinearLayoutManager moreLikeThisLayoutManager = new LinearLayoutManager(getActivity());
            moreLikeThisLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mMoreLikeThisList.setLayoutManager(moreLikeThisLayoutManager);
            mMoreLikeThisList.setItemAnimator(new DefaultItemAnimator());
        }

        // The offers list and its title live inside the more-like-this container. They move with
        // it when the synopsis expands or collapses.
        mOffersList = (RecyclerView) mMoreLikeThisContainer.findViewById(R.id.offers_list);
        mOffersList.setHasFixedSize(true);
        LinearLayoutManager offersLayoutManager = new LinearLayoutManager(getActivity());
        offersLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mOffersList.setLayoutManager(offersLayoutManager);
        mOffersList.setItemAnimator(new DefaultItemAnimator());

        mOffersTitle = (TextView) mMoreLikeThisContainer.findViewById(R.id.offers_category_title);
        mOffersContainer = mMoreLikeThisContainer.findViewById(R.id.offers_container);

        mOffersBadge = (ImageView) v.findViewById(R.id.offers_image);
        // The offers badge scrolls the page to the offers title, using the title's current
        // vertical position on screen as the target.
        mOffersBadge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                int[] location = new int[2];
                mOffersTitle.getLocationOnScreen(location);
                mScrollView.scrollTo(0, location[1]);
            }
        });

        mDiscoverList = (RecyclerView) v.findViewById(R.id.discover_list);
        mDiscoverList.setHasFixedSize(true);
        LinearLayoutManager discoverLayoutManager = new LinearLayoutManager(getActivity());
        discoverLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mDiscoverList.setLayoutManager(discoverLayoutManager);
        mDiscoverList.setItemAnimator(new DefaultItemAnimator());

        mDiscoverTitle = (TextView) v.findViewById(R.id.discover_category_title);
        mDiscoverContainer = v.findViewById(R.id.discover_container);

        mBonusFeaturesListContainer = (LinearLayout) v.findViewById(R.id.video_list_container);

        // The synopsis block is the third tap target that toggles the expanded content.
        mScrollView.findViewById(R.id.synopsis_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                toggleShowContent();
            }
        });

        // Runs last so subclasses can rely on every field above being assigned.
        initDeviceSpecificViews(v);
        return v;
    }

    /**
     * Fades the action bar background when the scroll position crosses mActionBarHeight. It fades
     * to transparent in 600 ms when moving back to the top and to opaque in 100 ms when moving
     * past it. The mShowActionBarBg flag makes repeated calls on the same side do nothing.
     */
    protected void checkActionBarBg(int pos) {
        if (pos <= mActionBarHeight && mShowActionBarBg) {
            mShowActionBarBg = false;

            // Cancels a fade still running the other way so two animators do not write the
            // background in turn.
            if (colorAnimation != null && colorAnimation.isRunning()) {
                colorAnimation.cancel();
            }

            Integer colorFrom = getResources().getColor(R.color.disney_blue);
            Integer colorTo = getResources().getColor(R.color.disney_blue_transparent);
            colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);

            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    // A new drawable is built for every frame from the interpolated ARGB value and
                    // kept in mActionBarColor.
                    mActionBarColor = new ColorDrawable((Integer) animator.getAnimatedValue());
                    //noinspection ConstantConditions
                    getActivity().getSupportActionBar().setBackgroundDrawable(mActionBarColor);
                }
            });
            colorAnimation.setDuration(600);
            colorAnimation.start();

        } else if (pos > mActionBarHeight && !mShowActionBarBg) {
            mShowActionBarBg = true;

            if (colorAnimation != null && colorAnimation.isRunning()) {
                colorAnimation.cancel();
            }

            Integer colorFrom = getResources().getColor(R.color.disney_blue_transparent);
            Integer colorTo = getResources().getColor(R.color.disney_blue);
            colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);

            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    mActionBarColor = new ColorDrawable((Integer) animator.getAnimatedValue());
                    //noinspection ConstantConditions
                    getActivity().getSupportActionBar().setBackgroundDrawable(mActionBarColor);
                }
            });
            colorAnimation.setDuration(100);
            colorAnimation.start();
        }
    }

    private void scrollToBonusFeatures() {
        int[] location = new int[2];
        mMoreLikeThisContainer.getLocationOnScreen(location);
        mScrollView.smoothScrollTo(0, location[1]);
    }

    @Override
    public void setSharedImageUrl(String sharedImageUrl) {
        mSharedImageUrl = sharedImageUrl;
    }

    @Override
    public String getSharedImageUrl() {
        return mSharedImageUrl;
    }

    @Override
    public void setTitle(String title) {
        this.mTitle = title;
        if (mMovieTitleTextView != null) {
            mMovieTitleTextView.setText(mTitle);
        }
    }

    @Override
    public void setBannerUrl(String url) {
        mHeroImageUrl = url;
    }

    @Override
    public void refreshSignedIn() {
        updateButtons();
        fetchMoreLikeThis(mMovie);
    }

    @Override
    public void setLoading(boolean reload) {
        resetAll();
    }

    @Override
    public void setPurchaseLoading(boolean loading) {
        if (loading) {
            mProgressDialog = DialogUtils.showStyledProgressDialog(getActivity(), getString(R.string.movie_details_verifying_purchase));
        } else {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void setMoviePoints(String sdPoints, String hdPoints) {
        mSDPointsTextView.setText("+ " + sdPoints);
        mHDPointsLabelView.setVisibility(hdPoints == null ? View.GONE : View.VISIBLE);
        mHDPointsTextView.setVisibility(hdPoints == null ? View.GONE : View.VISIBLE);
        mHDPointsSlash.setVisibility(hdPoints == null ? View.GONE : View.VISIBLE);

        if (hdPoints != null) {
            mHDPointsTextView.setText("+ " + hdPoints);
        }
    }

    protected abstract void initDeviceSpecificViews(View v);

    @Override
    public void render(MovieDetailController.RenderedMovie renderedMovie) {
        View view = getView();

        if (view != null) {
            // setup data
            mMovie = renderedMovie;

            setupViews();
            updateButtons();

            // setup synopsis
            showSynopsis(true);
            setupRating();

            setupTitleRestriction();
            setPrepurchaseRibbon();

            fadeInMovieInfo();

            // This overrides the HD badge visibility that setupViews just set from the entitlement
            // check.
            boolean isHD = getController().isMovieHd();
            view.findViewById(R.id.hd_image).setVisibility(isHD ? View.VISIBLE : View.GONE);

            // Starts a hero load only when none is in flight or done. A failed load resets the
            // state to null, so the next render tries again.
            if (mHeroImageLoaded == null) {
                mHeroImageUrl = mMovie.getMovie().getHero() != null ? mMovie.getMovie().getHero().getUrl() : null;
                if (mHeroImageUrl != null) {
                    fetchBannerImage(mHeroImageUrl);
                }
            }

            mSharedImageUrl = mMovie.getMovie().getSharedImageUrl();

            // discover
            if (getEnvironment().getConfig().getFeatureOptions().getAppFeatures().getShowMovieDiscover()) {
                fetchDiscoverContent(renderedMovie);
            }

            fetchBonusContent(renderedMovie);

            fetchMoreLikeThis(renderedMovie);

            fetchOffers(renderedMovie);

            fetchExtraPoints(renderedMovie.getMovie().getGuid());

            fetchNonFeatureEntitlement(renderedMovie);

            // Fades out the cover view that hides the screen while data is missing, now that the
            // fields are filled.
            raiseCurtain();
            getActivity().invalidateOptionsMenu();

            // enable the action bar show/hide animation through reflection
            try  {
                // The show/hide animation setter is reached by name through reflection. Any
                // failure is only printed, so render still completes.
                getActivity().getSupportActionBar().getClass().getDeclaredMethod("setShowHideAnimationEnabled", boolean.class).invoke(getActivity().getSupportActionBar(), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void refreshPinStatus() {
        updateButtons();
        fetchMoreLikeThis(mMovie);
    }

    @Override
    public void refreshBookmarkTime() {
        updateButtons();
    }

    @Override
    public void refreshInCollection() {
        updateButtons();
    }

    @Override
    public void showPurchaseSyncError() {
        DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                .message(getString(R.string.movie_details_still_processing_purchase))
                .positiveText(getString(R.string.ok));
        DialogUtils.showStyledDialog(getActivity(), dataHolder);
    }

    @Override
    public void refreshBonusItems() {
        mCurrentBonusItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshBonusDialog(boolean isFavorite) {
        mClipDialog.setFavorite(isFavorite);
    }

    @Override
    public void refreshBuyState() {
        updateButtons();
        mRibbon.setVisibility(View.GONE);
        setupTitleRestriction();
        setPrepurchaseRibbon();
    }

    /**
     * Rotates the arrow by linear interpolation over 200 ms. For example, from 0 to 180 at a
     * fraction of 0.5 gives 90 degrees.
     */
    private void animateArrow(int startAngle, int endAngle) {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(200);
        valueAnimator.setFloatValues(0.0f, 1.0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animationFraction = valueAnimator.getAnimatedFraction();
                float animatedValue = startAngle + (endAngle - startAngle) * animationFraction;
                mArrowImageView.setRotation(animatedValue);
            }
        });

        valueAnimator.start();
    }

    private void fetchDiscoverContent(MovieDetailController.RenderedMovie renderedMovie) {
        // On success the list is prepared for the current device class and screen density before
        // it is rendered. On failure the whole discover section is hidden.
        getController().getDiscover(renderedMovie, new OnResultListener<VideoList>() {

            @Override
            public void onSuccess(VideoList result) {
                result.prepare(
                        getEnvironment().isTablet(),
                        getEnvironment().getScreenDensity(),
                        getEnvironment().getScreenDensityOrderMap());

                renderDiscoverContent(result.getHeaderTitle(), result.getVideos());
            }

            @Override
            public void onError(Throwable error) {
                mDiscoverContainer.setVisibility(View.GONE);
            }
        });
    }

    private void fetchOffers(MovieDetailController.RenderedMovie renderedMovie) {
        // Offers already carried by the RenderedMovie are used directly, and only a missing list
        // is requested from the controller.
        boolean canFetchOffers = renderedMovie.getMovie() != null;

        if (canFetchOffers) {
            if (renderedMovie.getOffers() == null) {
                getController().getOffers(new OnResultListener<OfferList>() {

                    @Override
                    public void onSuccess(OfferList result) {
                        renderOffers(result);
                    }

                    @Override
                    public void onError(Throwable error) {
                        showError(error);
                    }
                });
            } else {
                renderOffers(renderedMovie.getOffers());
            }
        }
    }

    private void fetchMoreLikeThis(MovieDetailController.RenderedMovie renderedMovie) {
        // Uses the list cached on the RenderedMovie when present, and otherwise requests it. The
        // progress spinner is hidden by renderMoreLikeThis on success, or here together with its
        // parent when sunsetting is on.
        if (!getEnvironment().getScreenDensity().equals("mdpi") && !getEnvironment().isTv() && !getController().isSunsettingEnabled()) {
            if (renderedMovie.getMoreLikeThis() == null) {
                getController().getMoreLikeThis(new OnResultListener<List<Movie>>() {

                    @Override
                    public void onSuccess(List<Movie> result) {
                        renderMoreLikeThis(result);
                    }

                    @Override
                    public void onError(Throwable error) {
                        showError(error);
                    }
                });
            } else {
                renderMoreLikeThis(renderedMovie.getMoreLikeThis());
            }
        }

        if (getController().isSunsettingEnabled()) {
            moreLikeThisProgress.setVisibility(View.GONE);
            ((View) moreLikeThisProgress.getParent()).setVisibility(View.GONE);
        }
    }

    private void fetchExtraPoints(final String guid) {
        // command makes the platform call, and the callbacks handle its result. A bonus line is
        // shown only when the value is not the string "0" and the movie is not owned. For example,
        // "50" shows "Buy here and get +50 Bonus Points!". Errors are only logged.
        getController().getExtraPointsForMovie(guid, new PlatformCommand<DMAConsumerPlatform, RewardsProvider>() {

            @Override
            public void command(DMAConsumerPlatform platform, Callback<RewardsProvider> callback) {
                platform.getExtraPointsForMovie(guid, callback);
            }

            @Override
            public void onSuccess(RewardsProvider result) {
                // The check compares strings, so only the exact text "0" counts as no extra
                // points.
                if (!result.getExtraPoints().equals("0") && !mMovie.getMovie().isInCollection()) {
                    String message = "Buy here and get +" + result.getExtraPoints() + " Bonus Points!";
                    extraPointsTextView.setText(message);
                    extraPointsTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable error) {
                L.e("Error getting extra points for movie with guid: " + guid + " - ");
            }
        });
    }

    private void fetchBonusContent(MovieDetailController.RenderedMovie renderedMovie) {
        // Uses bonus content cached on the RenderedMovie when present, and otherwise fetches it.
        // Either way renderBonusContent decides between text and video rows.
        if (renderedMovie.getBonusContent() == null) {
            getController().getBonusContent(new OnResultListener<BonusContent>() {

                @Override
                public void onSuccess(BonusContent result) {
                    renderBonusContent(result);
                }

                @Override
                public void onError(Throwable error) {
                    showError(error);
                }
            });
        } else {
            renderBonusContent(renderedMovie.getBonusContent());
        }
    }

    private void fetchNonFeatureEntitlement(final MovieDetailController.RenderedMovie renderedMovie) {

        if (renderedMovie.getMovie().hasNonFeatureEntitlement()) {
            getController().loadNonFeatureEntitlementsOwned(renderedMovie.getMovie(), new OnResultListener<Entitlements>() {
                @Override
                public void onSuccess(Entitlements result) {
                    List<String> nfeThatUserOwns = new ArrayList<>();
                    for (Entitlement e : result) {
                        nfeThatUserOwns.add(e.getUmid());
                    }

                    getDataForNFEs(renderedMovie, nfeThatUserOwns);
                }

                @Override
                public void onError(Throwable error) {

                }
            });
        }
    }

    private void getDataForNFEs(MovieDetailController.RenderedMovie renderedMovie, final List<String> nfeThatUserOwns) {

        getController().getNFE(renderedMovie.getMovie().getNFEGuids(), new OnResultListener<VideoList>() {
            @Override
            public void onSuccess(VideoList result) {
                result.prepare(getEnvironment().isTablet(), getEnvironment().getScreenDensity(), getEnvironment().getScreenDensityOrderMap());

                List<FeedItemSummary> actualNfesToShow = new ArrayList<>();

                for (FeedItemSummary vid : result.getVideos()) {
                    if (nfeThatUserOwns.contains(vid.getUmid())) {
                        actualNfesToShow.add(vid);
                    }
                }

                renderNonFeatureEntitlement(actualNfesToShow);
            }

            @Override
            public void onError(Throwable error) {

            }
        });

    }

    private void updateButtons() {
        // Three-valued: null means the session is not valid yet, so sign-in is still being
        // checked. Otherwise it is the logged-in flag.
        final Boolean loggedIn = getSession().isSessionValid() ? getSession().isLoggedIn() : null;
        final Integer pinStatus = mMovie.getMovie().getPinStatus();
        final boolean inCollection = mMovie.getMovie().isInCollection();
        boolean previewable;

        if (mMovie.getMovie() != null && mMovie.getMovie().getTrailerIds() != null &&
                !mMovie.getMovie().getTrailerIds().isEmpty()) {
            previewable = true;
        } else {
            previewable = false;
        }

        mPreviewButton.setVisibility(previewable ? View.VISIBLE : View.GONE);
        // A pinned movie counts as downloaded and can be played without a confirmed session.
        final boolean isPinned = pinStatus != null && pinStatus == GooglePlayFunctionality.PINSTATUS_DOWNLOADED;

        // Owned movies show Play unless the user is known to be logged out. For example, owned
        // with loggedIn false hides it, and owned with loggedIn null shows it.
        mPlayButton.setVisibility(inCollection && (loggedIn == null || loggedIn) ? View.VISIBLE : View.GONE);
        if (inCollection) {
            // While the session is unknown, Play works only for a downloaded copy. Otherwise it
            // shows a smaller "checking" label without the icon.
            mPlayButton.setEnabled(loggedIn != null || isPinned);
            mPlayButtonIcon.setVisibility(loggedIn == null && !isPinned ? View.GONE : View.VISIBLE);
            if (loggedIn == null && !isPinned) {
                mPlayButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.movie_detail_button_text_size_small));
                mPlayButtonText.setText(R.string.menu_checking);
            } else {
                mPlayButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.movie_detail_button_text_size_normal));
                mPlayButtonText.setText(R.string.movie_details_play);
            }
            // Owned movies never show buy, rewards or extra points.
            mBuyButton.setVisibility(View.GONE);
            mRewardsView.setVisibility(View.GONE);
            extraPointsTextView.setVisibility(View.GONE);
        } else {
            // For movies not owned, the restriction picks the label and color of the single
            // buy/preorder button. Buy is possible only for REGULAR and RETURNING_TO_VAULT with a
            // non-empty UMID. Preorder needs the preorder flag and a UMID. Any other restriction,
            // or none, hides the button.
            final Movie.DAMovieTitleRestriction restriction = mMovie.getMovie().getTitleRestriction();
            final boolean hasValidUmid = mMovie.getMovie().getUmid() != null && !mMovie.getMovie().getUmid().isEmpty();
            boolean showPreorder = mMovie.getMovie().isPreorderAvailable() && hasValidUmid;
            boolean showBuy = false;

            if (restriction != null) {
                switch (restriction) {
                    case REGULAR:
                    case RETURNING_TO_VAULT:
                        // In this branch inCollection is always false, so showBuy reduces to
                        // hasValidUmid.
                        showBuy = !inCollection && hasValidUmid;
                        mBuyTextView.setText(R.string.movie_details_buy_on);
                        mBuyButton.setBackgroundResource(R.drawable.btn_solid_blue);
                        break;
                    // VAULT never offers buy, so the button appears only when showPreorder holds.
                    case VAULT:
                        mBuyTextView.setText(R.string.movie_details_preorder);
                        mBuyButton.setBackgroundResource(R.drawable.btn_solid_ribbon_red);

                        break;
                    case COMING_SOON_TO_HOME:
                        mBuyTextView.setText(R.string.movie_details_preorder);
                        mBuyButton.setBackgroundResource(R.drawable.btn_solid_ribbon_orange);
                        break;
                    case IN_THEATERS:
                        mBuyTextView.setText(R.string.movie_details_preorder);
                        mBuyButton.setBackgroundResource(R.drawable.btn_solid_ribbon_purple);
                        break;
                    default:
                        showBuy = false;
                        showPreorder = false;
                        break;
                }
            } else {
                showBuy = false;
                showPreorder = false;
            }

            mBuyButton.setVisibility((showBuy || showPreorder) ? View.VISIBLE : View.GONE);
            // Re-enabled on each call because an earlier call made while the session was unknown
            // may have disabled it.
            mBuyButton.setEnabled(true);
            mBuyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.movie_detail_button_text_size_normal));
            mRewardsView.setVisibility((showBuy || showPreorder) ? View.VISIBLE : View.GONE);

            // An unknown session overrides the choice above. The button shows a smaller "checking"
            // label, is disabled and hides rewards.
            if (loggedIn == null) {
                mBuyTextView.setText(R.string.menu_checking);
                mBuyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.movie_detail_button_text_size_small));
                mBuyButton.setEnabled(false);
                mRewardsView.setVisibility(View.GONE);
            }
        }
    }

    private void setupViews() {
        // The cast text is filled only when the tablet resource flag is set.
        if (getResources().getBoolean(R.bool.is_tablet)) {
            mCastTextView.setText(mMovie.getMovie().getCast());
        }

        getView().findViewById(R.id.hd_image).setVisibility(getController().movieHasHDEntitlement(mMovie.getMovie().getUmid()) ? View.VISIBLE : View.GONE);

        mMovieTitleTextView.setText(mMovie.getMovie().getTitle());

        String runtime = mMovie.getMovie().getMinutesRuntime();
        // An empty runtime uses INVISIBLE so the row keeps its layout. For example, "95" shows "95
        // min".
        mMovieLength.setVisibility(runtime == null || runtime.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        if (runtime != null && !runtime.isEmpty()) {
            mMovieLength.setText(String.format("%s min", runtime));
        }
        // Falls back to the home release date string when the theatrical one is null or empty.
        String theatricalRelease = mMovie.getMovie().getTheatricalReleaseDateString();
        mMovieReleaseDate.setText((theatricalRelease == null || theatricalRelease.isEmpty())
                ? mMovie.getMovie().getHomeReleaseDateString() : theatricalRelease);

        // These read the text now on screen, so the separator appears only when both the date and
        // the length are actually shown.
        boolean hasReleaseDate = mMovieReleaseDate.getText().length() > 0;
        boolean hasMovieLength = mMovieLength.getText().length() > 0;

        mTermsAndConditionsTextView.setVisibility(mMovie.getMovie().isInCollection() ? View.INVISIBLE : View.VISIBLE);
        mMovieLengthSeparator.setVisibility(hasReleaseDate && hasMovieLength ? View.VISIBLE : View.INVISIBLE);
    }

    private void showSynopsis(boolean truncated) {
        // With truncated set, a synopsis longer than 200 characters is cut to its first 200, with
        // no ellipsis. For example, 350 characters shows 200, and 150 shows all. Without
        // truncation the full text is always shown.
        final String synopsis;

        if (!(mMovie.getMovie().getLongSynopsis().length() > 200 && truncated)) {
            synopsis = mMovie.getMovie().getLongSynopsis();
        } else {
            synopsis = mMovie.getMovie().getLongSynopsis().substring(0, 200);
        }

        mSynopsisTextView.setText(synopsis);
    }

    /**
     * Called during expansion after the container has been re-anchored, so subclasses can change
     * their own views in the same layout pass.
     */
    protected abstract void onContentExpand();

    /**
     * Called only after the collapse animation ends and the truncated synopsis is back.
     */
    protected abstract void onHideContent();

    /**
     * Returns the view id that the more-like-this container is anchored below while the content is
     * expanded.
     */
    protected abstract int viewToAnimateBelow();

    private void toggleShowContent() {
        // Switches on mContentShowing, which flips when an expand or collapse starts. A second tap
        // during an animation reverses it at once.
        if (mContentShowing) {
            hideContent();
        } else {
            showContent(null);
        }
    }

    private boolean showContent(final Animator.AnimatorListener animatorListener) {
        // Returns true only when it started an expansion. The container is anchored below the
        // subclass view, and its old top is recorded. At the next pre-draw, after layout, it is
        // offset back to the old position and animated to zero. For example, a top moving from 800
        // to 1100 starts at -300 and slides down.
        boolean result = false;

        if (!mContentShowing) {
            animateArrow(0, 180);

            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMoreLikeThisContainer.getLayoutParams();
            if (params != null) {
                int viewId = viewToAnimateBelow();
                // addRule replaces the earlier BELOW anchor. Setting the params again requests the
                // layout that the pre-draw callback measures.
                params.addRule(RelativeLayout.BELOW, viewId);
                mMoreLikeThisContainer.setLayoutParams(params);

                final float initialTop = mMoreLikeThisContainer.getTop();
                showSynopsis(false);
                onContentExpand();

                mTextOverlayGradient.setVisibility(View.INVISIBLE);

                mMoreLikeThisContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first so it runs for this one layout pass
                        // only.
                        mMoreLikeThisContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                        final int newTop = mMoreLikeThisContainer.getTop();
                        mMoreLikeThisContainer.setTranslationY(initialTop - newTop);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(mMoreLikeThisContainer, View.TRANSLATION_Y, 0);
                        if (animatorListener != null) {
                            animator.addListener(animatorListener);
                        }
                        animator.setDuration(ANIMATION_DURATION);
                        animator.start();

                        return true;
                    }
                });
            }

            mContentShowing = true;
            result = true;
        }

        return result;
    }

    private void hideContent() {
        // Mirrors showContent. It re-anchors the container, and after the next layout scrolls to
        // it and slides it from the old offset back to zero. When that slide ends the synopsis is
        // truncated again and the gradient returns.
        if (mContentShowing) {
            animateArrow(180, 0);
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMoreLikeThisContainer.getLayoutParams();
            if (params != null) {
                assert mMoreLikeThisContainer.getViewTreeObserver() != null;
                final int initialTop = mMoreLikeThisContainer.getTop();
                // Re-anchors the container below the synopsis, where the layout puts it before
                // expanding.
                params.addRule(RelativeLayout.BELOW, R.id.synopsis_data_layout);
                mMoreLikeThisContainer.setLayoutParams(params);

                mMoreLikeThisContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // Scrolls to the container's new position so the collapsed content stays
                        // in view while it slides up.
                        mScrollView.smoothScrollTo(mMoreLikeThisContainer.getLeft(), mMoreLikeThisContainer.getTop());
                        final int newTop = mMoreLikeThisContainer.getTop();
                        mMoreLikeThisContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                        mMoreLikeThisContainer.setTranslationY(initialTop - newTop);
                        mMoreLikeThisContainer
                                .animate()
                                .translationY(0)
                                .setDuration(ANIMATION_DURATION)
                                .setListener(new Animator.AnimatorListener() {

                                    @Override
                                    public void onAnimationStart(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        showSynopsis(true);
                                        mTextOverlayGradient.setVisibility(View.VISIBLE);
                                        onHideContent();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animator) {

                                    }
                                })
                                .start();

                        return true;
                    }
                });
            }

            mContentShowing = false;
        }
    }

    private void fetchBannerImage(String url) {
        // Cancels the previous target's request so a slower earlier image cannot replace a newer
        // one. A new target is made for each load and kept in a field, since the image loader does
        // not keep targets alive itself. The load uses mHeroImageUrl, which both callers pass as
        // url.
        if (mHeroImageTarget != null) {
            getPicasso().cancelRequest(mHeroImageTarget);
        }

        mHeroImageTarget = new HeroImageTarget();
        // false marks the load as in flight, so render does not start a second one.
        mHeroImageLoaded = false;
        getPicasso().load(mHeroImageUrl).noFade().into(mHeroImageTarget);
    }

    /**
     * Adapter for the more-like-this row. Taps select the movie. A tap on download, or on a
     * download error, pins the movie. A tap on a download in progress, or an unpin, removes the
     * pin.
     */
    private class RecyclerViewMovieAdapter extends RecyclerViewHolderListAdapter<Movie> {

        public RecyclerViewMovieAdapter(List<Movie> items) {
            super(items);
        }

        @Override
        protected RecyclerViewHolder<Movie> createViewHolder(ViewGroup viewGroup) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.holder_movie, viewGroup, false);
            return new RecyclerViewDownloadableMovieHolder(
                    getActivity(),
                    getPicasso(),
                    getSession(),
                    getEnvironment(),
                    getResources().getDimensionPixelSize(R.dimen.featured_thumbnail_width),
                    getResources().getDimensionPixelSize(R.dimen.featured_thumbnail_height),
                    itemView) {

                @Override
                public void onItemClicked(Movie item, int position) {
                    getController().onMovieSelected(item, position);
                }

                @Override
                protected void onDownloadClick(int position, Movie movie) {
                    getController().onPinMovie(movie);
                }

                @Override
                protected void onDownloadingClick(int position, Movie movie) {
                    getController().onUnpinMovie(movie);
                }

                @Override
                protected void onDownloadErrorClick(int position, Movie movie) {
                    getController().onPinMovie(movie);
                }

                @Override
                protected void onUnpin(int position, Movie movie) {
                    getController().onUnpinMovie(movie);
                }
            };
        }
    }

    /**
     * Adapter for the discover row. Taps play the item, and the info icon opens a clip dialog. The
     * dialog's share and play act on the tile's own item, and favorites go through
     * onFavoriteDiscover together with the dialog.
     */
    private class RecyclerViewDiscoverItemAdapter extends RecyclerViewHolderListAdapter<FeedItemSummary> {

        public RecyclerViewDiscoverItemAdapter(List<FeedItemSummary> items) {
            super(items);
        }

        @Override
        protected RecyclerViewHolder<FeedItemSummary> createViewHolder(ViewGroup viewGroup) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.view_bonus_video_item, viewGroup, false);

            return new RecyclerViewExclusiveItemHolder(getActivity(), getPicasso(), itemView) {

                @Override
                public void onItemClicked(final FeedItemSummary item, final int position) {
                    getController().playDiscover(item);
                }

                @Override
                protected void configureHolder(int position) {
                    configureViewHolder(this, position);
                }

                @Override
                protected void addInfoClickListener(ImageView iv, final FeedItemSummary item) {
                    iv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The dialog is stored in the shared field so refreshBonusDialog can
                            // update its favorite state later.
                            mClipDialog = ClipDialog.create(getActivity(), new ClipDialog.VideoClipActionsListener<FeedItemSummary>() {

                                @Override
                                public void onFavoriteClicked(FeedItemSummary videoClipItem, boolean selected) {
                                    getController().onFavoriteDiscover(videoClipItem, selected, mClipDialog);
                                }

                                @Override
                                public void onShareClicked(FeedItemSummary videoClipItem) {
                                    getController().shareExclusive(item);
                                }

                                @Override
                                public void onPlayClicked(FeedItemSummary videoClipItem) {
                                    getController().playDiscover(item);
                                }

                                @Override
                                public void onClose() {

                                }
                            }, getPicasso(), item, mClipDialogAspectRatio, getAnalytics());

                            mClipDialog.show();
                        }
                    });
                }
            };
        }
    }

    /**
     * Adapter for the owned extras row. It matches the discover adapter but uses the exclusive
     * play and favorite calls.
     */
    private class RecyclerViewExclusiveItemAdapter extends RecyclerViewHolderListAdapter<FeedItemSummary> {

        public RecyclerViewExclusiveItemAdapter(List<FeedItemSummary> items) {
            super(items);
        }

        @Override
        protected RecyclerViewHolder<FeedItemSummary> createViewHolder(ViewGroup viewGroup) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.view_bonus_video_item, viewGroup, false);

            return new RecyclerViewExclusiveItemHolder(getActivity(), getPicasso(), itemView) {

                @Override
                public void onItemClicked(final FeedItemSummary item, final int position) {
                    getController().playExclusive(item);
                }

                @Override
                protected void configureHolder(int position) {
                    configureViewHolder(this, position);
                }

                @Override
                protected void addInfoClickListener(ImageView iv, final FeedItemSummary item) {
                    iv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mClipDialog = ClipDialog.create(getActivity(), new ClipDialog.VideoClipActionsListener<FeedItemSummary>() {

                                @Override
                                public void onFavoriteClicked(FeedItemSummary videoClipItem, boolean selected) {
                                    getController().favorite(videoClipItem, selected, mClipDialog);
                                }

                                @Override
                                public void onShareClicked(FeedItemSummary videoClipItem) {
                                    getController().shareExclusive(item);
                                }

                                @Override
                                public void onPlayClicked(FeedItemSummary videoClipItem) {
                                    getController().playExclusive(item);
                                }

                                @Override
                                public void onClose() {

                                }
                            }, getPicasso(), item, mClipDialogAspectRatio, getAnalytics());

                            mClipDialog.show();
                        }
                    });
                }
            };
        }
    }

    /**
     * Adapter for the offers row. Each tap hands the offer to the controller.
     */
    private class RecyclerViewOffersAdapter extends RecyclerViewHolderListAdapter<Offer> {

        public RecyclerViewOffersAdapter(List<Offer> items) {
            super(items);
        }

        @Override
        protected RecyclerViewHolder<Offer> createViewHolder(ViewGroup viewGroup) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.view_offers_item, viewGroup, false);
            return new RecyclerViewOfferItemHolder(getActivity(), itemView, getPicasso()) {

                @Override
                public void onItemClicked(Offer item, int position) {
                    getController().onOfferSelected(item);
                }

                @Override
                protected void configureHolder(int position) {
                    configureViewHolder(this, position);
                }
            };
        }
    }

    /**
     * Receives the hero image. A loaded bitmap fades in, sharing is enabled, and the state is
     * marked loaded. A failure resets the state to null so a later render retries, and shows the
     * default hero. The placeholder is shown while preparing.
     */
    private class HeroImageTarget implements Target {

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            mHeroImageView.setImageBitmap(bitmap);
            animateAlpha(new float[]{0f, 1f}, mHeroImageView);
            getController().enableSharing();
            mHeroImageLoaded = true;
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            mHeroImageLoaded = null;
            mHeroImageView.setImageDrawable(getResources().getDrawable(R.drawable.default_image_hero));
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            mHeroImageView.setImageDrawable(placeHolderDrawable);
        }
    }

    private void animateAlpha(float[] values, View viewToAnimate) {
        // Cancels any earlier fade even when the new arguments are null, so a call with null only
        // stops the running fade.
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
        }

        if (viewToAnimate == null || values == null) {
            return;
        }

        mObjectAnimator = ObjectAnimator.ofFloat(viewToAnimate, View.ALPHA, values);
        mObjectAnimator.start();
    }

    private void renderDiscoverContent(String discoverHeaderTitle, List<FeedItemSummary> discoverVideos) {
        // An empty list leaves the discover container in whatever visibility it had.
        if (discoverVideos.size() > 0) {
            // set adapter
            RecyclerViewDiscoverItemAdapter adapter = new RecyclerViewDiscoverItemAdapter(discoverVideos);

            mDiscoverTitle.setText(discoverHeaderTitle);
            mDiscoverList.setAdapter(adapter);
            mDiscoverContainer.setVisibility(View.VISIBLE);
        }
    }

    private void renderMoreLikeThis(List<Movie> moreLikeThis) {
        // A new adapter is built on every call. The category title is set only while the adapter
        // field is still null, so only on the first render of the row.
        moreLikeThisProgress.setVisibility(View.GONE);

        if (mThumbnailListAdapter == null) {
            mMoreLikeThisCategory.setText(getString(R.string.movie_details_more_like_this));
        }

        mThumbnailListAdapter = new RecyclerViewMovieAdapter(moreLikeThis);
        mMoreLikeThisList.setAdapter(mThumbnailListAdapter);
    }

    private void renderOffers(OfferList offers) {
        // Offers are shown only when the list is non-empty and the session is valid. Otherwise the
        // section keeps the GONE state that resetAll sets.
        if (!offers.isEmpty() && getSession().isSessionValid()) {
            initOffersContainer();
            initOfferCategory();

            RecyclerViewOffersAdapter offersAdapter = new RecyclerViewOffersAdapter(offers);
            mOffersList.setAdapter(offersAdapter);

            fadeInOffersBadge();
        }
    }

    private void initOffersContainer() {
        // Owned movies get a black offers background and others a white one, to match the
        // surrounding section.
        boolean isInCollection = mMovie.getMovie().isInCollection();

        mOffersContainer.setVisibility(View.VISIBLE);

        int offersBackgroundColor = isInCollection ? R.color.black : R.color.bg_white;
        mOffersContainer.setBackground(new ColorDrawable(getResources().getColor(offersBackgroundColor)));

        if (isInCollection) {//add some bottom padding when the movie is in the collection
            // Sets the bottom padding to 10 dp rather than adding to it, so repeated calls keep it
            // the same.
            mOffersContainer.setPadding(0, 0, 0, Utils.dpToPx(getActivity(), 10));
        }
    }

    private void initOfferCategory() {
        // The title color and wording switch together on ownership: light grey with the
        // owned-offers text, or dark grey with the available-offers text.
        int offerCategoryColor = mMovie.getMovie().isInCollection() ? R.color.very_light_grey : R.color.dark_grey;
        mOffersTitle.setTextColor(getResources().getColor(offerCategoryColor));

        String offersTitle = mMovie.getMovie().isInCollection() ? getString(R.string.movie_details_your_available_offers) : getString(R.string.movie_details_offers_available);
        mOffersTitle.setText(offersTitle);
    }

    private void renderBonusContent(BonusContent bonusContent) {

        if (!mMovie.getMovie().isInCollection()) {
            renderBonusContentString(bonusContent);
        } else {
            renderBonusContentVideos(bonusContent);
        }
    }

    private void renderNonFeatureEntitlement(List<FeedItemSummary> extraVideos) {
        // Added at index 0 so the owned extras row sits above any bonus rows already in the
        // container.
        if (extraVideos.size() > 0) {
            mExclusiveVideoView = LayoutInflater.from(getActivity()).inflate(R.layout.view_exclusive_horizontal_list, mBonusFeaturesListContainer, false);
            RecyclerViewExclusiveItemAdapter adapter = new RecyclerViewExclusiveItemAdapter(extraVideos);

            RecyclerView recyclerView = (RecyclerView) mExclusiveVideoView.findViewById(R.id.item_list);
            recyclerView.setHasFixedSize(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

            mBonusFeaturesListContainer.addView(mExclusiveVideoView, 0);
        }
    }

    private void renderBonusContentVideos(BonusContent bonusContent) {
        // Categories are walked from last to first and each row is inserted at index 0, so they
        // end up in source order. For example, A, B, C inserts C, then B above it, then A at the
        // top. A category gets a row unless every entry is a Trailer.
        mBonusFeatureViews = new ArrayList<>();
        boolean mHasBonusContent = false;

        for (int i = bonusContent.getAncillaryCategories().size() - 1; i >= 0; i--) {
            AncillaryCategory category = bonusContent.getAncillaryCategories().get(i);
            ArrayList<Movie> moviesToRemove = new ArrayList<>();

            for (Movie movie: category.getEntries()) {
                if (movie.getContentType().equals("Trailer")) {
                    moviesToRemove.add(movie);
                }

                // Each bonus entry takes the parent movie's ownership flag, which its holder can
                // then read.
                movie.setIsInCollection(mMovie.getMovie().isInCollection());
            }

            // Trailers are only counted here and stay in the entries given to the adapter. For
            // example, three entries with one trailer still make a row of three.
            if (moviesToRemove.size() != category.getEntries().size()) {
                mHasBonusContent = true;

                View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_bonus_horizontal_list, mBonusFeaturesListContainer, false);

                TypefacedTextView categoryTitle = (TypefacedTextView) v.findViewById(R.id.movie_category_title);
                categoryTitle.setText(category.getName());

                RecyclerViewBonusItemAdapter adapter = new RecyclerViewBonusItemAdapter(category.getEntries(), category.getName());

                RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.item_list);
                recyclerView.setHasFixedSize(true);

                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);

                mBonusFeatureViews.add(v);

                mBonusFeaturesListContainer.addView(v, 0);
            }
        }

        // The slider title shows only if at least one category produced a row.
        if (mHasBonusContent) {
            mSliderTitle.setVisibility(View.VISIBLE);
        } else {
            mSliderTitle.setVisibility(View.GONE);
        }
    }

    private void renderBonusContentString(BonusContent bonusContent) {
        // The count in the header is capped. For example, 7 items gives "7", and 25 gives "20+ ".
        // The list itself goes to the subclass to render.
        ArrayList<String> bonusContentString = getController().getBonusSummaryList(bonusContent);

        if (bonusContentString.size() > 0) {
            hasBonusFeatures = true;

            String bonusCount = bonusContentString.size() < 20 ? Integer.valueOf(bonusContentString.size()).toString() : "20+ ";
            String bonusContentHeader = String.format(getString(R.string.movie_details_header), bonusCount);

            mBonusFeaturesCountHeader.setText(bonusContentHeader);
            renderBonusFeaturesString(bonusContentString);
        }
    }

    /**
     * Draws the bonus summary lines for a movie not yet owned.
     */
    protected abstract void renderBonusFeaturesString(ArrayList<String> bonusContentString);

    protected abstract Picasso getPicasso();

    /**
     * Shared configuration hook for every holder these adapters create, called with the holder and
     * its position.
     */
    protected abstract void configureViewHolder(ContentContainer holder, int position);

    protected abstract DMASession getSession();

    protected abstract DMAEnvironment getEnvironment();

    /**
     * Adapter for one bonus category row. The category name is kept for click tracking. A favorite
     * from its dialog records this adapter as the one refreshBonusItems must update.
     */
    private class RecyclerViewBonusItemAdapter extends RecyclerViewHolderListAdapter<Movie> {

        private String mCategoryTitle;

        public RecyclerViewBonusItemAdapter(List<Movie> items, String categoryTitle) {
            super(items);
            mCategoryTitle = categoryTitle;
        }

        @Override
        protected RecyclerViewHolder<Movie> createViewHolder(ViewGroup viewGroup) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.view_bonus_video_item, viewGroup, false);

            return new RecyclerViewBonusVideoItemHolder(getActivity(), getPicasso(), itemView) {

                @Override
                public void onItemClicked(final Movie item, final int position) {
                    getController().onPlayBonusFeature(item);
                }

                @Override
                protected void configureHolder(int position) {
                    configureViewHolder(this, position);
                }

                @Override
                protected void addInfoClickListener(ImageView iv, final Movie item) {
                    iv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            getController().trackMovieDetailBonusElementClick(item, mCategoryTitle);
                            mClipDialog = ClipDialog.create(getActivity(), new ClipDialog.VideoClipActionsListener<Movie>() {

                                @Override
                                public void onFavoriteClicked(Movie videoClipItem, boolean selected) {
                                    // Remembers which row the favorite came from before the async
                                    // favorite call finishes.
                                    mCurrentBonusItemAdapter = RecyclerViewBonusItemAdapter.this;
                                    getController().onFavoriteBonusFeature(videoClipItem, selected);
                                }

                                @Override
                                public void onShareClicked(Movie videoClipItem) {
                                    getController().onShareBonusFeature(videoClipItem);
                                }

                                @Override
                                public void onPlayClicked(Movie videoClipItem) {
                                    getController().onPlayBonusFeature(videoClipItem);
                                }

                                @Override
                                public void onClose() {

                                }
                            }, getPicasso(), item, mClipDialogAspectRatio, getAnalytics());

                            mClipDialog.show();
                        }
                    });
                }
            };
        }
    }

    protected void resetAll() {

        mHeroImageUrl = null;
        mHeroImageLoaded = null;
        hasBonusFeatures = false;

        if (mMoreLikeThisList != null) {
            mMoreLikeThisList.setAdapter(null);
        }

        // Runs only when expanded, and then starts the collapse animation before the fields are
        // cleared.
        hideContent();

        mMovieTitleTextView.setText("");
        mMovieLength.setText("");
        mMovieReleaseDate.setText("");

        mHeroImageView.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.black)));

        // Each row is removed from its own parent, then the list is dropped so a later render
        // builds a new one.
        if (mBonusFeatureViews != null) {
            for (View view : mBonusFeatureViews) {
                ((ViewGroup)view.getParent()).removeView(view);
            }
            mBonusFeatureViews.clear();
            mBonusFeatureViews = null;
        }

        if (mExclusiveVideoView != null) {
            ((ViewGroup)mExclusiveVideoView.getParent()).removeView(mExclusiveVideoView);
            mExclusiveVideoView = null;
        }

        extraPointsTextView.setVisibility(View.INVISIBLE);
        mTermsAndConditionsTextView.setVisibility(View.INVISIBLE);
        mSliderTitle.setVisibility(View.GONE);
        mBuyButton.setVisibility(View.INVISIBLE);
        mPreviewButton.setVisibility(View.INVISIBLE);
        mRibbon.setVisibility(View.GONE);
        mOffersBadge.setVisibility(View.INVISIBLE);
        mOffersContainer.setVisibility(View.GONE);
        mArrowImageView.setVisibility(View.INVISIBLE);
        mDataLayout.setVisibility(View.INVISIBLE);
        getView().findViewById(R.id.synopsis_layout).setVisibility(View.INVISIBLE);
        getView().findViewById(R.id.cast_header).setVisibility(View.INVISIBLE);
        getView().findViewById(R.id.movie_data_layout).setVisibility(View.INVISIBLE);
        mRatingImageView.setVisibility(View.INVISIBLE);
        mRewardsView.setVisibility(View.INVISIBLE);

        getView().invalidate();
        // Posted to the current thread's queue so the scroll runs after the invalidation and
        // pending layout, not during them.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                mScrollView.smoothScrollTo(0, 0);
            }
        });
    }

    protected void fadeInMovieInfo() {
        // Collects only the views that should appear for this movie. Terms are included only when
        // not owned, the cast only when non-empty, and preview only when updateButtons made it
        // visible. They all fade in together with the shared duration.
        List<View> views = new ArrayList<>();

        views.add(mArrowImageView);
        views.add(mDataLayout);

        if (!mMovie.getMovie().isInCollection()) {
            views.add(mTermsAndConditionsTextView);
        }

        views.add(getView().findViewById(R.id.synopsis_layout));

        if (!mMovie.getMovie().getCast().isEmpty()) {
            views.add(getView().findViewById(R.id.cast_header));
        }

        views.add(getView().findViewById(R.id.movie_data_layout));

        if (mPreviewButton.getVisibility() == View.VISIBLE) {
            views.add(mPreviewButton);
        }

        views.add(mRatingImageView);

        fadeIn(views, ANIMATION_DURATION);
    }

    private void setPrepurchaseRibbon() {
        // The home release date is read as yyyy-MM-dd in the default time zone, so it counts from
        // local midnight. A future date on an owned movie, with a configured text, shows a green
        // ribbon. The text is formatted with the display date, or an empty string if that is
        // missing. A parse failure is only logged.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            if (mMovie.getMovie().getHomeReleaseDate() != null) {
                Date movieReleaseDate = sdf.parse(mMovie.getMovie().getHomeReleaseDate());
                long movieReleaseDateInMillis = movieReleaseDate.getTime();

                if (movieReleaseDateInMillis > System.currentTimeMillis() && mMovie.getMovie().isInCollection() && getEnvironment().getConfig().getFeatureOptions().getAppFeatures().getPrepurchaseText() != null) {
                    String homeReleaseDate = mMovie.getMovie().getHomeReleaseDateString() != null ?
                            mMovie.getMovie().getHomeReleaseDateString() : "";
                    mRibbon.setRibbonText(String.format(getEnvironment().getConfig().getFeatureOptions().getAppFeatures().getPrepurchaseText(), homeReleaseDate));
                    mRibbon.setRibbonBackgroundColor(getResources().getColor(R.color.ribbon_green));
                    fadeInRibbon();
                }
            }
        } catch (ParseException e) {
            L.e("Unable to parse the movie release date");
        }
    }

    private void setupTitleRestriction() {
        // Applies only to movies not owned that have a restriction. Each case sets the text and
        // color and shows the ribbon. REGULAR and unlisted values leave the ribbon as it was,
        // which refreshBuyState has already hidden.
        if (mMovie != null && !mMovie.getMovie().isInCollection() && mMovie.getMovie().getTitleRestriction() != null) {
            switch(mMovie.getMovie().getTitleRestriction()) {
                case REGULAR:
                    break;
                case COMING_SOON_TO_HOME:
                    // Without a date string the ribbon shows the short preorder or coming-soon
                    // label. With one it uses the matching format and the date in upper case.
                    String date = mMovie.getMovie().getHomeReleaseDateString() != null ? mMovie.getMovie().getHomeReleaseDateString().toUpperCase() : "";
                    String comingSoon = mMovie.getMovie().isPreorderAvailable() ? getString(R.string.movie_details_preorder_now) : getString(R.string.movie_details_coming_soon);
                    String comingSoonDate = String.format(mMovie.getMovie().isPreorderAvailable()
                            ? getString(R.string.movie_details_coming_to_home_preorder)
                            : getString(R.string.movie_details_coming_to_home), date);

                    String comingSoonRibbonText = date.isEmpty() ? comingSoon : comingSoonDate;

                    mRibbon.setRibbonText(comingSoonRibbonText);
                    mRibbon.setRibbonBackgroundColor(getResources().getColor(R.color.ribbon_orange));
                    fadeInRibbon();
                    break;
                case COMING_SOON_TO_THEATERS:
                    String comingToTheatersRibbonText;
                    if (mMovie.getMovie().getTheatricalReleaseDate() != null) {
                        String theatricalReleaseDate = mMovie.getMovie().getTheatricalReleaseDate();
                        // The date is reformatted from year-month-day to the full month name and
                        // day in the default locale. If parsing fails the output stays empty, so
                        // the format string receives an empty date.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date d;
                        String outputFormat = "";

                        try {
                            d = sdf.parse(theatricalReleaseDate);
                            sdf.applyPattern("MMMM d");
                            outputFormat = sdf.format(d);
                        } catch (Exception e) {
                            /* NOP */
                        }

                        outputFormat = outputFormat.toUpperCase();
                        comingToTheatersRibbonText = String.format(getString(R.string.movie_details_coming_to_theaters), outputFormat);
                    } else {
                        comingToTheatersRibbonText = getString(R.string.movie_details_coming_soon_to_theaters);
                    }

                    mRibbon.setRibbonText(comingToTheatersRibbonText);
                    mRibbon.setRibbonBackgroundColor(getResources().getColor(R.color.ribbon_purple));
                    fadeInRibbon();

                    break;
                case IN_THEATERS:
                    String comingTo = mMovie.getMovie().isPreorderAvailable() ? getString(R.string.movie_details_in_theaters_preorder) : getString(R.string.movie_details_in_theaters);

                    mRibbon.setRibbonText(comingTo);
                    mRibbon.setRibbonBackgroundColor(getResources().getColor(R.color.ribbon_purple));
                    fadeInRibbon();
                    break;
                case VAULT:
                    String vaultRibbonText;
                    // A present end date is used in upper case, and an empty one is replaced by
                    // the "soon" string. With no end date the plain in-vault text is used.
                    if (mMovie.getMovie().getPreparedRestrictionEndDate() != null) {
                        String restrictionEndDate = mMovie.getMovie().getPreparedRestrictionEndDate() != null ? mMovie.getMovie().getPreparedRestrictionEndDate().toUpperCase() : "";
                        restrictionEndDate = restrictionEndDate.isEmpty() ? getString(R.string.movie_details_soon) : restrictionEndDate;
                        vaultRibbonText = String.format(getString(R.string.movie_details_returning_from_vault), restrictionEndDate);
                    } else {
                        vaultRibbonText = getString(R.string.movie_details_in_the_vault);
                    }

                    mRibbon.setRibbonText(vaultRibbonText);
                    mRibbon.setRibbonBackgroundColor(getResources().getColor(R.color.ribbon_red));
                    fadeInRibbon();

                    break;
                case RETURNING_TO_VAULT:
                    // A missing or empty start date becomes the "soon" string. The ribbon uses the
                    // same blue as the action bar instead of a ribbon color.
                    String restrictionStartDate = mMovie.getMovie().getPreparedRestrictionStartDate() != null ? mMovie.getMovie().getPreparedRestrictionStartDate().toUpperCase() : "";
                    restrictionStartDate = restrictionStartDate.isEmpty() ? getString(R.string.movie_details_soon) : restrictionStartDate;
                    String vaultText = String.format(getString(R.string.movie_details_returning_to_vault), restrictionStartDate);

                    mRibbon.setRibbonText(vaultText);
                    mRibbon.setRibbonBackgroundColor(getResources().getColor(R.color.disney_blue));
                    fadeInRibbon();
                    break;
                case MORATORIUM:
                    mRibbon.setRibbonBackgroundColor(getResources().getColor(R.color.ribbon_red));
                    mRibbon.setRibbonText(getString(R.string.movie_details_not_available));
                    fadeInRibbon();
                    break;
                default:
                    break;
            }
        }
    }

    private void setupRating() {
        // Maps each known rating to its icon. Unknown clears and hides the image. Any value
        // without a case keeps whatever image was set before.
        switch (mMovie.getMovie().getRating()) {
            case DAMovieRatingG:
                mRatingImageView.setImageResource(R.drawable.ic_rating_g);
                break;
            case DAMovieRatingPG:
                mRatingImageView.setImageResource(R.drawable.ic_rating_pg);
                break;
            case DAMovieRatingPG13:
                mRatingImageView.setImageResource(R.drawable.ic_rating_pg13);
                break;
            case DAMovieRatingTVY:
                mRatingImageView.setImageResource(R.drawable.ic_rating_tvy);
                break;
            case DAMovieRatingTVY7:
                mRatingImageView.setImageResource(R.drawable.ic_rating_tvy7);
                break;
            case DAMovieRatingTVY7FV:
                mRatingImageView.setImageResource(R.drawable.ic_rating_tvy7fv);
                break;
            case DAMovieRatingTVG:
                mRatingImageView.setImageResource(R.drawable.ic_rating_tvg);
                break;
            case DAMovieRatingTVPG:
                mRatingImageView.setImageResource(R.drawable.ic_rating_tvpg);
                break;
            case DAMovieRatingTV14:
                mRatingImageView.setImageResource(R.drawable.ic_rating_tv14);
                break;
            case DAMovieRatingUnknown:
                mRatingImageView.setImageBitmap(null);
                mRatingImageView.setVisibility(View.GONE);
                break;
        }
    }

    private void fadeInRibbon() {
        // Shows the ribbon at once, with no animation.
        mRibbon.setVisibility(View.VISIBLE);
    }

    private void fadeInOffersBadge() {
        mOffersBadge.setVisibility(View.VISIBLE);
    }

    private void lowerCurtain() {
        // Makes the curtain visible as the fade starts and fades it from transparent to opaque
        // over 500 ms.
        final AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mCurtain.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animation.setDuration(500);
        mCurtain.startAnimation(animation);
    }

    private void raiseCurtain() {
        // Fades the curtain out over 500 ms and then sets it GONE. A view animation does not
        // change the view's own alpha, so without GONE the curtain would show again once the
        // animation ended.
        final AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCurtain.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animation.setDuration(500);
        mCurtain.startAnimation(animation);
    }
}
