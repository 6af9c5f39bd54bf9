package com.evtetec.disneymoviesanywhere_goo.ui.moviedetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.evtetec.disneymoviesanywhere_goo.AppRun;
import com.evtetec.disneymoviesanywhere_goo.AppTestBase;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.ui.category.CategoryActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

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

    /** Share from the movie's menu, once its hero is shown: a chooser over a send intent with the movie's link. */
    @Test
    public void share() {
        Activity main = signIn(launchMain());
        AppRun.click(main, "Movies");
        AppRun.click(main, "Animation");
        AppRun.click(AppRun.reach(CategoryActivity.class), "Clockwork Garden");
        MovieDetailActivity detail = AppRun.reach(MovieDetailActivity.class);
        AppRun.awaitText(detail, "97 min");
        AppRun.await(() -> ((ImageView) detail.findViewById(R.id.hero_image)).getDrawable() != null);
        shadowOf(detail).clickMenuItem(R.id.actionbar_share);
        Intent[] chooser = new Intent[1];
        AppRun.await(() -> (chooser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_CHOOSER.equals(chooser[0].getAction()));
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Check out Clockwork Garden: https://movies.example/movies/m05", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private String favorites() {
        try (InputStream in = new URL(mServer.getBaseUrl() + "/domain/collection/favorites").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
