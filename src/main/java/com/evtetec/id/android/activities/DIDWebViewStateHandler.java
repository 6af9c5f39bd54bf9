/*
 * Runs on the main looper, so messages posted from any thread reach the views on the UI thread.
 * The activity wires in the interaction, progress display and web view group through the setters
 * after construction; until the progress display is set, every message is ignored.
 */
package com.evtetec.id.android.activities;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Applies the LightBox screen's state messages on the main thread: 9 and 19 show the progress,
 * 8 and 20 hide it, 16 and 18 close the top window.
 */
class DIDWebViewStateHandler extends Handler {
    private final DIDLightBoxActivity mActivity;
    private DIDLightBoxInteraction mLightBoxInteraction;
    private DIDProgressDisplay mProgressTracking;
    private DIDWebViewGroup mWebViewGroup;

    DIDWebViewStateHandler(DIDLightBoxActivity activity) {
        super(Looper.getMainLooper());
        mActivity = activity;
    }

    void setLightBoxInteraction(DIDLightBoxInteraction lightBoxInteraction) {
        mLightBoxInteraction = lightBoxInteraction;
    }

    void setProgressTracking(DIDProgressDisplay progressTracking) {
        mProgressTracking = progressTracking;
    }

    void setWebViewGroup(DIDWebViewGroup webViewGroup) {
        mWebViewGroup = webViewGroup;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the activity starts finishing are dropped so they no longer
        // touch its views.
        if (mActivity.isFinishing() || mProgressTracking == null) {
            return;
        }
        switch (msg.what) {
            case 9:
            case 19:
                mProgressTracking.startProgress();
                break;
            case 8:
            case 20:
                // Hiding waits while the web view is still loading; with no interaction set, the
                // progress hides at once.
                if (mLightBoxInteraction == null || !mLightBoxInteraction.isWebViewLoading()) {
                    mProgressTracking.stopProgress();
                }
                break;
            case 16:
            case 18:
                mWebViewGroup.pop();
                break;
            default:
                break;
        }
    }
}
