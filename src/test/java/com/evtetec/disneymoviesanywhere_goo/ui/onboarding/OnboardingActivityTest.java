package com.evtetec.disneymoviesanywhere_goo.ui.onboarding;

import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.evtetec.disneymoviesanywhere_goo.AppRun;
import com.evtetec.disneymoviesanywhere_goo.AppTestBase;
import com.evtetec.disneymoviesanywhere_goo.platform.model.RewardsRedemption;
import com.evtetec.disneymoviesanywhere_goo.ui.InitialActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.main.MainActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.rewards.NewRewardsActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** First run: the server's onboarding, which a skip ends on featured, never to show again. */
public class OnboardingActivityTest extends AppTestBase {

    @Test
    public void skippingOnboardingOpensFeaturedAndRemembersTheTour() {
        AppRun.launch(false);
        AppRun.click(AppRun.reach(OnboardingActivity.class), "Skip");
        AppRun.reach(InitialActivity.class);
        AppRun.awaitText(AppRun.reach(MainActivity.class), "Watch trailer");
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("viewtour", false));
    }

    /** A code redeemed in onboarding: its redemption (as the server answers one) opens the rewards screen with the movie it unlocked. */
    @Test
    public void aRedeemedCodeOpensTheRewardsScreenWithItsMovie() {
        AppRun.launch(false);
        OnboardingActivity onboarding = AppRun.reach(OnboardingActivity.class);
        onboarding.exitOnboardingToRewards(new Gson().fromJson("{\"movies\": [{\"guid\": \"m05\", \"title\": \"Clockwork Garden\", "
                + "\"DSAA$contentType\": \"Feature\"}], \"digital\": true, \"code\": 0}", RewardsRedemption.class));
        AppRun.reach(InitialActivity.class);
        AppRun.awaitText(AppRun.reach(NewRewardsActivity.class), "Clockwork Garden");
    }
}
