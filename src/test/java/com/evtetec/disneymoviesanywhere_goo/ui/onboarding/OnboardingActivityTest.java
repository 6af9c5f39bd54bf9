package com.evtetec.disneymoviesanywhere_goo.ui.onboarding;

import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.evtetec.disneymoviesanywhere_goo.AppRun;
import com.evtetec.disneymoviesanywhere_goo.AppTestBase;
import com.evtetec.disneymoviesanywhere_goo.disid.DIDLoginControllerTest;
import com.evtetec.disneymoviesanywhere_goo.ui.InitialActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.main.MainActivity;
import com.evtetec.id.android.activities.DIDLightBoxActivity;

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

    /** A new user's sign-up from the welcome screen: the account made in the identity lightbox is signed in, and onboarding goes on to its next step. */
    @Test
    public void signingUpSignsInTheNewAccount() throws Exception {
        serveIdentityHosts();
        AppRun.launch(false);
        OnboardingActivity onboarding = AppRun.reach(OnboardingActivity.class);
        wifi();
        AppRun.click(onboarding, "Next");
        DIDLightBoxActivity box = AppRun.reach(DIDLightBoxActivity.class);
        DIDLoginControllerTest.page(box, "setData", DIDLoginControllerTest.guest(mServer, "Nova", "create"));
        DIDLoginControllerTest.page(box, "loginSuccess");
        DIDLoginControllerTest.page(box, "close");
        AppRun.await(box::isFinishing);
        AppRun.awaitText(AppRun.back(onboarding), "Sign in or browse.");
        assertTrue(session().isConfirmedLoggedIn());
    }
}
