/*
 * Signs in, opens rewards from the overflow menu, goes through Get and then Continue, and checks
 * the in-app web view screen. The loaded URL must equal the rewards URL string resource, and an
 * Authorization header must be sent with the load.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.evtetec.disneymoviesanywhere_goo.AppRun;
import com.evtetec.disneymoviesanywhere_goo.AppTestBase;
import com.evtetec.disneymoviesanywhere_goo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/** The rewards offers open in the in-app web view, signed with the user's token. */
public class BlueCookieWebViewActivityTest extends AppTestBase {

    @Test
    public void getRewardsOpensTheOffersWithTheUsersToken() {
        shadowOf(signIn(launchMain())).clickMenuItem(R.id.overflow_rewards);
        NewRewardsActivity rewards = AppRun.reach(NewRewardsActivity.class);
        AppRun.click(rewards, "Get");
        AppRun.click(rewards, "Continue");
        ShadowWebView web = shadowOf((WebView) AppRun.reach(BlueCookieWebViewActivity.class).findViewById(R.id.webview));
        assertEquals(rewards.getString(R.string.dma_rewards_url), web.getLastLoadedUrl());
        // Only the prefix is checked, so any token text after "BEARER at-" passes.
        assertTrue(web.getLastAdditionalHttpHeaders().get("Authorization").startsWith("BEARER at-"));
    }
}
