package com.evtetec.disneymoviesanywhere_goo.disid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.evtetec.disneymoviesanywhere_goo.AppRun;
import com.evtetec.disneymoviesanywhere_goo.AppTestBase;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.login.LoginActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.profile.ProfileActivity;
import com.evtetec.id.android.DIDRequest;
import com.evtetec.id.android.DIDSessionConfig;
import com.evtetec.id.android.activities.DIDLightBoxActivity;
import com.evtetec.id.android.activities.DIDSocialRegistrationActivity;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Identity jobs: each opens the identity SDK's lightbox with its request. No page script runs here, so the test
 * makes the page's calls to the lightbox's bridge, and checks what the app does with the answer.
 */
public class DIDLoginControllerTest extends AppTestBase {

    /**
     * The new guest signed in by the registration page: the sign-in screen closes, the server records the registration and the
     * connect screen follows; signed out, the new account signs in again with its own email and password.
     */
    @Test
    public void createAccount() throws Exception {
        Activity main = launchMain();
        LoginActivity login = loginScreen(main);
        AppRun.click(login, "Create an account");
        DIDLightBoxActivity box = lightBox(259);
        page(box, "setData", registered(mServer));
        page(box, "loginSuccess");
        AppRun.reach(ConnectActivity.class);
        assertTrue(login.isFinishing());
        AppRun.await(() -> mServer.getLogs().stream().anyMatch(l -> l.startsWith("activity: register")));

        shadowOf(AppRun.back(main)).clickMenuItem(R.id.overflow_signinout);
        AppRun.await(() -> !session().isLoggedIn());
        LoginActivity again = loginScreen(main);
        ((EditText) again.findViewById(R.id.input_email)).setText("nova@example.com");
        ((EditText) again.findViewById(R.id.input_password)).setText("nova-pass-1");
        again.findViewById(R.id.btn_login).performClick();
        AppRun.await(again::isFinishing);
        assertTrue(call("GET", "/consumer/authenticate/details").contains("nova@example.com"));
    }

    /** The recovery page closed with Back: the cancel comes back to the sign-in screen, which stays, signed out. */
    @Test
    public void recoverUserName() throws Exception {
        LoginActivity login = loginScreen(launchMain());
        AppRun.click(login, "Forgot your email?");
        DIDLightBoxActivity box = lightBox(260);
        box.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRun.await(box::isFinishing);
        assertFalse(login.isFinishing());
        assertFalse(session().isLoggedIn());
    }

    /** Forgot password opens the lightbox on its reset page. */
    @Test
    public void resetPassword() throws Exception {
        AppRun.click(loginScreen(launchMain()), "Forgot your password?");
        lightBox(261);
    }

