/*
 * Runs an Amazon sign-in inside a WebView and hands the resulting authorization code back to the
 * activity that started it. startWithResult launches the screen for a result. onCreate clears
 * stored cookies and loads OAUTH_LINK, and MyWebViewClient checks each page start until the
 * browser reaches the redirect host. At that point the activity finishes with RESULT_OK and the
 * code as an extra, or with RESULT_CANCELED when no code came back; pressing back also cancels.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.amazon;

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

public class AmazonConnectActivity extends Activity {

    public static final String CLIENT_ID = "YOUR_AMAZON_CLIENT_ID";
    public static final String REDIRECT = "https://www.media-portal.example/setting/account/sync-account/amazon";

    /**
     * REDIRECT is appended as the redirect_uri parameter, and the host check in MyWebViewClient
     * must name that same host, or a finished sign-in is never noticed.
     */
    private static final String OAUTH_LINK = "https://www.amazon.com/ap/oa?client_id=" + CLIENT_ID + "&scope=profile%20dma:sync&response_type=code&redirect_uri=" + REDIRECT;

    /**
     * Opens this activity and delivers the result
     *
     * @param context  context
     * @param isTablet is tablet
     */
    public static void startWithResult(Activity context, boolean isTablet, int requestCode) {
        // The tablet subclass adds no behavior, and the result arrives in the caller's
        // onActivityResult under requestCode.
        Intent intent = new Intent(context, isTablet ? AmazonConnectTabletActivity.class : AmazonConnectActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((DMAApplication) getApplication()).inject(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        CookieManager cookieManager = CookieManager.getInstance();

        // Clears every cookie in the app's WebView cookie store so the sign-in page opens without
        // a previous session; the call differs by API level because removeAllCookies only exists
        // from API 21.
        if (Build.VERSION.SDK_INT >= 21)
            cookieManager.removeAllCookies(null);
        else
            cookieManager.removeAllCookie();

        final WebView webView = (WebView) findViewById(R.id.webview);
        webView.setWebChromeClient(new WebChromeClient());

        MyWebViewClient webViewClientInterface = new MyWebViewClient();
        // With a WebViewClient set, links and redirects load inside this WebView instead of an
        // external browser, so onPageStarted sees every step, including the final redirect.
        webView.setWebViewClient(webViewClientInterface);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.loadUrl(OAUTH_LINK);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Uri uri = Uri.parse(url);

            // Query is left out so the authorization code does not reach the log
            L.d("AMAZON RETURN URL: %s", uri.buildUpon().clearQuery().build());

            // For example, a page start on the redirect URL with query code=abc finishes with
            // RESULT_OK and abc under AMAZON_LINK_TOKEN; the same URL without a code parameter
            // finishes with RESULT_CANCELED and an empty intent.
            if ("www.media-portal.example".equals(uri.getHost())) {
                String code = uri.getQueryParameter("code");

                Intent resultIntent = new Intent();

                if (code != null) {
                    L.d("Amazon returned code of length %d", code.length());
                    resultIntent.putExtra(DMAActivity.Keys.AMAZON_LINK_TOKEN.key, code);
                }
                setResult(code != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, resultIntent);
                finish();
            }
        }
    }
}
