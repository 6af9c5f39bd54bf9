package com.evtetec.disneymoviesanywhere_goo.ui.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evtetec.disneymoviesanywhere_goo.AppRun;
import com.evtetec.disneymoviesanywhere_goo.AppTestBase;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.ui.category.CategoryActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailActivity;
import com.evtetec.studios.android.cathoid.PlayerManager;
import com.evtetec.studios.android.cathoid.platform.PlayerContainerFragment;

import org.junit.Test;

/** Playback from a movie's details: the player screen plays the movie, or its trailer. */
public class DMAPlayerActivityTest extends AppTestBase {

    @Test
    public void playOfAnOwnedMoviePlaysIt() {
        mServer.grantEntitlement("m05");
        awaitPlaying(details(signIn(launchMain()), "Clockwork Garden", "A robot gardener"), "Play");
        assertEquals("m05", PlayerManager.getInstance().getCurrentSession().getId());
    }

    /** The movie file carries its runtime, so a chapter of the player's list seeks there (Chapter 2 starts at 20 minutes). */
    @Test
    public void chapterOfAnOwnedMovieSeeksThere() {
        mServer.grantEntitlement("m05");
        PlayerContainerFragment player = awaitPlaying(details(signIn(launchMain()), "Clockwork Garden", "A robot gardener"), "Play");
        shadowOf(player.getActivity()).clickMenuItem(R.id.actionbar_chapters);
        AppRun.click(player.getActivity(), "2. Chapter 2");
        AppRun.await(() -> player.getPlaybackTime() >= 20 * 60000);
    }

    @Test
    public void previewPlaysTheTrailer() {
        awaitPlaying(details(launchMain(), "Starfall Harbor", "A harbor town"), "Preview");
        assertEquals("t03", PlayerManager.getInstance().getCurrentSession().getId());
    }

    /** The movie's details, reached through the Movies tab's Animation category. */
    private static MovieDetailActivity details(Activity main, String title, String description) {
        AppRun.click(main, "Movies");
        AppRun.click(main, "Animation");
        AppRun.click(AppRun.reach(CategoryActivity.class), title);
        MovieDetailActivity detail = AppRun.reach(MovieDetailActivity.class);
        AppRun.awaitText(detail, description);
        return detail;
    }

    private static PlayerContainerFragment awaitPlaying(MovieDetailActivity detail, String button) {
        AppRun.click(detail, button);
        DMAPlayerActivity player = AppRun.reach(DMAPlayerActivity.class);
        PlayerContainerFragment fragment = (PlayerContainerFragment) player.getSupportFragmentManager().findFragmentById(R.id.fragment_player_container);
        AppRun.await(fragment::isPlaying);
        return fragment;
    }
}
