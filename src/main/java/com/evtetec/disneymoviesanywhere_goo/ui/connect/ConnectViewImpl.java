/*
 * Shows the account-connection screen of the onboarding layout and turns taps into calls on its
 * ConnectController. The controller drives the screen through showProviders, which picks the
 * provider buttons to show and marks the linked ones, and through setLoading, showError and
 * onAccountLinkFinished while a link request runs. The click listeners share two sets of boolean
 * flags. The checked flags come from the controller's link status. The linking flags hold one flag
 * per request, so isLinking blocks further taps until onAccountLinkFinished clears it. The back
 * and skip buttons finish after a delay when the controller reports a newly linked account, and
 * leave at once otherwise.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.connect;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.common.ui.views.typefaced.TypefacedButton;
import com.evtetec.common.ui.views.typefaced.TypefacedTextView;
import com.evtetec.common.utils.DialogUtils;
import com.evtetec.disneymoviesanywhere_goo.DMAView;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;

import java.util.Collection;

/**
 * onCreateView must run before any other method, since every view field is assigned there and
 * showProviders, hide, show and the dialogs' callers dereference them.
 */
public class ConnectViewImpl extends DMAView<ConnectController> implements ConnectView {

    /**
     * Progress dialog opened by setLoading(true). It is null when none is showing, so
     * setLoading(false) does nothing if setLoading(true) never ran.
     */
    private AlertDialog mConnectAccountDialog;
    private View mTopView;
    /**
     * Set true by showProviders when the controller reports the provider linked. Nothing in this
     * class sets them back to false, so a linked provider's button ignores taps from then on.
     */
    private boolean mIsGooglePlayChecked = false;
    private boolean mIsVuduChecked = false;
    private boolean mIsAmazonChecked = false;
    private boolean mIsMicrosoftChecked = false;
    private boolean mIsVerizonChecked = false;

    protected ImageView mConnectLogo;
    protected ImageView mConnectBg;
    protected ImageView mConnectBackBtn;
    protected TypefacedButton mConnectGooglePlayBtn;
    protected TypefacedButton mConnectVuduBtn;
    protected TypefacedButton mConnectAmazonBtn;
    protected TypefacedButton mConnectMicrosoftBtn;
    protected TypefacedButton mConnectVerizonBtn;
    protected TypefacedButton mConnectSkipBtn;
    protected TextView mConnectMessage;
    protected NestedScrollView mConnectProviders;
    protected ImageView mUpArrow;
    protected ImageView mDownArrow;

    /**
     * Delay in milliseconds (3000, or 3 seconds) that the back and skip buttons wait before
     * onDoneConnecting when a new account was linked.
     */
    private static int LOADING_ENTITLEMENTS_TIMEOUT = 3000;

    /**
     * At most one of these is true at a time, because each listener checks isLinking before
     * setting its own. Only onAccountLinkFinished clears them.
     */
    private boolean mIsLinkingGoogle;
    private boolean mIsLinkingVudu;
    private boolean mIsLinkingAmazon;
    private boolean mIsLinkingMicrosoft;
    private boolean mIsLinkingVerizon;

    public ConnectViewImpl(DMAAnalytics dmaAnalytics) {
        super(dmaAnalytics);
    }

