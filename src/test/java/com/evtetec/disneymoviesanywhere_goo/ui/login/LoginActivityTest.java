package com.evtetec.disneymoviesanywhere_goo.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.jobs.AppRun;
import com.evtetec.disneymoviesanywhere_goo.LocalQaApplication;
import com.evtetec.disneymoviesanywhere_goo.ui.main.MainActivity;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = LocalQaApplication.class)
public class LoginActivityTest {
    private LocalServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = AppRun.server();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Sign in from the main menu: a wrong password keeps the screen with an error, the right one signs in. */
    @Test
    public void signIn() {
        MainActivity main = AppRun.start();
        shadowOf(main).clickMenuItem(R.id.overflow_signinout);
        LoginActivity login = AppRun.next(LoginActivity.class);
        EditText email = (EditText) login.findViewById(R.id.input_email);
        email.setText("guest@example.com");
        ((EditText) login.findViewById(R.id.input_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        AppRun.until(() -> email.getError() != null);
        assertEquals(login.getString(R.string.error_invalid_email_signin), email.getError().toString());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.input_password)).setText("guest-pass-1");
        login.findViewById(R.id.btn_login).performClick();
        AppRun.until(login::isFinishing);
        assertTrue(login.mSession.isLoggedIn());
    }
}
