/*
 * Drives the account-connect screen: each resume fetches onboarding data from the tablet or phone
 * endpoint, copies each provider's link-enabled flag into the session, then fills the view with
 * providers and a background and logo, retrying a failed fetch on a timer. Superclass hooks report
 * link changes, which are compared with a snapshot of previously linked providers to decide
 * whether a new account was linked. User actions (link, done, skip) are passed to a host callback,
 * so attachSystemFunctionality must be called before any of them. The injector sets the injected
 * fields only after the constructor returns, so the constructor cannot use them.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.connect;

import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.WindowManager;

import com.evtetec.common.ui.IsView;
import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountLinkMessage;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainAvailableProvider;
import com.evtetec.disneymoviesanywhere_goo.platform.model.OnboardingResponse;
import com.evtetec.disneymoviesanywhere_goo.platform.model.TabletOnboardingResponse;
import com.squareup.otto.Bus;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * ConnectController is responsible for initializing and maintaining the connect view.
 */
public class ConnectController extends DMAController {
    /**
     * Limit on delayed retries of a failed onboarding fetch, compared against
     * mGetTourDataRetryCount.
     */
    private static final int MAX_RETRIES = 3;

    @Inject
    DMADomainPlatform mDomainPlatform;
    @Inject
    ConnectView mView;
    @Inject
    DMASession mSession;
    /**
     * Host callback, null until attachSystemFunctionality is called; linkAccount, exitConnectNow,
     * onDoneConnecting and onAccountLinkChanged call into it.
     */
    private SystemFunctionality mSystemFunctionality;
    /**
     * True only when the latest link change reported more linked providers than the stored
     * snapshot; onDoneConnecting checks it before finishing.
     */
    private boolean mNewAccountLinked;
    /**
     * Holds the first link message that carried an image and is never replaced afterwards, so the
     * finish step shows the image from the first link.
     */
    private AccountLinkMessage mCurrentLinkMessage;
    /**
     * Provider ids linked as of the last change that did not finish the screen; only its size is
     * compared.
     */
    private Set<String> mPreviousProviders = new HashSet<String>();
    private int mGetTourDataRetryCount = 0;

    @Inject
    public ConnectController(Bus bus, DMAAnalytics analytics, DMAEnvironment environment, DMACache cache) {
        super(bus, analytics, environment, cache);
    }

    /**
     * Attaches a callback for user-triggered system functionality.
     *
     * @param systemFunctionality Callback to attach.
     */
    public void attachSystemFunctionality(SystemFunctionality systemFunctionality) {
        mSystemFunctionality = systemFunctionality;
    }

    /**
     * Records the link-preparation analytics event each time the view is created, then hands back
     * the injected view rather than building a new one.
     */
    @Override
    protected IsView onCreateView() {
        getAnalytics().trackLinkAccountPrep();
        return mView;
    }

