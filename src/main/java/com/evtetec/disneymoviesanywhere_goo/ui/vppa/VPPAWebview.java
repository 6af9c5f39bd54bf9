/*
 * Shows a web page in a WebView with all cookies cleared, and reports to the calling activity
 * whether the user accepted, based on an "accept" query parameter in URLs the WebView starts
 * loading. startWithResult launches it for a result. onCreate reads the link from the intent
 * extra, falls back to a fixed site when none is given, and loads it with MyWebViewClient watching
 * each navigation. A back press or any "accept" value other than "true" returns RESULT_CANCELED.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.vppa;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.R;

public class VPPAWebview extends Activity {

    /**
     * Key under which startWithResult stores the link and onCreate reads it back.
     */
    private static final String INTENT_EXTRA_LINK_TO_VPPA = "intent_extra_link_to_vppa";

    public static void startWithResult(
            Activity context,
            boolean isTablet,
            int requestCode,
            String linkToVppa) {

        // The tablet subclass adds no behavior, so both branches run this same code.
        Intent intent = new Intent(context, isTablet ? VPPAWebviewTablet.class : VPPAWebview.class);
        intent.putExtra(INTENT_EXTRA_LINK_TO_VPPA, linkToVppa);
        context.startActivityForResult(intent, requestCode);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ((DMAApplication) getApplication()).inject(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        //Start the web page without any stored cookies
        CookieManager cookieManager = CookieManager.getInstance();
        // removeAllCookies exists only from API 21; older devices use the deprecated
        // removeAllCookie, and the NewApi suppression covers this branch. The null callback means
        // no completion notice is wanted.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }

        String linkToVppa = getIntent().getStringExtra(INTENT_EXTRA_LINK_TO_VPPA);
        // A missing or empty extra both fall back to the default site, so loadUrl always gets a
        // non-empty address.
        if (linkToVppa == null || linkToVppa.isEmpty()) {
            linkToVppa = "https://www.disneymoviesanywhere.com/";
        }

        WebView vppaWebview = (WebView) findViewById(R.id.webview);
        vppaWebview.setWebChromeClient(new WebChromeClient());
        MyWebViewClient webViewClientInterface = new MyWebViewClient();
        vppaWebview.setWebViewClient(webViewClientInterface);
        // JavaScript is on for the loaded page; zoom and its on-screen controls are off.
        vppaWebview.getSettings().setJavaScriptEnabled(true);
        vppaWebview.getSettings().setSupportZoom(false);
        vppaWebview.getSettings().setBuiltInZoomControls(false);

        vppaWebview.loadUrl(linkToVppa);

    }

    @Override
    public void onBackPressed() {
        // Back closes the screen with a cancel result instead of going back through the page
        // history.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Uri uri = Uri.parse(url);
            // getQueryParameter throws on opaque URIs such as "mailto:x", so those are treated as
            // having no parameter. Example: "...?accept=true" gives RESULT_OK, "...?accept=no"
            // gives RESULT_CANCELED, and a URL without "accept" leaves the page loading.
            String result = uri.isHierarchical() ? uri.getQueryParameter("accept") : null;

            if (result != null) {
                L.d("RESULT IS: " + result);
                if (result.equals("true")) {
                    setResult(Activity.RESULT_OK);
                } else {
                    setResult(Activity.RESULT_CANCELED);
                }
                // The activity finishes as soon as such a page begins loading, before its content
                // is shown.
                finish();
            }
        }
    }

}
