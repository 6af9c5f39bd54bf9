/*
 * Runs a four-screen first-run flow inside one activity: welcome, take action, connect accounts
 * and redeem a code, with all four screens inflated together and switched by fading. Screen text
 * and images come from an OnboardingSteps object that start() stores in a static field before
 * launching, and each init method reads its own page from it. Sign-in callbacks from the base
 * activity move the user to the take-action screen, link changes update per-provider checkmarks,
 * and a code submission calls the consumer platform's redeem command, ending either in an error
 * dialog or in a move to the rewards page. Every exit path records that the tour was viewed and
 * then finishes the activity.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.onboarding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.common.ui.views.typefaced.TypefacedButton;
import com.evtetec.common.ui.views.typefaced.TypefacedTextView;
import com.evtetec.common.utils.DialogUtils;
import com.evtetec.disneymoviesanywhere_goo.DMAActivity;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.PlatformCommand;
import com.evtetec.disneymoviesanywhere_goo.platform.RewardsRedemptionRequest;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountLinkMessage;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.platform.model.OnboardingResponse;
import com.evtetec.disneymoviesanywhere_goo.platform.model.OnboardingSteps;
import com.evtetec.disneymoviesanywhere_goo.platform.model.RewardsRedemption;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.disneymoviesanywhere_goo.ui.InitialActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessActivity;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The main onboarding activity.
 */
public class OnboardingActivity extends DMAActivity {

    /**
     * Static so that start() can hand the steps to the activity it launches; it is shared by every
     * instance and stays null in a process where start() was never called.
     */
    private static OnboardingSteps mOnboarding;
    private static final String CODE_ENTRY_FAILED = "code_entry_failed";
    private static final String CODE_ENTRY_SUCCESS = "code_entry_success";
    private static final int REQUEST_CODE_RETRIEVE_VUDU_LINK_TOKEN = 1003;
    private AlertDialog mConnectAccountDialog;
    /**
     * Guard that ignores further code submissions while one is in flight; every outcome of a
     * request, including the local whitespace rejection, sets it back to false.
     */
    private boolean isRedeemingDMRCode;
    /**
     * Compared with exact, case-sensitive equals against error messages in
     * renderErrorRedeeming(String, String); any other wording is shown to the user as is.
     */
    private static final String RESPONSE_400 = "400 Bad Request";
    private static final String RESPONSE_500 = "500 Internal Server Error";
    @Inject
    DMAEnvironment mEnvironment;

    @Inject
    DMASession mSession;

    @Inject
    DMAAnalytics mAnalytics;

    @Inject
    Picasso mPicasso;

    @Inject
    DMAConsumerPlatform mUserPlatform;

    @Inject
    DMADomainPlatform mDomainPlatform;

    @Inject
    Bus mBus;

    @Inject
    DMACache mCache;

    @Inject
    VideoPlayerUtils mVideoPlayerUtils;

    @Inject
    Authenticator mAuthenticator;

    // Current view being shown
    protected View mCurrentView;

    // Welcome view
    protected View mWelcomeView;
    protected TextView mWelcomeMessage;
    protected ImageView mWelcomeBg;
    protected ImageView mWelcomeLogo;
    protected TypefacedButton mWelcomeSkipBtn;
    protected TypefacedButton mWelcomeSignInBtn;
    protected TypefacedButton mWelcomeBtn;

    // Take Action view
    protected View mTakeActionView;
    protected TypefacedTextView mTakeActionMessage;
    protected TypefacedButton mTakeActionConnectBtn;
    protected TypefacedButton mTakeActionRedeemBtn;
    protected TextView mTakeActionTopCardText;
    protected TextView mTakeActionBottomCardText;
    protected TypefacedButton mTakeActionSkipBtn;
    protected ImageView mTakeActionBg;
    protected ImageView mTakeActionCharacter;
    protected TextView mTakeActionGreeting;

    // Connect view
    protected View mConnectView;
    protected TextView mConnectMessage;
    protected ImageView mConnectBg;
    protected ImageView mConnectLogo;
    protected ImageView mConnectBackBtn;
    protected TypefacedButton mConnectGooglePlayBtn;
    protected TypefacedButton mConnectVuduBtn;
    protected TypefacedButton mConnectAmazonBtn;
    protected TypefacedButton mConnectMicrosoftBtn;
    protected TypefacedButton mConnectVerizonBtn;
    protected TypefacedButton mConnectSkipBtn;
    /**
     * These provider flags become true when onAccountLinkChanged sees the provider linked and are
     * never set back to false here, so a linked provider's button stops starting new links.
     */
    protected boolean mIsGooglePlayChecked = false;
    protected boolean mIsVuduChecked = false;
    protected boolean mIsAmazonChecked = false;
    protected boolean mIsMicrosoftChecked = false;
    protected boolean mIsVerizonChecked = false;
    /**
     * Last link message received, passed on to the connect-success screen; it is null after the
     * simulated link change made on sign-in.
     */
    private AccountLinkMessage mCurrentLinkMessage;

