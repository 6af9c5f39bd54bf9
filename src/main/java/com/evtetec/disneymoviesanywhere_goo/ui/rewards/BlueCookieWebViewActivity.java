package com.evtetec.disneymoviesanywhere_goo.ui.rewards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class BlueCookieWebViewActivity extends Activity {

    public static final String BLUE_COOKIE_URL_KEY = "blueCookieUrl";

    /**
     * Open the Offer page takes into account whether the user is on a phone or tablet.
     *
     * @param context context to start the activity
     * @param url     url of the page to open
     * @param isTablet whether the user is on a tablet
     */
    public static void start(Context context, String url, boolean isTablet) {
        Intent intent = new Intent(context,
                isTablet ? BlueCookieWebViewActivityTablet.class : BlueCookieWebViewActivity.class);
        intent.putExtra(BLUE_COOKIE_URL_KEY, url);
        context.startActivity(intent);
    }

    private WebView mWebView;

    @Inject
    DMASession mSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((DMAApplication) (getApplication())).inject(this);
        setContentView(R.layout.activity_webview);

        // get the url from the intent
        String url = getIntent().getStringExtra(BLUE_COOKIE_URL_KEY);

        // initialize and display the webview
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setInitialScale(100);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);

        Map<String, String> headersMap = new HashMap<>();

        if (mSession.isSessionValid() && mSession.isConfirmedLoggedIn()) {
            headersMap.put("COOKIE", "BLUE=" + mSession.getLoginInfo().getBlueCookie());

            headersMap.put("Authorization", "BEARER " + mSession.getLoginInfo().getAccessToken());

        }

        mWebView.loadUrl(url, headersMap);


    }

    @Override
    public void onBackPressed() {
        if (!mWebView.canGoBack()) {
            super.onBackPressed();
        } else {
            mWebView.goBack();
        }
    }
}
