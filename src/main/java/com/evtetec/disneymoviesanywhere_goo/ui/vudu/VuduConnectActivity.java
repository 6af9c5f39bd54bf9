/*
 * Opens the Vudu account-linking page in a cookie-cleared WebView and returns a result once the
 * page redirects to the app's own "disneymoviesanywhere" scheme. onCreate builds the page URL from
 * the environment's link address plus a redirect parameter naming the calling activity.
 * MyWebViewClient checks every page start, reads status and linkToken from that redirect, records
 * the login outcome through VuduTrackDataController and finishes. The same client is exposed to
 * page scripts as "AndroidDMA" so the page can call vuduRegisterUser to open a sign-up link
 * outside the app.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.vudu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtetec.disneymoviesanywhere_goo.DMAActivity;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;

import javax.inject.Inject;

public class VuduConnectActivity extends Activity {

    //Redirect back into the app, carrying the calling activity's name.
    private static final String VUDU_REDIRECT =
            "?url=disneymoviesanywhere%3A%2F%2Flink-vudu-account%3Factivity%3D";

    /**
     * Tablet callers get the subclass, which shares all of this code.
     */
    public static void startWithResult(Activity context, boolean isTablet, int requestCode) {
        final Intent intent = new Intent(context, isTablet ? VuduConnectTabletActivity.class : VuduConnectActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Inject
    DMAEnvironment mEnvironment;

    @Inject
    VuduTrackDataController mVuduTrackData;

    /**
     * Set once the app-scheme redirect is seen; afterwards later page starts skip the superclass
     * call.
     */
    private boolean isFinishing;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((DMAApplication) getApplication()).inject(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        //Start the web page without any stored cookies
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }

        // getCallingActivity is null unless the activity was started for a result, and then the
        // placeholder "empty" is sent instead of a class name.
        String activityName = "";
        if (getCallingActivity() != null) {
            activityName = getCallingActivity().getClassName().toString();
        }

        WebView vuduWebview = (WebView) findViewById(R.id.webview);
        vuduWebview.setWebChromeClient(new WebChromeClient());
        MyWebViewClient webViewClientInterface = new MyWebViewClient();
        vuduWebview.setWebViewClient(webViewClientInterface);
        vuduWebview.getSettings().setJavaScriptEnabled(true);
        vuduWebview.getSettings().setSupportZoom(false);
        vuduWebview.getSettings().setBuiltInZoomControls(false);
        // The client object doubles as the script bridge; page scripts can call only its
        // @JavascriptInterface methods.
        vuduWebview.addJavascriptInterface(webViewClientInterface, "AndroidDMA");

        // Example: with caller "com.a.Main" the URL ends in "activity%3Dcom.a.Main", so the
        // redirect back names that class.
        vuduWebview.loadUrl(mEnvironment.getLinkVuduUrl() + VUDU_REDIRECT + (activityName.isEmpty() ? "empty" : activityName));

    }

    @Override
    public void onBackPressed() {
        // Back closes the screen with a cancel result, not a page-history step.
        setResult(RESULT_CANCELED);
        finish();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (scheme.equals("disneymoviesanywhere")) {
                // Set before the status check, so even a redirect without status stops further
                // superclass calls.
                isFinishing = true;
                String status = uri.getQueryParameter("status");
                // Example: "?status=success&linkToken=abc" logs a successful login and returns
                // RESULT_OK with token "abc"; any other status returns RESULT_CANCELED, and the
                // token extra is null when the parameter is missing.
                if (status != null) {
                    Intent bundle = new Intent();
                    bundle.putExtra(DMAActivity.Keys.VUDU_LINK_TOKEN.key, uri.getQueryParameter("linkToken"));
                    mVuduTrackData.onVuduLogin(status.equals("success"));
                    setResult(status.equals("success") ? RESULT_OK : RESULT_CANCELED, bundle);
                    finish();
                } else {
                    // Without a status the failed login is recorded but the activity stays open.
                    mVuduTrackData.onVuduLogin(false);
                }
            } else {
                if (!isFinishing) {
                    super.onPageStarted(view, url, favicon);
                }
            }
        }

        /**
         * Page scripts call this on a thread owned by the WebView, not the UI thread. It records
         * the create-account click, then opens the given address in another app.
         */
        @JavascriptInterface
        public void vuduRegisterUser(String data) {
            mVuduTrackData.onVuduCreateAccount();
            Uri uri = Uri.parse(data);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // With component and selector cleared, the system resolves the intent only by action,
            // category and data. NO_HISTORY keeps the opened activity off the back stack once the
            // user leaves it.
            intent.setComponent(null);
            intent.setSelector(null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
        }

    }

}
