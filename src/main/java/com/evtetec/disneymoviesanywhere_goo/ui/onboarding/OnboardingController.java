/*
 * Drives the onboarding screen. Once after install it loads onboarding content, prepares it with
 * the device's tablet flag and screen density, and hands it to the view; failures go to the view's
 * error display. Sign-in starts a login and sets a flag; a later account-link change while that
 * flag is set finishes the activity, first opening the connect-account screen if the session is
 * not fully linked. Learn more fetches a movie trailer and passes a valid one to the attached
 * SystemFunctionality, which must be attached before that callback arrives.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.onboarding;

import com.evtetec.common.ui.IsView;
import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAUserPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountLinkMessage;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MediaContentItem;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MovieList;
import com.evtetec.disneymoviesanywhere_goo.platform.model.OnboardingContent;
import com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectAccountActivity;
import com.squareup.otto.Bus;

import java.util.Collection;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OnboardingController extends DMAController {
    @Inject OnboardingView mView;
    @Inject DMASession mSession;
    @Inject Bus mBus;
    @Inject DMAPlatform mPlatform;
    @Inject DMAUserPlatform mUserPlatform;
    @Inject DMAAnalytics mAnalytics;
    @Inject DMAEnvironment mEnvironment;
    @Inject DMACache mCache;

    /**
     * The four constructor arguments go to DMAController; the same dependencies are also injected
     * into the fields below, which the getters return.
     */
    public OnboardingController(Bus bus, DMAAnalytics analytics, DMAEnvironment environment, DMACache cache) {
        super(bus, analytics, environment, cache);
    }

    private SystemFunctionality mSystemFunctionality;
    /**
     * Set only by onSignInClicked and cleared only when linking turns out incomplete.
     */
    private boolean isSignInClicked;

    /**
     * Host-provided hook for playing a preview of a trailer.
     */
    public interface SystemFunctionality {
        void preview(MediaContentItem mediaContentItem);
    }

    public void attachSystemFunctionality(SystemFunctionality systemFunctionality) {
        mSystemFunctionality = systemFunctionality;
    }

    @Override
    protected IsView onCreateView() {
        return mView;
    }

    @Override
    protected void onFirstPostResumeAfterInstall() {
        // Base setup runs before the view is put into its loading state.
        super.onFirstPostResumeAfterInstall();
        mView.setLoading();

        getPlatform().getOnboardingContent(new Callback<OnboardingContent>() {
            @Override
            public void success(OnboardingContent onboardingContent, Response response) {
                // The content is prepared for this device's tablet flag and density before the
                // view sees it.
                onboardingContent.prepare(mEnvironment.isTablet(), mEnvironment.getScreenDensity(),
                        mEnvironment.getScreenDensityOrderMap());
                mView.render(onboardingContent);
            }

            @Override
            public void failure(RetrofitError error) {
                mView.showError(error);
            }
        });
    }

    @Override
    protected void onAccountLinkChanged(Collection<String> linkedProviders,
                                        AccountLinkMessage accountLinkMessage) {
        super.onAccountLinkChanged(linkedProviders, accountLinkMessage);

        if (isSignInClicked) {
            // When linking is incomplete the flag is cleared and the connect-account screen
            // opened; in both cases the activity then finishes.
            if (!mSession.isFullyLinked()) {
                isSignInClicked = false;
                ConnectAccountActivity.start(getActivity(), mEnvironment.isTablet());
            }
            getActivity().finish();
        }
    }

    public void onSignInClicked() {
        isSignInClicked = true;
        getDisneyFacade().startLogin(false);
    }

    public void onConnectAccountClicked() {
        ConnectAccountActivity.start(getActivity(), mEnvironment.isTablet());
    }

    public void onLearnMoreClicked(String movieId) {
        getPlatform().getMovieTrailer(movieId, new Callback<MovieList>() {
            @Override
            public void success(MovieList movieList, Response response) {
                movieList.prepare(mEnvironment.isTablet(), mEnvironment.getScreenDensity(),
                        mEnvironment.getScreenDensityOrderMap(), null, null, null);
                MediaContentItem trailer = movieList.getSingleMovie().getContentItem();
                // A missing or invalid trailer is skipped silently, with no error shown.
                if ((trailer != null) && trailer.isValid()) {
                    mSystemFunctionality.preview(trailer);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                mView.showError(retrofitError);
            }
        });
    }

    public void onExplore() {
        // Explore leaves onboarding the same way a back press would.
        getActivity().onBackPressed();
    }

    /**
     * The getters return the injected fields, so the base class works with the same instances.
     */
    @Override
    protected Bus getBus() {
        return mBus;
    }

    protected DMAPlatform getPlatform() {
        return mPlatform;
    }

    protected DMAUserPlatform getUserPlatform() {
        return mUserPlatform;
    }

    @Override
    protected DMAAnalytics getAnalytics() {
        return mAnalytics;
    }

    @Override
    protected DMAEnvironment getEnvironment() {
        return mEnvironment;
    }

    @Override
    protected DMACache getCache() {
        return mCache;
    }
}
