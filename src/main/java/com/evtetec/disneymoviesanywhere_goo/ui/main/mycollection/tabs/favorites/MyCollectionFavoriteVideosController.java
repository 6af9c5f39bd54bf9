/*
 * Drives the favorite-videos grid in the My Collection favorites tab. fetchVideos turns sorting
 * off, passes any cached favorite videos to the listener at once, then requests them from the
 * consumer platform. The server answer is cached and passed on, and the parent's empty-favorites
 * state is switched to match. setParentController must run before fetchVideos, which calls the
 * parent.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.favorites;

import com.evtetec.common.request.OnResultListener;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.PlatformCommand;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FavoriteVideos;
import com.evtetec.disneymoviesanywhere_goo.platform.model.VideoList;
import com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.videos.MyCollectionVideosController;
import com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.videos.MyCollectionVideosView;
import com.squareup.otto.Bus;

import javax.inject.Inject;

import retrofit.Callback;

public class MyCollectionFavoriteVideosController extends MyCollectionVideosController {

    @Inject MyCollectionVideosView mView;
    @Inject DMAConsumerPlatform mConsumerPlatform;

    /**
     * This is null until setParentController runs, and every fetchVideos call dereferences it.
     */
    MyCollectionFavoritesTabController mParent;

    @Inject
    public MyCollectionFavoriteVideosController(Bus bus, DMAAnalytics analytics, DMAEnvironment environment, DMACache cache) {
        super(bus, analytics, environment, cache);
    }

    public void setParentController(MyCollectionFavoritesTabController parent) {
        mParent = parent;
    }

    protected MyCollectionVideosView getView() {
        return mView;
    }

    protected DMAConsumerPlatform getConsumerPlatform() {
        return mConsumerPlatform;
    }

    /**
     * Only the favorite-videos cache is removed, so a fetch after reload skips the cached branch.
     */
    public void clear() {
        getCache().removeFavoriteVideos();
    }

    public void reload() {
        clear();
        refresh();
    }

    public void fetchVideos(OnResultListener<VideoList> listener) {
        // Sorting stays off for videos in every case, unlike the movies tab, which enables it for
        // two or more movies.
        mParent.enableSorting(false);
        FavoriteVideos favoriteVideos = getCache().readFavoriteVideos();

        // Cached videos are prepared for the device and delivered immediately. The server request
        // below still runs, so the listener can be called twice.
        if ( favoriteVideos != null ) {
            favoriteVideos.prepare(
                    getEnvironment().isTablet(),
                    getEnvironment().getScreenDensity(),
                    getEnvironment().getScreenDensityOrderMap());

            listener.onSuccess(favoriteVideos.getVideoList());
        }

        sendAuthenticatedUserCommand(mConsumerPlatform,
                new PlatformCommand<DMAConsumerPlatform, FavoriteVideos>() {
                    @Override
                    public void command(DMAConsumerPlatform platform, Callback<FavoriteVideos> callback) {
                        platform.getFavoriteVideos(callback);
                    }

                    @Override
                    public void onSuccess(FavoriteVideos favoriteVideos) {
                        // Only the installed check guards the response, so each response that
                        // arrives while the controller is installed is cached and delivered in
                        // arrival order.
                        if ( ! isInstalled() )
                            return;

                        getCache().writeFavoriteVideos(favoriteVideos);

                        // Empty favorites show the empty state and give the listener
                        // VideoList.createDummy() instead of null.
                        if ( favoriteVideos.isEmpty() )
                        {
                            mParent.showEmptyFavorites();
                            listener.onSuccess(VideoList.createDummy());
                        }
                        else {
                            // Non-empty results hide any earlier empty state before the list is
                            // prepared and delivered.
                            mParent.hideEmptyFavorites();

                            favoriteVideos.prepare(getEnvironment().isTablet(),
                                    getEnvironment().getScreenDensity(),
                                    getEnvironment().getScreenDensityOrderMap());

                            listener.onSuccess(favoriteVideos.getVideoList());
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Errors go straight to the listener, without the installed check used on
                        // success.
                        listener.onError(error);
                    }
                });
    }

}
