/*
 * Enters codes in the rewards screen's search field and submits each one with the keyboard's Done
 * action, waiting for its message before typing the next. The field is reused, so the steps run in
 * order: a code with a space, an unknown code, a valid code, a look at its offer page, then the
 * valid code again.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.rewards;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.evtetec.disneymoviesanywhere_goo.AppRun;
import com.evtetec.disneymoviesanywhere_goo.AppTestBase;
import com.evtetec.disneymoviesanywhere_goo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

public class NewRewardsActivityTest extends AppTestBase {

    /**
     * Code redemption: a code with a space is refused on the device, an unknown code is invalid; a listed code unlocks its movie and points,
     * its offers page in the web view tells the grant, and the code a second time is already redeemed.
     */
    @Test
    public void redeemCode() throws Exception {
        shadowOf(signIn(launchMain())).clickMenuItem(R.id.overflow_rewards);
        NewRewardsActivity rewards = AppRun.reach(NewRewardsActivity.class);
        EditText code = (EditText) rewards.findViewById(R.id.search_text);

        code.setText("AB CD");
        // Submission goes through the editor action, with no button pressed.
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The invalid-code message is a format string that takes the typed code as its argument.
        AppRun.awaitText(rewards, String.format(rewards.getString(R.string.rewards_invalide_code_message), "AB CD"));

        code.setText("ABC123");
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppRun.awaitText(rewards, String.format(rewards.getString(R.string.rewards_invalide_code_message), "ABC123"));

        code.setText("GARDEN2U");
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppRun.awaitText(rewards, "Clockwork Garden");
        AppRun.awaitText(rewards, rewards.getString(R.string.rewards_digital_unlocked));
        AppRun.awaitText(rewards, "+150 points");

        // Opens the option menu in the result dialog and fires the offer item by calling the
        // popup's listener directly.
        ShadowDialog.getLatestDialog().findViewById(R.id.option_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.modal_menu_item_offer));
        AppRun.click(rewards, "Continue");
        String offers = shadowOf((WebView) AppRun.reach(BlueCookieWebViewActivity.class).findViewById(R.id.webview)).getLastLoadedUrl();
        // The loaded URL starts with the test server's base URL; cutting that off leaves the path
        // fetched here, and that page must name the movie and points granted.
        assertTrue(call("GET", offers.substring(mServer.getBaseUrl().length())).contains("Clockwork Garden and 150 points"));

        code.setText("GARDEN2U");
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // back returns to the rewards screen from the web view before waiting for the
        // duplicate-code message.
        AppRun.awaitText(AppRun.back(rewards), String.format(rewards.getString(R.string.rewards_duplicate_code_message), "GARDEN2U"));
    }
}