    /**
     * Snapshot of the session's linked-provider count, taken each time the connect button on the
     * take-action screen is pressed.
     */
    protected int numOfLinkedProviders;

    // Redeem Screen
    protected View mRedeemView;
    protected TextView mRedeemMessage;
    protected EditText mRedeemCode;
    protected ImageView mRedeemBackBtn;
    protected ImageView mRedeemBg;
    protected ImageView mRedeemLogo;
    protected TypefacedButton mRedeemCodeBtn;
    protected TypefacedButton mRedeemSkipBtn;
    /**
     * Non-null exactly while the offline dialog is shown, which keeps repeated offline notices
     * from stacking dialogs.
     */
    private AlertDialog mOfflineModeDialog = null;

    /**
     * True from the start of a fade until the fade-in finishes; showScreen drops requests while it
     * is set.
     */
    private boolean mIsTransitioningViews = false;

    // How long to take to fade out the current view
    protected int mShortFadeTime = 200;

    // How long to take to fade in the new view
    protected int mLongFadeTime = 500;

    /**
     * Chooses which localized title and message renderErrorRedeeming shows for a failed code.
     */
    public enum RedemptionError {
        INVALID_CODE, DUPLICATE_CODE;
    }

    /**
     * Stores the steps statically before launching, so they are in place when onCreate runs; the
     * tablet flag picks OnboardingActivityTablet over this class.
     */
    public static void start(Context context, boolean isTablet,
            OnboardingSteps onboardingSteps) {
        Intent intent = new Intent(context, isTablet ? OnboardingActivityTablet.class : OnboardingActivity.class);
        mOnboarding = onboardingSteps;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mOnboarding is static, so it is null whenever start() did not run in this process, and
        // every init method below would fail on it.
        if (!hasOnboardingSteps()) {
            // Without steps from start(), hand back to the initial screen.
            InitialActivity.start(this);
            finish();
            return;
        }
        setContentView(R.layout.activity_onboarding);
        mWelcomeView = findViewById(R.id.welcome_screen);
        mTakeActionView = findViewById(R.id.take_action_screen);
        mConnectView = findViewById(R.id.connect_screen);
        mRedeemView = findViewById(R.id.redeem_screen);
        // Current view starts as the welcome screen, so the first showScreen fades welcome out and
        // back in; fadeInScreen's end listener hides oldView and then shows newView, and since
        // both are the same view it ends up visible.
        mCurrentView = mWelcomeView;
        isRedeemingDMRCode = false;

        // All four screens are set up before any is shown, so listeners on one screen can switch
        // to another right away.
        initWelcomeScreen();
        initTakeActionScreen();
        initConnectScreen();
        initRedeemScreen();
        showScreen(mWelcomeView);
    }

    /**
     * Whether start() has stored the steps that onCreate and the init methods read.
     */
    protected boolean hasOnboardingSteps() {
        return mOnboarding != null;
    }

