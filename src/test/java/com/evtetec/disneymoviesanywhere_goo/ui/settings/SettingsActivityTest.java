package com.evtetec.disneymoviesanywhere_goo.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DisneyIDEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.jobs.AppRun;
import com.evtetec.disneymoviesanywhere_goo.LocalQaApplication;
import com.evtetec.disneymoviesanywhere_goo.ui.main.MainActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.aboutapp.AboutAppActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.accesscontrols.AccessControlsActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory.AccountHistoryActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.contactus.ContactUsActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.EnvironmentActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.profile.ProfileActivity;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = LocalQaApplication.class)
public class SettingsActivityTest {
    private LocalServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = AppRun.server();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private static SettingsActivity settings(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.overflow_settings);
        return AppRun.next(SettingsActivity.class);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Sign out from the settings menu: the account rows go with the session. */
    @Test
    public void signOut() {
        SettingsActivity settings = settings(AppRun.signIn(AppRun.start()));
        String history = settings.getString(R.string.account_history);
        assertNotNull(AppRun.find(settings.getWindow().getDecorView(), history));

        shadowOf(settings).clickMenuItem(R.id.overflow_signinout);
        AppRun.until(() -> !settings.mSession.isLoggedIn());
        assertNull(AppRun.find(settings.getWindow().getDecorView(), history));
    }

    /** Access controls on: the setting is stored and PG-13 is restricted with it. */
    @Test
    public void accessControls() {
        SettingsActivity settings = settings(AppRun.start());
        AppRun.click(settings, settings.getString(R.string.access_controls));
        AccessControlsActivity access = AppRun.next(AccessControlsActivity.class);
        ((Switch) access.findViewById(R.id.basic_controls_switch)).performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(access);
        assertTrue(prefs.getBoolean(DMAEnvironment.ACCESS_CONTROLS_KEY, false));
        assertTrue(prefs.getBoolean(DMAEnvironment.MOVIE_RATING_PG13_PREF, false));
    }

    /** Account history lists the movie the user was given. */
    @Test
    public void accountHistory() {
        mServer.grantEntitlement("m03");
        SettingsActivity settings = settings(AppRun.signIn(AppRun.start()));
        AppRun.click(settings, settings.getString(R.string.account_history));
        AccountHistoryActivity history = AppRun.next(AccountHistoryActivity.class);
        ListView list = (ListView) history.findViewById(R.id.account_history_list);
        AppRun.until(() -> list.getAdapter() != null);
        assertNotNull(AppRun.find(list, "Starfall Harbor"));
    }

    /** The profile shows the signed-in user's name and email. */
    @Test
    public void profile() {
        SettingsActivity settings = settings(AppRun.signIn(AppRun.start()));
        AppRun.click(settings, settings.getString(R.string.profile));
        ProfileActivity profile = AppRun.next(ProfileActivity.class);
        assertEquals("Alex Sample", ((TextView) profile.findViewById(R.id.profile_username)).getText().toString());
        assertEquals("guest@example.com", ((TextView) profile.findViewById(R.id.profile_email)).getText().toString());
    }

    private static ContactUsActivity contactUs() {
        SettingsActivity settings = settings(AppRun.signIn(AppRun.start()));
        AppRun.click(settings, settings.getString(R.string.contact_us));
        return AppRun.next(ContactUsActivity.class);
    }

    /** Feedback with an empty comment is refused with a request for one. */
    @Test
    public void contactUsEmptyComment() {
        ContactUsActivity contact = contactUs();
        contact.findViewById(R.id.send_btn).performClick();
        AppRun.idle();
        assertNotNull(AppRun.find(dialog().getWindow().getDecorView(), contact.getString(R.string.contact_us_please_comment)));
    }

    /** Feedback with a comment and the terms accepted reaches the server. */
    @Ignore("Retrofit 1.9's OkClient sends this body-less POST as a null body, which OkHttp 2.7.5 refuses")
    @Test
    public void contactUsFeedback() {
        ContactUsActivity contact = contactUs();
        ((EditText) contact.findViewById(R.id.comments_edit_text)).setText("The captions are late");
        ((CheckBox) contact.findViewById(R.id.terms_checkbox)).setChecked(true);
        contact.findViewById(R.id.send_btn).performClick();
        AppRun.until(() -> mServer.getLogs().stream().anyMatch(l -> l.startsWith("feedback: ") && l.contains("The captions are late")));
    }

    /** About: a link asks before leaving the app, then opens the page in the browser. */
    @Test
    public void about() {
        SettingsActivity settings = settings(AppRun.start());
        AppRun.click(settings, settings.getString(R.string.about_the_app));
        AboutAppActivity about = AppRun.next(AboutAppActivity.class);
        TextView link = (TextView) about.findViewById(R.id.url_text_1);
        link.performClick();
        AppRun.idle();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://" + link.getText() + "?gd=true", web.getDataString());
    }

    /** The debug environment chooser stores the chosen environment for the next start. */
    @Test
    public void environment() {
        SettingsActivity settings = settings(AppRun.start());
        AppRun.click(settings, settings.getString(R.string.environment));
        EnvironmentActivity environments = AppRun.next(EnvironmentActivity.class);
        AppRun.click(environments, DisneyIDEnvironment.STAGING.getLabel());
        assertEquals(DisneyIDEnvironment.STAGING.getPrefix(),
                PreferenceManager.getDefaultSharedPreferences(environments).getString("did_environment_prefix", null));
        assertTrue(environments.isFinishing());
    }
}
