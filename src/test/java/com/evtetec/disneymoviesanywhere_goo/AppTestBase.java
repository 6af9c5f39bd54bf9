package com.evtetec.disneymoviesanywhere_goo;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.evtetec.disneymoviesanywhere_goo.ui.google.ConnectGoogleAccountActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.login.LoginActivity;

import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;

import com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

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

    /** Signs in from the main menu with the guest's email and this password; returns the sign-in screen, the answer still to come. */
    protected LoginActivity signIn(Activity main, String password) {
        wifi();
        shadowOf(main).clickMenuItem(R.id.overflow_signinout);
        LoginActivity login = AppRun.reach(LoginActivity.class);
        ((EditText) login.findViewById(R.id.input_email)).setText("guest@example.com");
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** The identity SDK reads the network's type name, which Robolectric's default network lacks: a Wi-Fi network has one. */
    protected static void wifi() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    /** Signs the guest in from the main menu and returns to the main screen. */
    protected Activity signIn(Activity main) {
        AppRun.await(signIn(main, "guest-pass-1")::isFinishing);
        return AppRun.back(main);
    }

    /** The app's session, the one its Dagger graph hands every screen. */
    protected static DMASession session() {
        try {
            Field session = DMADaggerModule.class.getDeclaredField("mSessionSingleton");
            session.setAccessible(true);
            return (DMASession) session.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls the stand-in server as the app's signed-in user (the user state the server keeps) and returns its answer. */
    protected String call(String method, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(mServer.getBaseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "BEARER " + session().getLoginInfo().getAccessToken());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Opens a link as the system would: a VIEW intent that the manifest routes to the app. */
    protected Activity openLink(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return AppRun.start(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo, intent);
    }

    /** Adds the guest's Google account (the address the server knows) to the device, as its owner would, with its consent to the app's link given. */
    protected static void addGoogleAccount() {
        Account account = new Account("guest@example.com", "com.google");
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        shadowOf(accounts).addAccount(account);
        accounts.setAuthToken(account, "oauth2:server:client_id:" + ConnectGoogleAccountActivity.CLIENT_ID + ":api_scope:"
                + ConnectGoogleAccountActivity.VIDEO_LOCKER_SCOPE + " " + ConnectGoogleAccountActivity.EMAIL_SCOPE + " "
                + ConnectGoogleAccountActivity.OPEN_ID_SCOPE, "google-code-1");
    }

    /** Links the device's Google account through Play services once the screen asked to: the user picks it in the system's account chooser. */
    protected static void linkGoogle(Activity caller) {
        ConnectGoogleAccountActivity connect = AppRun.reach(ConnectGoogleAccountActivity.class);
        Intent[] chooser = new Intent[1];
        AppRun.await(() -> (chooser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Account account = AccountManager.get(connect).getAccountsByType("com.google")[0];
        shadowOf(connect).receiveResult(chooser[0], Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name).putExtra(AccountManager.KEY_ACCOUNT_TYPE, account.type));
        AppRun.await(connect::isFinishing);
        AppRun.returnResult(caller, connect);
        AppRun.back(caller);
    }

    /** Serves the identity hosts (over TLS on 443) from the stand-in too, its certificate trusted as the device would trust the real one's. */
    protected void serveIdentityHosts() throws Exception {
        mServer.startHttps(443);
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/localserver/localserver.p12")) {
            store.load(in, "changeit".toCharArray());
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }
}
