// Stand-in for the older Cast Companion Library's VideoCastConsumerImpl: callbacks of a Cast
// session, each ignored unless overridden.
package com.google.sample.castcompanionlibrary.cast.callbacks;

import com.google.android.gms.cast.ApplicationMetadata;

public class VideoCastConsumerImpl {

    public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) {
    }

    public void onApplicationStatusChanged(String appStatus) {
    }

    public void onVolumeChanged(double value, boolean isMute) {
    }

    public void onCastAvailabilityChanged(boolean castPresent) {
    }

    public void onRemoteMediaPlayerStatusUpdated() {
    }

    public void onDisconnected() {
    }
}
