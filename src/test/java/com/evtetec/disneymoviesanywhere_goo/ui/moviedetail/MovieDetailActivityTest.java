package com.evtetec.disneymoviesanywhere_goo.ui.moviedetail;

import static org.robolectric.Shadows.shadowOf;

import com.evtetec.disneymoviesanywhere_goo.AppRun;
import com.evtetec.disneymoviesanywhere_goo.AppTestBase;
import com.evtetec.disneymoviesanywhere_goo.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class MovieDetailActivityTest extends AppTestBase {

    /** Favourite from the movie's menu: the movie joins the user's favourites on the server. */
    @Test
    public void favorite() {
        signIn(launchMain());
        openLink("dma://purchase?seotitle=m01");
        MovieDetailActivity detail = AppRun.reach(MovieDetailActivity.class);
        AppRun.awaitText(detail, "The Lantern Keeper");
        shadowOf(detail).clickMenuItem(R.id.actionbar_favorite);
        AppRun.await(() -> favorites().contains("\"m01\""));
    }

    private String favorites() {
        try (InputStream in = new URL(mServer.getBaseUrl() + "/domain/collection/favorites").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
