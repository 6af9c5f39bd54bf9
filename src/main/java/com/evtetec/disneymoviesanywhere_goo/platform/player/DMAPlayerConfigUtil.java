/*
 * Builds the player library's configuration and registers it with PlayerManager, routing bookmark
 * saves and caption fetches through ServerCommunication for the current session. Casting reads the
 * receiver application id from the CastEnvironment saved in the default shared preferences. A cast
 * consumer saves bookmarks when the receiver is not playing. initializePlayer hands the DMASession
 * to ServerCommunication before it builds the configuration.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.player;

import android.content.Context;
import android.preference.PreferenceManager;

import com.evtetec.common.utils.Utils;
import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAPlatform;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.cast.CastHelper;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.player.drm.DMAConcurrency;
import com.evtetec.disneymoviesanywhere_goo.ui.player.DMAPlayerUI;
import com.evtetec.studios.android.cathoid.PlayerConfiguration;
import com.evtetec.studios.android.cathoid.PlayerManager;
import com.evtetec.studios.android.cathoid.PlayerSession;
import com.evtetec.studios.android.cathoid.plugin.BookmarkClient;
import com.evtetec.studios.android.cathoid.plugin.CaptionsClient;
import com.evtetec.studios.android.cathoid.plugin.bif.DefaultBifThumbnails;
import com.evtetec.studios.android.cathoid.ui.tv.TvPlayerDefaultUI;
import com.google.android.libraries.cast.companionlibrary.cast.CastConfiguration;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

/**
 * Configures the player library for the app and holds the cast receiver choice.
 */
public class DMAPlayerConfigUtil {

    private static final String PREF_CAST_ENVIRONMENT = "cast_environment";
    /**
     * A custom message channel added to every cast configuration built here.
     */
    private static final String CAST_NAMESPACE = "urn:x-cast:com.evtetec.dma";

    /**
     * Saves the position the player reports, under the session's content type.
     */
    private static final BookmarkClient BOOKMARK_CLIENT = new BookmarkClient() {
        @Override
        public void saveBookmark(String seekableId, long position, long duration) {
            PlayerSession session = PlayerManager.getInstance().getCurrentSession();
            // The content type is sent only for the app's own sessions; any other session, or
            // none, saves with a null type.
            String contentType = session instanceof DMAPlayerSession ? ((DMAPlayerSession) session).getContentType() : null;
            ServerCommunication.saveBookmark(seekableId, position, duration, contentType);
        }
    };

    private static final CaptionsClient CAPTIONS_CLIENT = new CaptionsClient() {
        @Override
        public void fetchCaptionsData(CaptionsClient.Callback callback) {
            // Reads the captions URL from the current session at fetch time, so a session must be
            // current when captions are requested.
            ServerCommunication.fetchCaptionsData(PlayerManager.getInstance().getCurrentSession().getCaptionsUrl(), callback);
        }
    };

    public static void initializePlayer(Context context, DMASession session, DMAAnalytics analytics) {
        ServerCommunication.setDmaSession(session);
        // Casting is enabled only on the touch platform. The user agent is "DMA/" plus the version
        // name, or "DMA/null" when the package info can't be read.
        PlayerConfiguration configuration = new PlayerConfiguration.Builder()
                .setAppContext(context)
                .setPlayerPlatform(DMAPlatform.getPlayerPlatform())
                .setIsCastEnabled(DMAPlatform.get() == DMAPlatform.TOUCH)
                .setPlayerUIClass(DMAPlayerUI.class)
                .setTvPlayerUIClass(TvPlayerDefaultUI.class)
                .setPlayerPlugin(new DMAConcurrency())
                .setBookmarkClient(BOOKMARK_CLIENT)
                .setCaptionsClient(CAPTIONS_CLIENT)
                .setBifThumbnails(new DefaultBifThumbnails())
                .setUserAgent("DMA/" + Utils.getAppVersionName())
                .build();
        PlayerManager.initialize(context, configuration).setConfiguration(configuration);
    }

    public static CastConfiguration.Builder getCastConfigurationBuilder(Context context) {
        // Returns only a builder for the caller to finish, carrying the receiver id of the
        // environment saved at the time of this call.
        return new CastConfiguration.Builder(getCastEnvironment().getApplicationId())
                .addNamespace(CAST_NAMESPACE);
    }

    /**
     * While casting, a pause or a stop of the receiver saves the bookmark of the current session.
     */
    public static void initializeCastConsumers() {
        CastHelper.getCastManager().addVideoCastConsumer(new VideoCastConsumerImpl() {
            @Override
            public void onRemoteMediaPlayerStatusUpdated() {
                VideoCastManager castManager = CastHelper.getCastManager();
                PlayerSession session = PlayerManager.getInstance().getCurrentSession();
                try {
                    // Any status update while the receiver is not playing, such as a pause or a
                    // stop, saves the current session's bookmark and passes the cast manager
                    // along; with no session nothing is saved.
                    if (session != null && !castManager.isRemoteMediaPlaying()) {
                        ServerCommunication.saveBookmark(session.getId(), castManager);
                    }
                } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
                    // Connection errors are logged and that update is dropped, so no bookmark is
                    // saved for it.
                    L.e(e);
                }
            }
        });
    }

    public static CastEnvironment getCastEnvironment() {
        // With nothing saved, the code defaults to PRODUCTION's.
        String code = PreferenceManager.getDefaultSharedPreferences(DMAApplication.getAppContext())
                .getString(PREF_CAST_ENVIRONMENT, CastEnvironment.PRODUCTION.getCode());
        for (CastEnvironment environment : CastEnvironment.values()) {
            if (environment.getCode().equals(code)) {
                return environment;
            }
        }
        // A saved code that matches no constant, e.g. "staging", also falls back to PRODUCTION,
        // while "qa" returns QA.
        return CastEnvironment.PRODUCTION;
    }

    /**
     * Takes effect at the next start of the app.
     */
    public static void setCastEnvironment(Context context, CastEnvironment environment) {
        // commit writes synchronously, so getCastEnvironment sees the new code as soon as this
        // returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(PREF_CAST_ENVIRONMENT, environment.getCode()).commit();
    }
}
