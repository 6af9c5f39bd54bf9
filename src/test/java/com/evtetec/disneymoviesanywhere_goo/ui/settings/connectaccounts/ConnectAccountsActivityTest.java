package com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.evtetec.disneymoviesanywhere_goo.AppRun;
import com.evtetec.disneymoviesanywhere_goo.AppTestBase;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.ui.amazon.AmazonConnectActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity;

import org.junit.Test;

/** Settings' connected accounts: link, unlink and the purchase option, as the server keeps them. */
public class ConnectAccountsActivityTest extends AppTestBase {

    /** Amazon's sign-in page returns its code to the app, which links Amazon on the server. */
    @Test
    public void amazonLinkedThroughItsSignInPage() throws Exception {
        ConnectAccountsActivity accounts = connectAccounts();
        AppRun.tap(accounts.findViewById(R.id.amazon_account_checkbox));
        AppRun.click(accounts, "Continue");
        AmazonConnectActivity amazon = AppRun.reach(AmazonConnectActivity.class);
        WebView page = (WebView) amazon.findViewById(R.id.webview);
        shadowOf(page).getWebViewClient().onPageStarted(page, AmazonConnectActivity.REDIRECT + "?code=amazon-code-1", null);
        AppRun.returnResult(accounts, amazon);
        CheckBox box = (CheckBox) accounts.findViewById(R.id.amazon_account_checkbox);
        AppRun.await(box::isChecked);
        assertEquals("[\"Amazon\"]", call("GET", "/consumer/provider"));
    }

    /** Disconnecting asks first, then unlinks VUDU on the server. */
    @Test
    public void vuduUnlinkedAfterConfirming() throws Exception {
        ConnectAccountsActivity accounts = connectAccounts("Vudu");
        CheckBox box = (CheckBox) accounts.findViewById(R.id.vudu_account_checkbox);
        AppRun.await(box::isChecked);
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
        assertFalse(((RadioButton) accounts.findViewById(R.id.amazon_radio_button)).isChecked());
        AppRun.tap(accounts.findViewById(R.id.vudu_radio_button));
        AppRun.await(() -> "Vudu".equals(accounts.mSession.getCachedPurchaseOption()));
        assertEquals("{\"providerId\":\"Vudu\"}", call("GET", "/consumer/profile/purchase/option"));
    }

    /** Signs in, links the retailers on the server (as another device would) and opens settings' connected accounts. */
    private ConnectAccountsActivity connectAccounts(String... linked) throws Exception {
        Activity main = signIn(launchMain());
        for (String provider : linked) {
            call("PUT", "/consumer/provider/" + provider + "?authCode=code-1");
        }
        shadowOf(main).clickMenuItem(R.id.overflow_settings);
        SettingsActivity settings = AppRun.reach(SettingsActivity.class);
        AppRun.click(settings, "Connect Accounts");
        ConnectAccountsActivity accounts = AppRun.reach(ConnectAccountsActivity.class);
        AppRun.await(() -> accounts.findViewById(R.id.progress_frame).getVisibility() != android.view.View.VISIBLE);
        return accounts;
    }
}
