package com.evtetec.disneymoviesanywhere_goo.ui.onboarding;

import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.evtetec.disneymoviesanywhere_goo.AppRun;
import com.evtetec.disneymoviesanywhere_goo.AppTestBase;
import com.evtetec.disneymoviesanywhere_goo.ui.InitialActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.main.MainActivity;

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
}
