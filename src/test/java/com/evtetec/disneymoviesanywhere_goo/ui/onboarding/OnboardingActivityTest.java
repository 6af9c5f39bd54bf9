package com.evtetec.disneymoviesanywhere_goo.ui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.evtetec.disneymoviesanywhere_goo.AppRun;
import com.evtetec.disneymoviesanywhere_goo.AppTestBase;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.disid.DIDLoginControllerTest;
import com.evtetec.disneymoviesanywhere_goo.ui.InitialActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.login.LoginActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.main.MainActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.rewards.NewRewardsActivity;
import com.evtetec.id.android.activities.DIDLightBoxActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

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

    /** A new user signs in from onboarding and redeems a code there: the rewards screen opens with the movie it unlocked. */
    @Test
    public void aCodeRedeemedInOnboardingOpensTheRewardsScreenWithItsMovie() {
        wifi();
        AppRun.launch(false);
        OnboardingActivity onboarding = AppRun.reach(OnboardingActivity.class);
        AppRun.click(onboarding, "Sign In");
        LoginActivity login = AppRun.reach(LoginActivity.class);
        ((EditText) login.findViewById(R.id.input_email)).setText("guest@example.com");
        ((EditText) login.findViewById(R.id.input_password)).setText("guest-pass-1");
        login.findViewById(R.id.btn_login).performClick();
        AppRun.await(login::isFinishing);
        AppRun.click(AppRun.back(onboarding), "Redeem a code");
        ((EditText) onboarding.findViewById(R.id.code_text)).setText("GARDEN2U");
        onboarding.findViewById(R.id.redeem_code_btn).performClick();
        AppRun.reach(InitialActivity.class);
        AppRun.awaitText(AppRun.reach(NewRewardsActivity.class), "Clockwork Garden");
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
        DIDLoginControllerTest.page(box, "setData", DIDLoginControllerTest.registered(mServer));
        DIDLoginControllerTest.page(box, "loginSuccess");
        DIDLoginControllerTest.page(box, "close");
        AppRun.await(box::isFinishing);
        AppRun.awaitText(AppRun.back(onboarding), "Sign in or browse.");
        assertTrue(session().isConfirmedLoggedIn());
        assertEquals("nova@example.com", session().getLoginInfo().getEmail());
    }

    /** The tablet's onboarding made anew by the system after its process died, the steps it was started with gone: it goes back to the start, which shows onboarding again. */
    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp")
    public void tabletOnboardingMadeAnewInANewProcessStartsOver() {
        AppRun.launch(false);
        OnboardingActivityTablet onboarding = AppRun.reach(OnboardingActivityTablet.class);
        Bundle saved = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(onboarding, saved);
        ReflectionHelpers.setStaticField(OnboardingActivity.class, "mOnboarding", null);
        ReflectionHelpers.setStaticField(OnboardingActivityTablet.class, "mOnboarding", null);
        assertTrue(Robolectric.buildActivity(OnboardingActivityTablet.class, onboarding.getIntent()).create(saved).get().isFinishing());
        AppRun.reach(InitialActivity.class);
        AppRun.awaitText(AppRun.reach(OnboardingActivityTablet.class), "Welcome");
    }
}
