package com.evtetec.disneymoviesanywhere_goo.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TvStartTest.QaApplication.class, qualifiers = "television")
public class TvStartTest {

    /** The app on the QA environment, whose URLs point at the local stand-in server. */
    public static class QaApplication extends DMAApplication {
        @Override
        public void onCreate() {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("did_environment_prefix", "qa").commit();
            super.onCreate();
        }
    }

    private static LocalServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Signs the guest in through the TV sign-in screen's user name and password form. */
    static void signIn(Intent login) throws Exception {
        final TvLoginActivity loginActivity = Robolectric.buildActivity(TvLoginActivity.class, login).setup().get();
        loginActivity.mIdEditText.setText("guest@example.com");
        loginActivity.mPasswordEditText.setText("guest-pass-1");
        loginActivity.mSignInButton.performClick();
        waitFor(() -> loginActivity.isFinishing());
    }

    @Test
    public void signInWithPasswordOpensTheHomeRows() throws Exception {
        TvInitialActivity initial = Robolectric.buildActivity(TvInitialActivity.class).setup().get();
        Intent login = shadowOf(initial).getNextStartedActivity();
        assertEquals(TvLoginActivity.class.getName(), login.getComponent().getClassName());

        signIn(login);

        Intent home = shadowOf(initial).getNextStartedActivity();
        assertEquals(TvActivity.class.getName(), home.getComponent().getClassName());
        final Activity tv = Robolectric.buildActivity(TvActivity.class, home).setup().get();
        waitFor(() -> texts(tv.getWindow().getDecorView()).contains("Paper Dragons"));
    }

    @Test
    public void offlineStartShowsTheNetworkScreenAndRetrySignsInOnceBack() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TvInitialActivity initial = Robolectric.buildActivity(TvInitialActivity.class).setup().get();
        Intent offline = shadowOf(initial).getNextStartedActivity();
        assertEquals(TvNetworkConnectivityActivity.class.getName(), offline.getComponent().getClassName());

        Activity network = Robolectric.buildActivity(TvNetworkConnectivityActivity.class, offline).setup().get();
        View retry = network.findViewById(R.id.button);
        retry.performClick();
        assertFalse(network.isFinishing());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        retry.performClick();
        assertTrue(network.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(network).getResultCode());

        shadowOf(initial).receiveResult(offline, Activity.RESULT_OK, null);
        assertEquals(TvLoginActivity.class.getName(), shadowOf(initial).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInByTheOnScreenCode() throws Exception {
        final TvLoginActivity login = Robolectric.buildActivity(TvLoginActivity.class).setup().get();
        waitFor(() -> login.mCodeText.getText().length() > 0);

        HttpURLConnection activate = (HttpURLConnection) new URL(sServer.getBaseUrl() + "/activate?code="
                + login.mCodeText.getText() + "&username=guest%40example.com&password=guest-pass-1").openConnection();
        activate.setRequestMethod("POST");
        assertEquals(200, activate.getResponseCode());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }
}
