package com.evtetec.disneymoviesanywhere_goo.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtetec.disneymoviesanywhere_goo.DMAApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TvStartTest.QaApplication.class)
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

    @Test
    public void signInWithPasswordOpensTheHomeRows() throws Exception {
        TvInitialActivity initial = Robolectric.buildActivity(TvInitialActivity.class).setup().get();
        Intent login = shadowOf(initial).getNextStartedActivity();
        assertEquals(TvLoginActivity.class.getName(), login.getComponent().getClassName());

        final TvLoginActivity loginActivity = Robolectric.buildActivity(TvLoginActivity.class, login).setup().get();
        loginActivity.mIdEditText.setText("guest@example.com");
        loginActivity.mPasswordEditText.setText("guest-pass-1");
        loginActivity.mSignInButton.performClick();
        waitFor(() -> loginActivity.isFinishing());

        Intent home = shadowOf(initial).getNextStartedActivity();
        assertEquals(TvActivity.class.getName(), home.getComponent().getClassName());
        final Activity tv = Robolectric.buildActivity(TvActivity.class, home).setup().get();
        waitFor(() -> texts(tv.getWindow().getDecorView()).contains("Paper Dragons"));
    }
}
