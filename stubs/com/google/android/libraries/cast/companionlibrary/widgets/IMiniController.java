// Stand-in for the Cast Companion Library's IMiniController.
package com.google.android.libraries.cast.companionlibrary.widgets;

public interface IMiniController {
    void setProgress(int progress, int duration);
}
