package com.evtetec.disneymoviesanywhere_goo.ui.moviedetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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

    /** Share from the movie's menu, once it is enabled: a chooser over a send intent with the movie's link. */
    @Test
    public void share() {
        MovieDetailActivity detail = details(signIn(launchMain()), "Clockwork Garden");
        AppRun.await(() -> shadowOf(detail).getOptionsMenu().findItem(R.id.actionbar_share).isEnabled());
        shadowOf(detail).clickMenuItem(R.id.actionbar_share);
        Intent[] chooser = new Intent[1];
        AppRun.await(() -> (chooser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_CHOOSER.equals(chooser[0].getAction()));
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Check out Clockwork Garden: https://movies.example/movies/m05", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Download of an owned movie: Play downloads to the user's Google account, so without a linked one the app asks to link it. */
    @Test
    public void downloadWithoutALinkedGoogleAccountAsksToLinkOne() {
        mServer.grantEntitlement("m05");
        MovieDetailActivity detail = details(signIn(launchMain()), "Clockwork Garden");
        AppRun.await(() -> shadowOf(detail).getOptionsMenu().findItem(R.id.actionbar_download).isEnabled());
        shadowOf(detail).clickMenuItem(R.id.actionbar_download);
        AppRun.awaitText(detail, detail.getString(R.string.pin_issue_title));
    }

    /** The movie's details, reached through the Movies tab's Animation category once its data is shown. */
    private static MovieDetailActivity details(Activity main, String title) {
        AppRun.click(main, "Movies");
        AppRun.click(main, "Animation");
        AppRun.click(AppRun.reach(CategoryActivity.class), title);
        MovieDetailActivity detail = AppRun.reach(MovieDetailActivity.class);
        AppRun.awaitText(detail, " min");
        return detail;
    }

    private String favorites() {
        try (InputStream in = new URL(mServer.getBaseUrl() + "/domain/collection/favorites").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
