/*
 * Tests the connected-accounts screen against the server's record of linked providers. Each test
 * goes through connectAccounts, which signs in, can link providers on the server first, and waits
 * until the screen's loading frame is hidden. Tests then tap a provider's checkbox or radio button
 * and check the server by comparing the raw JSON text of a GET. The browser test also rewrites the
 * package manager so sign-in leaves the app, and drives the AppAuth authorization activity step by
 * step.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.evtetec.disneymoviesanywhere_goo.AppRun;
import com.evtetec.disneymoviesanywhere_goo.AppTestBase;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.ui.amazon.AmazonConnectActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.google.ConnectGoogleAccountActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity;

import net.openid.appauth.AuthorizationManagementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

/** Settings' connected accounts: link, unlink and the purchase option, as the server keeps them. */
public class ConnectAccountsActivityTest extends AppTestBase {

    /** Amazon's sign-in page returns its code to the app, which links Amazon on the server. */
    @Test
    public void amazonLinkedThroughItsSignInPage() throws Exception {
        ConnectAccountsActivity accounts = connectAccounts();
        // Tapping an unlinked provider's box asks first; the Continue click answers that prompt.
        AppRun.tap(accounts.findViewById(R.id.amazon_account_checkbox));
        AppRun.click(accounts, "Continue");
        AmazonConnectActivity amazon = AppRun.reach(AmazonConnectActivity.class);
        WebView page = (WebView) amazon.findViewById(R.id.webview);
        // The page never loads in the test. The web view client's onPageStarted is called directly
        // with the redirect address plus a code, as if the sign-in page had finished.
        shadowOf(page).getWebViewClient().onPageStarted(page, AmazonConnectActivity.REDIRECT + "?code=amazon-code-1", null);
        // Hands the finished sign-in activity's result back to the accounts screen so it can
        // complete the link.
        AppRun.returnResult(accounts, amazon);
        CheckBox box = (CheckBox) accounts.findViewById(R.id.amazon_account_checkbox);
        AppRun.await(box::isChecked);
        // This is an exact string comparison, so the server's list order and spacing must match
        // too.
        assertEquals("[\"Amazon\"]", call("GET", "/consumer/provider"));
    }

    /** Without Play services Google's sign-in opens in the browser, whose redirect with a code brings the app back to link Google on the server. */
    @Test
    public void googleLinkedThroughTheBrowserWithoutPlayServices() throws Exception {
        // Removing the services package forces the flow that needs an external browser.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.removePackage("com.google.android.gms");
        PackageInfo browser = new PackageInfo();
        browser.packageName = "org.example.browser";
        // The browser package is given a signature and an activity that accepts browsable VIEW
        // intents for http and https, so a web page intent resolves to it.
        browser.signatures = new Signature[]{new Signature(new byte[]{1})};
        packages.installPackage(browser);
        ComponentName browserActivity = new ComponentName(browser.packageName, "org.example.browser.Browser");
        packages.addActivityIfNotPresent(browserActivity);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("http");
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browserActivity, web);

