/*
 * Controller that decides what follows a successful account link. On its first post-resume after
 * install, it fetches onboarding content. When a free-movie promotion applies, it renders the
 * connect-success content; otherwise it fetches entitlements and compares their count with the
 * cached owned movies to choose the collection or the featured page. Navigation and sharing go
 * through the SystemFunctionality that the activity installs. initialize and
 * setSystemFunctionality should both be called before the fetch completes, or the promotion check
 * or the navigation is affected.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess;

import com.evtetec.common.ui.IsView;
import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAMarketingPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.PlatformCommand;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountLinkMessage;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Entitlements;
import com.evtetec.disneymoviesanywhere_goo.platform.model.OnboardingContent;
import com.evtetec.disneymoviesanywhere_goo.platform.model.OwnedMovies;
import com.squareup.otto.Bus;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Controller for the connect success view.
 */
public class ConnectSuccessController extends DMAController {
	@Inject ConnectSuccessView mView;
	@Inject DMAMarketingPlatform mMarketingPlatform;
	@Inject DMAConsumerPlatform mConsumerPlatform;
	@Inject DMASession mSession;

	/**
	 * Null until setSystemFunctionality is called. Every forwarding method checks for null and
	 * does nothing while it is unset.
	 */
	private SystemFunctionality mSystemFunctionality;
	private Entitlements fetchedEntitlements;
	private AccountLinkMessage mAccountLinkMessage;
	/**
	 * Stays false unless the onboarding fetch succeeds with a promotion. onShare passes it as
	 * hasFreeRedemption.
	 */
	private boolean mHasPromotion = false;

	@Inject
	public ConnectSuccessController(Bus bus, DMAAnalytics analytics, DMAEnvironment environment, DMACache cache) {
		super(bus, analytics, environment, cache);
	}

	@Override protected IsView onCreateView() {
		return mView;
	}

	public void initialize(AccountLinkMessage accountLinkMessage) {
		mAccountLinkMessage = accountLinkMessage;
	}

	public void setSystemFunctionality(SystemFunctionality functionality) {
		mSystemFunctionality = functionality;
	}

	@Override
	protected void onFirstPostResumeAfterInstall() {
		super.onFirstPostResumeAfterInstall();

		// The loading state is turned on before the request, and both onSuccess and onError turn
		// it off.
		mView.setLoading(true);
		sendCommand(mMarketingPlatform, "onboardingContentFetch", new PlatformCommand<DMAMarketingPlatform, OnboardingContent>() {

			@Override
			public void command(DMAMarketingPlatform platform, Callback<OnboardingContent> callback) {
				platform.getOnboardingContent(callback);
			}

			@Override
			public void onSuccess(OnboardingContent content) {
				mView.setLoading(false);
				content.prepare(getEnvironment().isTablet(),getEnvironment().getScreenDensity() , getEnvironment().getScreenDensityOrderMap());
				// All three conditions must hold. For example, free movie enabled but a null
				// message gives false, and routing falls to fetchEntitlements.
				mHasPromotion = mSession.isFreeMovieEnabled()
						&& mAccountLinkMessage != null && mAccountLinkMessage.getImageUrl() != null;

				// Without a promotion, proceed to my collection/featured page.
				if (mHasPromotion) {
					// Returning here keeps the user on this screen with the promotion and skips
					// the entitlement-based redirect.
					mView.render(content.getConnectSuccess(true), mAccountLinkMessage);
					return;
				}
				fetchEntitlements();
			}

			@Override
			public void onError(Throwable error) {
				// On failure, only the loading state is cleared; nothing is rendered and no
				// navigation happens.
				mView.setLoading(false);
			}
		});
	}

	public interface SystemFunctionality {
		void onViewCollection();
		void onStartExplore();
		void onShare(boolean hasFreeRedemption);
		void onSwitchPage(int pageIndex);
	}

	private void gotoMyCollection() {
		if (mSystemFunctionality != null) {
			mSystemFunctionality.onSwitchPage(1);
		}
	}

	private void gotoFeature() {
		if (mSystemFunctionality != null) {
			mSystemFunctionality.onSwitchPage(0);
		}
	}

	private void fetchEntitlements() {
		sendAuthenticatedUserCommand(mConsumerPlatform, new PlatformCommand<DMAConsumerPlatform, Object>() {

			@Override
			public void command(DMAConsumerPlatform platform, Callback<Object> callback) {
				// Read the owned movies from cache, then get the entitlements from
				// platform and compare the list sizes to determine which page to go.
				final OwnedMovies ownedMoviesFromCache = getCache().readMyMoviesOwned();
				// A missing cache entry counts as zero owned movies.
				final int cachedEntitlementsSize = ownedMoviesFromCache == null ? 0: ownedMoviesFromCache.size();


				platform.getEntitlements(new Callback<Entitlements>() {

					@Override
					public void failure(RetrofitError error) {
						gotoFeature();
					}

					@Override
					public void success(Entitlements entitlements, Response response) {
						fetchedEntitlements = entitlements;
						// Routing table: for cached 0 and fetched 4, go to the collection. For
						// cached 3 and fetched 5, go to the collection. For cached 3 and fetched
						// 3, go to the featured page. Null or empty entitlements, or a failed
						// request, always go to the featured page.
						if (cachedEntitlementsSize == 0) {
							// No owned movies cached
							if (entitlements == null || entitlements.isEmpty()) {
								gotoFeature();
							} else {
								gotoMyCollection();
							}
						} else {
							// Go to my collection if the entitlements size has changed.
							// Else go to the feature page
							if (entitlements == null || entitlements.isEmpty()) {
								gotoFeature();
							} else {
								if (cachedEntitlementsSize != entitlements.size()) {
									gotoMyCollection();
								} else {
									gotoFeature();
								}
							}
						}
					}
				});
			}

			// Routing is done inside the inner Callback, which does not use the outer callback, so
			// these handlers are left empty.
			@Override
			public void onSuccess(Object result) { }

			@Override
			public void onError(Throwable error) { }
		});
	}

	@Override
	public String getPageName() {
		return "dma:connect_success";
	}

	/**
	 * The public forwarding methods reach the activity's callbacks only once they are set.
	 */
	public void onStartExplore() {
		if (mSystemFunctionality != null) {
			mSystemFunctionality.onStartExplore();
		}
	}

	public void onViewCollection() {
		if (mSystemFunctionality != null) {
			mSystemFunctionality.onViewCollection();
		}
	}

	public void onShare() {
		if (mSystemFunctionality != null) {
			// Shares with the free-redemption flag taken from the last promotion check, which is
			// false before onboarding succeeds.
			mSystemFunctionality.onShare(mHasPromotion);
		}
	}
}
