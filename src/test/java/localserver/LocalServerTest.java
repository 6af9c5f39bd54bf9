package localserver;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class LocalServerTest {
    private static LocalServer sServer;
    private int mStatus;

    @BeforeClass public static void startServer() throws IOException {
        sServer = LocalServer.start();
    }

    @AfterClass public static void stopServer() {
        sServer.stop();
    }

    @Test public void searchAnswersTheMatchingMoviesOfTheData() throws IOException {
        JsonObject found = call("GET", "/catalog/search?q=harbor&fields=guid,title&maxResults=10&expanded=true", null, null)
                .getAsJsonObject().getAsJsonArray("Search").get(0).getAsJsonObject();
        assertEquals("Starfall Harbor", found.get("title").getAsString());
    }

    @Test public void wrongPasswordAndUnknownMovieAreRefused() throws IOException {
        JsonObject refused = call("POST", "/consumer/authenticate", "{\"username\":\"guest@example.com\",\"password\":\"wrong\"}", null).getAsJsonObject();
        assertEquals(401, mStatus);
        assertEquals("AUTHORIZATION_CREDENTIALS", refused.get("errorCode").getAsString());
        call("GET", "/catalog/movie/no-such-movie", null, null);
        assertEquals(404, mStatus);
    }

    @Test public void theUserOwnsOnlyWhatATestGrants() throws IOException {
        String token = call("POST", "/consumer/authenticate", "{\"username\":\"guest@example.com\",\"password\":\"guest-pass-1\"}", null)
                .getAsJsonObject().get("accessToken").getAsString();
        assertEquals(0, call("GET", "/consumer/entitlement", null, token).getAsJsonArray().size());
        sServer.grantEntitlement("m05");
        assertEquals("U05", call("GET", "/consumer/entitlement", null, token).getAsJsonArray().get(0).getAsJsonObject().get("DSAA$umid").getAsString());
    }

    private JsonElement call(String method, String path, String body, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(sServer.getBaseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", "BEARER " + token);
        }
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        mStatus = c.getResponseCode();
        try (InputStream in = mStatus < 400 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
