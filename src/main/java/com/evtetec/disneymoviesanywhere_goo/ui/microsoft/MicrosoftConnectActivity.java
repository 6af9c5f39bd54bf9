/*
 * Runs a Microsoft account sign-in in a WebView and returns the authorization code to the calling
 * activity. A caller starts it through startWithResult. onCreate clears cookies and loads the
 * authorize URL. MyWebViewClient watches each page load, and once the browser is sent to the
 * redirect host it ends the activity. It finishes with RESULT_OK and the code as an extra, or with
 * RESULT_CANCELED when no code came back or the user pressed back.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.microsoft;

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
import com.evtetec.disneymoviesanywhere_goo.DMAActivity;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.R;

public class MicrosoftConnectActivity extends Activity {
    /**
     * References the constants below by class name because a simple-name forward reference in a
     * field initializer won't compile. Both are compile-time constants, so their values are
     * already in place when this string is built.
     */
    private static final String MICROSOFT_LINK =
            "https://login.live.com/oauth20_authorize.srf?client_id=" + MicrosoftConnectActivity.MICROSOFT_CLIENT_ID + "&" +
                    "scope=store.sync+offline_access&response_type=code&display=touch&" +
                    "prompt=select_account&redirect_uri=" + MicrosoftConnectActivity.MICROSOFT_REDIRECT;
    public static final String MICROSOFT_REDIRECT = "https://www.streaming-app.example/setting/account/sync-account/microsoft";
    public static final String MICROSOFT_CLIENT_ID = "YOUR_MICROSOFT_CLIENT_ID";

    /**
     * Picks the tablet subclass when mIsTablet is true. The result arrives in the caller's
     * onActivityResult under requestCode.
     */
    public static void startWithResult(Activity context, boolean mIsTablet, int requestCode) {
        Intent intent = new Intent(context,
                mIsTablet ? MicrosoftConnectTabletActivity.class : MicrosoftConnectActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * NewApi is suppressed because removeAllCookies is reached only behind the SDK check below.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        ((DMAApplication) getApplication()).inject(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);
        // Wiping all WebView cookies drops any earlier Microsoft session. Together with
        // prompt=select_account, this makes each visit start at account selection.
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }

        WebView webView = (WebView) findViewById(R.id.webview);
        webView.setWebChromeClient(new WebChromeClient());
        MyWebViewClient webViewClientInterface = new MyWebViewClient();
        webView.setWebViewClient(webViewClientInterface);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);

        webView.loadUrl(MICROSOFT_LINK);
    }

    /**
     * Leaving with back always reports a cancel with no data.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Uri returnUri = Uri.parse(url);
            // the query may carry the authorization code, so it is left out of the log
            L.d("MICROSOFT RETURN URL: %s", returnUri.buildUpon().clearQuery().build());
            if (MICROSOFT_REDIRECT.substring(8, MICROSOFT_REDIRECT.indexOf("/", 8)).equals(returnUri.getHost())) {
                String code = returnUri.getQueryParameter("code");
                Intent intent = new Intent();
                if (code != null) {
                    L.d("Microsoft returned code");
                    intent.putExtra(DMAActivity.Keys.MICROSOFT_LINK_TOKEN.key, code);
                }
                // A redirect without a code parameter, such as an error reply, still finishes the
                // activity. It returns RESULT_CANCELED with an empty intent.
                setResult(code != null ? RESULT_OK : RESULT_CANCELED, intent);
                finish();
            }
        }
    }
}
