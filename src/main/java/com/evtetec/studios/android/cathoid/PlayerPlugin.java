/*
 * Receives player lifecycle calls carrying a long position, and passes an int reason, either
 * MAX_DEVICES_EXCEEDED (0) or NETWORK_ERROR (1), to the Callback given through setCallback.
 */
package com.evtetec.studios.android.cathoid;

public interface PlayerPlugin {
    void onPlayerInit(String manifestUrl);

    void onPlay(long position);

    void onPause(long position);

    void onSeek(long position);

    void onUpdatePlayhead(long position);

    void onPlayerStop();

    void setCallback(Callback callback);

    interface Callback {
        int MAX_DEVICES_EXCEEDED = 0;
        int NETWORK_ERROR = 1;

        void postMessage(int reason);
    }
}