        ConnectAccountsActivity accounts = connectAccounts();
        AppRun.tap(accounts.findViewById(R.id.google_account_checkbox));
        AppRun.click(accounts, "Continue");
        Intent[] started = new Intent[1];
        // The first activity started after Continue is the authorization request, which then
        // starts the AppAuth management activity built from it.
        AppRun.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        ActivityController<AuthorizationManagementActivity> auth = Robolectric.buildActivity(AuthorizationManagementActivity.class, started[0]).setup();
        // setup() on the management activity launches the browser, so the next started intent
        // carries the sign-in page address.
        Uri page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData();
        // The redirect echoes the page's own state parameter, because AppAuth rejects a response
        // whose state does not match its request.
        openLink(page.getQueryParameter("redirect_uri") + "?code=google-code-1&state=" + page.getQueryParameter("state"));
        // The order is needed: after the link opens, the next started intent is the app's
        // redirect. It is delivered as a new intent while paused, and the resume finishes the
        // flow.
        auth.pause().newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).resume();
        // The method reference's receiver is evaluated once, so reach runs a single time and the
        // poll keeps reading that activity's session.
        AppRun.await(AppRun.reach(ConnectAccountsActivity.class).mSession::isGoogleLinked);
        assertEquals("[\"Google\"]", call("GET", "/consumer/provider"));
    }

    /** A Google account picked while offline ends the Google link screen, cancelled, instead of leaving it open and empty. */
    @Test
    public void googleAccountPickedOfflineEndsTheLinkScreen() throws Exception {
        addGoogleAccount();
        ConnectAccountsActivity accounts = connectAccounts();
        AppRun.tap(accounts.findViewById(R.id.google_account_checkbox));
        ConnectGoogleAccountActivity connect = AppRun.reach(ConnectGoogleAccountActivity.class);
        Intent[] chooser = new Intent[1];
        AppRun.await(() -> (chooser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The network is cleared only after the chooser has started, so the screen is offline
        // exactly when it handles the picked account.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The chooser's result is delivered by hand as RESULT_OK with an account name, the shape
        // an account pick returns.
        shadowOf(connect).receiveResult(chooser[0], Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "guest@example.com"));
        assertTrue(connect.isFinishing());
        // Besides finishing, the screen must report RESULT_CANCELED, not OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(connect).getResultCode());
    }

    /** Disconnecting asks first, then unlinks VUDU on the server. */
    @Test
    public void vuduUnlinkedAfterConfirming() throws Exception {
        // The provider is linked on the server before the screen opens, so its box should start
        // checked once loading ends.
        ConnectAccountsActivity accounts = connectAccounts("Vudu");
        CheckBox box = (CheckBox) accounts.findViewById(R.id.vudu_account_checkbox);
        AppRun.await(box::isChecked);
        // Tapping a checked box asks before unlinking; the Disconnect click confirms it.
        AppRun.tap(box);
        AppRun.click(accounts, "Disconnect");
        AppRun.await(() -> !box.isChecked());
        assertEquals("[]", call("GET", "/consumer/provider"));
    }

    /** Only a linked retailer can be the purchase option: Amazon's is refused, VUDU's reaches the server. */
    @Test
    public void purchaseOptionChosenAmongLinkedRetailers() throws Exception {
        ConnectAccountsActivity accounts = connectAccounts("Vudu");
        AppRun.await(((CheckBox) accounts.findViewById(R.id.vudu_account_checkbox))::isChecked);
        AppRun.tap(accounts.findViewById(R.id.amazon_radio_button));
        // This is checked right after the tap with no wait, so the refusal must be immediate: the
        // unlinked provider's radio never becomes checked.
        assertFalse(((RadioButton) accounts.findViewById(R.id.amazon_radio_button)).isChecked());
        AppRun.tap(accounts.findViewById(R.id.vudu_radio_button));
        // The cached purchase option is polled first; the server is read once the app has taken
        // the choice.
        AppRun.await(() -> "Vudu".equals(accounts.mSession.getCachedPurchaseOption()));
        assertEquals("{\"providerId\":\"Vudu\"}", call("GET", "/consumer/profile/purchase/option"));
    }

    /** Signs in, links the retailers on the server (as another device would) and opens settings' connected accounts. */
    private ConnectAccountsActivity connectAccounts(String... linked) throws Exception {
        // Sign-in comes before the PUTs, and each PUT sends the same fixed auth code. All of them
        // run before settings open, so the screen's first load already sees the links.
        Activity main = signIn(launchMain());
        for (String provider : linked) {
            call("PUT", "/consumer/provider/" + provider + "?authCode=code-1");
        }
        shadowOf(main).clickMenuItem(R.id.overflow_settings);
        SettingsActivity settings = AppRun.reach(SettingsActivity.class);
        AppRun.click(settings, "Connect Accounts");
        ConnectAccountsActivity accounts = AppRun.reach(ConnectAccountsActivity.class);
        // The loading frame counts as done when it is invisible or gone, anything but VISIBLE.
        AppRun.await(() -> accounts.findViewById(R.id.progress_frame).getVisibility() != android.view.View.VISIBLE);
        return accounts;
    }
}
