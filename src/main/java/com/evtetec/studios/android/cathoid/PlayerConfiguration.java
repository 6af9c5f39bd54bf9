/*
 * Holds the player's setup, built once through the nested Builder. build passes the builder to the
 * private constructor, which copies every field and then plants each added PlayerLogger into L.
 * Apart from setDrmConfiguration, the object has only getters, so its values are fixed at build
 * time. Nothing is validated or defaulted except isCastEnabled, which starts false, so a getter
 * whose setter was never called returns null.
 */
package com.evtetec.studios.android.cathoid;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import dorrarix.util.L;
import dorrarix.util.PlayerLogger;

import com.evtetec.studios.android.cathoid.plugin.BookmarkClient;
import com.evtetec.studios.android.cathoid.plugin.CaptionsClient;
import com.evtetec.studios.android.cathoid.plugin.analytics.ConvivaExoPlayerAnalytics;
import com.evtetec.studios.android.cathoid.plugin.analytics.ConvivaMediaPlayerAnalytics;
import com.evtetec.studios.android.cathoid.plugin.analytics.EventAnalytics;
import com.evtetec.studios.android.cathoid.plugin.bif.BifThumbnails;
import com.evtetec.studios.android.cathoid.ui.PlayerUI;

import java.util.ArrayList;
import java.util.List;

public class PlayerConfiguration {

    /**
     * Application context, which PlayerManager.getAppContext returns through this configuration.
     */
    private Context appContext;
    private PlayerPlatform playerPlatform;
    private boolean isCastEnabled;
    private PlayerDrmConfiguration drmConfiguration;
    private BookmarkClient bookmarkClient;
    private EventAnalytics eventAnalytics;
    private CaptionsClient captionsClient;
    private BifThumbnails bifThumbnails;
    private ConvivaExoPlayerAnalytics convivaExoPlayerAnalytics;
    private ConvivaMediaPlayerAnalytics convivaMediaPlayerAnalytics;
    private String userAgent;
    private Class<? extends PlayerUI> playerUIClass;
    private Class<? extends PlayerUI> tvPlayerUIClass;
    private Uri prerollUri;
    private PlayerPlugin playerPlugin;

    /**
     * Private, so instances come only from Builder.build. Fields are copied by reference, so the
     * Context, the clients and the other objects are shared with the builder, not duplicated.
     */
    private PlayerConfiguration(Builder builder) {
        this.appContext = builder.appContext;
        this.playerPlatform = builder.playerPlatform;
        this.isCastEnabled = builder.isCastEnabled;
        this.drmConfiguration = builder.drmConfiguration;
        this.bookmarkClient = builder.bookmarkClient;
        this.eventAnalytics = builder.eventAnalytics;
        this.captionsClient = builder.captionsClient;
        this.bifThumbnails = builder.bifThumbnails;
        this.convivaExoPlayerAnalytics = builder.convivaExoPlayerAnalytics;
        this.convivaMediaPlayerAnalytics = builder.convivaMediaPlayerAnalytics;
        this.userAgent = builder.userAgent;
        this.playerUIClass = builder.playerUIClass;
        this.tvPlayerUIClass = builder.tvPlayerUIClass;
        this.prerollUri = builder.prerollUri;
        this.playerPlugin = builder.playerPlugin;
        // This runs on every build, so building twice from one builder calls L.plant again for the
        // same loggers. Loggers are planted in the order addLogger was called.
        for (int i = 0; i < builder.loggers.size(); i++) {
            L.plant(builder.loggers.get(i));
        }
    }

    public PlayerPlugin getPlayerPlugin() {
        return playerPlugin;
    }

    public Context getAppContext() {
        return appContext;
    }

    public PlayerPlatform getPlayerPlatform() {
        return playerPlatform;
    }

    public boolean isCastEnabled() {
        return isCastEnabled;
    }

    /**
     * This is the only setter that works after build. It changes this object in place, so
     * PlayerManager, which keeps the reference it was given, sees the new value. Returns this so
     * calls can be chained.
     */
    public PlayerConfiguration setDrmConfiguration(PlayerDrmConfiguration drmConfiguration) {
        this.drmConfiguration = drmConfiguration;
        return this;
    }

    public PlayerDrmConfiguration getDrmConfiguration() {
        return drmConfiguration;
    }

    public BookmarkClient getBookmarkClient() {
        return bookmarkClient;
    }

    /**
     * Returns the value passed to Builder.setEventAnalytics; the getter and setter use different
     * names.
     */
    public EventAnalytics getAnalyticsClient() {
        return eventAnalytics;
    }

