package com.evtetec.disneymoviesanywhere_goo.tv;

import static com.evtetec.disneymoviesanywhere_goo.tv.TvStartTest.signIn;
import static com.evtetec.disneymoviesanywhere_goo.AppRun.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.evtetec.disneymoviesanywhere_goo.LocalQaApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = LocalQaApplication.class, qualifiers = "television")
public class TvDetailsTest {
    private LocalServer mServer;
    private String mToken;

    /** The local server's data, with Paper Dragons sold as a regular title and runtimes on the trailers. */
    @Before
    public void startServer() throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File(LocalServer.DATA).toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement movie : data.getAsJsonArray("movies")) {
            movie.getAsJsonObject().addProperty("DSAA$titleRestrictions", "Regular");
        }
        for (JsonElement video : data.getAsJsonArray("videos")) {
            video.getAsJsonObject().addProperty("DSAA$runtime_minutes", "2");
        }
        File file = File.createTempFile("tv-data", ".json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        mServer = new LocalServer(file);
        mServer.start(LocalServer.PORT);
        mToken = signIn().mSession.getLoginInfo().getAccessToken();
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    private static Button button(View view, String label) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Activity details(String guid, final String action) throws Exception {
        final Activity activity = Robolectric.buildActivity(TvDetailsActivity.class,
                new Intent().putExtra(TvDetailsActivity.EXTRA_GUID, guid)).setup().get();
        await(() -> button(activity.getWindow().getDecorView(), action) != null);
        return activity;
    }

    private Intent click(final Activity activity, String action) throws Exception {
        shadowOf(activity).clearNextStartedActivities();
        button(activity.getWindow().getDecorView(), action).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void ownedMovieResumesFromItsBookmarkOrPlaysFromTheBeginning() throws Exception {
        mServer.grantEntitlement("m01");
        HttpURLConnection post = (HttpURLConnection) new URL(mServer.getBaseUrl() + "/apollo/qa/bookmarks").openConnection();
        post.setRequestMethod("POST");
        post.setRequestProperty("Authorization", "BEARER " + mToken);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("{\"guid\":\"m01\",\"resumePoint\":600000,\"contentType\":\"Feature\"}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());

        Activity activity = details("m01", "Resume From 10min");
        Intent resume = click(activity, "Resume From 10min");
        assertEquals(DMATvPlayerActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals("m01", resume.getStringExtra(DMATvPlayerActivity.KEY_GUID));
        assertEquals(600000, resume.getIntExtra(DMATvPlayerActivity.KEY_BOOKMARK_TIME, -1));
        assertEquals(0, click(activity, "Play From Beginning").getIntExtra(DMATvPlayerActivity.KEY_BOOKMARK_TIME, -1));
    }

    @Test
    public void previewPlaysTheTrailer() throws Exception {
        Intent trailer = click(details("m01", "Preview"), "Preview");
        assertEquals(DMATvPlayerActivity.class.getName(), trailer.getComponent().getClassName());
        assertEquals("t01", trailer.getStringExtra(DMATvPlayerActivity.KEY_GUID));
    }

    @Test
    public void buyingWithoutALinkedGoogleAccountAsksToLinkOne() throws Exception {
        Activity activity = details("m02", "Buy on Google Play");
        Intent message = click(activity, "Buy on Google Play");
        assertEquals(TvMessageActivity.class.getName(), message.getComponent().getClassName());
        assertEquals(TvMessageActivity.MESSAGE_LINK_TO_GOOGLE, message.getStringExtra(TvMessageActivity.EXTRA_MESSAGE));
    }
}