    @Override protected View onCreateView(LayoutInflater inflater) {
        // The layout holds four onboarding screens. Only the connect screen is made visible here;
        // the other three are set INVISIBLE, which hides them but keeps their layout space.
        View v = inflater.inflate(R.layout.activity_onboarding, null);

        mTopView = v;
        View mWelcomeView = mTopView.findViewById(R.id.welcome_screen);
        View mTakeActionView = mTopView.findViewById(R.id.take_action_screen);
        View mConnectView = mTopView.findViewById(R.id.connect_screen);
        View mRedeemView = mTopView.findViewById(R.id.redeem_screen);

        mWelcomeView.setVisibility(View.INVISIBLE);
        mTakeActionView.setVisibility(View.INVISIBLE);
        mRedeemView.setVisibility(View.INVISIBLE);
        mConnectView.setVisibility(View.VISIBLE);

        // Html.fromHtml turns the markup in the string resource into styled spans, and the
        // SPANNABLE buffer type keeps those spans on the text.
        mConnectMessage = (TypefacedTextView) mTopView.findViewById(R.id.connect_message);
        mConnectMessage.setText(Html.fromHtml(getString(R.string.onboarding_connect_message)), TextView.BufferType.SPANNABLE);
        mConnectLogo = (ImageView) mTopView.findViewById(R.id.connect_logo);
        mConnectBg = (ImageView) mTopView.findViewById(R.id.connect_bg);
        mConnectBackBtn = (ImageView) mTopView.findViewById(R.id.connect_back_btn);
        mConnectGooglePlayBtn = (TypefacedButton) mTopView.findViewById(R.id.connect_google_play);
        // Each provider button starts INVISIBLE and stays so until showProviders sets it to
        // VISIBLE or GONE, so none appears before the controller supplies provider state.
        mConnectGooglePlayBtn.setVisibility(View.INVISIBLE);
        mConnectVuduBtn = (TypefacedButton) mTopView.findViewById(R.id.connect_vudu);
        mConnectVuduBtn.setVisibility(View.INVISIBLE);
        mConnectAmazonBtn = (TypefacedButton) mTopView.findViewById(R.id.connect_amazon);
        mConnectAmazonBtn.setVisibility(View.INVISIBLE);
        mConnectMicrosoftBtn = (TypefacedButton) mTopView.findViewById(R.id.connect_microsoft);
        mConnectMicrosoftBtn.setVisibility(View.INVISIBLE);
        mConnectVerizonBtn = (TypefacedButton) mTopView.findViewById(R.id.connect_verizon);
        mConnectVerizonBtn.setVisibility(View.INVISIBLE);
        mConnectSkipBtn = (TypefacedButton) mTopView.findViewById(R.id.connect_skip_btn);
        mConnectSkipBtn.setText(Html.fromHtml(getString(R.string.onboarding_skip_later)), TextView.BufferType.SPANNABLE);
        mConnectProviders = (NestedScrollView) mTopView.findViewById(R.id.connect_providers_scrollview);
        mUpArrow = (ImageView) mTopView.findViewById(R.id.connect_up_arrow);
        mDownArrow = (ImageView) mTopView.findViewById(R.id.connect_down_arrow);

        mConnectProviders.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A scrollY of 5 pixels or more shows the up arrow, and 0 to 4 hides it, so a tiny
                // scroll near the top leaves it hidden.
                if(scrollY > 4) {

                    mUpArrow.setVisibility(View.VISIBLE);
                } else {
                    mUpArrow.setVisibility(View.GONE);
                }

                // Recomputed on every scroll change, so the down arrow disappears once the list
                // reaches its bottom.
                setBottomArrowVisibilty();

            }
        });

        mConnectBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When newAccountLinked is true, onDoneConnecting runs after
                // LOADING_ENTITLEMENTS_TIMEOUT, posted on the tapped view so it runs on the UI
                // thread. When it is false, exitConnectNow runs immediately.
                if (getController().newAccountLinked()) {
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getController().onDoneConnecting();
                        }
                    }, LOADING_ENTITLEMENTS_TIMEOUT);
                }
                else {
                    getController().exitConnectNow();
                }
            }
        });

        mConnectGooglePlayBtn.setOnClickListener(googleTouchListener);
        mConnectVuduBtn.setOnClickListener(vuduTouchListener);
        mConnectAmazonBtn.setOnClickListener(amazonOnTouchListener);
        mConnectMicrosoftBtn.setOnClickListener(microsoftOnTouchListener);
        mConnectVerizonBtn.setOnClickListener(verizonOnTouchListener);

        // Same rule as the back button: a newly linked account delays finishing by 3000 ms,
        // otherwise the screen exits at once.
        mConnectSkipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getController().newAccountLinked()) {
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getController().onDoneConnecting();
                        }
                    }, LOADING_ENTITLEMENTS_TIMEOUT);
                }
                else {
                    getController().exitConnectNow();
                }
            }
        });

        return v;
    }

    /**
     * The down arrow shows while the list can still scroll down, whichever provider buttons are
     * visible.
     */
    private void setBottomArrowVisibilty() {
        // A positive direction asks whether the list can scroll down. This is false when all
        // content fits, so a short list shows no down arrow.
        mDownArrow.setVisibility(mConnectProviders.canScrollVertically(1) ? View.VISIBLE : View.GONE);
    }

    private View.OnClickListener googleTouchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flag is set before calling the controller, so a second tap during the request, on
            // this or another provider, is ignored. The provider string must match the one passed
            // to getLinkStatus in showProviders.
            if (!mIsGooglePlayChecked && !isLinking()) {
                mIsLinkingGoogle = true;
                final String provider = "Google";
                getController().linkAccount(provider);
            }
        }
    };

    /**
     * Same guard and flag-before-call order as the Google listener. "Vudu" must match the string
     * checked in showProviders.
     */
    private View.OnClickListener vuduTouchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!mIsVuduChecked && !isLinking()) {
                mIsLinkingVudu = true;
                final String provider = "Vudu";
                getController().linkAccount(provider);
            }
        }
    };

    /**
     * Same guard as the other provider listeners. "Amazon" must match the name passed to
     * getLinkStatus.
     */
    private View.OnClickListener amazonOnTouchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!mIsAmazonChecked && !isLinking()) {
                mIsLinkingAmazon = true;
                final String provider = "Amazon";
                getController().linkAccount(provider);
            }
        }
    };

    /**
     * Same guard as the other provider listeners. "Microsoft" must match the name passed to
     * getLinkStatus.
     */
    private View.OnClickListener microsoftOnTouchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!mIsMicrosoftChecked && !isLinking()) {
                mIsLinkingMicrosoft = true;
                final String provider = "Microsoft";
                getController().linkAccount(provider);
            }
        }
    };

    /**
     * Same guard as the other provider listeners. "Verizon" must match the name passed to
     * getLinkStatus.
     */
    private View.OnClickListener verizonOnTouchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!mIsVerizonChecked && !isLinking()) {
                mIsLinkingVerizon = true;
                final String provider = "Verizon";
                getController().linkAccount(provider);
            }
        }
    };

    /**
     * True from the moment a provider listener starts a request until onAccountLinkFinished
     * reports it done.
     */
    private boolean isLinking() {
        return mIsLinkingGoogle || mIsLinkingVudu || mIsLinkingAmazon || mIsLinkingMicrosoft || mIsLinkingVerizon;
    }

    /**
     * Only one link runs at a time, so this clears the one set linking flag and re-enables its
     * button. onDoneConnecting runs on every call, even when no flag was set.
     */
    @Override public void onAccountLinkFinished() {
        if (mIsLinkingGoogle) {
            mConnectGooglePlayBtn.setClickable(true);
            mIsLinkingGoogle = false;
        } else if (mIsLinkingVudu) {
            mConnectVuduBtn.setClickable(true);
            mIsLinkingVudu = false;
        } else if (mIsLinkingAmazon) {
            mConnectAmazonBtn.setClickable(true);
            mIsLinkingAmazon = false;
        } else if (mIsLinkingMicrosoft) {
            mConnectMicrosoftBtn.setClickable(true);
            mIsLinkingMicrosoft = false;
        } else if (mIsLinkingVerizon) {
            mConnectVerizonBtn.setClickable(true);
            mIsLinkingVerizon = false;
        }

        getController().onDoneConnecting();
    }

    /**
     * Google is always shown. The other four follow the session's enable flags; GONE removes a
     * button from the layout, so the list closes up around it.
     */
    @Override public void showProviders(Collection<String> providers) {

        mConnectGooglePlayBtn.setVisibility(View.VISIBLE);

        if(!getController().mSession.isVuduEnabled()) {
            mConnectVuduBtn.setVisibility(View.GONE);
        } else {
            mConnectVuduBtn.setVisibility(View.VISIBLE);
        }

        if(!getController().mSession.isAmazonEnabled()) {
            mConnectAmazonBtn.setVisibility(View.GONE);
        } else {
            mConnectAmazonBtn.setVisibility(View.VISIBLE);
        }

        if(!getController().mSession.isMicrosoftEnabled()) {
            mConnectMicrosoftBtn.setVisibility(View.GONE);
        } else {
            mConnectMicrosoftBtn.setVisibility(View.VISIBLE);
        }

        if(!getController().mSession.isVerizonEnabled()) {
            mConnectVerizonBtn.setVisibility(View.GONE);
        } else {
            mConnectVerizonBtn.setVisibility(View.VISIBLE);
        }

        // The right-hand drawable marks link state: an active checkmark plus the checked flag when
        // linked, an inactive checkmark otherwise. The zeros leave the other three sides without a
        // drawable.
        if (getController().getLinkStatus("Google")) {
            mConnectGooglePlayBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_onboarding_checkmark_active, 0);
            mIsGooglePlayChecked = true;
        } else {
            mConnectGooglePlayBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_onboarding_checkmark_inactive, 0);
        }

        if (getController().getLinkStatus("Vudu")) {
            mConnectVuduBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_onboarding_checkmark_active, 0);
            mIsVuduChecked = true;
        } else {
            mConnectVuduBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_onboarding_checkmark_inactive, 0);
        }

        if (getController().getLinkStatus("Amazon")) {
            mConnectAmazonBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_onboarding_checkmark_active, 0);
            mIsAmazonChecked = true;
        } else {
            mConnectAmazonBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_onboarding_checkmark_inactive, 0);
        }

        if (getController().getLinkStatus("Microsoft")) {
            mConnectMicrosoftBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_onboarding_checkmark_active, 0);
            mIsMicrosoftChecked = true;
        } else {
            mConnectMicrosoftBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_onboarding_checkmark_inactive, 0);
        }

        if(getController().getLinkStatus("Verizon")) {
            mConnectVerizonBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_onboarding_checkmark_active, 0);
            mIsVerizonChecked = true;
        } else {
            mConnectVerizonBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_onboarding_checkmark_inactive, 0);
        }

        // This is recomputed after the next layout, because the set of visible buttons may have
        // changed the list height.
        mConnectProviders.post(new Runnable() {
            @Override
            public void run() {
                setBottomArrowVisibilty();
            }
        });
    }

    /**
     * The hosting activity must be a ConnectActivity or the cast throws. Picasso loads each image
     * asynchronously and sets it on its view when ready.
     */
    @Override public void setBackgroundImage(String bg, String logo) {

        ((ConnectActivity)getActivity()).getPicasso()
                .load(bg)
                .into(mConnectBg);

        ((ConnectActivity)getActivity()).getPicasso()
                .load(logo)
                .into(mConnectLogo);

    }

    @Override public void setLoading(boolean inProgress) {
        if (inProgress) {
            // A new progress bar view is inflated for each dialog and passed to it as the custom
            // view.
            View progressBarView = getActivity().getLayoutInflater().inflate(R.layout.dialog_progress, null);

            DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder().title(getActivity().getString(R.string.connect_account_connecting_account)).customView(progressBarView);
            mConnectAccountDialog = DialogUtils.showStyledDialog(getActivity(), dataHolder);
        } else {
            // A false call with no dialog open does nothing.
            if (mConnectAccountDialog != null) {
                mConnectAccountDialog.dismiss();
                mConnectAccountDialog = null;
            }
        }
    }

    /**
     * Shown with the canceled title and the given message. Tapping OK is reported to the
     * controller through onErrorDialogAccepted.
     */
    @Override public void showError(String msg) {
        DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                .title(getString(R.string.connect_account_canceled_title))
                .message(msg).positiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getController().onErrorDialogAccepted();
                    }
                }).positiveText(getString(R.string.ok_choice));

        DialogUtils.showStyledDialog(getActivity(), dataHolder);
    }

    /**
     * Shows a fixed title and message whatever the Throwable holds. The OK button has no listener,
     * so unlike the String overload the controller is not told when the dialog is dismissed.
     */
    @Override public void showError(Throwable error) {
        DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                .title(getString(R.string.connect_account_error_title))
                .message(getString(R.string.connect_account_error_message))
                .positiveText(getString(R.string.ok_choice));

        DialogUtils.showStyledDialog(getActivity(), dataHolder);


    }

    /**
     * Hides the whole inflated root with INVISIBLE, which keeps its layout space; show reverses
     * it.
     */
    @Override public void hide() {
        mTopView.setVisibility(View.INVISIBLE);
    }

    @Override public void show() {
        mTopView.setVisibility(View.VISIBLE);
    }
}
