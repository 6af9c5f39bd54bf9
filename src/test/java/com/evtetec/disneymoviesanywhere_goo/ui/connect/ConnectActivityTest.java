/*
 * Tests linking a retailer account from the featured screen through ConnectActivity and the
 * retailer's web sign-in. The page's redirect back to the app is produced by calling the WebView
 * client's onPageStarted with the app-scheme URL, carrying a success status and a link token. The
 * retailer screen's result then goes back to ConnectActivity, which must record the link on the
 * session and on the server before the success screen opens.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.connect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.evtetec.disneymoviesanywhere_goo.AppRun;
import com.evtetec.disneymoviesanywhere_goo.AppTestBase;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.vudu.VuduConnectActivity;

import org.junit.Test;

/** The connect screen: linking a retailer account through the retailer's sign-in page. */
public class ConnectActivityTest extends AppTestBase {

    /** Featured's connect button, VUDU's page hands back its link token, the server links VUDU and the success screen follows. */
    @Test
    public void vuduLinkedFromFeaturedEndsOnTheSuccessScreen() throws Exception {
        Activity main = signIn(launchMain());
        AppRun.click(main, "Connect Account");
        ConnectActivity connect = AppRun.reach(ConnectActivity.class);
        AppRun.click(connect, "VUDU");
        AppRun.click(connect, "Continue");
        VuduConnectActivity vudu = AppRun.reach(VuduConnectActivity.class);
        WebView page = (WebView) vudu.findViewById(R.id.webview);
        // Calls onPageStarted directly with the URL the page would redirect to, so no web content
        // has to load.
        shadowOf(page).getWebViewClient().onPageStarted(page, "disneymoviesanywhere://link-vudu-account?status=success&linkToken=vudu-token-1", null);
        // Hands the retailer screen's result back to the connect screen, which then links the
        // account using the token.
        AppRun.returnResult(connect, vudu);
        AppRun.await(() -> connect.mSession.isVuduLinked());
        // The server's provider list, read through AppTestBase's call, must now hold exactly this
        // one entry.
        assertEquals("[\"Vudu\"]", call("GET", "/consumer/provider"));
        AppRun.click(connect, "Skip for now");
        AppRun.awaitText(AppRun.reach(ConnectSuccessActivity.class), "Start exploring");
    }
}
