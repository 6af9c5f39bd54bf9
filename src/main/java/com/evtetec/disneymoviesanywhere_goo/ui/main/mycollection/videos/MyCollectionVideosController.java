/*
 * Runs the collection-videos screen by relaying taps from the view either to the consumer platform
 * (favorite changes) or to a host-supplied SystemFunctionality (share, play, item click). A
 * favorite change is sent through sendAuthenticatedUserCommand as a PlatformCommand. On success it
 * calls refresh, which hands off to the view; the view then fetches the list again through
 * fetchVideos. Failures go to the view's showError. The share, play and item-click relays
 * dereference mSystemFunctionality without a null check, so attachSystemFunctionality has to run
 * before any of them. Subclasses supply the view, the platform and the actual fetch.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.videos;

import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.ui.IsRefreshable;
import com.evtetec.common.ui.IsView;
import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.GuidRequest;
import com.evtetec.disneymoviesanywhere_goo.platform.PlatformCommand;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FavoriteMovies;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummary;
import com.evtetec.disneymoviesanywhere_goo.platform.model.VideoList;
import com.squareup.otto.Bus;

import retrofit.Callback;

public abstract class MyCollectionVideosController extends DMAController
        implements IsRefreshable {

    /**
     * Host callbacks, null until attachSystemFunctionality is called, read by the three click
     * relays below.
     */
    private SystemFunctionality mSystemFunctionality;

    //--------------------------------------------------------------------------
    //region Initialization
    //--------------------------------------------------------------------------

    public MyCollectionVideosController(final Bus bus,
            final DMAAnalytics analytics, final DMAEnvironment environment, final DMACache cache) {
        super(bus, analytics, environment, cache);
    }

    public void attachSystemFunctionality(final SystemFunctionality systemFunctionality) {
        mSystemFunctionality = systemFunctionality;
    }

    @Override
    protected IsView onCreateView() {
        // The view is not built here; it is whatever the subclass returns from getView.
        return getView();
    }

    //endregion

    //--------------------------------------------------------------------------
    //region IsRefreshable Implementation
    //--------------------------------------------------------------------------

    @Override
    public void refresh() {
        // The view's refresh calls back into fetchVideos, so this is also how a successful
        // favorite change reloads the list.
        getView().refresh();
    }

    //endregion

    //--------------------------------------------------------------------------
    //region Public API
    //--------------------------------------------------------------------------

    public void onFavoriteClicked(final FeedItemSummary item, final boolean favorite) {
        // Adding wraps the guid in a GuidRequest body, while removing passes the raw guid; both
        // expect a FavoriteMovies result.
        if (favorite) {
            sendAuthenticatedUserCommand(getConsumerPlatform(),
                    new PlatformCommand<DMAConsumerPlatform, FavoriteMovies>() {
                @Override
                public void command(final DMAConsumerPlatform platform,
                        final Callback<FavoriteMovies> callback) {
                    // Runs against the platform handed in by the command, and completion is
                    // reported through the given callback.
                    platform.addFavorite(new GuidRequest(item.getGuid()), callback);
                }

                @Override
                public void onSuccess(final FavoriteMovies result) {
                    // The returned FavoriteMovies is ignored and the whole list is reloaded; the
                    // view's refresh also copies the pending favorite state into the open clip
                    // dialog.
                    MyCollectionVideosController.this.refresh();
                }

                @Override
                public void onError(final Throwable error) {
                    // The list is not refreshed on failure, so the dialog keeps its previous
                    // favorite state.
                    getView().showError(error);
                }
            });
        }
        else {
            sendAuthenticatedUserCommand(getConsumerPlatform(),
                    new PlatformCommand<DMAConsumerPlatform, FavoriteMovies>() {
                @Override
                public void command(final DMAConsumerPlatform platform,
                        final Callback<FavoriteMovies> callback) {
                    platform.removeFavorite(item.getGuid(), callback);
                }

                @Override
                public void onSuccess(final FavoriteMovies result) {
                    MyCollectionVideosController.this.refresh();
                }

                @Override
                public void onError(final Throwable error) {
                    getView().showError(error);
                }
            });
        }
    }

    public void onNonFeaturedClicked(final FeedItemSummary summary) {
        // The fixed control name identifies this screen to the host.
        mSystemFunctionality.onNonFeaturedClicked(summary, "Videos");
    }

    public void onShareClicked(final FeedItemSummary summary) {
        mSystemFunctionality.share(summary);
    }

    public void onPlayClicked(final FeedItemSummary summary) {
        mSystemFunctionality.play(summary);
    }

    //endregion

    //--------------------------------------------------------------------------
    //region Helpers
    //--------------------------------------------------------------------------

    protected abstract MyCollectionVideosView getView();

    /**
     * Called by the view on every refresh, and the listener receives the VideoList or an error.
     */
    public abstract void fetchVideos(final OnResultListener<VideoList> listener);

    protected abstract DMAConsumerPlatform getConsumerPlatform();

    /**
     * Implemented by the host that owns the screen and attached through attachSystemFunctionality.
     */
    public interface SystemFunctionality {
        void share(final FeedItemSummary summary);

        void onNonFeaturedClicked(final FeedItemSummary summary, final String controlName);

        void play(final FeedItemSummary summary);
    }

    //endregion
}
