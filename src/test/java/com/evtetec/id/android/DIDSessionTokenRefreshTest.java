package com.evtetec.id.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import com.evtetec.id.android.localdata.DIDGuestDataStorageStrategyFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The stored session's token refresh, driven through DIDSession against a small guest controller
 * on 127.0.0.1:443 (the test hosts file maps the stg guest controller host there).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DIDSessionTokenRefreshTest {
    private static final String SWID = "{SWID-1}";

    private HttpsServer mServer;
    private volatile String mRequestPath;
    private volatile int mStatus;
    private volatile String mAnswer;

    @Before
    public void startGuestController() throws Exception {
        File dir = Files.createTempDirectory("did").toFile();
        File keystore = new File(dir, "gc.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", keystore.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", "gc",
                "-keyalg", "RSA", "-dname", "CN=stg.auth-service.example", "-ext", "SAN=dns:stg.auth-service.example")
                .inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(new FileInputStream(keystore), "secret".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "secret".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());

        mServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        mServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
        mServer.createContext("/", (HttpExchange exchange) -> {
            mRequestPath = exchange.getRequestURI().getPath();
            byte[] body = mAnswer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(mStatus, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        mServer.start();

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        DIDSessionConfig.setEnv("stg");
        DIDSessionConfig.setClientId("DMA-TEST");
    }

    @After
    public void stopGuestController() {
        mServer.stop(0);
    }

    private static String token(String accessToken, String refreshToken) {
        long now = System.currentTimeMillis() / 1000;
        return String.format("{\"access_token\":\"%s\",\"refresh_token\":\"%s\",\"swid\":\"%s\",\"ttl\":3600,"
                + "\"refreshTtl\":86400,\"creationTime\":%d}", accessToken, refreshToken, SWID, now);
    }

    private final Object[] mResult = new Object[1];

    /** A session started over a guest stored by an earlier sign-in. */
    private DIDSession signedInSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DIDGuestDataStorageStrategyFactory.getGuestDataStorageStrategy(app, null)
                .setGuestData("{\"token\":" + token("old-access", "refresh-1") + "}");
        return new DIDSession(app, (DIDSessionDelegate) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{DIDSessionDelegate.class}, (proxy, method, args) -> null));
    }

    private void refresh(DIDSession session) throws Exception {
        session.forceTokenRefresh(object -> mResult[0] = object, error -> mResult[0] = error);
        for (int i = 0; i < 500 && mResult[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void forceTokenRefreshStoresTheNewToken() throws Exception {
        mStatus = 200;
        mAnswer = "{\"data\":{\"token\":" + token("new-access", "refresh-2") + "},\"error\":null}";
        DIDSession session = signedInSession();

        refresh(session);

        assertEquals("/jgc/v5/client/DMA-TEST-STAGE/guest/refresh-auth/refresh-1", mRequestPath);
        assertNotNull(mResult[0]);
        assertEquals("new-access", DIDGuest.getInstance().getToken().getAccessToken());
        assertEquals("refresh-2", DIDGuest.getInstance().getToken().getRefreshToken());
    }

    @Test
    public void refreshRejectedAsCriticalSignsOut() throws Exception {
        mStatus = 400;
        mAnswer = "{\"data\":null,\"error\":{\"keyCategory\":\"FAILURE_BY_DESIGN\",\"errors\":[{\"code\":"
                + "\"AUTHORIZATION_INVALID_REFRESH_TOKEN\",\"category\":\"FAILURE_BY_DESIGN\"}]}}";
        DIDSession session = signedInSession();

        refresh(session);

        assertEquals(DIDException.class, mResult[0].getClass());
        assertNull(DIDGuest.getInstance().getGuestJSON());
    }
}
