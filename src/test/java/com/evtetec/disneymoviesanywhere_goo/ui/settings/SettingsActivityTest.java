package com.evtetec.disneymoviesanywhere_goo.ui.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.jobs.AppRun;
import com.evtetec.disneymoviesanywhere_goo.jobs.QaApp;
import com.evtetec.disneymoviesanywhere_goo.ui.main.MainActivity;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = QaApp.class)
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

    /** Sign out from the settings menu: the account rows go with the session. */
    @Test
    public void signOut() {
        MainActivity main = AppRun.signIn(AppRun.start());
        shadowOf(main).clickMenuItem(R.id.overflow_settings);
        SettingsActivity settings = AppRun.next(SettingsActivity.class);
        String history = settings.getString(R.string.account_history);
        assertNotNull(AppRun.find(settings.getWindow().getDecorView(), history));

        shadowOf(settings).clickMenuItem(R.id.overflow_signinout);
        AppRun.until(() -> !settings.mSession.isLoggedIn());
        assertNull(AppRun.find(settings.getWindow().getDecorView(), history));
    }
}