    public CaptionsClient getCaptionsClient() {
        return captionsClient;
    }

    public BifThumbnails getBifThumbnails() {
        return bifThumbnails;
    }

    public ConvivaExoPlayerAnalytics getConvivaExoplayerAnalytics() {
        return convivaExoPlayerAnalytics;
    }

    public ConvivaMediaPlayerAnalytics getConvivaMediaPlayerAnalytics() {
        return convivaMediaPlayerAnalytics;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * The two UI classes are stored independently, and nothing in this class chooses between them
     * by PlayerPlatform.
     */
    public Class<? extends PlayerUI> getPlayerUIClass() {
        return playerUIClass;
    }

    public Class<? extends PlayerUI> getTvPlayerUIClass() {
        return tvPlayerUIClass;
    }

    public Uri getPrerollUri() {
        return prerollUri;
    }

    /**
     * Each setter stores its argument and returns this, so calls can be chained and a later call
     * for the same field overwrites an earlier one. Only addLogger accumulates values.
     */
    public static class Builder {

        private Context appContext;
        private PlayerPlatform playerPlatform;
        private boolean isCastEnabled = false;
        private PlayerDrmConfiguration drmConfiguration;
        private BookmarkClient bookmarkClient;
        private EventAnalytics eventAnalytics;
        private CaptionsClient captionsClient;
        private BifThumbnails bifThumbnails;
        private ConvivaExoPlayerAnalytics convivaExoPlayerAnalytics;
        private ConvivaMediaPlayerAnalytics convivaMediaPlayerAnalytics;
        private String userAgent;
        private Class<? extends PlayerUI> playerUIClass;
        private Class<? extends PlayerUI> tvPlayerUIClass;
        private Uri prerollUri;
        private PlayerPlugin playerPlugin;
        /**
         * Starts empty. addLogger appends in call order and keeps both duplicates and nulls.
         */
        private List<PlayerLogger> loggers = new ArrayList<>(1);

        public PlayerConfiguration build() {
            // Creates a new configuration from the values set so far. The builder stays usable
            // afterwards for further builds.
            return new PlayerConfiguration(this);
        }

        public Builder setPlayerPlugin(PlayerPlugin playerPlugin) {
            this.playerPlugin = playerPlugin;
            return this;
        }

        public Builder setAppContext(Context appContext) {
            this.appContext = appContext;
            return this;
        }

        public Builder setPlayerPlatform(PlayerPlatform playerPlatform) {
            this.playerPlatform = playerPlatform;
            return this;
        }

        public Builder setIsCastEnabled(boolean isCastEnabled) {
            this.isCastEnabled = isCastEnabled;
            return this;
        }

        public Builder setDrmConfiguration(PlayerDrmConfiguration drmConfiguration) {
            this.drmConfiguration = drmConfiguration;
            return this;
        }

        public Builder setBookmarkClient(@NonNull BookmarkClient bookmarkClient) {
            this.bookmarkClient = bookmarkClient;
            return this;
        }

        public Builder setEventAnalytics(@NonNull EventAnalytics eventAnalytics) {
            this.eventAnalytics = eventAnalytics;
            return this;
        }

        public Builder setCaptionsClient(@NonNull CaptionsClient captionsClient) {
            this.captionsClient = captionsClient;
            return this;
        }

        public Builder setBifThumbnails(BifThumbnails bifThumbnails) {
            this.bifThumbnails = bifThumbnails;
            return this;
        }

        public Builder setConvivaExoPlayerAnalytics(@NonNull ConvivaExoPlayerAnalytics convivaExoPlayerAnalytics) {
            this.convivaExoPlayerAnalytics = convivaExoPlayerAnalytics;
            return this;
        }

        public Builder setConvivaMediaPlayerAnalytics(@NonNull ConvivaMediaPlayerAnalytics convivaMediaPlayerAnalytics) {
            this.convivaMediaPlayerAnalytics = convivaMediaPlayerAnalytics;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        /**
         * Takes any PlayerUI subclass as a Class object; this class never creates an instance of
         * it.
         */
        public Builder setPlayerUIClass(Class<? extends PlayerUI> playerUiClass) {
            this.playerUIClass = playerUiClass;
            return this;
        }

        public Builder setTvPlayerUIClass(Class<? extends PlayerUI> tvPlayerUIClass) {
            this.tvPlayerUIClass = tvPlayerUIClass;
            return this;
        }

        public Builder setPrerollUri(Uri prerollUri) {
            this.prerollUri = prerollUri;
            return this;
        }

        public Builder addLogger(PlayerLogger logger) {
            loggers.add(logger);
            return this;
        }
    }
}
