/*
 * Runs the rewards screen. A parallax header holds a billboard pager that advances on its own, a
 * five-digit points balance is drawn with digit images, a code-entry field sits in the action bar,
 * and a vertical stack holds horizontally scrolling category lists. onCreateView must run first,
 * because it sizes the header from the display width, wires the listeners and looks up the views
 * that the later render calls fill. The controller pushes data in through the render overloads,
 * and each does nothing unless an activity and a view exist. User actions go back out as
 * controller calls, and the shared mRewards model backs the pager adapter, the image targets and
 * the deep-link lookup.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.rewards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtetec.common.adapters.RecyclerViewIncrementalFetchAdapter;
import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.ui.views.parallax.ParallaxInfiniteViewPager;
import com.evtetec.common.ui.views.parallax.ParallaxLayout;
import com.evtetec.common.ui.views.parallax.ParallaxOnClickListener;
import com.evtetec.common.ui.views.typefaced.TypefacedEditText;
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
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.ui.common.dialog.ClipDialog;
import com.evtetec.disneymoviesanywhere_goo.ui.common.dialog.RewardsRedemptionDialog;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.recyclerview.RecyclerViewDownloadableFeedItemHolder;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.recyclerview.RecyclerViewHolder;
import com.evtetec.disneymoviesanywhere_goo.ui.effects.BlurImageCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements RewardsView for a RewardsController. getController() and getAnalytics() come from
 * DMAView and route every user action and tracking event out of this view.
 */
public class NewRewardsViewImpl extends DMAView<RewardsController> implements RewardsView{
    /**
     * Passed to ClipDialog.create in render(FeedItemSummary) as the clip's aspect ratio.
     */
    private final float CLIP_ASPECT_RATIO = 0.5536232F;

    /**
     * Milliseconds that displayKeyboard waits before it focuses the code field and asks for the
     * soft keyboard, because postDelayed takes its delay in milliseconds.
     */
    private final int KEYBOARD_DISPLAY_DELAY = 500;

    /**
     * Inflated in onCreateView and installed as the action bar's custom view in
     * onCreateOptionsMenu, so onCreateView has to run before the options menu is built.
     */
    protected LinearLayout mSearchBar;
    private ImageView codeXButton;
    private TypefacedEditText mSearchText;
    private View mClear;
    private final DMASession mSession;
    /**
     * At most one clip dialog is tracked. render(FeedItemSummary) dismisses any previous one, and
     * the dialog's onClose callback sets this back to null.
     */
    private ClipDialog mClipDialog;

    private ParallaxInfiniteViewPager mRewardsPager;
    private ParallaxLayout mParallaxLayout;
    private Rewards mRewards;
    /**
     * Index of the billboard currently selected in the pager, starting at 0. It is the tag used to
     * find the visible page in the parallax listener and the previous index reported in
     * onPageSelected.
     */
    private int mCurrentBillboard;



    /**
     * Picasso holds its targets only weakly, so this list keeps each in-flight
     * BillboardPicassoTarget reachable until onBitmapLoaded or onBitmapFailed removes it.
     */
    private final List<BillboardPicassoTarget> mBillboardPicassoTargets = new ArrayList<>();

    private final BlurImageCache mBlurCache;
    private final Picasso mPicasso;

    /**
     * Five digit images, from ten-thousands down to ones, filled by render(RewardsBalance) from
     * entries 0 to 4 of the balance's digits.
     */
    private ImageView m10000sDigit;
    private ImageView m1000sDigit;
    private ImageView m100sDigit;
    private ImageView m10sDigit;
    private ImageView m1sDigit;

    /**
     * Billboard size in pixels: the width is the display width, and the height is derived from it
     * in onCreateView.
     */
    private int mBillboardWidth;
    private int mBillboardHeight;
    /**
     * Set while the parallax fade leaves the billboard controls partly opaque, and cleared once
     * their alpha reaches 0.
     */
    private boolean mBillboardControlsVisible = true;

    /**
     * Stored by render(String) and matched as a substring of billboard paths by
     * getDeepLinkBillboardIndex.
     */
    private String mDeepLinkBillboardName;

    /**
     * One adapter for each category row inflated by render(Rewards), in creation order, so that
     * refreshMovies can reset every row.
     */
    private final List<RecyclerViewFeedItemAdapter> mFeedItemAdapters = new ArrayList<>();

    private final GooglePlayFunctionality mGooglePlay;
    /**
     * Same single-dialog pattern as mClipDialog: a new redemption replaces and dismisses the old
     * dialog, and onClose nulls this field.
     */
    private RewardsRedemptionDialog mRewardsRedemptionDialog;
    private View mProgressFrame;

    private final DMAEnvironment mEnvironment;

