package com.evtetec.id.android.activities;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 * A stack of web views (the LightBox and the windows it opens); only the top one shows.
 */
class DIDWebViewGroup {
    private final LinearLayout mGroup;

    DIDWebViewGroup(LinearLayout group) {
        mGroup = group;
    }

    void push(WebView webView) {
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        if (count() > 0) {
            mGroup.getChildAt(count() - 1).setVisibility(View.GONE);
        }
        mGroup.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Closes the top window; the LightBox itself stays.
     */
    void pop() {
        if (count() > 1) {
            mGroup.removeViewAt(count() - 1);
            mGroup.getChildAt(count() - 1).setVisibility(View.VISIBLE);
        }
    }

    int count() {
        return mGroup.getChildCount();
    }
}
