/*
 * Tests the settings screen end to end under Robolectric. Each test opens settings from the main
 * activity's overflow menu through the settings helper. It then follows one entry into its
 * sub-screen and checks the result in visible text, default shared preferences, a started intent
 * or the server's logs. Tests that need account data pass a signed-in main activity; the others
 * start from launchMain alone.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.evtetec.disneymoviesanywhere_goo.AppRun;
import com.evtetec.disneymoviesanywhere_goo.AppTestBase;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DisneyIDEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.aboutapp.AboutAppActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.accesscontrols.AccessControlsActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory.AccountHistoryActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.contactus.ContactUsActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.EnvironmentActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.profile.ProfileActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SettingsActivityTest extends AppTestBase {

    /**
     * Clicks the overflow settings item through the activity's shadow, then takes the
     * SettingsActivity from AppRun.reach. The rows settings shows depend on whether the given main
     * activity was signed in, which is what signOut relies on.
     */
    private static SettingsActivity settings(Activity main) {
        shadowOf(main).clickMenuItem(R.id.overflow_settings);
        return AppRun.reach(SettingsActivity.class);
    }

    /** Sign out from the settings menu: the account rows go with the session. */
    @Test
    public void signOut() {
        SettingsActivity settings = settings(signIn(launchMain()));
        // The label is read from resources so the check follows the string resource. Waiting for
        // it first proves the row was shown before sign-out, so its later absence means something.
        String history = settings.getString(R.string.account_history);
        AppRun.awaitText(settings, history);

        shadowOf(settings).clickMenuItem(R.id.overflow_signinout);
        // Both conditions are re-read on each poll and must hold together: the session is logged
        // out and the label is gone from the activity's texts.
        AppRun.await(() -> !settings.mSession.isLoggedIn() && !AppRun.texts(settings).contains(history));
    }

    /** Access controls on: the setting is stored and PG-13 is restricted with it. */
    @Test
    public void accessControls() {
        // No sign-in here; the access controls entry is used while signed out.
        SettingsActivity settings = settings(launchMain());
        AppRun.click(settings, settings.getString(R.string.access_controls));
        AccessControlsActivity access = AppRun.reach(AccessControlsActivity.class);
        ((Switch) access.findViewById(R.id.basic_controls_switch)).performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(access);
        // Both reads default to false, so a missing key fails the same way a stored false would.
        assertTrue(prefs.getBoolean(DMAEnvironment.ACCESS_CONTROLS_KEY, false));
        assertTrue(prefs.getBoolean(DMAEnvironment.MOVIE_RATING_PG13_PREF, false));
    }

    /** Account history lists the movie the user was given. */
    @Test
    public void accountHistory() {
        // The entitlement is granted on the server before sign-in, so it is already there when the
        // history screen asks for the account's items.
        mServer.grantEntitlement("m03");
        SettingsActivity settings = settings(signIn(launchMain()));
        AppRun.click(settings, settings.getString(R.string.account_history));
        AppRun.awaitText(AppRun.reach(AccountHistoryActivity.class), "Starfall Harbor");
    }

    /** The profile shows the signed-in user's name and email. */
    @Test
    public void profile() {
        SettingsActivity settings = settings(signIn(launchMain()));
        AppRun.click(settings, settings.getString(R.string.profile));
        ProfileActivity profile = AppRun.reach(ProfileActivity.class);
        TextView name = (TextView) profile.findViewById(R.id.profile_username);
        // The name is polled, but the email is asserted once right after, so the test expects both
        // fields to be filled in the same step.
        AppRun.await(() -> "Alex Sample".equals(name.getText().toString()));
        assertEquals("guest@example.com", ((TextView) profile.findViewById(R.id.profile_email)).getText().toString());
    }

    /**
     * Shared by the two feedback tests: signs in, opens settings and follows the contact entry
     * into its screen.
     */
    private ContactUsActivity contactUs() {
        SettingsActivity settings = settings(signIn(launchMain()));
        AppRun.click(settings, settings.getString(R.string.contact_us));
        return AppRun.reach(ContactUsActivity.class);
    }

    /** Feedback with an empty comment is refused with a request for one. */
    @Test
    public void contactUsEmptyComment() {
        ContactUsActivity contact = contactUs();
        // Sends with the comment field as the screen opened it and the terms box untouched.
        contact.findViewById(R.id.send_btn).performClick();
        AppRun.awaitText(contact, contact.getString(R.string.contact_us_please_comment));
    }

    /** Feedback with a comment and the terms accepted reaches the server. */
    @Test
    public void contactUsFeedback() {
        ContactUsActivity contact = contactUs();
        ((EditText) contact.findViewById(R.id.comments_edit_text)).setText("The captions are late");
        ((CheckBox) contact.findViewById(R.id.terms_checkbox)).setChecked(true);
        contact.findViewById(R.id.send_btn).performClick();
        // Passes once any server log line starts with the feedback prefix and contains the typed
        // comment; the logs are fetched again on each poll.
        AppRun.await(() -> mServer.getLogs().stream().anyMatch(l -> l.startsWith("feedback: ") && l.contains("The captions are late")));
    }

    /** About: the app's version shows; a link asks before leaving the app, then opens the page in the browser. */
    @Test
    public void about() {
        SettingsActivity settings = settings(launchMain());
        AppRun.click(settings, settings.getString(R.string.about_the_app));
        AboutAppActivity about = AppRun.reach(AboutAppActivity.class);
        AppRun.awaitText(about, "Version 1.8.5");
        TextView link = (TextView) about.findViewById(R.id.url_text_1);
        // Tapping the link opens a confirmation first; the click on the continue choice that
        // follows answers it.
        link.performClick();
        AppRun.click(about, about.getString(R.string.continue_choice));
        // A one-element array lets the lambda keep the intent it polls for, since a lambda cannot
        // assign a local variable. The first activity started after the click is the one checked.
        Intent[] web = new Intent[1];
        AppRun.await(() -> (web[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, web[0].getAction());
        // The whole data string, query included, must match exactly.
        assertEquals("http://movies.example/terms?gd=true", web[0].getDataString());
    }

    /** The debug environment chooser stores the chosen environment for the next start. */
    @Test
    public void environment() {
        SettingsActivity settings = settings(launchMain());
        AppRun.click(settings, settings.getString(R.string.environment));
        EnvironmentActivity environments = AppRun.reach(EnvironmentActivity.class);
        // The entry is picked by STAGING's label. The prefix is read with a null default, so an
        // unstored value fails the equality instead of passing.
        AppRun.click(environments, DisneyIDEnvironment.STAGING.getLabel());
        assertEquals(DisneyIDEnvironment.STAGING.getPrefix(),
                PreferenceManager.getDefaultSharedPreferences(environments).getString("did_environment_prefix", null));
        assertTrue(environments.isFinishing());
    }
}
