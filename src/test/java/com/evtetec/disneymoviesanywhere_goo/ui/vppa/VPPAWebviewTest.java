package com.evtetec.disneymoviesanywhere_goo.ui.vppa;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.evtetec.disneymoviesanywhere_goo.AppRun;
import com.evtetec.disneymoviesanywhere_goo.AppTestBase;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts.ConnectAccountsActivity;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import localserver.LocalServer;

import org.junit.Test;
import org.robolectric.Robolectric;

/** VPPA consent: asked when the server's X-VPPA-TTL falls below the config's thresholds, answered on the consent page. */
public class VPPAWebviewTest extends AppTestBase {

    /** A TTL of a day, below the 30-day prompt threshold: after sign-in the consent page opens by itself, and consent renews it for a year. */
    @Test
    public void consentAskedWhenTheTtlFallsBelowThePromptThreshold() throws Exception {
        serve("\"vppaTtl\": 31536000", "\"vppaTtl\": 86400");
        Activity main = signIn(launchMain());
        VPPAWebview vppa = AppRun.reach(VPPAWebview.class);
        assertTrue(session().shouldShowVppa());
        accept(main, vppa, true);
        assertFalse(session().shouldShowVppa());
    }

    /** A mail link on the consent page is no answer: the page stays open. */
    @Test
    public void mailLinkOnTheConsentPageKeepsItOpen() {
        VPPAWebview vppa = Robolectric.buildActivity(VPPAWebview.class).setup().get();
        WebView page = (WebView) vppa.findViewById(R.id.webview);
        shadowOf(page).getWebViewClient().onPageStarted(page, "mailto:privacy@example.com", null);
        assertFalse(vppa.isFinishing());
    }

    /**
     * A TTL of a day within the 30-day link gate (and above the prompt threshold): linking Amazon waits for consent, then goes on;
     * the server keeps the consent, so a link from the screen opened again (its calls bring the server's TTL) goes on without asking.
     */
    @Test
    public void linkGatedByConsent() throws Exception {
        serve("\"vppaTtl\": 31536000", "\"vppaTtl\": 86400", "\"vppaPromptThreshold\": 2592000", "\"vppaPromptThreshold\": 3600",
                "\"vppaLinkGateThreshold\": 0", "\"vppaLinkGateThreshold\": 2592000");
        Activity main = signIn(launchMain());
        shadowOf(main).clickMenuItem(R.id.overflow_settings);
        SettingsActivity settings = AppRun.reach(SettingsActivity.class);
        ConnectAccountsActivity accounts = linkAmazon(settings);
        accept(accounts, AppRun.reach(VPPAWebview.class), true);
        AppRun.awaitText(accounts, "Connect Amazon");
        AppRun.click(accounts, "Cancel");
        AppRun.awaitText(linkAmazon(AppRun.back(settings)), "Connect Amazon");
    }

    /** Opens Connect Accounts, waits for its calls to the server, and taps Amazon. */
    private static ConnectAccountsActivity linkAmazon(SettingsActivity settings) {
        AppRun.click(settings, "Connect Accounts");
        ConnectAccountsActivity accounts = AppRun.reach(ConnectAccountsActivity.class);
        AppRun.await(() -> accounts.findViewById(R.id.progress_frame).getVisibility() != View.VISIBLE);
        AppRun.tap(accounts.findViewById(R.id.amazon_account_checkbox));
        return accounts;
    }

    /** The consent page, as its form does: posts the answer to the page and follows the server to the return address. */
    private static void accept(Activity caller, VPPAWebview vppa, boolean accept) throws Exception {
        WebView page = (WebView) vppa.findViewById(R.id.webview);
        HttpURLConnection form = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        form.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = form.getOutputStream()) {
            out.write(("accept=" + accept).getBytes("UTF-8"));
        }
        shadowOf(page).getWebViewClient().onPageStarted(page, form.getHeaderField("Location"), null);
        assertTrue(vppa.isFinishing());
        AppRun.returnResult(caller, vppa);
    }

    /** Restarts the stand-in server on its data with values changed (each value followed by its change). */
    private void serve(String... changes) throws Exception {
        mServer.stop();
        File data = File.createTempFile("data", ".json");
        data.deleteOnExit();
        String json = new String(Files.readAllBytes(Paths.get(LocalServer.DATA)), "UTF-8");
        for (int i = 0; i < changes.length; i += 2) {
            assertTrue(json.contains(changes[i]));
            json = json.replace(changes[i], changes[i + 1]);
        }
        Files.write(data.toPath(), json.getBytes("UTF-8"));
        mServer = new LocalServer(data);
        mServer.start(LocalServer.PORT);
    }
}
