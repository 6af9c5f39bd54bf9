/*
 * Inflates a full-screen progress layout over an activity's content and toggles its visibility;
 * isProgressShowing reads that visibility back, so the view itself is the only state.
 */
package com.evtetec.id.android.activities;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.evtetec.id.android.R;

/**
 * The progress indicator laid over an SDK screen.
 */
class DIDProgressDisplay {
    private final View mProgressView;

    DIDProgressDisplay(Activity activity) {
        // Inflated without a parent, since addContentView attaches it below.
        mProgressView = activity.getLayoutInflater().inflate(R.layout.did_progress_layout, null);
        mProgressView.setVisibility(View.GONE);
        // Added on top of the existing content at full size, so when visible it covers the whole
        // screen.
        activity.addContentView(mProgressView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void startProgress() {
        mProgressView.setVisibility(View.VISIBLE);
    }

    void stopProgress() {
        mProgressView.setVisibility(View.GONE);
    }

    boolean isProgressShowing() {
        return mProgressView.getVisibility() == View.VISIBLE;
    }
}
