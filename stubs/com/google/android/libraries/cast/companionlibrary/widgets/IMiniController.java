// Stand-in for the Cast Companion Library's IMiniController: what the VideoCastManager updates on
// a mini controller as the media on the Cast device changes.
package com.google.android.libraries.cast.companionlibrary.widgets;

public interface IMiniController {
    void setVisibility(int visibility);

    void setTitle(String title);

    void setPlaybackStatus(int state);

    void setProgress(int progress, int duration);
}
