package com.evtetec.disneymoviesanywhere_goo.platform.disneyid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evtetec.disneymoviesanywhere_goo.AppRun;
import com.evtetec.disneymoviesanywhere_goo.AppTestBase;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.disid.DIDLoginControllerTest;
import com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.login.LoginActivity;
import com.evtetec.id.android.DIDGuest;
import com.evtetec.id.android.activities.DIDLightBoxActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The identity session stored by a sign-in, taken up again when the app starts anew: its refresh token goes to the identity service. */
public class DMASessionTest extends AppTestBase {

    @Before
    public void startIdentityHosts() throws Exception {
        serveIdentityHosts();
    }

    /** The relaunched app refreshes with the stored token, which the server spends; the user stays signed in with the new one. */
    @Test
    public void relaunchRefreshesWithTheStoredToken() throws Exception {
        String stored = signUp();
        relaunch();
        AppRun.await(() -> !stored.equals(DIDGuest.getInstance().getToken().getRefreshToken()));
        assertTrue(session().isLoggedIn());
        assertEquals(400, refresh(stored));
    }

    /** A stored token already spent elsewhere is refused at the relaunch's refresh, which signs the user out. */
    @Test
    public void refusedRefreshSignsOut() throws Exception {
        assertEquals(200, refresh(signUp()));
        relaunch();
        AppRun.await(() -> !session().isLoggedIn());
    }

    /** Creates an account through the identity lightbox from the sign-in screen; returns the refresh token stored once the connect screen's start has refreshed the new session. */
    private String signUp() throws Exception {
        Activity main = launchMain();
        wifi();
        shadowOf(main).clickMenuItem(R.id.overflow_signinout);
        AppRun.click(AppRun.reach(LoginActivity.class), "Create an account");
        DIDLightBoxActivity box = AppRun.reach(DIDLightBoxActivity.class);
        DIDLoginControllerTest.page(box, "setData", DIDLoginControllerTest.guest(mServer, "Nova", "create"));
        DIDLoginControllerTest.page(box, "loginSuccess");
        String created = session().getRefreshToken();
        DIDLoginControllerTest.page(box, "close");
        AppRun.reach(ConnectActivity.class);
        AppRun.await(() -> !created.equals(session().getRefreshToken()));
        return session().getRefreshToken();
    }

    /** Starts the app again over what it stored, as a new process would: the old session hears the system no more, the graph and with it the session are built anew. */
    private void relaunch() {
        DMAApplication app = (DMAApplication) RuntimeEnvironment.getApplication();
        app.unregisterReceiver(session());
        ReflectionHelpers.setField(app, "mObjectGraph", null);
        app.onCreate();
        AppRun.launch(false);
        AppRun.next();
    }

    /** Refreshes at the identity service with the token, as the app does; returns the answer's status. */
    private int refresh(String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(mServer.getBaseUrl() + "/jgc/v5/client/DMA/guest/refresh-auth/" + token).openConnection();
        connection.setRequestMethod("POST");
        return connection.getResponseCode();
    }
}