    /**
     * Uses the tablet endpoint when the environment reports a tablet, otherwise the phone
     * endpoint. On both success paths the session's enabled flags are updated before providers are
     * shown, and the view is shown last.
     */
    public void getTourDataFromDomain() {
        if (getEnvironment().isTablet()) {
            mDomainPlatform.getTabletOnboarding(new Callback<TabletOnboardingResponse>() {

                @Override
                public void success(TabletOnboardingResponse response, Response response2) {
                    setAvailableProviders(response.getUserState().getProviders());
                    mView.showProviders(response.getUserState().getAvailableProviders());
                    setTabletBackgroundAndLogo(response);
                    mView.show();
                }

                @Override
                public void failure(RetrofitError error) {
                    error.printStackTrace();
                    // The counter is increased inside the delayed task before retrying. So a
                    // request is tried at most MAX_RETRIES more times, 500 ms apart, and the count
                    // is shared by every call until the next resume resets it. Once they are spent,
                    // the error is shown.
                    if (mGetTourDataRetryCount < MAX_RETRIES) {
                        // A no-argument Handler binds to the Looper of the thread running this
                        // callback, so the retry runs on that same thread.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                mGetTourDataRetryCount++;
                                getTourDataFromDomain();
                            }
                        }, 500);
                    } else {
                        mView.showError(error);
                    }
                }
            });

        } else {
            mDomainPlatform.getOnboarding(new Callback<OnboardingResponse>() {
                @Override
                public void success(OnboardingResponse response, Response response2) {
                    setAvailableProviders(response.getUserState().getProviders());
                    mView.showProviders(response.getUserState().getAvailableProviders());
                    // The phone response has a single background and logo, so no device-based
                    // choice is made here.
                    mView.setBackgroundImage(response.getOnboardingSteps().getConnectOnboardPage().getBackground(),
                            response.getOnboardingSteps().getConnectOnboardPage().getLogo());
                    mView.show();
                }

                @Override
                public void failure(RetrofitError error) {
                    error.printStackTrace();
                    if (mGetTourDataRetryCount < MAX_RETRIES) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                mGetTourDataRetryCount++;
                                getTourDataFromDomain();
                            }
                        }, 500);
                    } else {
                        mView.showError(error);
                    }
                }
            });
        }

    }

    /**
     * Each provider id is matched exactly and case-sensitively; ids not listed here are ignored,
     * and if an id appears twice the later entry's flag is the one left in the session.
     */
    private void setAvailableProviders(List<DomainAvailableProvider> providers) {
        for (DomainAvailableProvider provider : providers) {
            if ("Vudu".equals(provider.getProviderid())) {
                mSession.setVuduEnabled(provider.isLinkEnabled());
            }
            if ("Amazon".equals(provider.getProviderid())) {
                mSession.setAmazonEnabled(provider.isLinkEnabled());
            }
            if ("Microsoft".equals(provider.getProviderid())) {
                mSession.setMicrosoftEnabled(provider.isLinkEnabled());
            }
            if ("Verizon".equals(provider.getProviderid())) {
                mSession.setVerizonEnabled(provider.isLinkEnabled());
            }
            // add additional providers here
            if ("iTunes".equals(provider.getProviderid())) {
                mSession.setiTunesEnabled(provider.isLinkEnabled());
            }
        }
    }

    /**
     * Picks index 0 or 1 of the backgrounds and uses the same index for the logo. On a 4:3 tablet,
     * index 0 is chosen when entry 0's device string contains the checked tag; on a wider tablet,
     * index 0 is chosen when it does not. Either way, index 1 is taken otherwise.
     */
    private void setTabletBackgroundAndLogo(TabletOnboardingResponse response) {
        if (isFourByThreeTablet()) {
            if (response.getOnboardingSteps().getConnectOnboardPage().getBackgrounds().get(0).getDevice().contains("iPad")) {
                mView.setBackgroundImage(response.getOnboardingSteps().getConnectOnboardPage().getBackgrounds().get(0).getUrl(),
                        response.getOnboardingSteps().getConnectOnboardPage().getLogos().get(0).getUrl());
            } else {
                mView.setBackgroundImage(response.getOnboardingSteps().getConnectOnboardPage().getBackgrounds().get(1).getUrl(),
                        response.getOnboardingSteps().getConnectOnboardPage().getLogos().get(1).getUrl());
            }
        } else {
            if (!response.getOnboardingSteps().getConnectOnboardPage().getBackgrounds().get(0).getDevice().contains("iPad")) {
            mView.setBackgroundImage(response.getOnboardingSteps().getConnectOnboardPage().getBackgrounds().get(0).getUrl(),
                    response.getOnboardingSteps().getConnectOnboardPage().getLogos().get(0).getUrl());
            } else {
            mView.setBackgroundImage(response.getOnboardingSteps().getConnectOnboardPage().getBackgrounds().get(1).getUrl(),
                    response.getOnboardingSteps().getConnectOnboardPage().getLogos().get(1).getUrl());
            }
        }
    }

    /**
     * @return Whether or not a new account has been linked.
     */
    public boolean newAccountLinked() {
        return mNewAccountLinked;
    }

    /**
     * Checks to see if a provider is connected.
     *
     * @param providerName The name of the provider to check the status of.
     * @return Whether or not the provider is connected.
     */
    public boolean getLinkStatus(String providerName) {
        // providerName must not be null because equals is called on it; any name not matched below
        // yields false.
        return providerName.equals("Google") ?
                mSession.isGoogleLinked() :
                providerName.equals("iTunes") ?
                        mSession.isITunesLinked() :
                        providerName.equals("Vudu") ?
                                mSession.isVuduLinked() :
                                providerName.equals("Amazon") ?
                                        mSession.isAmazonLinked() :
                                        providerName.equals("Microsoft") ?
                                                mSession.isMicrosoftLinked() :
                                                providerName.equals("Verizon") ?
                                                        mSession.isVerizonLinked() :
                                                        false;
        // add additional linked providers here
    }

    /**
     * Tells the controller to handle a done connecting action.
     */
    public void onDoneConnecting() {
        // Does nothing unless the last link change added a provider, so pressing done without a
        // new link leaves the screen open.
        if (mNewAccountLinked) {
            mSystemFunctionality.onDoneConnecting(mCurrentLinkMessage);
        }
    }

    /**
     * Tells the controller to handle exiting the connect view.
     */
    public void exitConnectNow() {
        mSystemFunctionality.onSkip();
    }

    @Override
    public String getPageName() {
        return "dma:connect_account";
    }

    @Override
    protected void onAccountLinkChanged(Collection<String> linkedProviders, AccountLinkMessage accountLinkMessage) {
        // An incoming message is kept only while none is stored and only if it has an image URL.
        if (mCurrentLinkMessage == null && accountLinkMessage != null
                && accountLinkMessage.getImageUrl() != null) {
            // retains the first link image in case additional accounts are linked
            mCurrentLinkMessage = accountLinkMessage;
        }
        // Example: snapshot holds 1 provider and 2 are reported, so the flag is true; with 2 and 2
        // it is false, even if a different provider replaced the old one.
        mNewAccountLinked = linkedProviders.size() > mPreviousProviders.size();
        // On the finishing path the snapshot and the view are left unchanged; otherwise the
        // snapshot is replaced and the view redrawn with the reported providers.
        if (mNewAccountLinked && mSession.isFullyLinked()) {
            mSystemFunctionality.onDoneConnecting(mCurrentLinkMessage);
        } else {
            mPreviousProviders.clear();
            mPreviousProviders.addAll(linkedProviders);
            mView.showProviders(linkedProviders);
        }
    }

    public void onAccountLinkFinished() {
        mView.onAccountLinkFinished();
    }

    @Override
    protected void onFirstPostResumeAfterInstall() {
        // Seeds the snapshot with providers already linked so that they are not later counted as
        // new links.
        mPreviousProviders.addAll(mSession.getLinkedProviders());
        getTourDataFromDomain();
    }

    @Override
    public void onPostResume() {
        // Resetting here gives each resume the full set of retries; the counter is not reset on
        // the first-after-install path.
        mGetTourDataRetryCount = 0;
        getTourDataFromDomain();
    }


    /**
     * Trigger linking an account.
     *
     * @param providerChoice The name of the provider to link.
     */
    public void linkAccount(String providerChoice) {
        // Analytics is recorded before the host starts linking, so the event is logged even if
        // linking then fails.
        getAnalytics().trackLinking(providerChoice);
        mSystemFunctionality.onLinkAccount(providerChoice);
    }

    /**
     * Show the connect view.
     */
    public void show() {
        mView.show();
    }

    @Override
    public void hide() {
        mView.hide();
    }

    /**
     * Checks if device is a 4x3 tablet.
     *
     * @return Device is 4x3.
     */
    protected boolean isFourByThreeTablet() {
        // Returns false without measuring when the resource flag says the device is not a tablet.
        boolean ret = false;
        boolean bTablet = getActivity().getResources().getBoolean(R.bool.is_tablet);
        if (bTablet) {
            //Find screen size
            WindowManager windowManager = getActivity().getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;

            float largerDimension = Math.max(width, height);
            float smallerDimension = Math.min(width, height);
            // Using the larger over the smaller side makes the ratio the same in both
            // orientations. Example: 2048x1536 gives 1.33, below 1.4, so true; 1920x1200 gives
            // 1.6, so false.
            float ratio = largerDimension / smallerDimension;

            if (ratio < 1.4)
                ret = true;
        }
        return ret;
    }

    /**
     * Implemented by the host; the controller calls it for the platform-specific actions it cannot
     * perform itself: finishing, linking and skipping.
     */
    public interface SystemFunctionality {
        /**
         * Interface for methods DMA control should perform that are OS specific.
         */

        /**
         * Indicate to the system that the connect view is finished.
         *
         * @param accountLinkMessage The AccountLinkMessage that was received during linking and
         *                           contains the correct link image to display.
         */
        void onDoneConnecting(AccountLinkMessage accountLinkMessage);

        /**
         * Trigger linking an account.
         *
         * @param providerChoice The name of the provider to link.
         */
        void onLinkAccount(String providerChoice);

        /**
         * Trigger exiting the connect screen.
         */
        void onSkip();
    }
}
