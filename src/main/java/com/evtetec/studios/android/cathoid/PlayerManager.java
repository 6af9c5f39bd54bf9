/*
 * Keeps a single process-wide manager that initialize creates and getInstance returns; getInstance
 * throws until initialize has run. The manager holds the current configuration and session and
 * reads caption state from DataCache.
 */
package com.evtetec.studios.android.cathoid;

import android.content.Context;

public class PlayerManager {

    private static PlayerManager instance;
    private PlayerConfiguration configuration;
    private PlayerSession currentSession;

    protected PlayerManager(Context appContext, PlayerConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Creates the PlayerManager instance on the first call and returns it
     */
    public static synchronized PlayerManager initialize(Context appContext, PlayerConfiguration playerConfiguration) {
        // Later calls return the first instance and ignore their arguments, so use
        // setConfiguration to replace the configuration.
        if (instance == null) {
            instance = new PlayerManager(appContext, playerConfiguration);
        }
        return instance;
    }

    /**
     * @return the current PlayerManager instance
     */
    public static PlayerManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("No PlayerManager instance was found, did you forget to initialize it?");
        }
        return instance;
    }

    public PlayerConfiguration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(PlayerConfiguration configuration) {
        this.configuration = configuration;
    }

    public PlayerSession getCurrentSession() {
        return currentSession;
    }

    public void setCurrentSession(PlayerSession currentSession) {
        this.currentSession = currentSession;
    }

    public boolean areCaptionsEnabled() {
        return DataCache.getCaptionsStyleSupport().areCaptionsEnabled();
    }

    /**
     * Throws NullPointerException if the stored configuration is null.
     */
    public Context getAppContext() {
        return configuration.getAppContext();
    }
}
