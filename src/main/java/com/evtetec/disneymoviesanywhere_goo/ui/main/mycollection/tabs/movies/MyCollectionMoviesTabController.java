/*
 * Coordinates the movies tab of the collection screen, which hosts two child controllers, one for
 * owned movies and one for movies on this device, and keeps one of them current. refresh decides
 * what the tab shows from connectivity, sign-in state and cached entitlements, fetching
 * entitlements or marketing billboards when missing and caching each result. Sort changes come in
 * through setSort, which applies them to the current child and mirrors them back to the view.
 * attachSystemFunctionality must run before resume, pause, sign-in or connect-account handling,
 * since those use the stored functionality with no null check.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.movies;

import android.view.ViewGroup;

import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.ui.IsMultiControllerView;
import com.evtetec.common.ui.IsRefreshable;
import com.evtetec.disneymoviesanywhere_goo.DMAActivity;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAMultiControllerController;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAMarketingPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.PlatformCommand;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Entitlements;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MyCollectionContent;
import com.squareup.otto.Bus;

import java.util.UUID;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyCollectionMoviesTabController extends DMAMultiControllerController implements
        IsRefreshable {

    private static final String TAG = "DMA.MyCollectionMoviesTabController";

    /**
     * Host-side callbacks; it extends both child interfaces so one object can be handed to each
     * child in attachSystemFunctionality.
     */
    public interface SystemFunctionality
        extends MyCollectionMyMoviesController.SystemFunctionality,
            MyCollectionOnThisDeviceController.SystemFunctionality {

        void connectAccount();
        void signIn();

        void notifyEnterMoviesView();
        void notifyExitMoviesView();
    }

    @Inject MyCollectionMoviesTabView mView;

    @Inject MyCollectionMyMoviesController mMyMovies;
    @Inject MyCollectionOnThisDeviceController mOnThisDevice;

    @Inject DMASession mSession;
    @Inject DMAMarketingPlatform mMarketingPlatform;
    @Inject DMAConsumerPlatform mConsumerPlatform;

    private DMAEnvironment mEnvironment;
    private MyCollectionContent mMyCollectionContent;
    private SystemFunctionality mSystemFunctionality;
    /**
     * Identifies the latest entitlements request; callbacks from older requests compare unequal
     * and are dropped.
     */
    private UUID mCurrentRequestUUID = null;
    /**
     * Set only through didSortingStartEnabled; it is never read back from the view.
     */
    private boolean mDidSortingStartEnabled;

    @Inject
    public MyCollectionMoviesTabController(Bus bus, DMAAnalytics analytics, DMAEnvironment environment, DMACache cache) {
        super(bus, analytics, environment, cache);
        mEnvironment = environment;
    }

    @Override
    protected IsMultiControllerView onCreateMultiControllerView() {
        return mView;
    }

    /**
     * Both install overloads run the same steps, so a change to one should be made to the other.
     * Each child gets this controller as parent and a default sort of release date, newest first,
     * before the base install; sorting controls are turned off afterwards.
     */
    @Override
    public boolean install(DMAActivity parent, int containerId, boolean animate) {
        mMyMovies.setParentController(this);
        mOnThisDevice.setParentController(this);
        mMyMovies.sort("release_date", false);
        mOnThisDevice.sort("release_date", false);
        boolean retVal = super.install(parent, containerId, animate);

        // By default this view has sorting disabled
        mView.enableSorting(false);

        return retVal;
    }

    @Override
    public boolean install(DMAActivity parent, ViewGroup container, boolean animate) {
        mMyMovies.setParentController(this);
        mOnThisDevice.setParentController(this);
        mMyMovies.sort("release_date", false);
        mOnThisDevice.sort("release_date", false);
        boolean retVal = super.install(parent, container, animate);

        // By default this view has sorting disabled
        mView.enableSorting(false);

        return retVal;
    }

    @Override
    public void onResume() {
        super.onResume();

        mSystemFunctionality.notifyEnterMoviesView();
    }

    @Override
    public void onPause() {
        super.onPause();

        mSystemFunctionality.notifyExitMoviesView();
    }

    @Override
    public void refresh() {
        // Without connectivity the tab is forced to On this device with tab switching disabled;
        // since a current child is set just before, refreshController skips its default switch to
        // My movies and refreshes this child.
        boolean hasConnectivity = mSession.hasConnectivity();
        if (!hasConnectivity) {
            mView.hideEmpty();
            mView.showTabs();
            mView.enableTabs(false);
            mView.switchToOnThisDeviceTab();
            mView.setSort(mOnThisDevice.getSortCriterion(), mOnThisDevice.getSortAscending());
            switchController(mOnThisDevice);
            refreshController();
            mView.setLoading(false);
        } else {
            final Entitlements entitlements = getCache().readEntitlements();
            final boolean hasLinkedAccount = mSession.isFullyLinked();
            // Signed in: cached non-empty entitlements are shown at once; otherwise they are
            // fetched, or, while the session is invalid or a linked-account check is running,
            // loading is switched on and nothing here clears it.
            if (mSession.isLoggedIn()) {
                if (entitlements != null && !entitlements.isEmpty()) {
                    mView.hideEmpty();
                    mView.enableTabs(true);

                    refreshController();
                    mView.setLoading(false);
                } else {
                    if (mSession.isSessionValid() && !getDisneyFacade().isCheckingForLinkedAccount()) {
                        // Each request stores a fresh UUID as current. For example, if refresh
                        // starts request A and then request B, A's late response finds B's id in
                        // mCurrentRequestUUID and is ignored.
                        final UUID requestUUID = UUID.randomUUID();
                        mCurrentRequestUUID = requestUUID;
                        mView.setLoading(true);

                        sendAuthenticatedUserCommand(mConsumerPlatform, new PlatformCommand<DMAConsumerPlatform, Entitlements>() {

                            @Override public void command(final DMAConsumerPlatform platform, final Callback<Entitlements> callback) {
                                platform.getEntitlements(callback);
                            }

                            @Override public void onSuccess(Entitlements ownedMovies) {
                                // Ignore responses of requests that have been superseded
                                if (requestUUID.equals(mCurrentRequestUUID)) {
                                    // Caching lets the next refresh take the cached branch when
                                    // the list is non-empty.
                                    getCache().writeEntitlements(ownedMovies);
                                    mView.hideEmpty();
                                    mView.enableTabs(true);
                                    if (!ownedMovies.isEmpty()) {
                                        refreshController();
                                        mView.setLoading(false);
                                    } else {
                                        mView.setLoading(false);
                                        // hasLinkedAccount was read when refresh ran, not when
                                        // this response arrived.
                                        showNoEntitlementsView(hasLinkedAccount);
                                    }
                                }
                            }

                            @Override public void onError(Throwable cause) {
                                if (requestUUID.equals(mCurrentRequestUUID)) {
                                    mView.showError(cause);
                                    mView.setLoading(false);
                                }
                            }
                        });
                    } else{
                        mView.setLoading(true);
                    }
                }
            } else {
                // Signed out: the signed-out billboard is rendered from marketing content, fetched
                // once and then reused from the field.
                mView.hideEmpty();
                mView.enableTabs(true);
                if (mMyCollectionContent == null) {
                    getMyCollectionContent(new OnResultListener<MyCollectionContent>() {

                        @Override
                        public void onSuccess(MyCollectionContent result) {
                            // getMyCollectionContent sets the field before calling this listener,
                            // so it is the same object as result.
                            mView.renderOffline(mMyCollectionContent.getSignedOutContent());
                            mView.setLoading(false);
                        }

                        @Override
                        public void onError(Throwable cause) {
                            mView.showError(cause);
                            mView.setLoading(false);
                        }

                    });
                } else {
                    mView.renderOffline(mMyCollectionContent.getSignedOutContent());
                    mView.setLoading(false);
                }
            }
        }
    }

    /**
     * Chooses the linked or not-linked empty-locker billboard; if fetching the content fails,
     * nothing is rendered.
     */
    private void showNoEntitlementsView(final boolean hasLinkedAccount) {

        if(mMyCollectionContent == null){
            getMyCollectionContent(new OnResultListener<MyCollectionContent>() {

                @Override
                public void onSuccess(MyCollectionContent result) {
                    if (hasLinkedAccount) {
                        mView.renderEmptyLocker(mMyCollectionContent.getEmptyLockerLinkedContent(), hasLinkedAccount);
                    } else {
                        mView.renderEmptyLocker(mMyCollectionContent.getEmptyLockerNotLinkedContent(),hasLinkedAccount);
                    }
                }

                @Override
                public void onError(Throwable cause) {

                }

            });
        } else {
            if (hasLinkedAccount) {
                mView.renderEmptyLocker(mMyCollectionContent.getEmptyLockerLinkedContent(), hasLinkedAccount);
            } else {
                mView.renderEmptyLocker(mMyCollectionContent.getEmptyLockerNotLinkedContent(),hasLinkedAccount);
            }

        }
    }

    /**
     * Always issues a request; callers check the field first to reuse earlier content. The content
     * is stored and prepared for the device's form factor and screen density before the listener
     * sees it, and errors are passed on unchanged.
     */
    private void getMyCollectionContent(final OnResultListener<MyCollectionContent> result){
        mMarketingPlatform.getMyCollectionContent(new Callback<MyCollectionContent>() {

            @Override
            public void success(MyCollectionContent myCollectionContent, Response response) {
                mMyCollectionContent = myCollectionContent;
                mMyCollectionContent.prepare(getEnvironment().isTablet(), getEnvironment().getScreenDensity(), getEnvironment().getScreenDensityOrderMap());
                result.onSuccess(mMyCollectionContent);
            }

            @Override
            public void failure(RetrofitError error) {
                result.onError(error);
            }
        });

    }

    @Override
    public void reload() {
        // The cast expects the current child to implement IsRefreshable; with no current child
        // reload does nothing.
        IsRefreshable currentController = (IsRefreshable)getCurrentController();
        if (currentController != null) {
            currentController.reload();
        }
    }

    private void refreshController() {
        IsRefreshable currentController = (IsRefreshable)getCurrentController();
        // No current child yet: default to My movies, syncing the view's sort controls to that
        // child's sort before switching.
        if (currentController == null) {
            mView.showTabs();
            mView.switchToMyMoviesTab();
            mView.setSort(mMyMovies.getSortCriterion(), mMyMovies.getSortAscending());
            switchController(mMyMovies);
            currentController = (IsRefreshable)getCurrentController();
        }
        if (currentController != null) {
            currentController.refresh();
        }

        // Runs after showTabs above, so with downloads disabled the tabs end up hidden even on the
        // first switch.
        if (!mEnvironment.isDownloadsEnabled()) {
            // Downloads disabled - hide the tabs
            mView.hideTabs();
        }
    }

    /**
     * The same object serves both children and this controller.
     */
    public void attachSystemFunctionality(SystemFunctionality functionality) {
        mMyMovies.attachSystemFunctionality(functionality);
        mOnThisDevice.attachSystemFunctionality(functionality);
        mSystemFunctionality = functionality;
    }

    /**
     * Only installed children are cleared, then sorting controls are turned off.
     */
    public void clear() {
        if (mMyMovies.isInstalled()) {
            mMyMovies.clear();
        }
        if (mOnThisDevice.isInstalled()) {
            mOnThisDevice.clear();
        }

        enableSorting(false);
    }

    /**
     * A null criterion keeps the current child's criterion and changes only the direction. The
     * view is updated first so its controls match, then the child re-sorts and scrolls to the top.
     * With neither child current, nothing happens.
     */
    public void setSort(String sortCriterion, boolean asc) {
        if (mMyMovies == getCurrentController()) {
            if (sortCriterion == null) {
                sortCriterion = mMyMovies.getSortCriterion();
            }
            mView.setSort(sortCriterion, asc);
            mMyMovies.sort(sortCriterion, asc);
            mMyMovies.refreshAndScrollToTop();
        } else if (mOnThisDevice == getCurrentController()) {
            if (sortCriterion == null) {
                sortCriterion = mOnThisDevice.getSortCriterion();
            }
            mView.setSort(sortCriterion, asc);
            mOnThisDevice.sort(sortCriterion, asc);
            mOnThisDevice.refreshAndScrollToTop();

        }
    }

    public void enableSorting(boolean enable) {
        mView.enableSorting(enable);
    }

    public void didSortingStartEnabled(boolean sortEnabled) {
        mDidSortingStartEnabled = sortEnabled;
    }

    /**
     * Returns the flag recorded by didSortingStartEnabled, not whether the view's sort controls
     * are shown.
     */
    public boolean isSortEnabled() {
        return mDidSortingStartEnabled;
    }

    public void onGridScroll(int scrollPosition) {
        mView.onGridScroll(scrollPosition);
    }

    /**
     * Sorting is turned off, the view and controller switch to My movies, then refresh runs;
     * offline, refresh switches straight back to On this device.
     */
    public void switchToMyMovies() {
        enableSorting(false);
        mView.switchToMyMoviesTab();
        mView.setSort(mMyMovies.getSortCriterion(), mMyMovies.getSortAscending());
        switchController(mMyMovies);
        refresh();
    }

    /**
     * Same steps as switchToMyMovies, for the on-device child.
     */
    public void switchToOnThisDevice() {
        enableSorting(false);
        mView.switchToOnThisDeviceTab();
        mView.setSort(mOnThisDevice.getSortCriterion(), mOnThisDevice.getSortAscending());
        switchController(mOnThisDevice);
        refresh();
    }

    public void onConnectAccountClicked() {
        mSystemFunctionality.connectAccount();
    }

    /**
     * Loading is shown before sign-in is handed to the host.
     */
    public void onSignInClicked() {
        mView.setLoading(true);
        mSystemFunctionality.signIn();
    }

    public void showEmptyMyMovies() {
        mView.showEmptyMyMovies();
    }

    public void showOffline() {
        mView.showOffline();
    }

    public void showEmptyOnThisDevice() {
        mView.showEmptyOnThisDevice();
    }

    public void enableReload(boolean enable) {
        mView.enableReload(enable);
    }

}
