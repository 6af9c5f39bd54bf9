package com.evtetec.studios.dma.android.player;

import android.content.Context;

/**
 * Process-wide singleton. initialize must run before any getInstance call.
 */
public class PlayerManager {
  private static PlayerManager instance;

  private PlayerConfiguration configuration;
  /**
   * This is the current session object being used in the Player module. There can only be one.
   */
  private PlayerSession currentSession;

  protected PlayerManager(final Context appContext, final PlayerConfiguration configuration) {
    this.configuration = configuration;
  }

  public static synchronized PlayerManager initialize(final Context context,
                                                  final PlayerConfiguration configuration) {
    // Only the first call creates the instance. On later calls both arguments are ignored, so use
    // setConfiguration to replace the configuration.
    if (instance == null) {
      instance = new PlayerManager(context, configuration);
    }
    return instance;
  }

  /**
   * Gets the PlayerManager singleton instance.
   */
  public static PlayerManager getInstance() {
    // Fails fast instead of returning null when initialize has not run.
    if (instance == null) {
      throw new IllegalStateException(
          "No PlayerManager instance was found, did you forget to initialize it?");
    }
    return instance;
  }

  public PlayerConfiguration getConfiguration() {
    return configuration;
  }

  public void setConfiguration(final PlayerConfiguration configuration) {
    this.configuration = configuration;
  }

  public PlayerSession getCurrentSession() {
    return currentSession;
  }

  public void setCurrentSession(final PlayerSession session) {
    this.currentSession = session;
  }

  public boolean areCaptionsEnabled() {
    return DataCache.getCaptionsStyleSupport().areCaptionsEnabled();
  }

  /**
   * Gets the app context from the current configuration.
   * @return The app context.
   */
  public Context getAppContext() {
    // Read from the current configuration, so the result follows setConfiguration. It requires a
    // non-null configuration.
    return configuration.getAppContext();
  }
}