    protected void initWelcomeScreen() {
        mWelcomeMessage = (TypefacedTextView) findViewById(R.id.welcome_message);
        // The welcome text is parsed as HTML, so the server may send markup such as bold or line
        // breaks.
        mWelcomeMessage.setText(Html.fromHtml(mOnboarding.getWelcomeOnboardPage().getText()), TextView.BufferType.SPANNABLE);

        mWelcomeBg = (ImageView) findViewById(R.id.welcome_bg);
        mPicasso.load(mOnboarding.getWelcomeOnboardPage().getBackground()).into(mWelcomeBg);

        mWelcomeLogo = (ImageView) findViewById(R.id.welcome_logo);
        mPicasso.load(mOnboarding.getWelcomeOnboardPage().getLogo()).into(mWelcomeLogo);

        mWelcomeBtn = (TypefacedButton) findViewById(R.id.welcome_btn);
        mWelcomeBtn.setText(R.string.onboarding_welcome_btn);
        mWelcomeBtn.setText(mOnboarding.getWelcomeOnboardPage().getButtonText());

        mWelcomeSkipBtn = (TypefacedButton) findViewById(R.id.welcome_skip_btn);
        mWelcomeSkipBtn.setText(
                Html.fromHtml(getString(R.string.onboarding_skip)),
                TextView.BufferType.SPANNABLE);

        mWelcomeSignInBtn = (TypefacedButton) findViewById(R.id.welcome_sign_in_btn);

        mWelcomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSignUp();
                // Tracked after startSignUp() returns, reading the session's linked providers and
                // login state as they are at that moment.
                mAnalytics.trackOnboardingSignUp(mSession.getLinkedProviders(), mSession.isLoggedIn());
            }
        });

        mWelcomeSkipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnalytics.trackOnboardingEvent("button_cta", "button[2]", "dma:onboarding:welcome",
                        mSession.getLinkedProviders(), mSession.isLoggedIn());
                // Skipping marks the session logged out before leaving, so the featured page
                // starts without a signed-in user.
                mSession.onLoggedOut();
                exitOnboardingToFeatured();
            }
        });

        mWelcomeSignInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLogin(true);
            }
        });
    }

    @Override
    public void onDisneyIDLoggedIn() {
        super.onDisneyIDLoggedIn();

        showScreen(mTakeActionView);
        setLoading(true);
        // simulate a linking change so we can get out of the login screen if this worked
        onAccountLinkChanged(null, null);
        checkForLinkedAccount();
        // Fetches the onboarding data again to set the greeting header on the take-action screen.
        setTakeActionTitle();
    }

    @Override
    public void onDisneyIDCreateAccount() {
        // Same follow-up as after sign-in: show take action, refresh link checkmarks and fetch the
        // greeting.
        super.onDisneyIDCreateAccount();

        showScreen(mTakeActionView);
        setLoading(true);
        // simulate a linking change so we can get out of the login screen if this worked
        onAccountLinkChanged(null, null);
        checkForLinkedAccount();
        setTakeActionTitle();
    }

    protected void initTakeActionScreen() {
        mTakeActionMessage = (TypefacedTextView) findViewById(R.id.take_action_message);
        // This page's text is set as plain text, unlike the welcome, connect and redeem pages,
        // which parse HTML.
        mTakeActionMessage.setText(mOnboarding.getTakeActionOnboardPage().getText(), TextView.BufferType.SPANNABLE);

        mTakeActionConnectBtn = (TypefacedButton) findViewById(R.id.take_action_connect_btn);
        mTakeActionConnectBtn.setText(mOnboarding.getTakeActionOnboardPage().getTopCard().getButtonText());

        mTakeActionRedeemBtn = (TypefacedButton) findViewById(R.id.take_action_redeem_btn);
        mTakeActionRedeemBtn.setText(mOnboarding.getTakeActionOnboardPage().getBottomCard().getButtonText());

        mTakeActionTopCardText = (TextView) findViewById(R.id.take_action_topcard_title);
        mTakeActionTopCardText.setText(mOnboarding.getTakeActionOnboardPage().getTopCard().getText());

        mTakeActionBottomCardText = (TextView) findViewById(R.id.take_action_bottomcard_title);
        mTakeActionBottomCardText.setText(mOnboarding.getTakeActionOnboardPage().getBottomCard().getText());

        mTakeActionSkipBtn = (TypefacedButton) findViewById(R.id.take_action_skip_btn);
        mTakeActionSkipBtn.setText(
                Html.fromHtml(getString(R.string.onboarding_skip_long)),
                TextView.BufferType.SPANNABLE);

        mTakeActionBg = (ImageView) findViewById(R.id.take_action_bg);
        mPicasso.load(mOnboarding.getTakeActionOnboardPage().getBackground()).into(mTakeActionBg);

        mTakeActionCharacter = (ImageView) findViewById(R.id.mascot);
        mPicasso.load(mOnboarding.getTakeActionOnboardPage().getCharacter()).into(mTakeActionCharacter);

        mTakeActionConnectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connect screen is shown first and the extra providers are revealed
                // afterwards; the count is read after that and before analytics.
                showScreen(mConnectView);
                showAvailableProviders();
                numOfLinkedProviders = mSession.getLinkedProviders().size();
                mAnalytics.trackOnboardingEvent("button_cta", "button[0]", "dma:onboarding:takeaction", mSession.getLinkedProviders(), mSession.isLoggedIn());
                mAnalytics.trackLinkAccountPrep();
            }
        });

        mTakeActionRedeemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScreen(mRedeemView);
                // Redeem analytics is sent only when a login info object exists, because it needs
                // the account's swid.
                if (mSession != null && mSession.getLoginInfo() != null) {
                    mAnalytics.trackOnboardingRedeem(mSession.getLoginInfo().getSwid(), mSession.getLinkedProviders(), mSession.isLoggedIn());
                }
            }
        });

        mTakeActionSkipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() inside the exit does not stop this method, so the analytics call below
                // still runs.
                exitOnboardingToFeatured();
                mAnalytics.trackOnboardingEvent("billboard_cta_click", "button[2]", "dma:onboarding:takeaction", mSession.getLinkedProviders(), mSession.isLoggedIn());
            }
        });

    }

    protected void initConnectScreen() {
        mConnectMessage = (TypefacedTextView) findViewById(R.id.connect_message);
        mConnectMessage.setText(
                Html.fromHtml(mOnboarding.getConnectOnboardPage().getText()),
                TextView.BufferType.SPANNABLE);

        mConnectBg = (ImageView) findViewById(R.id.connect_bg);
        mPicasso.load(mOnboarding.getConnectOnboardPage().getBackground()).into(mConnectBg);

        mConnectLogo = (ImageView) findViewById(R.id.connect_logo);
        mPicasso.load(mOnboarding.getConnectOnboardPage().getLogo()).into(mConnectLogo);

        mConnectBackBtn = (ImageView) findViewById(R.id.connect_back_btn);

        mConnectGooglePlayBtn = (TypefacedButton) findViewById(R.id.connect_google_play);
        mConnectVuduBtn = (TypefacedButton) findViewById(R.id.connect_vudu);
        // Every provider button except the first starts hidden; showAvailableProviders reveals
        // those the session reports as enabled.
        mConnectVuduBtn.setVisibility(View.GONE);
        mConnectAmazonBtn = (TypefacedButton) findViewById(R.id.connect_amazon);
        mConnectAmazonBtn.setVisibility(View.GONE);
        mConnectMicrosoftBtn = (TypefacedButton) findViewById(R.id.connect_microsoft);
        mConnectMicrosoftBtn.setVisibility(View.GONE);
        mConnectVerizonBtn = (TypefacedButton) findViewById(R.id.connect_verizon);
        mConnectVerizonBtn.setVisibility(View.GONE);

        mConnectSkipBtn = (TypefacedButton) findViewById(R.id.connect_skip_btn);
        mConnectSkipBtn.setText(
                Html.fromHtml(getString(R.string.onboarding_skip_later)),
                TextView.BufferType.SPANNABLE);

        mConnectBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showScreen(mTakeActionView);
            }
        });

        mConnectGooglePlayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An already-linked provider is not linked again; the flag comes from the session
                // in onAccountLinkChanged.
                if (!mIsGooglePlayChecked) {
                    mAnalytics.trackOnboardingLinking("Google", mSession.getLinkedProviders(), mSession.isLoggedIn());
                    linkAccount("Google");
                }
            }
        });

        mConnectVuduBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mIsVuduChecked) {
                    mAnalytics.trackOnboardingLinking("Vudu", mSession.getLinkedProviders(), mSession.isLoggedIn());
                    linkAccount("Vudu");
                }
            }
        });

        mConnectAmazonBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mIsAmazonChecked) {
                    mAnalytics.trackOnboardingLinking("Amazon", mSession.getLinkedProviders(), mSession.isLoggedIn());
                    linkAccount("Amazon");
                }
            }
        });

        mConnectMicrosoftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mIsMicrosoftChecked) {
                    mAnalytics.trackOnboardingLinking("Microsoft", mSession.getLinkedProviders(), mSession.isLoggedIn());
                    linkAccount("Microsoft");
                }
            }
        });

        mConnectVerizonBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mIsVerizonChecked) {
                    mAnalytics.trackOnboardingLinking("Verizon", mSession.getLinkedProviders(), mSession.isLoggedIn());
                    linkAccount("Verizon");
                }
            }
        });
        mConnectSkipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitOnboardingToFeatured();
            }
        });
    }

    /**
     * Shared exit: mark the tour viewed, open the connect-success screen with the latest link
     * message, and close onboarding.
     */
    protected void exitOnboardingToConnectSuccess() {
        updateTourViewed();
        ConnectSuccessActivity.start(this, mEnvironment.isTablet(), mCurrentLinkMessage);
        OnboardingActivity.this.finish();
    }

    protected void exitOnboardingToRewards(RewardsRedemption result) {
        updateTourViewed();
        Intent goToRewardsPage = new Intent(this, InitialActivity.class);
        // The URI tells InitialActivity to route to rewards; the redemption result goes with it as
        // a Serializable extra under the key "RewardsRedemption".
        goToRewardsPage.setData(Uri.parse("disneymoviesanywhere://rewards"));
        Bundle bundle = new Bundle();
        bundle.putSerializable("RewardsRedemption", result);
        goToRewardsPage.putExtras(bundle);
        startActivity(goToRewardsPage);
        OnboardingActivity.this.finish();
    }

    protected void exitOnboardingToFeatured() {
        updateTourViewed();
        Intent goToFeaturedPage = new Intent(this, InitialActivity.class);
        // Same routing as the rewards exit, but to the featured page and with no extras.
        goToFeaturedPage.setData(Uri.parse("disneymoviesanywhere://featured"));
        startActivity(goToFeaturedPage);
        OnboardingActivity.this.finish();
    }

    /**
     * true shows a progress dialog and keeps it in mConnectAccountDialog; false dismisses that
     * dialog and clears the field, and does nothing when no dialog is held.
     */
    protected void setLoading(boolean loading) {
        if (loading) {
            View progressBarView = getLayoutInflater().inflate(R.layout.dialog_progress, null);

            DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder().customView(
                    progressBarView);
            mConnectAccountDialog = DialogUtils.showStyledDialog(this, dataHolder);
        } else {
            if (mConnectAccountDialog != null) {
                mConnectAccountDialog.dismiss();
                mConnectAccountDialog = null;
            }
        }
    }

    protected void initRedeemScreen() {
        mRedeemMessage = (TypefacedTextView) findViewById(R.id.redeem_message);
        mRedeemMessage.setText(
                Html.fromHtml(mOnboarding.getRedeemOnboardPage().getText()),
                TextView.BufferType.SPANNABLE);

        mRedeemBg = (ImageView) findViewById(R.id.redeem_bg);
        mPicasso.load(mOnboarding.getRedeemOnboardPage().getBackground()).into(mRedeemBg);

        mRedeemLogo = (ImageView) findViewById(R.id.redeem_logo);
        mPicasso.load(mOnboarding.getRedeemOnboardPage().getLogo()).into(mRedeemLogo);

        mRedeemCode = (EditText) findViewById(R.id.code_text);
        mRedeemCode.bringToFront();
        // Letters are uppercased as they are typed, so the code is submitted in capitals.
        mRedeemCode.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        mRedeemCode.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter submits and is consumed by returning true; the key-up
                // and every other key return false and go through normal handling.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    String redeemCodeText = mRedeemCode.getText().toString();
                    onCodeEntered(redeemCodeText);
                    mAnalytics.trackOnboardingEvent("billboard_cta_click", "button[0]", "dma:onboarding:redeem", mSession.getLinkedProviders(), mSession.isLoggedIn());
                    return true;
                }
                return false;
            }
        });

        mRedeemBackBtn = (ImageView) findViewById(R.id.redeem_back_btn);

        mRedeemCodeBtn = (TypefacedButton) findViewById(R.id.redeem_code_btn);
        mRedeemCodeBtn.setText(mOnboarding.getRedeemOnboardPage().getButtonText());

        mRedeemSkipBtn = (TypefacedButton) findViewById(R.id.redeem_skip_button);
        mRedeemSkipBtn.setText(
                Html.fromHtml(getString(R.string.onboarding_skip_long)),
                TextView.BufferType.SPANNABLE);

        mRedeemSkipBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This skip goes through InitialActivity.start() with no routing URI, unlike the
                // other skips, which open the featured page.
                updateTourViewed();
                InitialActivity.start(OnboardingActivity.this);
                OnboardingActivity.this.finish();
            }
        });

        mRedeemBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showScreen(mTakeActionView);
            }
        });

        mRedeemCodeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String redeemCodeText = mRedeemCode.getText().toString();
                onCodeEntered(redeemCodeText);
                mAnalytics.trackOnboardingEvent("billboard_cta_click", "button[0]", "dma:onboarding:redeem", mSession.getLinkedProviders(), mSession.isLoggedIn());
            }
        });

    }

    /**
     * Only makes buttons visible; a provider that is not enabled keeps the GONE state set in
     * initConnectScreen.
     */
    protected void showAvailableProviders() {
        if (mSession.isVuduEnabled()) {
            mConnectVuduBtn.setVisibility(View.VISIBLE);
        }
        if (mSession.isMicrosoftEnabled()) {
            mConnectMicrosoftBtn.setVisibility(View.VISIBLE);
        }
        if (mSession.isAmazonEnabled()) {
            mConnectAmazonBtn.setVisibility(View.VISIBLE);
        }
        if (mSession.isVerizonEnabled()) {
            mConnectVerizonBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests made during a fade are dropped, not queued. mCurrentView is updated at once, before
     * the animation ends, so the next transition starts from the new screen.
     */
    protected void showScreen(final View newView) {
        if (!mIsTransitioningViews) {
            if (newView == mRedeemView) {
                // The take-action connect button is made unclickable while redeem is the target
                // and clickable again for any other screen.
                mTakeActionConnectBtn.setClickable(false);
            } else {
                mTakeActionConnectBtn.setClickable(true);
            }
            transitionViews(mCurrentView, newView);
            mCurrentView = newView;
        }
    }

    /**
     * Sets the transition flag first; only the fade-in end listeners clear it. With no old view
     * the new one is faded in directly.
     */
    protected void transitionViews(final View oldView, final View newView) {
        mIsTransitioningViews = true;
        if (oldView != null) {
            oldView.animate()
                    .setDuration(mShortFadeTime)
                    .alpha(0f).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            fadeInScreen(newView, oldView);
                        }
                    });
        } else {
            fadeInScreen(newView);
        }
    }

    /**
     * Timing example with the defaults: 200 ms fade-out followed by 500 ms fade-in, so showScreen
     * ignores requests for about 700 ms.
     */
    protected void fadeInScreen(final View newView, final View oldView) {
        if (newView == mRedeemView) {
            // Focus goes to the code field before the redeem screen becomes visible, so the field
            // is ready for typing as it fades in.
            mRedeemCode.requestFocus();
        }
        newView.setVisibility(View.VISIBLE);
        newView.setAlpha(0f);
        newView.animate()
                .setDuration(mLongFadeTime)
                .alpha(1f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The old view is hidden only after the new one is fully opaque, which
                        // keeps the screen from showing empty space during the fade.
                        oldView.setVisibility(View.GONE);
                        newView.setVisibility(View.VISIBLE);
                        mIsTransitioningViews = false;
                    }
                });
    }

    /**
     * Variant used when there is no old view: the same fade-in without hiding anything at the end.
     */
    protected void fadeInScreen(final View newView) {
        if (newView == mRedeemView) {
            mRedeemCode.requestFocus();
        }
        newView.setVisibility(View.VISIBLE);
        newView.setAlpha(0f);
        newView.animate()
                .setDuration(mLongFadeTime)
                .alpha(1f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        newView.setVisibility(View.VISIBLE);
                        mIsTransitioningViews = false;
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // While take action is visible, back does nothing. From connect or redeem it returns to
        // take action, and otherwise, as on welcome, the default back handling runs.
        if (mTakeActionView.getVisibility() != View.VISIBLE) {
            if ((mConnectView.getVisibility() == View.VISIBLE) ||
                    (mRedeemView.getVisibility() == View.VISIBLE)) {
                showScreen(mTakeActionView);
            } else {
                super.onBackPressed();
            }
        }
    }

    public void onCodeEntered(final String code) {
        if (!isRedeemingDMRCode) {
            // When redemption is gated, the VPPA flow runs first and its callback re-enters this
            // method with the same code, which then checks the gate again.
            if (mSession.isRedeemGatedByVppa()) {
                showVppa(new Runnable() {
                    @Override
                    public void run() {
                        onCodeEntered(code);
                    }
                });

            } else {
                isRedeemingDMRCode = true;
                final RewardsRedemptionRequest rewardsRedemptionRequest = new RewardsRedemptionRequest(code,
                        Movie.getFields());

                View progressBarView = getLayoutInflater().inflate(R.layout.dialog_progress, null);

                DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                        .title(getString(R.string.rewards_wait_title))
                        .customView(progressBarView);
                // The progress dialog is shown before the whitespace check, so a rejected code
                // briefly shows it before it is dismissed.
                final AlertDialog foundSpace = DialogUtils.showStyledDialog(OnboardingActivity.this, dataHolder);

                Pattern pattern = Pattern.compile("\\s");
                final Matcher matcher = pattern.matcher(code);
                boolean space = false;

                // Any whitespace character rejects the code locally: "ABC 123" gives INVALID_CODE
                // with no request sent. An empty code contains no whitespace and is still sent to
                // the server.
                space = matcher.find();

                if (space) {
                    isRedeemingDMRCode = false;
                    foundSpace.dismiss();
                    getAnalytics().trackRewardCodeEntry(code, CODE_ENTRY_FAILED);
                    renderErrorRedeeming(code, RedemptionError.INVALID_CODE);
                } else {

                    // The redeem request runs through the base activity's authenticated command,
                    // and one of onSuccess or onError reports the outcome.
                    sendAuthenticatedCommand(
                            mUserPlatform,
                            new PlatformCommand<DMAConsumerPlatform, RewardsRedemption>() {
                                @Override
                                public void command(DMAConsumerPlatform platform,
                                        retrofit.Callback<RewardsRedemption> callback) {
                                    platform.redeemRewards(rewardsRedemptionRequest, callback);
                                }

                                @Override
                                public void onSuccess(
                                        final RewardsRedemption result) {
                                    isRedeemingDMRCode = false;
                                    foundSpace.dismiss();
                                    // A response that arrives but is not successful is still a
                                    // failure: code 403 means the code was already used
                                    // (DUPLICATE_CODE), and any other code means INVALID_CODE.
                                    if (!result.isSuccessful()) {

                                        getAnalytics().trackRewardCodeEntry(code,
                                                CODE_ENTRY_FAILED);

                                        renderErrorRedeeming(
                                                code,
                                                result.getCode() == 403 ? RedemptionError.DUPLICATE_CODE
                                                        : RedemptionError.INVALID_CODE);

                                    } else {
                                        getAnalytics().trackRewardCodeEntrySuccess(code,
                                                CODE_ENTRY_SUCCESS,
                                                result.getMovie().getTitle(),
                                                result.getMovie().getFeatureTitle(),
                                                result.getMovie().getContentType());
                                        // The result is prepared with device type and screen
                                        // density so the rewards page can pick matching artwork.
                                        result.prepare(getEnvironment().isTablet(),
                                                getEnvironment()
                                                        .getScreenDensity(),
                                                getEnvironment()
                                                        .getScreenDensityOrderMap());
                                        exitOnboardingToRewards(result);

                                    }
                                }

                                @Override
                                public void onError(Throwable error) {
                                    isRedeemingDMRCode = false;
                                    foundSpace.dismiss();
                                    getAnalytics().trackRewardCodeEntry(code, CODE_ENTRY_FAILED);

                                    // A non-empty message other than "403 Forbidden" (compared
                                    // case-insensitively) goes to the string overload. Example:
                                    // "500 Internal Server Error" is mapped there to INVALID_CODE,
                                    // while any other text is shown as it is. A missing message or
                                    // a 403 gives INVALID_CODE directly.
                                    if (!(error.getMessage() == null) &&
                                            !(error.getMessage().isEmpty()) &&
                                            !(error.getMessage().toLowerCase()).equals("403 forbidden")) {
                                        renderErrorRedeeming(code, error.getMessage());
                                    } else {
                                        renderErrorRedeeming(code, RedemptionError.INVALID_CODE);
                                    }
                                }
                            });
                }
            }
        }

    }

    /**
     * Hides the keyboard first so the dialog is not covered, then formats the chosen message with
     * the code the user typed.
     */
    private void renderErrorRedeeming(String code, RedemptionError error) {
        hideKeyboard();
        String title, message;
        DialogUtils.StyledDialogDataHolder dataHolder;

        switch (error) {
            case INVALID_CODE:
                title = getString(R.string.rewards_invalid_code_title);
                message = String.format(
                        getString(R.string.rewards_invalide_code_message),
                        code);

                dataHolder = new DialogUtils.StyledDialogDataHolder()
                        .title(title)
                        .message(message)
                        .positiveText(getString(R.string.ok_choice));

                DialogUtils.showStyledDialog(this, dataHolder);
                break;

            case DUPLICATE_CODE:
                title = getString(R.string.rewards_duplicate_code_title);
                message = String.format(
                        getString(R.string.rewards_duplicate_code_message),
                        code);

                dataHolder = new DialogUtils.StyledDialogDataHolder()
                        .title(title)
                        .message(message)
                        .positiveText(getString(R.string.ok_choice));

                DialogUtils.showStyledDialog(this, dataHolder);
                break;
        }
    }

    /**
     * Only the two exact status strings are turned into the invalid-code dialog; any other message
     * is shown in a dialog with no title.
     */
    public void renderErrorRedeeming(String code, String message) {
        if (message.equals(OnboardingActivity.RESPONSE_400)
                || message.equals(OnboardingActivity.RESPONSE_500)) {
            renderErrorRedeeming(code, RedemptionError.INVALID_CODE);
        } else {
            hideKeyboard();
            DialogUtils.StyledDialogDataHolder dataHolder;
            dataHolder = new DialogUtils.StyledDialogDataHolder()
                    .message(message)
                    .positiveText(getString(R.string.ok_choice));
            DialogUtils.showStyledDialog(this, dataHolder);
        }
    }

    /**
     * Records under "viewtour" in the default preferences that onboarding was seen. apply() writes
     * in the background, so the exit that follows does not wait for it.
     */
    protected void updateTourViewed() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putBoolean("viewtour", true).apply();
    }

    /**
     * Makes sure the keyboard is hidden
     */
    protected void hideKeyboard() {
        // Focus is cleared before the soft keyboard is hidden using the code field's window token.
        mRedeemCode.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mRedeemCode.getWindowToken(), 0);
    }

    @Override
    protected void onAccountLinkChanged(Collection<String> links, AccountLinkMessage accountLinkMessage) {
        // Runs for real link events and for the simulated call with null arguments made after
        // sign-in; in both cases the checkmarks are redrawn from the session, not from the
        // arguments.
        super.onAccountLinkChanged(links, accountLinkMessage);

        mCurrentLinkMessage = accountLinkMessage;

        if (mSession.isGoogleLinked()) {
            // The active or inactive checkmark is drawn at the end of the button; the flag is set
            // only on the linked branch.
            mConnectGooglePlayBtn.setCompoundDrawablesWithIntrinsicBounds(0,
                    0, R.drawable.ic_onboarding_checkmark_active, 0);
            mIsGooglePlayChecked = true;
        } else {
            mConnectGooglePlayBtn.setCompoundDrawablesWithIntrinsicBounds(0,
                    0, R.drawable.ic_onboarding_checkmark_inactive, 0);
        }

        if (mSession.isVuduLinked()) {
            mConnectVuduBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_onboarding_checkmark_active, 0);
            mIsVuduChecked = true;
        } else {
            mConnectVuduBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_onboarding_checkmark_inactive, 0);
        }

        if (mSession.isAmazonLinked()) {
            mConnectAmazonBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_onboarding_checkmark_active, 0);
            mIsAmazonChecked = true;
        } else {
            mConnectAmazonBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_onboarding_checkmark_inactive, 0);
        }

        if (mSession.isMicrosoftLinked()) {
            mConnectMicrosoftBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_onboarding_checkmark_active, 0);
            mIsMicrosoftChecked = true;
        } else {
            mConnectMicrosoftBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_onboarding_checkmark_inactive, 0);
        }

        if (mSession.isVerizonLinked()) {
            mConnectVerizonBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_onboarding_checkmark_active, 0);
            mIsVerizonChecked = true;
        } else {
            mConnectVerizonBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_onboarding_checkmark_inactive, 0);
        }

        // Closes any progress dialog before possibly leaving, and moves on only when the session
        // reports every provider linked.
        setLoading(false);
        if (mSession.isFullyLinked()) {
            exitOnboardingToConnectSuccess();
        }
    }

    private void setTakeActionTitle() {
        mDomainPlatform.getOnboarding(new retrofit.Callback<OnboardingResponse>() {
            @Override
            public void success(OnboardingResponse onboardingResponse, Response response) {
                mTakeActionGreeting = (TextView) findViewById(R.id.take_action_greeting);
                // The header is applied only when it differs from the literal "Hello
                // {FIRST_NAME}!", so a placeholder that was not filled in leaves the layout's own
                // greeting in place.
                if (!onboardingResponse.getOnboardingSteps().getTakeActionOnboardPage().getHeader().equals("Hello {FIRST_NAME}!")) {
                    mTakeActionGreeting.setText(onboardingResponse.getOnboardingSteps().getTakeActionOnboardPage().getHeader());
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // A failed fetch is only logged, and the greeting keeps its layout text.
                retrofitError.printStackTrace();
            }
        });
    }

    @Override
    public void onConnectivityChanged(boolean connected) {
        super.onConnectivityChanged(connected);

        // A reconnect closes the offline dialog and asks the base activity to check the login
        // state again.
        if (connected) {
            switchToOnlineMode();
        } else {
            switchToOfflineMode();
        }
    }

    private void switchToOfflineMode() {
        if (mOfflineModeDialog == null) {
            mOfflineModeDialog = DialogUtils.getOfflineDialog(this);
            mOfflineModeDialog.show();
        }
    }

    private void switchToOnlineMode() {
        if (mOfflineModeDialog != null) {
            mOfflineModeDialog.dismiss();
            mOfflineModeDialog = null;
        }
        queryIsLoggedIn();
    }

    /**
     * These overrides hand the injected fields to the base activity, which reads its services
     * through them.
     */
    @Override
    protected DMASession getSession() {
        return mSession;
    }

    @Override
    protected DMAEnvironment getEnvironment() {
        return mEnvironment;
    }

    @Override
    protected Picasso getPicasso() {
        return mPicasso;
    }

    @Override
    protected DMAConsumerPlatform getConsumerPlatform() {
        return mUserPlatform;
    }

    @Override
    protected Bus getBus() {
        return mBus;
    }

    @Override
    protected DMACache getCache() {
        return mCache;
    }

    @Override
    protected VideoPlayerUtils getVideoPlayerUtils() {
        return mVideoPlayerUtils;
    }

    @Override
    protected Authenticator getAuthenticator() {
        return mAuthenticator;
    }

    @Override
    public DMAAnalytics getAnalytics() {
        return mAnalytics;
    }


}
