package com.evtetec.disneymoviesanywhere_goo.disid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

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

/**
 * Identity jobs: each opens the identity SDK's lightbox with its request. No page script runs here, so the test
 * makes the page's calls to the lightbox's bridge, and checks what the app does with the answer.
 */
public class DIDLoginControllerTest extends AppTestBase {

    /** The new guest signed in by the registration page: the sign-in screen closes, the server records the registration and the connect screen follows. */
    @Test
    public void createAccount() throws Exception {
        LoginActivity login = loginScreen();
        AppRun.click(login, "Create an account");
        DIDLightBoxActivity box = lightBox(259);
        page(box, "setData", guest(mServer, "Nova", "create"));
        page(box, "loginSuccess");
        AppRun.reach(ConnectActivity.class);
        assertTrue(login.isFinishing());
        AppRun.await(() -> mServer.getLogs().stream().anyMatch(l -> l.startsWith("activity: register")));
    }

    /** The recovery page closed with Back: the cancel comes back to the sign-in screen, which stays, signed out. */
    @Test
    public void recoverUserName() throws Exception {
        LoginActivity login = loginScreen();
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
        AppRun.click(loginScreen(), "Forgot your password?");
        lightBox(261);
    }

    /** Google sign-in from the registration page opens the social screen; with no Google sign-in on the device it ends in an error, and the user stays signed out on the sign-in screen. */
    @Test
    public void socialSignIn() throws Exception {
        LoginActivity login = loginScreen();
        AppRun.click(login, "Create an account");
        page(lightBox(259), "externalLogin", "{\"namespace\":\"AM-GOOGLE\"}");
        DIDSocialRegistrationActivity social = AppRun.reach(DIDSocialRegistrationActivity.class);
        assertEquals(769, ((DIDRequest) social.getIntent().getParcelableExtra(DIDLightBoxActivity.REQUEST_EXTRA_NAME)).getRequestCode());
        AppRun.await(social::isFinishing);
        assertFalse(login.isFinishing());
        assertFalse(session().isLoggedIn());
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

    private LoginActivity loginScreen() {
        Activity main = launchMain();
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

    /** The page's data for the guest signed in by the identity service (tokens the stand-in server issued), as it stores it through the bridge. */
    public static String guest(LocalServer server, String firstName, String action) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + "/consumer/authenticate").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().write("{\"username\":\"guest@example.com\",\"password\":\"guest-pass-1\"}".getBytes(StandardCharsets.UTF_8));
        JSONObject issued = new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject guest = new JSONObject()
                .put("token", new JSONObject().put("access_token", issued.getString("accessToken")).put("refresh_token", issued.getString("refreshToken"))
                        .put("swid", issued.getString("swid")).put("ttl", 3600).put("refreshTtl", 86400).put("creationTime", System.currentTimeMillis() / 1000))
                .put("profile", new JSONObject().put("email", "guest@example.com").put("firstName", firstName).put("lastName", "Guest"))
                .putOpt("action", action);
        return new JSONObject().put("data", new JSONObject().put(DIDSessionConfig.getClientId() + ".guest", guest.toString())).toString();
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
