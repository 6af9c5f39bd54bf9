/*
 * Bundles the player setup: app context, platform, cast flag, DRM settings, plugin and client
 * objects, analytics objects, preroll URI, user agent, and the PlayerUI classes for touch and TV.
 * Values are collected in the nested Builder and copied into a new instance by build(). The
 * constructor also plants every logger collected through addLogger into L. After building, only
 * the DRM configuration can be replaced. Nothing validates the values: any field that was not set
 * is null, apart from the cast flag, which defaults to false.
 */
package com.evtetec.studios.dma.android.player;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import dorrarix.util.L;
import dorrarix.util.PlayerLogger;

import com.evtetec.studios.dma.android.player.plugin.BookmarkClient;
import com.evtetec.studios.dma.android.player.plugin.CaptionsClient;
import com.evtetec.studios.dma.android.player.plugin.analytics.ConvivaExoPlayerAnalytics;
import com.evtetec.studios.dma.android.player.plugin.analytics.ConvivaMediaPlayerAnalytics;
import com.evtetec.studios.dma.android.player.plugin.analytics.EventAnalytics;
import com.evtetec.studios.dma.android.player.plugin.bif.BifThumbnails;
import com.evtetec.studios.android.cathoid.ui.PlayerUI;

import java.util.ArrayList;
import java.util.List;

public class PlayerConfiguration {
  private PlayerPlugin playerPlugin;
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
  private Uri prerollUri;
  private String userAgent;
  private Class<? extends PlayerUI> playerUIClass;
  private Class<? extends PlayerUI> tvPlayerUIClass;

  /**
   * Private, so instances come only from Builder.build(); builder fields are copied by reference,
   * so configurations built from one builder share the same client objects.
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
    playerPlugin = builder.playerPlugin;

    // Planting happens as a side effect of construction, in the order loggers were added, so each
    // build() call plants every added logger again; the configuration keeps no reference to the
    // list.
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
   * The only mutator on a built configuration; it returns this for chaining, and passing null
   * clears the DRM settings.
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
   * Returns the object given to Builder.setEventAnalytics; the getter name differs from the
   * setter's.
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

  /**
   * Note the lowercase "p" in this getter's name compared with
   * Builder.setConvivaExoPlayerAnalytics.
   */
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
   * Touch and TV UI classes are stored separately; either is null if its setter was never called.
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
   * Each setter returns this for chaining and may be called repeatedly; the last value wins,
   * except for loggers, which accumulate.
   */
  public static class Builder {
    private PlayerPlugin playerPlugin;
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
    private Class<? extends PlayerUI> playerUIClass;
    private Class<? extends PlayerUI> tvPlayerUIClass;
    private Uri prerollUri;
    /**
     * Starts empty with capacity 1 and grows as loggers are added; entries are handed to L.plant
     * unchanged, including any null.
     */
    private List<PlayerLogger> loggers = new ArrayList<>(1);
    private String userAgent;

    /**
     * Checks nothing, so required values such as the app context or platform stay null if unset.
     */
    public PlayerConfiguration build() {
      return new PlayerConfiguration(this);
    }

    public Builder setPlayerPlugin(final PlayerPlugin playerPlugin) {
      this.playerPlugin = playerPlugin;
      return this;
    }

    public Builder setAppContext(final Context val) {
      this.appContext = val;
      return this;
    }

    public Builder setPlayerPlatform(final PlayerPlatform val) {
      this.playerPlatform = val;
      return this;
    }

    public Builder setIsCastEnabled(final boolean val) {
      this.isCastEnabled = val;
      return this;
    }

    public Builder setDrmConfiguration(final PlayerDrmConfiguration val) {
      this.drmConfiguration = val;
      return this;
    }

    public Builder setBookmarkClient(@NonNull final BookmarkClient val) {
      this.bookmarkClient = val;
      return this;
    }

    public Builder setEventAnalytics(@NonNull final EventAnalytics val) {
      this.eventAnalytics = val;
      return this;
    }

    public Builder setCaptionsClient(@NonNull final CaptionsClient val) {
      this.captionsClient = val;
      return this;
    }

    public Builder setBifThumbnails(final BifThumbnails val) {
      this.bifThumbnails = val;
      return this;
    }

    public Builder setConvivaExoPlayerAnalytics(@NonNull ConvivaExoPlayerAnalytics val) {
      this.convivaExoPlayerAnalytics = val;
      return this;
    }

    public Builder setConvivaMediaPlayerAnalytics(@NonNull ConvivaMediaPlayerAnalytics val) {
      this.convivaMediaPlayerAnalytics = val;
      return this;
    }

    public Builder setUserAgent(String val) {
      this.userAgent = val;
      return this;
    }

    public Builder setPlayerUIClass(final Class<? extends PlayerUI> playerUiClass) {
      this.playerUIClass = playerUiClass;
      return this;
    }

    public Builder setTvPlayerUIClass(final Class<? extends PlayerUI> tvPlayerUIClass) {
      this.tvPlayerUIClass = tvPlayerUIClass;
      return this;
    }

    public Builder setPrerollUri(final Uri val) {
      this.prerollUri = val;
      return this;
    }

    /**
     * Loggers are neither deduplicated nor planted yet; planting waits for build().
     */
    public Builder addLogger(final PlayerLogger logger) {
      this.loggers.add(logger);
      return this;
    }
  }
}