    private boolean mItemChanged;
    private int mChangedItemPosition;

    /**
     * Stores the injected collaborators for the life of the view. The analytics object is handed
     * to DMAView, and the other services are passed on to dialogs, holders and image loading.
     */
    public NewRewardsViewImpl(BlurImageCache imageCache,
                              Picasso picasso,
                              DMAEnvironment environment,
                              GooglePlayFunctionality googlePlayFunctionality,
                              DMAAnalytics analytics,
                              DMASession session) {
        super(analytics);

        mBlurCache = imageCache;
        mPicasso = picasso;
        mGooglePlay = googlePlayFunctionality;
        mEnvironment = environment;
        mSession = session;
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_rewards, null);



        // The header height follows the display width and the environment's billboard aspect
        // ratio. For example, a width of 1080 px and a ratio of 1.5 give a height of 720 px,
        // truncated to an int.
        final Display display = getActivity().getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        mBillboardWidth = size.x;
        mBillboardHeight = (int) (mBillboardWidth / mEnvironment.getRewardsBillboardAspectRatio());


        // Both the pager's container and the pager itself get the computed height, so the header
        // exactly fits one billboard.
        View panel = view.findViewById(R.id.view_pager_container);
        panel.getLayoutParams().height = mBillboardHeight;

        mParallaxLayout = (ParallaxLayout) view.findViewById(R.id.topLayout);
        mParallaxLayout.setOnParallaxScrollListener(new ParallaxLayout.ParallaxScrollListener()
        {
            @Override
            public void onParallaxScroll(float parallaxScrollRatio, int scrollOffset)
            {
                // instantiateItem tags each page with its position, so the currently selected page
                // is found by looking up mCurrentBillboard as a tag. Nothing happens until that
                // page exists.
                View v = mRewardsPager.findViewWithTag(mCurrentBillboard);
                if (v != null)
                {
                    // Negative ratios are treated as 0, so the alpha values below never go above
                    // fully opaque.
                    parallaxScrollRatio = parallaxScrollRatio < 0 ? 0 : parallaxScrollRatio;

                    // The controls fade twice as fast as the scroll. A ratio of 0 gives 255, 0.25
                    // gives 127 (255 × 0.5, truncated), and 0.5 or more gives 0 after the clamp.
                    int buttonAlpha = (int) (255 * (1.0F - parallaxScrollRatio * 2));
                    if (buttonAlpha < 0) {
                        buttonAlpha = 0;
                    } else if (buttonAlpha > 0) {
                        mBillboardControlsVisible = true;
                    }

                    // Same fade curve for the sharp billboard image, as a float: a ratio of 0.25
                    // gives 0.5.
                    float imageAlpha = 1.0F - parallaxScrollRatio * 2;
                    ImageView blurredBillboardImageView = (ImageView) v.findViewById(R.id.blurred_billboard_image);
                    // The sharp image is faded only after the blurred copy has been set, which
                    // happens in BillboardPicassoTarget once blurring has finished or failed.
                    if (blurredBillboardImageView.getDrawable() != null) {
                        final ImageView billboardImageView = (ImageView) v.findViewById(R.id.billboard_image);
                        billboardImageView.setAlpha(imageAlpha);
                    }

                    if (mBillboardControlsVisible && buttonAlpha == 0) {
                        mBillboardControlsVisible = false;
                    }

                    // The pager advances billboards on its own only while the header is fully
                    // expanded (ratio 0), and any scroll away from that stops it.
                    if (parallaxScrollRatio == 0) {
                        mRewardsPager.startShowcase();
                    } else {
                        mRewardsPager.stopShowcase();
                    }
                }
            }
        });

