/*
 * Tablet version of the onboarding flow, with four screens (welcome, take action, connect, redeem)
 * whose texts, button labels and image URLs come from a TabletOnboardingSteps object. start()
 * stores that object in a static field before launching, and each init method dereferences it, so
 * the activity must be opened after it is set. onCreate measures the screen shape once, then fills
 * each screen in turn and shows the welcome screen. For most image pairs the variant is picked by
 * matching a device tag against KEY_IMAGE_4X3; the connect screen picks by list position instead.
 * Redemption failures are turned into styled dialogs, and plain 400/500 responses count as an
 * invalid code.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.onboarding;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.common.ui.views.typefaced.TypefacedButton;
import com.evtetec.common.ui.views.typefaced.TypefacedTextView;
import com.evtetec.common.utils.DialogUtils;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.TabletOnboardingResponse;
import com.evtetec.disneymoviesanywhere_goo.platform.model.TabletOnboardingSteps;
import com.evtetec.disneymoviesanywhere_goo.ui.InitialActivity;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OnboardingActivityTablet extends OnboardingActivity {
    /**
     * Set once in onCreate before any init method reads it, so every screen uses the same aspect
     * decision.
     */
    private boolean mIs4x3Tablet = false;

    /**
     * Static so start() can hand the steps to an instance it does not create; its value is shared
     * by every instance and lasts only as long as the process. A null value makes
     * hasOnboardingSteps() return false.
     */
    private static TabletOnboardingSteps mOnboarding = null;

    @Inject
    DMAAnalytics mAnalytics;
    @Inject
    DMASession mSession;
    @Inject
    Picasso mPicasso;
    @Inject
    DMADomainPlatform mDomainPlatform;

    /**
     * Substring searched for in each image entry's getDevice() value to tell the 4:3 variant apart
     * from the other one.
     */
    private static final String KEY_IMAGE_4X3 = "iPad";
    /**
     * Compared for exact equality with the whole error message in renderErrorRedeeming, so any
     * extra text or different casing falls through to the generic dialog.
     */
    private static final String RESPONSE_400 = "400 Bad Request";
    private static final String RESPONSE_500 = "500 Internal Server Error";

    public OnboardingActivityTablet() {
    }

    /**
     * The parameter shadows the static field, which is why the assignment is qualified with the
     * class name. The steps are stored even when isTablet is false and the phone
     * OnboardingActivity is launched instead.
     */
    public static void start(Context context, boolean isTablet, TabletOnboardingSteps mOnboarding) {
        Intent intent = new Intent(context, isTablet ? OnboardingActivityTablet.class : OnboardingActivity.class);
        OnboardingActivityTablet.mOnboarding = mOnboarding;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the parent's onCreate already finished the activity, no layout is set and no screen
        // is built.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_onboarding);

        // Must run before the init calls below, because they choose image URLs based on this flag.
        mIs4x3Tablet = isFourByThreeTablet();

        mWelcomeView = findViewById(R.id.welcome_screen);
        mTakeActionView = findViewById(R.id.take_action_screen);
        mConnectView = findViewById(R.id.connect_screen);
        mRedeemView = findViewById(R.id.redeem_screen);

        // The welcome view is the starting current view, and it is also the one shown first below.
        mCurrentView = mWelcomeView;

        // All four screens are built up front, so switching between them later only changes which
        // view is shown and loads nothing new.
        initWelcomeScreen();
        initTakeActionScreen();
        initConnectScreen();
        initRedeemScreen();

        showScreen(mWelcomeView);
    }

    @Override
    protected boolean hasOnboardingSteps() {
        // The only check on the static steps; the init methods themselves dereference mOnboarding
        // without testing for null.
        return mOnboarding != null;
    }

    @Override
    protected void initWelcomeScreen() {
        mWelcomeMessage = (TypefacedTextView) findViewById(R.id.welcome_message);
        // Welcome text is parsed as HTML, so server markup such as bold tags is rendered as spans
        // rather than shown literally.
        mWelcomeMessage.setText(Html.fromHtml(mOnboarding.getWelcomeOnboardPage().getText()), TypefacedTextView.BufferType.SPANNABLE);

        //Load both tablet background images, and check to see which one is a 4x3 and then use that one
        mWelcomeBg = (ImageView) findViewById(R.id.welcome_bg);
        // On a 4:3 tablet, entry 0 is used if its device contains KEY_IMAGE_4X3, otherwise entry
        // 1; on a wider tablet, entry 0 is used unless it is the tagged one. Example: with [A
        // tagged iPad, B untagged], a 4:3 screen loads A and a 16:10 screen loads B. When entry 0
        // is not the right match, the list needs a second entry.
        if (mIs4x3Tablet) {
            if (mOnboarding.getWelcomeOnboardPage().getBackgrounds().get(0).getDevice().contains(KEY_IMAGE_4X3)) {
                mPicasso.load(mOnboarding.getWelcomeOnboardPage().getBackgrounds().get(0).getUrl()).into(mWelcomeBg);
            } else {
                mPicasso.load(mOnboarding.getWelcomeOnboardPage().getBackgrounds().get(1).getUrl()).into(mWelcomeBg);
            }
        } else {
            if (!mOnboarding.getWelcomeOnboardPage().getBackgrounds().get(0).getDevice().contains(KEY_IMAGE_4X3)) {
                mPicasso.load(mOnboarding.getWelcomeOnboardPage().getBackgrounds().get(0).getUrl()).into(mWelcomeBg);
            } else {
                mPicasso.load(mOnboarding.getWelcomeOnboardPage().getBackgrounds().get(1).getUrl()).into(mWelcomeBg);
            }
        }

        //Load both tablet background logo, and check to see which one is a 4x3 and then use that one
        mWelcomeLogo = (ImageView) findViewById(R.id.welcome_logo);
        // The same rule applied to the logo pair, with the branches of the wider-screen case
        // written in the opposite order.
        if (mIs4x3Tablet) {
            if (mOnboarding.getWelcomeOnboardPage().getLogos().get(0).getDevice().contains(KEY_IMAGE_4X3)) {
                mPicasso.load(mOnboarding.getWelcomeOnboardPage().getLogos().get(0).getUrl()).into(mWelcomeLogo);
            } else {
                mPicasso.load(mOnboarding.getWelcomeOnboardPage().getLogos().get(1).getUrl()).into(mWelcomeLogo);
            }
        } else {
            if (mOnboarding.getWelcomeOnboardPage().getLogos().get(0).getDevice().contains(KEY_IMAGE_4X3)) {
                mPicasso.load(mOnboarding.getWelcomeOnboardPage().getLogos().get(1).getUrl()).into(mWelcomeLogo);
            } else {
                mPicasso.load(mOnboarding.getWelcomeOnboardPage().getLogos().get(0).getUrl()).into(mWelcomeLogo);
            }
        }

        mWelcomeBtn = (TypefacedButton) findViewById(R.id.welcome_btn);
        mWelcomeBtn.setText(R.string.onboarding_welcome_btn);
        mWelcomeBtn.setText(mOnboarding.getWelcomeOnboardPage().getButtonText());
        mWelcomeSkipBtn = (TypefacedButton) findViewById(R.id.welcome_skip_btn);
        mWelcomeSkipBtn.setText(Html.fromHtml(getString(R.string.onboarding_skip)), TypefacedButton.BufferType.SPANNABLE);
        mWelcomeSignInBtn = (TypefacedButton) findViewById(R.id.welcome_sign_in_btn);

        mWelcomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSignUp();

                // analytics
                mAnalytics.trackOnboardingSignUp(mSession.getLinkedProviders(), mSession.isLoggedIn());
            }
        });

        mWelcomeSkipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // analytics
                mAnalytics.trackOnboardingEvent("button_cta", "button[2]", "dma:onboarding:welcome", mSession.getLinkedProviders(), mSession.isLoggedIn());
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
    protected void initTakeActionScreen() {
        mTakeActionMessage = (TypefacedTextView) findViewById(R.id.take_action_message);
        // Unlike the other screen messages, this text is set as plain text without Html.fromHtml,
        // so any markup would appear literally.
        mTakeActionMessage.setText(mOnboarding.getTakeActionOnboardPage().getText(), TypefacedTextView.BufferType.SPANNABLE);

        mTakeActionConnectBtn = (TypefacedButton) findViewById(R.id.take_action_connect_btn);
        mTakeActionConnectBtn.setText(mOnboarding.getTakeActionOnboardPage().getTopCard().getButtonText());

        mTakeActionRedeemBtn = (TypefacedButton) findViewById(R.id.take_action_redeem_btn);
        mTakeActionRedeemBtn.setText(mOnboarding.getTakeActionOnboardPage().getBottomCard().getButtonText());

        mTakeActionTopCardText = (TextView) findViewById(R.id.take_action_topcard_title);
        mTakeActionTopCardText.setText(mOnboarding.getTakeActionOnboardPage().getTopCard().getText());

        mTakeActionBottomCardText = (TextView) findViewById(R.id.take_action_bottomcard_title);
        mTakeActionBottomCardText.setText(mOnboarding.getTakeActionOnboardPage().getBottomCard().getText());

        mTakeActionSkipBtn = (TypefacedButton) findViewById(R.id.take_action_skip_btn);
        mTakeActionSkipBtn.setText(Html.fromHtml(getString(R.string.onboarding_skip_long)), TypefacedButton.BufferType.SPANNABLE);

        //Load both tablet background images, and check to see which one is a 4x3 and then use that one
        mTakeActionBg = (ImageView) findViewById(R.id.take_action_bg);
        // Background pair chosen by the same device-tag rule as the welcome screen.
        if (mIs4x3Tablet) {
            if (mOnboarding.getTakeActionOnboardPage().getBackgrounds().get(0).getDevice().contains(KEY_IMAGE_4X3)) {
                mPicasso.load(mOnboarding.getTakeActionOnboardPage().getBackgrounds().get(0).getUrl()).into(mTakeActionBg);
            } else {
                mPicasso.load(mOnboarding.getTakeActionOnboardPage().getBackgrounds().get(1).getUrl()).into(mTakeActionBg);
            }
        } else {
            if (mOnboarding.getTakeActionOnboardPage().getBackgrounds().get(0).getDevice().contains(KEY_IMAGE_4X3)) {
                mPicasso.load(mOnboarding.getTakeActionOnboardPage().getBackgrounds().get(1).getUrl()).into(mTakeActionBg);
            } else {
                mPicasso.load(mOnboarding.getTakeActionOnboardPage().getBackgrounds().get(0).getUrl()).into(mTakeActionBg);
            }
        }

        //Load both tablet mascot images, and check to see which one is a 4x3 and then use that one
        mTakeActionCharacter = (ImageView) findViewById(R.id.mascot);
        // Mascot pair chosen the same way: the tagged entry on 4:3 screens and the other entry
        // elsewhere.
        if (mIs4x3Tablet) {
            if (mOnboarding.getTakeActionOnboardPage().getCharacters().get(0).getDevice().contains(KEY_IMAGE_4X3)) {
                mPicasso.load(mOnboarding.getTakeActionOnboardPage().getCharacters().get(0).getUrl()).into(mTakeActionCharacter);
            } else {
                mPicasso.load(mOnboarding.getTakeActionOnboardPage().getCharacters().get(1).getUrl()).into(mTakeActionCharacter);
            }
        } else {
            if (mOnboarding.getTakeActionOnboardPage().getCharacters().get(0).getDevice().contains(KEY_IMAGE_4X3)) {
                mPicasso.load(mOnboarding.getTakeActionOnboardPage().getCharacters().get(1).getUrl()).into(mTakeActionCharacter);
            } else {
                mPicasso.load(mOnboarding.getTakeActionOnboardPage().getCharacters().get(0).getUrl()).into(mTakeActionCharacter);
            }
        }

        mTakeActionConnectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScreen(mConnectView);
                showAvailableProviders();
                // Records how many providers are linked at the moment the connect screen opens,
                // after showAvailableProviders() has run.
                numOfLinkedProviders = mSession.getLinkedProviders().size();

                // analytics
                mAnalytics.trackOnboardingEvent("button_cta", "button[0]", "dma:onboarding:takeaction", mSession.getLinkedProviders(), mSession.isLoggedIn());
                mAnalytics.trackLinkAccountPrep();
            }
        });

        mTakeActionRedeemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScreen(mRedeemView);
                // The redeem event needs the swid from the login info, so it is only sent when
                // both the session and its login info are non-null.
                if (mSession != null && mSession.getLoginInfo() != null) {
                    mAnalytics.trackOnboardingRedeem(mSession.getLoginInfo().getSwid(), mSession.getLinkedProviders(), mSession.isLoggedIn());
                }
            }
        });

        mTakeActionSkipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Onboarding is exited first; the analytics call still runs afterwards within the
                // same click.
                exitOnboardingToFeatured();
                // analytics
                mAnalytics.trackOnboardingEvent("billboard_cta_click", "button[2]", "dma:onboarding:takeaction", mSession.getLinkedProviders(), mSession.isLoggedIn());
            }
        });
    }

    @Override
    protected void initConnectScreen() {
        mConnectMessage = (TypefacedTextView) findViewById(R.id.connect_message);
        mConnectMessage.setText(Html.fromHtml(mOnboarding.getConnectOnboardPage().getText()), TypefacedTextView.BufferType.SPANNABLE);

        //The first background is used on 4x3 tablets, the second on all others
        mConnectBg = (ImageView) findViewById(R.id.connect_bg);
        // This screen picks by position rather than by device tag: index 0 on 4:3 tablets and
        // index 1 on all others, so the list must hold at least two entries.
        if (mIs4x3Tablet) {
            mPicasso.load(mOnboarding.getConnectOnboardPage().getBackgrounds().get(0).getUrl()).into(mConnectBg);
        } else {
            mPicasso.load(mOnboarding.getConnectOnboardPage().getBackgrounds().get(1).getUrl()).into(mConnectBg);
        }

        //The first logo is used on 4x3 tablets, the second on all others
        mConnectLogo = (ImageView) findViewById(R.id.connect_logo);
        if (mIs4x3Tablet) {
            mPicasso.load(mOnboarding.getConnectOnboardPage().getLogos().get(0).getUrl()).into(mConnectLogo);
        } else {
            mPicasso.load(mOnboarding.getConnectOnboardPage().getLogos().get(1).getUrl()).into(mConnectLogo);
        }

        mConnectBackBtn = (ImageView) findViewById(R.id.connect_back_btn);
        mConnectGooglePlayBtn = (TypefacedButton) findViewById(R.id.connect_google_play);
        mConnectVuduBtn = (TypefacedButton) findViewById(R.id.connect_vudu);
        // After these lines only mConnectGooglePlayBtn is left visible among the provider buttons.
        mConnectVuduBtn.setVisibility(View.GONE);
        mConnectAmazonBtn = (TypefacedButton) findViewById(R.id.connect_amazon);
        mConnectAmazonBtn.setVisibility(View.GONE);
        mConnectMicrosoftBtn = (TypefacedButton) findViewById(R.id.connect_microsoft);
        mConnectMicrosoftBtn.setVisibility(View.GONE);
        mConnectVerizonBtn = (TypefacedButton) findViewById(R.id.connect_verizon);
        mConnectVerizonBtn.setVisibility(View.GONE);
        mConnectSkipBtn = (TypefacedButton) findViewById(R.id.connect_skip_btn);
        mConnectSkipBtn.setText(Html.fromHtml(getString(R.string.onboarding_skip_later)), TypefacedButton.BufferType.SPANNABLE);

        if (!mSession.isVuduEnabled()) {
            mConnectVuduBtn.setVisibility(View.GONE);
        }

        if (!mSession.isMicrosoftEnabled()) {
            mConnectMicrosoftBtn.setVisibility(View.GONE);
        }

        if (!mSession.isAmazonEnabled()) {
            mConnectAmazonBtn.setVisibility(View.GONE);
        }

        if (!mSession.isVerizonEnabled()) {
            mConnectVerizonBtn.setVisibility(View.GONE);
        }

        mConnectBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScreen(mTakeActionView);
            }
        });

        mConnectGooglePlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each provider button tracks and links only while its mIs...Checked flag is
                // false, so a second tap on a provider already marked does nothing. The provider
                // name string is passed both to analytics and to linkAccount().
                if (!mIsGooglePlayChecked) {
                    // analytics
                    mAnalytics.trackOnboardingLinking("Google", mSession.getLinkedProviders(), mSession.isLoggedIn());
                    linkAccount("Google");
                }
            }
        });

        mConnectVuduBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsVuduChecked) {
                    // analytics
                    mAnalytics.trackOnboardingLinking("Vudu", mSession.getLinkedProviders(), mSession.isLoggedIn());
                    linkAccount("Vudu");
                }
            }
        });

        mConnectAmazonBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsAmazonChecked) {
                    // analytics
                    mAnalytics.trackOnboardingLinking("Amazon", mSession.getLinkedProviders(), mSession.isLoggedIn());
                    linkAccount("Amazon");
                }
            }
        });

        mConnectMicrosoftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsMicrosoftChecked) {
                    // analytics
                    mAnalytics.trackOnboardingLinking("Microsoft", mSession.getLinkedProviders(), mSession.isLoggedIn());
                    linkAccount("Microsoft");
                }
            }
        });

        mConnectVerizonBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsVerizonChecked) {
                    // analytics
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

    @Override
    protected void initRedeemScreen() {
        // Redeem text is parsed as HTML like the welcome and connect messages.
        mRedeemMessage = (TypefacedTextView) findViewById(R.id.redeem_message);
        mRedeemMessage.setText(Html.fromHtml(mOnboarding.getRedeemOnboardPage().getText()), TypefacedTextView.BufferType.SPANNABLE);

        //Load both tablet background images, and check to see which one is a 4x3 and then use that one
        mRedeemBg = (ImageView) findViewById(R.id.redeem_bg);
        // Background chosen by the device-tag rule: the tagged entry on 4:3 screens, the untagged
        // one otherwise.
        if (mIs4x3Tablet) {
            if (mOnboarding.getRedeemOnboardPage().getBackgrounds().get(0).getDevice().contains(KEY_IMAGE_4X3)) {
                mPicasso.load(mOnboarding.getRedeemOnboardPage().getBackgrounds().get(0).getUrl()).into(mRedeemBg);
            } else {
                mPicasso.load(mOnboarding.getRedeemOnboardPage().getBackgrounds().get(1).getUrl()).into(mRedeemBg);
            }
        } else {
            if (!mIs4x3Tablet) {
                if (!mOnboarding.getRedeemOnboardPage().getBackgrounds().get(0).getDevice().contains(KEY_IMAGE_4X3)) {
                    mPicasso.load(mOnboarding.getRedeemOnboardPage().getBackgrounds().get(0).getUrl()).into(mRedeemBg);
                } else {
                    mPicasso.load(mOnboarding.getRedeemOnboardPage().getBackgrounds().get(1).getUrl()).into(mRedeemBg);
                }
            }
        }


        mRedeemLogo = (ImageView) findViewById(R.id.redeem_logo);
        // Logo pair chosen by the same rule as the background above.
        if (mIs4x3Tablet) {
            if (mOnboarding.getRedeemOnboardPage().getLogos().get(0).getDevice().contains(KEY_IMAGE_4X3)) {
                mPicasso.load(mOnboarding.getRedeemOnboardPage().getLogos().get(0).getUrl()).into(mRedeemLogo);
            } else {
                mPicasso.load(mOnboarding.getRedeemOnboardPage().getLogos().get(1).getUrl()).into(mRedeemLogo);
            }
        } else {
            if (!mOnboarding.getRedeemOnboardPage().getLogos().get(0).getDevice().contains(KEY_IMAGE_4X3)) {
                mPicasso.load(mOnboarding.getRedeemOnboardPage().getLogos().get(0).getUrl()).into(mRedeemLogo);
            } else {
                mPicasso.load(mOnboarding.getRedeemOnboardPage().getLogos().get(1).getUrl()).into(mRedeemLogo);
            }
        }

        mRedeemCode = (EditText) findViewById(R.id.code_text);
        // Moves the code field to the front of its parent's drawing order so it draws above
        // sibling views that overlap it.
        mRedeemCode.bringToFront();
        // Typed letters are upper-cased as they are entered, so "abc12" reaches onCodeEntered as
        // "ABC12".
        mRedeemCode.setFilters(new InputFilter[]{new InputFilter.AllCaps()});


        mRedeemCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's Send action submits the code; for any other action it
                // returns false, so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String redeemCode = mRedeemCode.getText().toString();
                    onCodeEntered(redeemCode);
                    // analytics
                    mAnalytics.trackOnboardingEvent("billboard_cta_click", "button[0]", "dma:onboarding:redeem", mSession.getLinkedProviders(), mSession.isLoggedIn());
                    handled = true;
                }
                return handled;
            }
        });

        mRedeemBackBtn = (ImageView) findViewById(R.id.redeem_back_btn);
        mRedeemCodeBtn = (TypefacedButton) findViewById(R.id.redeem_code_btn);
        mRedeemCodeBtn.setText(mOnboarding.getRedeemOnboardPage().getButtonText());
        mRedeemSkipBtn = (TypefacedButton) findViewById(R.id.redeem_skip_button);
        mRedeemSkipBtn.setText(Html.fromHtml(getString(R.string.onboarding_skip_long)), TypefacedButton.BufferType.SPANNABLE);
        mRedeemSkipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other skip buttons, this one marks the tour as viewed, opens
                // InitialActivity and finishes this activity instead of calling
                // exitOnboardingToFeatured().
                updateTourViewed();
                InitialActivity.start(OnboardingActivityTablet.this);
                finish();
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
                // Does the same as the keyboard Send action: submits the current field text and
                // logs the same redeem event.
                String redeemCode = mRedeemCode.getText().toString();
                onCodeEntered(redeemCode);
                // analytics
                mAnalytics.trackOnboardingEvent("billboard_cta_click", "button[0]", "dma:onboarding:redeem", mSession.getLinkedProviders(), mSession.isLoggedIn());
            }
        });
    }

    /**
     * Returns true only on devices whose is_tablet resource is true and whose screen is close to
     * square. Using the longer side over the shorter makes the result the same in either
     * orientation: 2048x1536 gives 1.33 (4:3), while 1920x1200 gives 1.6 (not 4:3).
     */
    protected boolean isFourByThreeTablet() {
        boolean is4x3Tablet = false;
        if (getResources().getBoolean(R.bool.is_tablet)) {

            Display display = getWindowManager().getDefaultDisplay();
            Point screenSize = new Point();
            display.getSize(screenSize);

            int screenWidth = Math.max(screenSize.x, screenSize.y);
            int screenHeight = Math.min(screenSize.x, screenSize.y);
            // The float cast avoids integer division, which would turn 1.33 into 1 and 1.6 into 1.
            // A zero short side gives Infinity, which fails the check below.
            float screenAspectRatio = (float) screenWidth / screenHeight;

            // Screens with an aspect ratio below 1.4 are treated as 4x3.
            if (screenAspectRatio < 1.4) {
                is4x3Tablet = true;
            }
        }
        return is4x3Tablet;
    }

    /**
     * Maps a RedemptionError to a titled dialog with the code inserted into the message; any other
     * value only hides the keyboard and shows nothing.
     */
    private void renderErrorRedeeming(String code, RedemptionError error) {
        hideKeyboard();
        String title;
        String message;
        switch (error) {
            case INVALID_CODE:
                title = getString(R.string.rewards_invalid_code_title);
                // The entered code is substituted into the string resource's format placeholder,
                // so the user sees which code was rejected.
                message = String.format(getString(R.string.rewards_invalide_code_message), code);
                DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder().title(title).message(message).positiveText(getString(R.string.ok_choice));
                DialogUtils.showStyledDialog(this, dataHolder);
                break;
            case DUPLICATE_CODE:
                title = getString(R.string.rewards_duplicate_code_title);
                message = String.format(getString(R.string.rewards_duplicate_code_message), code);
                DialogUtils.StyledDialogDataHolder dataHolderDup = new DialogUtils.StyledDialogDataHolder().title(title).message(message).positiveText(getString(R.string.ok_choice));
                DialogUtils.showStyledDialog(this, dataHolderDup);
                break;
            default:
                break;
        }
    }

    @Override
    public void renderErrorRedeeming(String code, String message) {
        //400 and 500 responses are shown as an invalid code
        if (message.equals(RESPONSE_400) || message.equals(RESPONSE_500)) {
            renderErrorRedeeming(code, RedemptionError.INVALID_CODE);
        }
        //Everything else gets tossed here
        else {
            hideKeyboard();
            DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder().message(message).positiveText(getString(R.string.ok_choice));
            DialogUtils.showStyledDialog(this, dataHolder);
        }
    }

    /**
     * Fetches the onboarding data again through mDomainPlatform and, when the response arrives,
     * sets the take-action greeting from its header. The view is looked up inside the callback, so
     * the layout must still be in place when it returns.
     */
    @SuppressWarnings("unused")
    private void setTakeActionTitle() {
        Callback<TabletOnboardingResponse> dmaDomainPlatformCallback = new Callback<TabletOnboardingResponse>() {
            @Override
            public void success(TabletOnboardingResponse tabletOnboardingResponse, Response response) {
                mTakeActionGreeting = (TextView) findViewById(R.id.take_action_greeting);
                // A header equal to this exact template leaves the greeting view unchanged; any
                // other header, including a name already filled in, replaces its text.
                String defaultGreeting = "Hello {FIRST_NAME}!";
                if (!tabletOnboardingResponse.getOnboardingSteps().getTakeActionOnboardPage().getHeader().equals(defaultGreeting)) {
                    mTakeActionGreeting.setText(tabletOnboardingResponse.getOnboardingSteps().getTakeActionOnboardPage().getHeader());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure only the stack trace is printed, so the greeting keeps whatever text
                // the layout gave it.
                error.printStackTrace();
            }
        };
        mDomainPlatform.getTabletOnboarding(dmaDomainPlatformCallback);
    }
}
