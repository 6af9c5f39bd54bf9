/*
 * Runs a web sign-in flow inside a WebView and hands any returned code back to the calling
 * activity. onCreate injects the environment, clears cookies and loads the production or staging
 * sign-in page. The nested WebViewClient checks every page start; once the browser reaches the
 * redirect host, it finishes with the code or a cancel. Back always cancels.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.verizon;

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
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;

import javax.inject.Inject;

public class VerizonConnectActivity extends Activity {
  private static final String VERIZON_LINK_PROD = "https://signin.verizon.com/sso/VOLPortalLogin?"
      + "loginType=mvzcom&stl=Y&module=AIAW&clientId=fiostvmobile&showregister=no"
      + "&goto=https://www.verizon.com/ondemand/mobile/members/dma/terms"
      + "?redirect_uri=www.disneymoviesanywhere.com/setting/account/sync-account/verizon";
  public static final String VERIZON_REDIRECT = "www.disneymoviesanywhere.com/setting/account/sync-account/verizon";
  private static final String VERIZON_LINK_STG = "https://www98.verizon.com/ondemand/mobile/members/dma/terms"
      + "?redirect_uri=www.disneymoviesanywhere.com/setting/account/sync-account/verizon";

  @Inject
  DMAEnvironment mEnvironment;

  /**
   * Tablets get the subclass; the outcome arrives in the caller's onActivityResult under
   * requestCode.
   */
  public static void startWithResult(Activity context, boolean isTablet, int requestCode) {
    Intent intent = new Intent(context, isTablet ? VerizonConnectTabletActivity.class : VerizonConnectActivity.class);
    context.startActivityForResult(intent, requestCode);
  }

  /**
   * Injection runs before super.onCreate, so mEnvironment is set when the page choice below reads
   * it.
   */
  @Override
  @SuppressLint("NewApi")
  protected void onCreate(Bundle savedInstanceState) {
    ((DMAApplication) getApplication()).inject(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_webview);

    CookieManager cookieManager = CookieManager.getInstance();

    // Cookies are cleared so the sign-in page starts without cookies stored by earlier visits;
    // removeAllCookies exists from API 21, and older versions use the deprecated call.
    if (Build.VERSION.SDK_INT >= 21) {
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

    // Only an exact "production" prefix loads the production link; any other value loads staging,
    // and a null prefix would throw.
    if (mEnvironment.getDisneyIdEnvPrefix().equals("production"))
      webView.loadUrl(VERIZON_LINK_PROD);
    else
      webView.loadUrl(VERIZON_LINK_STG);
  }

  @Override
  public void onBackPressed() {
    // Back cancels the whole flow instead of stepping back through web history.
    setResult(RESULT_CANCELED);
    finish();
  }

  private class MyWebViewClient extends WebViewClient {

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      Uri pageUri = Uri.parse(url);
      // only the host is logged, the query may carry the link code
      L.d("VERIZON RETURN HOST: %s", (Object) pageUri.getHost());

      // Matching happens when the page starts, before the redirect page loads. For example, a URL
      // on this host with code=abc finishes with RESULT_OK and abc in the extra, while the same
      // host without code finishes with RESULT_CANCELED. Other hosts are ignored, and a null host
      // fails this equals check.
      if ("www.disneymoviesanywhere.com".equals(pageUri.getHost())) {
        String code = pageUri.getQueryParameter("code");
        Intent intent = new Intent();
        if(code != null){
          L.d("Verizon returned code");
          intent.putExtra(DMAActivity.Keys.VERIZON_LINK_TOKEN.key, code);
        }

        setResult(code != null ? RESULT_OK : RESULT_CANCELED,intent);
        finish();
      }
    }
  }
}
