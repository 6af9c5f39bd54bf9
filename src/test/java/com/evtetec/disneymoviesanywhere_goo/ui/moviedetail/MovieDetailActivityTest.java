package com.evtetec.disneymoviesanywhere_goo.ui.moviedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evtetec.disneymoviesanywhere_goo.AppRun;
import com.evtetec.disneymoviesanywhere_goo.AppTestBase;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.ui.category.CategoryActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.category.CategoryActivityTablet;
import com.google.android.videos.PlayMoviesActivity;
import com.google.android.videos.PlayMoviesProvider;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.stream.IntStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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

    /** Buying on Google Play, after the Google link it asks for: Play Movies answers unpaid and the movie stays unowned. */
    @Test
    public void buyingUnpaidLeavesTheMovieUnowned() {
        addGoogleAccount();
        MovieDetailActivity detail = details(signIn(launchMain()), "Clockwork Garden");
        AppRun.click(detail, "Buy on");
        linkGoogle(detail);
        PlayMoviesActivity play = AppRun.reach(PlayMoviesActivity.class);
        assertEquals("com.google.android.videos.intent.action.PURCHASE", play.getIntent().getAction());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(play).getResultCode());
        AppRun.returnResult(detail, play);
        AppRun.back(detail);
        AppRun.awaitText(detail, "Buy on");
        assertFalse(detail.mController.isMovieStateModified());
    }

    /** Download of an owned movie, after the Google link it asks for: downloading, then downloaded once Play Movies is done. */
    @Test
    public void downloadShowsDownloadingThenDownloaded() {
        mServer.grantEntitlement("m05");
        download(details(signIn(launchMain()), "Clockwork Garden"));
    }

    /** Removing the downloaded movie, confirmed: it is no longer downloaded and can be downloaded again. */
    @Test
    public void removingADownloadClearsItsState() {
        mServer.grantEntitlement("m05");
        MovieDetailActivity detail = details(signIn(launchMain()), "Clockwork Garden");
        download(detail);
        shadowOf(detail).clickMenuItem(R.id.actionbar_download);
        AppRun.awaitText(detail, "Remove Download");
        AppRun.click(detail, "OK");
        AppRun.returnResult(detail, AppRun.reach(PlayMoviesActivity.class));
        AppRun.back(detail);
        awaitIcon(detail, R.drawable.ic_actionbar_download);
        assertEquals(0, RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://com.google.android.videos.api/movies/downloads?authAccount=guest@example.com"), null, null, null, null).getCount());
    }

    /** Downloads the owned movie from its details: Download, the Google link it asks for, Play Movies' pin; downloading, then downloaded when the user comes back to the screen. */
    public static void download(MovieDetailActivity detail) {
        addGoogleAccount();
        AppRun.await(() -> shadowOf(detail).getOptionsMenu().findItem(R.id.actionbar_download).isEnabled());
        shadowOf(detail).clickMenuItem(R.id.actionbar_download);
        AppRun.click(detail, "Link");
        linkGoogle(detail);
        AppRun.returnResult(detail, AppRun.reach(PlayMoviesActivity.class));
        AppRun.back(detail);
        long pinned = SystemClock.uptimeMillis();
        awaitIcon(detail, R.drawable.ic_actionbar_download_animation);
        AppRun.await(() -> SystemClock.uptimeMillis() - pinned > PlayMoviesProvider.DOWNLOAD_MILLIS);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        awaitIcon(detail, R.drawable.ic_actionbar_downloaded);
    }

    private static void awaitIcon(MovieDetailActivity detail, int icon) {
        AppRun.await(() -> shadowOf(shadowOf(detail).getOptionsMenu().findItem(R.id.actionbar_download).getIcon()).getCreatedFromResId() == icon);
    }

    /** The synopsis's arrow on a phone: the cast shows below the synopsis and More Like This below the cast, then both go back, never over the movie's data; runtime and date stand apart. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void synopsisArrowMovesMoreLikeThisBelowTheCast() {
        MovieDetailActivity detail = details(launchMain(), "Clockwork Garden");
        View length = detail.findViewById(R.id.movie_length);
        View separator = detail.findViewById(R.id.movie_length_separator);
        assertTrue(separator.getBackground() != null && separator.getWidth() > 0 && length.getRight() < separator.getLeft()
                && separator.getRight() < detail.findViewById(R.id.movie_release_date).getLeft());
        expandAndCollapse(detail, R.id.cast_layout);
    }

    /** The synopsis's arrow on a tablet, for a movie with bonus features: More Like This moves below them and back. */
    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void synopsisArrowMovesMoreLikeThisBelowTheBonusFeaturesOnTablet() {
        MovieDetailActivity detail = details(launchMain(), "The Lantern Keeper");
        AppRun.await(() -> ((TextView) detail.findViewById(R.id.bonus_content_header)).length() > 0);
        expandAndCollapse(detail, R.id.bonus_content_layout);
    }

    /** Taps the synopsis's arrow twice: the hidden section shows with More Like This below it, then goes with More Like This below the synopsis. */
    private static void expandAndCollapse(MovieDetailActivity detail, int section) {
        View more = detail.findViewById(R.id.more_like_this_container);
        View arrow = detail.findViewById(R.id.arrow_image);
        AppRun.awaitText(detail, "More Like This");
        assertFalse(detail.findViewById(section).isShown());
        assertBelow(more, R.id.synopsis_layout);
        arrow.performClick();
        settle();
        assertTrue(detail.findViewById(section).isShown());
        assertBelow(more, section, R.id.synopsis_layout);
        arrow.performClick();
        settle();
        assertFalse(detail.findViewById(section).isShown());
        assertBelow(more, R.id.synopsis_layout);
    }

    /** The view's top on screen is at or below the bottom of each view named, and of the movie's title, runtime/date line and buttons. */
    private static void assertBelow(View view, int... ids) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int top = at[1];
        for (int id : IntStream.concat(IntStream.of(R.id.movie_title, R.id.movie_release_date, R.id.button_layout), IntStream.of(ids)).toArray()) {
            View above = view.getRootView().findViewById(id);
            above.getLocationOnScreen(at);
            assertTrue(above.getResources().getResourceEntryName(id) + " ends at " + (at[1] + above.getHeight()) + ", below " + top,
                    at[1] + above.getHeight() <= top);
        }
    }

    /** Runs the screen past the arrow's and the slide's animations. */
    private static void settle() {
        long start = SystemClock.uptimeMillis();
        AppRun.await(() -> SystemClock.uptimeMillis() - start > 1000);
    }

    /** The movie's details, reached through the Movies tab's Animation category once its data is shown (the screens under it paused, as the system does). */
    public static MovieDetailActivity details(Activity main, String title) {
        boolean tablet = main.getResources().getBoolean(R.bool.is_tablet);
        AppRun.click(main, "Movies");
        AppRun.click(main, "Animation");
        CategoryActivity category = tablet ? AppRun.reach(CategoryActivityTablet.class) : AppRun.reach(CategoryActivity.class);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        AppRun.click(category, title);
        MovieDetailActivity detail = tablet ? AppRun.reach(MovieDetailActivityTablet.class) : AppRun.reach(MovieDetailActivity.class);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(category);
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
