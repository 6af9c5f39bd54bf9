package com.evtetec.disneymoviesanywhere_goo.ui.moviedetail;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.jobs.AppRun;
import com.evtetec.disneymoviesanywhere_goo.LocalQaApplication;
import com.evtetec.disneymoviesanywhere_goo.ui.InitialActivity;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = LocalQaApplication.class)
public class MovieDetailActivityTest {
    private LocalServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = AppRun.server();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** A signed-in user opens a movie from a link (the app's deep-link route). */
    private static MovieDetailActivity movie() {
        AppRun.signIn(AppRun.start());
        drain();
        Robolectric.buildActivity(InitialActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("dma://purchase?seotitle=m01"))).create();
        MovieDetailActivity detail = AppRun.next(MovieDetailActivity.class);
        AppRun.until(() -> AppRun.find(detail.getWindow().getDecorView(), "The Lantern Keeper") != null);
        drain();
        return detail;
    }

    /** Drops the screens started so far (the route also starts the main screen under the movie). */
    private static void drain() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            AppRun.idle();
        }
    }

    /** Favourite from the movie's menu: the movie joins the user's favourites on the server. */
    @Test
    public void favorite() throws Exception {
        MovieDetailActivity detail = movie();
        shadowOf(detail).clickMenuItem(R.id.actionbar_favorite);
        AppRun.until(() -> favorites().contains("\"m01\""));
    }

    private String favorites() {
        try (InputStream in = new URL(mServer.getBaseUrl() + "/domain/collection/favorites").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
