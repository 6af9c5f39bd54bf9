/*
 * Robolectric tests for how the TV app starts and signs in, run against a LocalServer shared by
 * the class. signIn, also used by TvServicesTest, walks from TvInitialActivity to TvLoginActivity
 * and signs in through the password form. The tests cover the home rows shown after a sign-in, a
 * wrong and then a right password driven through AppRun helpers, and the offline start with its
 * network screen and retry. They also cover sign-in by the code shown on screen, which the test
 * activates itself with a POST to the local server.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import static com.evtetec.disneymoviesanywhere_goo.AppRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evtetec.disneymoviesanywhere_goo.AppRun;
import com.evtetec.disneymoviesanywhere_goo.LocalQaApplication;
import com.evtetec.disneymoviesanywhere_goo.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = LocalQaApplication.class, qualifiers = "television")
public class TvStartTest {

    /**
     * Started before the first test and stopped after the last. signInByTheOnScreenCode reads its
     * base URL to reach the activation endpoint.
     */
    private static LocalServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    /**
     * Starts the TV app and signs the guest in through its user name and password form; answers the
     * start screen, which has then opened the home screen.
     */
    static TvInitialActivity signIn() {
        TvInitialActivity initial = Robolectric.buildActivity(TvInitialActivity.class).setup().get();
        // The start screen must open the login screen first. Its intent is reused, so the login
        // activity is built as the platform would have started it.
        Intent login = shadowOf(initial).getNextStartedActivity();
        assertEquals(TvLoginActivity.class.getName(), login.getComponent().getClassName());
        final TvLoginActivity loginActivity = Robolectric.buildActivity(TvLoginActivity.class, login).setup().get();
        loginActivity.mIdEditText.setText("guest@example.com");
        loginActivity.mPasswordEditText.setText("guest-pass-1");
        loginActivity.mSignInButton.performClick();
        // A finishing login screen marks a completed sign-in. Callers such as the first test then
        // read the home screen's intent from the returned start screen.
        await(() -> loginActivity.isFinishing());
        return initial;
    }

    @Test
    public void signInWithPasswordOpensTheHomeRows() throws Exception {
        TvInitialActivity initial = signIn();

        // The second activity the start screen opens; signIn has already consumed the login
        // intent.
        Intent home = shadowOf(initial).getNextStartedActivity();
        assertEquals(TvActivity.class.getName(), home.getComponent().getClassName());
        final Activity tv = Robolectric.buildActivity(TvActivity.class, home).setup().get();
        // Card titles and row headers in a light colour on the dark screen (the rows come in one by one).
        ArrayList<View> shown = new ArrayList<>();
        // Re-collects the matches on every poll because the rows arrive one by one. The wait ends
        // once at least three matching views exist.
        await(() -> {
            shown.clear();
            tv.getWindow().getDecorView().findViewsWithText(shown, "Paper Dragons", View.FIND_VIEWS_WITH_TEXT);
            tv.getWindow().getDecorView().findViewsWithText(shown, "Discover", View.FIND_VIEWS_WITH_TEXT);
            return shown.size() > 2;
        });
        for (View text : shown) {
            // Luminance runs from 0 to 1 and white is 1.0, so any text below 0.7, such as a dark
            // colour, fails.
            assertTrue(Color.luminance(((TextView) text).getCurrentTextColor()) > 0.7f);
        }
    }

    @Test
    public void aWrongPasswordRefusedAtOnceBringsBackTheFormWithTheMessageThenTheRightOneSignsIn() throws Exception {
        AppRun.launch(true);
        final TvLoginActivity login = (TvLoginActivity) AppRun.next();
        // Reaches the password form by clicking the on-screen texts for the sign-in problem option
        // and then the sign-in option. The await holds until the id field is actually displayed.
        AppRun.click(login, login.getString(R.string.tv_sign_in_problem));
        AppRun.click(login, login.getString(R.string.menu_signin));
        AppRun.await(() -> login.mIdEditText.isShown());
        login.mIdEditText.setText("guest@example.com");
        login.mPasswordEditText.setText("wrong-pass");
        // The stand-in refuses at once: with the frames held (each would move the clock on), its answer
        // comes before the form has faded out.
        ShadowChoreographer.setPaused(true);
        AppRun.click(login, login.getString(R.string.menu_signin));
        // Polls at most 1000 times, 10 ms apart (about 10 s), idling the main looper each time,
        // until the error message starts with "Wrong".
        for (int i = 0; i < 1000 && !login.mErrorMessage.startsWith("Wrong"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Frames resume so the form can fade back to full alpha and the progress bar can hide. The
        // await checks both of these together with the message text.
        ShadowChoreographer.setPaused(false);
        AppRun.await(() -> AppRun.texts(login).stream().anyMatch(t -> t.startsWith("Wrong user name or password"))
                && login.mSiginInView.getAlpha() == 1f && !login.mProgressBar.isShown());

        // The same activity is reused for the second attempt, and it must finish with RESULT_OK.
        login.mPasswordEditText.setText("guest-pass-1");
        AppRun.click(login, login.getString(R.string.menu_signin));
        AppRun.await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void offlineStartShowsTheNetworkScreenAndRetrySignsInOnceBack() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the same network can be restored later; setting null makes the app see no
        // connection.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TvInitialActivity initial = Robolectric.buildActivity(TvInitialActivity.class).setup().get();
        Intent offline = shadowOf(initial).getNextStartedActivity();
        assertEquals(TvNetworkConnectivityActivity.class.getName(), offline.getComponent().getClassName());

        Activity network = Robolectric.buildActivity(TvNetworkConnectivityActivity.class, offline).setup().get();
        View retry = network.findViewById(R.id.button);
        // A retry while still offline must keep the network screen open.
        retry.performClick();
        assertFalse(network.isFinishing());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        retry.performClick();
        assertTrue(network.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(network).getResultCode());

        // The result is handed to the start screen by hand because the network activity was built
        // separately. On RESULT_OK the start screen must go on to the login screen.
        shadowOf(initial).receiveResult(offline, Activity.RESULT_OK, null);
        assertEquals(TvLoginActivity.class.getName(), shadowOf(initial).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInByTheOnScreenCode() throws Exception {
        final TvLoginActivity login = Robolectric.buildActivity(TvLoginActivity.class).setup().get();
        // Waits until a code is displayed, because the activation below sends that code.
        await(() -> login.mCodeText.getText().length() > 0);

        // Activates the displayed code with the guest's credentials, as another device would. The
        // @ in the user name is URL-encoded as %40.
        HttpURLConnection activate = (HttpURLConnection) new URL(sServer.getBaseUrl() + "/activate?code="
                + login.mCodeText.getText() + "&username=guest%40example.com&password=guest-pass-1").openConnection();
        activate.setRequestMethod("POST");
        assertEquals(200, activate.getResponseCode());

        // The screen asks for the sign-in every 5 s until the code has been entered.
        await(() -> {
            // Each poll moves the main looper's clock on by 5 s, so the screen's repeated check
            // runs once per poll with no real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return login.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }
}
