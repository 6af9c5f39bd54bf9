/*
 * Extends the cast companion library's mini controller so that the progress bar keeps its last
 * position across visibility changes. setProgress stores each non-live value in mProgress inside a
 * Runnable posted to mHandler, and setVisibility reapplies mProgress whenever the view becomes
 * VISIBLE.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.cast;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.libraries.cast.companionlibrary.widgets.IMiniController;
import com.google.android.libraries.cast.companionlibrary.widgets.MiniController;

public class CustomMiniController extends MiniController implements IMiniController {
    private int mProgress = 0;

    public CustomMiniController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Restore the last known progress when the view becomes visible again
        if (visibility == VISIBLE) {
            mProgressBar.setProgress(mProgress);
        }
    }

    @Override
    public void setProgress(final int progress, final int duration) {
        // Live streams take the else branch, which resets the bar to 0 once; the mProgress != 0
        // check skips repeat resets. When mProgressBar is null, neither branch does anything.
        if (mStreamType != MediaInfo.STREAM_TYPE_LIVE && mProgressBar != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setMax(duration);
                    mProgress = progress;
                    mProgressBar.setProgress(progress);
                }
            });
        } else {
            if (mProgressBar != null && mProgress != 0) {
                mProgress = 0;
                mProgressBar.setProgress(0);
            }
        }
    }
}
