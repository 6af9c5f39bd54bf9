// Stand-in for the Cast Companion Library's VideoCastConsumer: callbacks of a Cast session.
package com.google.android.libraries.cast.companionlibrary.cast.callbacks;

import com.google.android.gms.cast.ApplicationMetadata;

public interface VideoCastConsumer {

    void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched);

    void onDisconnected();

    void onVolumeChanged(double value, boolean isMute);

    void onRemoteMediaPlayerStatusUpdated();
}
