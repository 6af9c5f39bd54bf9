package com.evtetec.disneymoviesanywhere_goo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.evtetec.disneymoviesanywhere_goo.ui.login.LoginActivity;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A job test: the app on the local QA environment with a fresh stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalQaApplication.class)
public abstract class AppTestBase {
    protected LocalServer mServer;

    @Before
    public void startServer() throws Exception {
        mServer = LocalServer.start();
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /** Launches the app as a returning user (onboarding seen) and waits for the main screen's featured rows. */
    protected Activity launchMain() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("viewtour", true).commit();
        AppRun.launch(false);
        Activity main = AppRun.next();
        AppRun.awaitText(main, "Animation");
        return main;
    }

    /** Signs the guest in through the main menu's sign-in screen. */
    protected Activity signIn(Activity main) {
        shadowOf(main).clickMenuItem(R.id.overflow_signinout);
        LoginActivity login = AppRun.reach(LoginActivity.class);
        ((EditText) login.findViewById(R.id.input_email)).setText("guest@example.com");
        ((EditText) login.findViewById(R.id.input_password)).setText("guest-pass-1");
        login.findViewById(R.id.btn_login).performClick();
        AppRun.await(login::isFinishing);
        return AppRun.back(main);
    }

    /** Opens a link as the system would: a VIEW intent that the manifest routes to the app. */
    protected Activity openLink(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return AppRun.start(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo, intent);
    }
}