        mRewardsPager = (ParallaxInfiniteViewPager) view.findViewById(R.id.rewardsPager);
        mRewardsPager.getLayoutParams().height = mBillboardHeight;
        mRewardsPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position)
            {
                // Pager positions index mRewards' billboards directly. The controller receives the
                // previous billboard (null when the position is unchanged) and the new one, and
                // the position is recorded afterwards so the next call can find the old one.
                Billboard newB = mRewards.getBillboards().get(position);
                Billboard oldB = null;
                if(mCurrentBillboard != position){
                    oldB = mRewards.getBillboards().get(mCurrentBillboard);
                }
                getController().onBillboardSwitched(oldB, newB);
                mCurrentBillboard = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mProgressFrame = view.findViewById(R.id.progress_frame);

        //create search bar view with capital letters.
        mSearchBar = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_redeem, null);
        // The AllCaps filter uppercases every character as it is typed or set, so the controller
        // always receives an uppercase code.
        mSearchText = (TypefacedEditText) mSearchBar.findViewById(R.id.search_text);
        mSearchText.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

        // Reports the start of code entry whenever the field gains focus, skipping the call while
        // no controller is attached.
        mSearchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && getController() != null) {
                    getController().onCodeEntryStarted();
                }
            }
        });

        // Taps also report the start of code entry, since tapping a field that already has focus
        // causes no focus change.
        mSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                getController().onCodeEntryStarted();
            }
        });

        mClear = mSearchBar.findViewById(R.id.clear);
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing empties the field and brings the keyboard back after
                // KEYBOARD_DISPLAY_DELAY.
                displayKeyboard();
                mSearchText.setText("");
            }
        });

        // Request focus on the code entry field
        mSearchText.requestFocus();
        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The Search or Done IME actions, or a hardware Enter key-down, submit the code.
                // Any other action returns false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // The text is read before the field is cleared. The keyboard is then hidden,
                    // and returning true consumes the action.
                    getController().onCodeEntered(mSearchText.getText().toString());
                    hideKeyboard();
                    mSearchText.setText("");
                    handled = true;
                }
                return handled;
            }
        });

        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
                // beforeTextChanged still sees the old text, so the new length is worked out as
                // old length − removed + added. For example, "AB" with one character added gives 2
                // − 0 + 1 = 3, which shows the clear button, while deleting both gives 2 − 2 + 0 =
                // 0, which hides it.
                if (charSequence.length() - before + count > 0) {
                    // Show the clear button when there is text in the search text box
                    mSearchText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mClear.setVisibility(View.VISIBLE);
                } else {
                    mClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                RewardsController controller = getController();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Removes at most one UnderlineSpan per edit, the first one returned across the
                // whole text, so the code shows without underlining.
                UnderlineSpan[] allSpans = editable.getSpans(0, mSearchText.getText().length(), UnderlineSpan.class);
                if (allSpans.length > 0) {
                    editable.removeSpan(allSpans[0]);
                }
            }
        });

        // The get-rewards button asks the controller for rewards, and the results come back
        // through the render overloads.
        view.findViewById(R.id.get_rewards).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getController().getRewards();
            }
        });
        // These five views are the balance display that render(RewardsBalance) fills, from the
        // ten-thousands place down to the ones place.
        m10000sDigit = (ImageView) view.findViewById(R.id.rewards_10000s_place);
        m1000sDigit = (ImageView) view.findViewById(R.id.rewards_1000s_place);
        m100sDigit = (ImageView) view.findViewById(R.id.rewards_100s_place);
        m10sDigit = (ImageView) view.findViewById(R.id.rewards_10s_place);
        m1sDigit = (ImageView) view.findViewById(R.id.rewards_1s_place);

        // The toolbar is optional in this layout. When it is present, it becomes the support
        // action bar and its navigation icon sends a back press to the controller, as the home
        // item does in onOptionsItemSelected.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        if (toolbar != null) {
            getActivity().setSupportActionBar(toolbar);

            toolbar.setNavigationOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    getController().onBackPressed();
                }
            });
        }

        // Home stays shown and the title is hidden, leaving the action bar space for the code
        // search bar that onCreateOptionsMenu installs.
        getActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);
        getActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);

        return view;
    }

    @Override
    public void setDialogFavorite(boolean isFavorite) {
        // Only a clip dialog that is currently open is updated, and the call is ignored when none
        // is showing.
        if (mClipDialog != null) {
            mClipDialog.setFavorite(isFavorite);
        }
    }

    @Override
    public void refreshMovies() {
        // Restarts every category list with reset(false), the same call setFeed makes, so the rows
        // reload against their current feeds.
        if (getActivity() != null && getView() != null) {
            for (RecyclerViewFeedItemAdapter adapter : mFeedItemAdapters) {
                adapter.reset(false);
            }
        }
    }

    @Override
    public void render(String deepLinkBillboard) {
        if (getActivity() != null && getView() != null) {
            // The name is stored even when no rewards have arrived yet, so a later render(Rewards)
            // can still open on the matching billboard.
            mDeepLinkBillboardName = deepLinkBillboard;

            if (mRewardsPager != null && mRewards != null){
                // Because getItemPosition returns POSITION_NONE, this rebuilds every page from the
                // current mRewards.
                mRewardsPager.getAdapter().notifyDataSetChanged();
                final int deepLinkIndex = getDeepLinkBillboardIndex();
                if (deepLinkIndex > -1) {
                    // The pager's positions are virtual, so the billboard is shown as the initial
                    // item of a new adapter, as in render(Rewards).
                    mRewardsPager.setInitialItem(deepLinkIndex);
                    mRewardsPager.setAdapter(new BillBoardPageAdapter(getActivity()));
                }
            }

        }
    }

    @Override
    public void renderError(String code, RewardsController.RedemptionError errorType) {
        if (getActivity() != null && getView() != null) {
            // Only invalid and duplicate codes get a dialog, and both put the entered code into
            // their message. Any other error type shows nothing here.
            switch (errorType) {
                case INVALID_CODE:
                    String invalidCodeTitle = getActivity().getString(R.string.rewards_invalid_code_title);
                    String invalidCodeMessage = String.format(
                            getActivity().getString(R.string.rewards_invalide_code_message),
                            code);
                    DialogUtils.StyledDialogDataHolder invalidCodeDataHolder = new DialogUtils.StyledDialogDataHolder()
                            .title(invalidCodeTitle)
                            .message(invalidCodeMessage)
                            .positiveText(getActivity().getString(R.string.ok_choice));
                    DialogUtils.showStyledDialog(getActivity(), invalidCodeDataHolder);
                    break;

                case DUPLICATE_CODE:
                    String duplicateCodeTitle = getActivity().getString(R.string.rewards_duplicate_code_title);
                    String duplicateCodeMessage = String.format(
                            getActivity().getString(R.string.rewards_duplicate_code_message),
                            code);
                    DialogUtils.StyledDialogDataHolder duplicateDataHolder = new DialogUtils.StyledDialogDataHolder()
                            .title(duplicateCodeTitle)
                            .message(duplicateCodeMessage)
                            .positiveText(getActivity().getString(R.string.ok_choice));
                    DialogUtils.showStyledDialog(getActivity(), duplicateDataHolder);
                    break;
            }
        }
    }

    @Override
    public void renderError(String message) {
        if (getActivity() != null && getView() != null) {
            DialogUtils.StyledDialogDataHolder invalidCodeDataHolder = new DialogUtils.StyledDialogDataHolder()
                    .message(message)
                    .positiveText(getActivity().getString(R.string.ok_choice));
            DialogUtils.showStyledDialog(getActivity(), invalidCodeDataHolder);
        }
    }

    @Override
    protected void setProgressBarVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden frame takes no layout space.
        mProgressFrame.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void render(RewardsRedemption redemption, String promoCode) {
        if (getActivity() != null && getView() != null) {
            // Dismisses any earlier redemption dialog so only the newest redemption is shown.
            if (mRewardsRedemptionDialog != null) {
                mRewardsRedemptionDialog.dismiss();
            }

            mRewardsRedemptionDialog = RewardsRedemptionDialog.create(getActivity(),
                    promoCode,
                    mSession,
                    redemption, new RewardsRedemptionDialog.RewardsRedemptionListener() {
                        // Each dialog button forwards to the controller, and the movie and
                        // collection buttons also send tracking, before the dialog is dismissed.
                        // onClose then nulls the field so the next redemption creates a fresh
                        // dialog.
                        @Override
                        public void onGetOffersClicked(String url) {
                            getController().onGetOffers(url);
                            mRewardsRedemptionDialog.dismiss();
                        }

                        @Override
                        public void onPlayMovieClicked(Movie movie) {
                            getController().onPlayMovie(movie);
                            getAnalytics().trackPlayBonus(movie,
                                    mSession.getLinkedProviders(),
                                    mSession.isLoggedIn());
                            mRewardsRedemptionDialog.dismiss();
                        }

                        @Override
                        public void onMyCollectionClicked() {
                            getController().showMyCollection();
                            getAnalytics().trackViewInCollection(mSession.getLinkedProviders(),
                                    mSession.isLoggedIn());
                            mRewardsRedemptionDialog.dismiss();
                        }

                        @Override
                        public void onClose() {
                            mRewardsRedemptionDialog = null;
                        }
                    },
                    mPicasso);

            mRewardsRedemptionDialog.show();

            // The tracking label is the movie title when the redemption has a movie, and the
            // offers URL otherwise.
            Movie movie = redemption.getMovie();
            getAnalytics().trackNFEEvent("page load",
                    "rewards",
                    null,
                    true,
                    getModalTitle(redemption),
                    movie == null ? redemption.getOffersUrl() : movie.getTitle());

            // Updates the digit display right away from the point balance returned with the
            // redemption.
            render(new RewardsBalance(redemption.getPointBalance(), null));
        }
    }

    private String getModalTitle(RewardsRedemption redemption) {
        // More than one movie gives the movie-and-bonus title. Otherwise a digital redemption
        // gives the unlocked title, and any other redemption gives the points-added title.
        return redemption.getMovies().size() > 1 ? getString(R.string.rewards_movie_dialog_movie_and_bonus) :
            redemption.isDigital() ? getString(R.string.rewards_digital_unlocked) : getString(R.string.rewards_points_added);
    }

    @Override
    public void render(Rewards rewards) {
        if(getActivity() != null) {
            final View view = getView();

            if(view != null) {
                // mRewards must be set before the adapter is created or notified, because
                // getCount, instantiateItem and the picture targets all read it.
                mRewards = rewards;

                // When an earlier render(String) stored a deep-link name that matches a billboard,
                // that index becomes the pager's initial item before the adapter is attached or
                // refreshed.
                final int initialIndex = getDeepLinkBillboardIndex();
                if (initialIndex > -1) {
                    mRewardsPager.setInitialItem(getDeepLinkBillboardIndex());
                }

                // The first call attaches a new adapter. Later calls only notify it, which
                // rebuilds every page because of POSITION_NONE.
                if (mRewardsPager.getAdapter() == null)
                {
                    BillBoardPageAdapter billboardPageAdapter = new BillBoardPageAdapter(getActivity());
                    mRewardsPager.setAdapter(billboardPageAdapter);
                }
                else {
                    mRewardsPager.getAdapter().notifyDataSetChanged();
                }
                mRewardsPager.startShowcase();
                View categoryView;


                LinearLayout categoriesContainer = (LinearLayout) view.findViewById(R.id.container);

                // Matches the number of category rows to the number of categories. For example, 3
                // existing rows and 5 categories inflate 2 new rows, while 5 rows and 2 categories
                // remove 3 rows from the front. The rows that remain are reused and bound again by
                // index below.
                int oldSize = categoriesContainer.getChildCount();
                int newSize = rewards.getCategories().size();

                if (newSize > oldSize) {
                    for (int i = 0; i < (newSize - oldSize); i++) {
                        // Each new row gets its own adapter and a horizontal LinearLayoutManager,
                        // and the adapter is added to mFeedItemAdapters in the same order the row
                        // is added to the container.
                        categoryView = getController().getActivity().getLayoutInflater().inflate(R.layout.view_category_horizontal_list, null);
                        RecyclerViewFeedItemAdapter feedItemAdapter = new RecyclerViewFeedItemAdapter();
                        RecyclerView recyclerView = (RecyclerView) categoryView.findViewById(R.id.item_list);
                        recyclerView.setHasFixedSize(true);

                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(feedItemAdapter);

                        mFeedItemAdapters.add(feedItemAdapter);
                        categoriesContainer.addView(categoryView);
                    }
                } else if (newSize < oldSize) {
                    for (int i = 0; i < (oldSize - newSize); i++) {
                        // Always removes the child at index 0, so the loop takes rows off the
                        // front one at a time.
                        categoriesContainer.removeViewAt(0);
                    }
                }

                // Row i is bound to category i: its title is set, and setFeed points the row's
                // adapter at the category's feed, which also resets that adapter.
                for (int i = 0; i < rewards.getCategories().size(); i++) {
                    View categoryList = categoriesContainer.getChildAt(i);
                    Feed categoryFeed = rewards.getCategories().get(i);
                    TextView categoryTitle = (TextView) categoryList.findViewById(R.id.movie_category_title);
                    categoryTitle.setText(categoryFeed.getTitle());

                    RecyclerView categoryRecyclerView = (RecyclerView) categoryList.findViewById(R.id.item_list);
                    final RecyclerViewFeedItemAdapter adapter = (RecyclerViewFeedItemAdapter) categoryRecyclerView.getAdapter();
                    adapter.setFeed(categoryFeed.getCategory());
                }
            }
        }
    }

    @Override
    public void render(FeedItemSummary feedItem) {
        if (getActivity() != null && getView() != null) {
            // Same replace-and-dismiss pattern as the redemption dialog, so only one clip dialog
            // is ever tracked.
            if (mClipDialog != null) {
                mClipDialog.dismiss();
            }

            mClipDialog = ClipDialog.create(getActivity(),
                    new ClipDialog.VideoClipActionsListener<FeedItemSummary>() {
                        @Override
                        public void onFavoriteClicked(FeedItemSummary videoClip, boolean favorite) {
                            getController().onFavoriteClicked(videoClip, favorite);
                        }

                        @Override
                        public void onShareClicked(FeedItemSummary videoClip) {
                            getController().onShareClicked(videoClip);
                        }

                        @Override
                        public void onPlayClicked(FeedItemSummary clipItem) {
                            getController().onPlayClicked(clipItem);
                        }

                        @Override
                        public void onClose() {
                            mClipDialog = null;
                        }
                    }, mPicasso, feedItem, CLIP_ASPECT_RATIO, getAnalytics());

            mClipDialog.show();
        }
    }

    @Override
    public void render(RewardsBalance rewardsBalance) {
        if (getActivity() != null && getView() != null) {
            // getDigits must have at least five entries. Each entry becomes a drawable name, so
            // "7" loads dmr_number_7, and entry 0 fills the ten-thousands place.
            String[] digits = rewardsBalance.getDigits();

            loadImageByName(m10000sDigit, String.format("dmr_number_%s", digits[0]));
            loadImageByName(m1000sDigit, String.format("dmr_number_%s", digits[1]));
            loadImageByName(m100sDigit, String.format("dmr_number_%s", digits[2]));
            loadImageByName(m10sDigit, String.format("dmr_number_%s", digits[3]));
            loadImageByName(m1sDigit, String.format("dmr_number_%s", digits[4]));
        }
    }

    /**
     * Linear scan that returns the first billboard whose path contains the deep-link name, for
     * example "summer" in a path ending "summer-promo". It returns -1 when nothing matches or
     * either value is null, and it needs mRewards to be set.
     */
    private int getDeepLinkBillboardIndex() {
        for (int i = 0; i < mRewards.getBillboards().size(); i++) {
            Billboard billboard = mRewards.getBillboards().get(i);
            if (billboard.getPath() != null && mDeepLinkBillboardName != null && billboard.getPath().contains(mDeepLinkBillboardName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds one carousel page per billboard in mRewards. Each page gets its click handling and an
     * image load, and is tagged with its position so other code can find it.
     */
    private class BillBoardPageAdapter extends PagerAdapter
    {
        private Context mContext;

        public BillBoardPageAdapter(Context context)
        {
            mContext = context;
        }

        @Override
        public int getCount()
        {
            // The count is read live from mRewards, so a new Rewards object shows up on the next
            // notifyDataSetChanged.
            return mRewards.getBillboards().size();
        }

        @Override
        public Object instantiateItem(ViewGroup collection, final int position)
        {
            final View v = LayoutInflater.from(mContext).inflate(R.layout.view_rewards_carousel, null);
            ImageView billboardImageView = (ImageView) v.findViewById(R.id.billboard_image);
            ImageView blurredImageView = (ImageView) v.findViewById(R.id.blurred_billboard_image);

            Billboard billboard = mRewards.getBillboards().get(position);

            // A billboard without an image action gets a touch listener that only sends a tracking
            // event with its name and 1-based position, so position 0 is reported as index "1".
            if (billboard != null && billboard.getImageAction() == null)
            {
                final String billboardName = billboard.getName();
                final Integer billboardPosition = position + 1;

                v.setOnTouchListener(new ParallaxOnClickListener()
                {
                    @Override
                    public void onClick() {
                        HashMap<String, String> eventData = new HashMap<>();

                        eventData.put("event_name", "Nonclickable_Billboardimage_click");
                        eventData.put("current_billboard_title", billboardName);
                        eventData.put("current_billboard_index", billboardPosition.toString());

                        getController().trackBillboardEvent(eventData);
                    }
                });
            }
            // Clickable billboards need an image and an action type. Only EXTERNAL_LINK supplies a
            // destination URL for click tracking, and other types pass an empty string.
            if (billboard != null && billboard.getImage() != null && billboard.getImageAction() != null && billboard.getImageAction().getAction() != null) {

                final String imageUrl = billboard.getImage().getLocation();
                final String destinationUrl = billboard.getImageAction().getAction().equals("EXTERNAL_LINK") ? billboard.getImageAction().getUrl() : "";

                configureImageAction(billboard.getImageAction(), v, imageUrl, destinationUrl);
            }

            final Image billboardImage = billboard.getImage();
            if (billboardImage != null && billboardImageView != null)
            {
                // The target is added to mBillboardPicassoTargets before loading starts, so it
                // stays reachable while Picasso holds it weakly.
                BillboardPicassoTarget dmaTarget = new BillboardPicassoTarget(position, billboardImageView, blurredImageView);
                mBillboardPicassoTargets.add(dmaTarget);
                mPicasso.load(billboardImage.getLocation()).into(dmaTarget);
            }

            // The position tag lets the parallax listener find the current page with
            // findViewWithTag.
            v.setTag(position);
            collection.addView(v, 0);

            return v;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager destroy and recreate every page on
            // notifyDataSetChanged, so the pages always show the current mRewards.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o)
        {
            return view == o;
        }
    }

    /**
     * Receives a billboard bitmap, shows it, and then fills the page's blurred image from
     * BlurImageCache. The image views are held weakly so a destroyed page is not kept alive by a
     * pending load.
     */
    private class BillboardPicassoTarget implements Target
    {
        private final int mPosition;
        private final String mImageUrl;
        private final WeakReference<ImageView> mImageView;
        private final WeakReference<ImageView> mBlurredImageView;

        public BillboardPicassoTarget(int position, ImageView imageView, ImageView blurredImageView)
        {
            mPosition = position;
            // The URL is read from mRewards when the target is created, so it matches the
            // billboard at that position even if mRewards is replaced later.
            mImageUrl = mRewards.getBillboards().get(position).getImage().getLocation();
            mImageView = new WeakReference<>(imageView);
            mBlurredImageView = new WeakReference<>(blurredImageView);
        }

        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from)
        {
            // Dropping the strong reference first ends the in-flight hold on this target, whether
            // or not the page views still exist.
            mBillboardPicassoTargets.remove(this);
            final ImageView imageView = mImageView.get();
            if (imageView != null)
            {
                imageView.setImageBitmap(bitmap);

                final ImageView blurredImageView = mBlurredImageView.get();
                if (blurredImageView != null)
                {
                    // The URL, captured when this target was created for the page's position, serves
                    // as the blur cache key, so every load of the same image shares one blurred bitmap.
                    final String imageUrl = mImageUrl;

                    // Blurring is skipped when the view is no longer attached to an activity,
                    // because the cache call needs one.
                    if (getActivity() != null)
                    {
                        mBlurCache.get(
                                getActivity(),
                                BlurImageCache.generateKey(imageUrl),
                                bitmap,
                                new OnResultListener<Bitmap>()
                                {
                                    @Override
                                    public void onSuccess(Bitmap result)
                                    {
                                        blurredImageView.setImageBitmap(result);
                                    }

                                    @Override
                                    public void onError(Throwable error)
                                    {
                                        // If blurring fails, the sharp bitmap is shown in the
                                        // blurred slot so the page is not left without a
                                        // background.
                                        blurredImageView.setImageBitmap(bitmap);
                                    }
                                });
                    }
                }
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable)
        {
            mBillboardPicassoTargets.remove(this);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable)
        {

        }
    }

    /**
     * Loads the feed items of one rewards category page by page through the controller.
     */
    private class RecyclerViewFeedItemAdapter extends RecyclerViewIncrementalFetchAdapter<FeedItemSummary> {

        /**
         * Feed identifier passed to fetchFeedSummaries; it is set only through setFeed.
         */
        private String mFeed;

        public RecyclerViewFeedItemAdapter() {
        }


        @Override
        protected RecyclerViewHolder<FeedItemSummary> createNewHolder(ViewGroup parent) {

            // Inflating against the parent with attachToRoot false applies the RecyclerView's
            // layout params without adding the view, which the RecyclerView does itself.
            final View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.holder_movie, parent, false);

            // Thumbnails use the featured width and height from the dimension resources, converted
            // to pixels.
            return new RecyclerViewDownloadableFeedItemHolder(getActivity(),
                                                        mPicasso,
                                                        mSession,
                                                        mEnvironment,
                                                        mGooglePlay,
                                                        getResources().getDimensionPixelSize(R.dimen.featured_thumbnail_width),
                                                        getResources().getDimensionPixelSize(R.dimen.featured_thumbnail_height),
                                                        itemView) {

                @Override
                protected void configureHolder(int position) {
                    configureMovieHolder(this, position);

                }

                @Override
                public void onItemClicked(FeedItemSummary item, int position) {
                    NewRewardsViewImpl.this.getController().onFeedItemSelected(item);
                }

                @Override
                protected void onDownloadClick(int position, FeedItemSummary movie)
                {
                    // A download tap records the item's position before pinning. Tapping a failed
                    // download pins again, and tapping a download in progress or unpinning both
                    // unpin.
                    mItemChanged = true;
                    mChangedItemPosition = position;
                    NewRewardsViewImpl.this.getController().onPinClicked(movie);
                }

                @Override
                protected void onDownloadingClick(int position, FeedItemSummary movie)
                {
                    NewRewardsViewImpl.this.getController().onUnpinClicked(movie);
                }

                @Override
                protected void onDownloadErrorClick(int position, FeedItemSummary movie)
                {
                    NewRewardsViewImpl.this.getController().onPinClicked(movie);
                }

                @Override
                protected void onUnpin(int position, FeedItemSummary movie)
                {
                    NewRewardsViewImpl.this.getController().onUnpinClicked(movie);
                }
            };
        }

        @Override
        protected void fetch(int start, int size, final OnFetchResultListener<FeedItemSummary> listener) {

            // When the controller reports isInstalled() as false, no request is made and the
            // listener is not called for this page.
            if (NewRewardsViewImpl.this.getController().isInstalled())
            {
                NewRewardsViewImpl.this.getController().fetchFeedSummaries(start, size, mFeed, new OnResultListener<PaginatedFeedItemSummaries>() {
                    @Override
                    public void onSuccess(PaginatedFeedItemSummaries result) {
                        // The page's start, the total count and the items are passed on so the
                        // base adapter can place the page and know when to stop fetching.
                        listener.onSuccessfulFetch(result.getStart(), result.getTotalResults(), result.getFeedItemSummaries());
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
            // Fetch failures are shown through the view's showError.
            showError(error);
        }


        public void setFeed(String feed) {
            mFeed = feed;
            // Resetting after the feed changes makes the row load from the new feed's first page.
            reset(false);
        }
    }

    private void configureMovieHolder(RecyclerViewDownloadableFeedItemHolder holder, int position) {
        // Only the first item gets a 5 dp left inset, converted to pixels. Every other item has
        // its padding set to 0 on all sides.
        holder.getContent().setPadding(((position == 0) ? Utils.dpToPx(getActivity(), 5) : 0), 0, 0, 0);
    }


    private void hideKeyboard() {
        // Focus is cleared before the keyboard is hidden, using the field's window token.
        mSearchText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
    }

    /**
     * Load drawable by its name
     *
     * @param imageView image view holding the image
     * @param imageName name of the image drawable
     * @return drawable  id
     */
    public static int loadImageByName(ImageView imageView, String imageName) {
        final Context context = imageView.getContext();
        // The fully qualified form <package>:drawable/<name> lets the type and package arguments
        // be null. getIdentifier returns 0 when no drawable has that name.
        int id = context.getResources().getIdentifier(context.getPackageName() + ":drawable/" + imageName, null, null);
        if (id == 0) {
            //if resource is not found then just show 0 digit
            id = R.drawable.dmr_number_0;
        }
        imageView.setImageResource(id);

        return id;
    }

    /**
     * Gives the page a touch listener according to the action type. Every branch records the click
     * with the image and destination URLs before calling the matching controller method. Any
     * unlisted type leaves the page without a listener. The caller passes only actions with a
     * non-null type, which matters because a switch on a null String throws.
     */
    private void configureImageAction(BillboardAction action, View v, final String imageUrl, final String destinationUrl)
    {
        String actionType = null;

        if (action != null)
        {
            actionType = action.getAction();

            switch (actionType)
            {
                case "EXTERNAL_LINK":
                    // The link URL is captured now, so the listener opens the URL the billboard
                    // had when its page was built.
                    final String url = action.getUrl();
                    v.setOnTouchListener(new ParallaxOnClickListener()
                    {
                        @Override
                        public void onClick() {
                            getController().trackBillboardClick(imageUrl, destinationUrl);
                            getController().onExternalLinkAction(url);
                        }
                    });
                    break;

                case "MEDIA":
                    v.setOnTouchListener(new ParallaxOnClickListener() {
                        @Override
                        public void onClick() {
                            getController().trackBillboardClick(imageUrl, destinationUrl);
                            // MEDIA actions give the controller no media argument, only the signal
                            // that one was tapped.
                            getController().onMediaAction(null);
                        }
                    });
                    break;

                case "INTERNAL_LINK":
                    // The deep-link data is captured when the page is built and handed to the
                    // controller unchanged on tap.
                    final HashMap<String, String> deepLinkData = action.getDeepLinkData();
                    v.setOnTouchListener(new ParallaxOnClickListener() {
                        @Override
                        public void onClick() {
                            getController().trackBillboardClick(imageUrl, destinationUrl);
                            getController().onInternalLinkAction(deepLinkData);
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

                case "ACCOUNT_LINK":
                    v.setOnTouchListener(new ParallaxOnClickListener() {
                        @Override
                        public void onClick() {
                            getController().trackBillboardClick(imageUrl, destinationUrl);
                            getController().onAccountLinkAction();
                        }
                    });
                    break;
            }
        }

    }

    /**
     * Shows the code search bar as the action bar's custom view.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu) {
        // Enabling the custom view lets the search bar take the action bar space next to the home
        // and up indicators, sized to fill both dimensions.
        getActivity().getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);

        getActivity().getSupportActionBar().setCustomView(mSearchBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onOptionsItemSelected(MenuItem menuItem) {
        // Only the home/up item is handled, and it goes to the controller's back handling like the
        // toolbar's navigation icon.
        switch (menuItem.getItemId())
        {
            case android.R.id.home:
                getController().onBackPressed();
        }
    }

    private void displayKeyboard() {
        // The InputMethodManager is fetched right away, but focusing the field and showing the
        // keyboard wait KEYBOARD_DISPLAY_DELAY milliseconds.
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mSearchText.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSearchText.requestFocus();
                imm.showSoftInput(mSearchText, 0);
            }
        }, KEYBOARD_DISPLAY_DELAY);
    }


}
