/*
 * Tests the phone sign-in screen through AppTestBase's signIn helper, first with a wrong password
 * and then with the right one on the same screen.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.evtetec.disneymoviesanywhere_goo.AppRun;
import com.evtetec.disneymoviesanywhere_goo.AppTestBase;
import com.evtetec.disneymoviesanywhere_goo.R;

import org.junit.Test;

public class LoginActivityTest extends AppTestBase {

    /** Sign in from the main menu: a wrong password keeps the screen with an error, the right one signs in. */
    @Test
    public void signIn() {
        LoginActivity login = signIn(launchMain(), "wrong");
        EditText email = (EditText) login.findViewById(R.id.input_email);
        // The error is set on the email field, not the password field, and appears only after the
        // server answers, hence the wait.
        AppRun.await(() -> email.getError() != null);
        assertEquals("Your email or password is incorrect.", email.getError().toString());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.input_password)).setText("guest-pass-1");
        // The same LoginActivity is reused; a finishing screen and a logged-in session mark
        // success.
        login.findViewById(R.id.btn_login).performClick();
        AppRun.await(login::isFinishing);
        assertTrue(login.mSession.isLoggedIn());
    }
}