    /** On Ethernet with mobile data off (a TV box, say), forgot password opens its page with no "no internet" alert. */
    @Test
    public void resetPasswordOnEthernet() throws Exception {
        LoginActivity login = loginScreen(launchMain());
        NetworkInfo ethernet = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(ethernet, "mTypeName", "ETHERNET");
        shadowOf(login.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ethernet);
        TelephonyManager telephony = login.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), telephony);
        shadowOf(telephony).setDataEnabled(false);
        AppRun.click(login, "Forgot your password?");
        assertFalse(AppRun.texts(lightBox(261)).contains("No internet connection. Try again?"));
    }

    /**
     * Google sign-in from the registration page with the device's Google account that the server links to the data's guest:
     * the user picks it, the social screen signs that guest in, and the session has the identity's blue cookie.
     */
    @Test
    public void socialSignIn() throws Exception {
        Account google = new Account("alex.sample@gmail.com", "com.google");
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        shadowOf(accounts).addAccount(google);
        accounts.setAuthToken(google, "oauth2:email profile", "google-token-1");
        serveIdentityHosts();

        LoginActivity login = loginScreen(launchMain());
        AppRun.click(login, "Create an account");
        page(lightBox(259), "externalLogin", "{\"namespace\":\"AM-GOOGLE\"}");
        DIDSocialRegistrationActivity social = AppRun.reach(DIDSocialRegistrationActivity.class);
        assertEquals(769, ((DIDRequest) social.getIntent().getParcelableExtra(DIDLightBoxActivity.REQUEST_EXTRA_NAME)).getRequestCode());
        ShadowActivity.IntentForResult chooser = shadowOf(social).getNextStartedActivityForResult();
        shadowOf(social).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, google.name));
        AppRun.await(social::isFinishing);
        AppRun.await(() -> session().isLoggedIn());
        assertEquals("guest@example.com", session().getLoginInfo().getEmail());
        assertTrue(session().getLoginInfo().getBlueCookie().startsWith("bc-"));
    }

    /** Profile edit of a user signed in without the SDK: its sign-in page first (email filled in), then the profile page, whose update renames the user. */
    @Test
    public void editProfile() throws Exception {
        Activity main = signIn(launchMain());
        shadowOf(main).clickMenuItem(R.id.overflow_settings);
        AppRun.click(AppRun.reach(SettingsActivity.class), "Profile");
        ProfileActivity profile = AppRun.reach(ProfileActivity.class);
        profile.findViewById(R.id.edit_my_profile_btn).performClick();
        DIDLightBoxActivity box = lightBox(256);
        page(box, "setData", guest(mServer, "Alex", null));
        page(box, "loginSuccess");
        DIDLightBoxActivity edit = lightBox(258);
        page(edit, "setData", guest(mServer, "Alexandra", null));
        page(edit, "updateSuccess", "{}");
        AppRun.await(() -> !session().isUpdatingUserProfile());
        assertEquals("Alexandra Guest", session().getLoginInfo().getName());
    }

    private LoginActivity loginScreen(Activity main) {
        wifi();
        shadowOf(main).clickMenuItem(R.id.overflow_signinout);
        return AppRun.reach(LoginActivity.class);
    }

    /** Runs the app until it opens the lightbox, and checks the request it was opened with. */
    private static DIDLightBoxActivity lightBox(int requestCode) {
        DIDLightBoxActivity box = AppRun.reach(DIDLightBoxActivity.class);
        assertEquals(requestCode, ((DIDRequest) box.getIntent().getParcelableExtra(DIDLightBoxActivity.REQUEST_EXTRA_NAME)).getRequestCode());
        return box;
    }

    /** The page's data for the data's guest signed in by the identity service (tokens the stand-in server issued). */
    public static String guest(LocalServer server, String firstName, String action) throws Exception {
        JSONObject issued = post(server, "/consumer/authenticate", "{\"username\":\"guest@example.com\",\"password\":\"guest-pass-1\"}");
        return pageData(issued.getString("accessToken"), issued.getString("refreshToken"), issued.getString("swid"),
                new JSONObject().put("email", "guest@example.com").put("firstName", firstName).put("lastName", "Guest"), action);
    }

    /** The page's data for the account nova@example.com (password nova-pass-1) that the registration page made at the identity service. */
    public static String registered(LocalServer server) throws Exception {
        JSONObject registered = post(server, "/jgc/v5/client/" + DIDSessionConfig.getClientId() + "/guest/register",
                "{\"profile\":{\"email\":\"nova@example.com\",\"firstName\":\"Nova\",\"lastName\":\"Guest\"},\"password\":\"nova-pass-1\"}").getJSONObject("data");
        JSONObject token = registered.getJSONObject("token");
        return pageData(token.getString("access_token"), token.getString("refresh_token"), token.getString("swid"), registered.getJSONObject("profile"), "create");
    }

    /** The page's data for a signed-in guest, as it stores it through the bridge. */
    private static String pageData(String accessToken, String refreshToken, String swid, JSONObject profile, String action) throws Exception {
        JSONObject guest = new JSONObject()
                .put("token", new JSONObject().put("access_token", accessToken).put("refresh_token", refreshToken).put("swid", swid).put("ttl", 3600)
                        .put("refreshTtl", 86400).put("creationTime", System.currentTimeMillis() / 1000))
                .put("profile", profile)
                .putOpt("action", action);
        return new JSONObject().put("data", new JSONObject().put(DIDSessionConfig.getClientId() + ".guest", guest.toString())).toString();
    }

    /** Posts to the stand-in server as the identity pages' script would, and returns its answer. */
    private static JSONObject post(LocalServer server, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Calls the lightbox bridge as the page's script does. */
    public static void page(Activity box, String method, String... args) throws Exception {
        WebView web = webView(box.getWindow().getDecorView());
        Object bridge = shadowOf(web).getJavascriptInterface("didWebToNative");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method call = bridge.getClass().getMethod(method, types);
        call.setAccessible(true);
        call.invoke(bridge, (Object[]) args);
        AppRun.await(() -> true);
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
