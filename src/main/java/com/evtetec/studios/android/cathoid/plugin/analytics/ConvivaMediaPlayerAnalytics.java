/*
 * Declares the analytics contract for an android MediaPlayer: client setup and teardown, session
 * creation, error reports with a fatal flag, and explicit-pause state.
 */
package com.evtetec.studios.android.cathoid.plugin.analytics;

import android.content.Context;
import android.media.MediaPlayer;

public interface ConvivaMediaPlayerAnalytics {
    void initClient(Context context);
    void createSession(String friendlyName);
    void reportError(String message, boolean isFatal);
    void initAnalyticsInterface(MediaPlayer player);
    void deinitClient();
    void cleanup();
    void setUserExplictPause(boolean isExplicitPause);
}
