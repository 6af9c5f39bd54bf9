/*
 * Each test drives the app from the main screen through the Movies tab's Animation category to a
 * movie's details, presses a button there, and checks what plays, either in DMAPlayerActivity's
 * player fragment or in the cast controller. The private details helper clicks through to the
 * details screen and returns only once part of the synopsis is on screen. The two awaitPlaying
 * overloads chain: the first clicks a button and reaches the player screen, and the second looks
 * up the player fragment and waits until it plays. Tests that play the movie itself grant its
 * entitlement on the test server before signing in, and the After step clears the cast device
 * selection after every test.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evtetec.disneymoviesanywhere_goo.AppRun;
import com.evtetec.disneymoviesanywhere_goo.AppTestBase;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.cast.CastHelper;
import com.evtetec.disneymoviesanywhere_goo.platform.player.ServerCommunication;
import com.evtetec.disneymoviesanywhere_goo.ui.category.CategoryActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailController;
import com.evtetec.studios.android.cathoid.PlayerManager;
import com.evtetec.studios.android.cathoid.platform.PlayerContainerFragment;
import com.google.android.gms.cast.CastDevice;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.player.VideoCastControllerActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Playback from a movie's details: the player screen plays the movie, or its trailer. */
public class DMAPlayerActivityTest extends AppTestBase {

    @Test
    public void playOfAnOwnedMoviePlaysIt() {
        mServer.grantEntitlement("m05");
        awaitPlaying(details(signIn(launchMain()), "Clockwork Garden", "A robot gardener"), "Play");
        // The player's current session carries the movie's own id, m05, the same id the
        // entitlement was granted for.
        assertEquals("m05", PlayerManager.getInstance().getCurrentSession().getId());
    }

    /** The movie file carries its runtime, so a chapter of the player's list seeks there (Chapter 2 starts at 20 minutes). */
    @Test
    public void chapterOfAnOwnedMovieSeeksThere() {
        mServer.grantEntitlement("m05");
        PlayerContainerFragment player = awaitPlaying(details(signIn(launchMain()), "Clockwork Garden", "A robot gardener"), "Play");
        shadowOf(player.getActivity()).clickMenuItem(R.id.actionbar_chapters);
        AppRun.click(player.getActivity(), "2. Chapter 2");
        // 20 * 60000 is 1,200,000 ms, the 20-minute start of Chapter 2.
        AppRun.await(() -> player.getPlaybackTime() >= 20 * 60000);
    }

    /** Right after a chapter is picked the playhead is at its start, and that chapter stays the selected one. */
    @Test
    public void aPickedChapterStaysSelectedAtItsStart() {
        mServer.grantEntitlement("m05");
        PlayerContainerFragment player = awaitPlaying(details(signIn(launchMain()), "Clockwork Garden", "A robot gardener"), "Play");
        shadowOf(player.getActivity()).clickMenuItem(R.id.actionbar_chapters);
        AppRun.click(player.getActivity(), "2. Chapter 2");
        AppRun.await(() -> player.getPlaybackTime() >= 20 * 60000);
        // Idling the main looper for 400 ms lets pending seek and chapter-list updates run before
        // the exact checks below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Integer division drops the milliseconds, so any playback time from 1,200,000 to
        // 1,200,999 ms gives 1200, that is 20 * 60.
        assertEquals(20 * 60, player.getPlaybackTime() / 1000);
        // mCurrentIndex counts from zero, so 1 is the second entry, Chapter 2.
        assertEquals(1, (int) ReflectionHelpers.getField(player.getActivity().findViewById(R.id.chapter_controller), "mCurrentIndex"));
    }

    @Test
    public void previewPlaysTheTrailer() {
        awaitPlaying(details(launchMain(), "Starfall Harbor", "A harbor town"), "Preview");
        // No sign-in and no entitlement here: the session id is the trailer's, t03, not a movie
        // id.
        assertEquals("t03", PlayerManager.getInstance().getCurrentSession().getId());
    }

    @Test
    public void quickRewindAfterAResumeGoesBackThirtySeconds() {
        mServer.grantEntitlement("m05");
        Activity main = signIn(launchMain());
        // The bookmark puts the movie at 600000 ms, which is ten minutes.
        ServerCommunication.saveBookmark("m05", 600000, 5820000, "Feature");
        // Polls the server until it returns the bookmark, so the details screen opened next can
        // load it.
        AppRun.await(() -> {
            try {
                return call("GET", "/apollo/qa/bookmarks/m05").contains("600000");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        MovieDetailActivity detail = details(main, "Clockwork Garden", "A robot gardener");
        Object controller = ReflectionHelpers.getField(detail, "mController");
        // Waits until the controller's private movie holds a nonzero bookmark time, so Play is
        // clicked only after the bookmark is known.
        AppRun.await(() -> ((MovieDetailController.RenderedMovie) ReflectionHelpers.getField(controller, "mMovie")).getBookmarkTime() > 0);
        AppRun.click(detail, "Play");
        // 600000 ms is shown as 10:00 in the choice dialog.
        AppRun.awaitText(detail, "Resume from 10:00");
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // Picks the list's first entry; the player is then expected to start from the bookmark.
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        PlayerContainerFragment fragment = awaitPlaying(AppRun.reach(DMAPlayerActivity.class));
        fragment.getActivity().findViewById(R.id.rwd).performClick();
        // From 600000 ms a 30-second rewind lands near 570000 ms; waiting for a time under 590000
        // and then asserting at least 560000 leaves room for playback before and after the jump.
        AppRun.await(() -> fragment.getPlaybackTime() < 590000);
        assertTrue(fragment.getPlaybackTime() + " ms", fragment.getPlaybackTime() >= 560000);
    }

    @Test
    public void castingShowsTheMovieInTheMiniControllerWhichPausesIt() throws Exception {
        mServer.grantEntitlement("m05");
        MovieDetailActivity detail = details(signIn(launchMain()), "Clockwork Garden", "A robot gardener");
        VideoCastManager cast = CastHelper.getCastManager();
        // With a device selected, Play opens the cast controller rather than DMAPlayerActivity.
        cast.onDeviceSelected(new CastDevice("Living Room"));
        AppRun.click(detail, "Play");
        AppRun.reach(VideoCastControllerActivity.class);
        View mini = detail.findViewById(R.id.mini_controller);
        AppRun.await(mini::isShown);
        ArrayList<View> found = new ArrayList<>();
        // The first search finds the title by text and the second finds the Pause control by
        // content description, both added to one list.
        mini.findViewsWithText(found, "Clockwork Garden", View.FIND_VIEWS_WITH_TEXT);
        mini.findViewsWithText(found, "Pause", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Two views means one of each, so index 1 below is the Pause control.
        assertEquals(2, found.size());
        found.get(1).performClick();
        assertFalse(cast.isRemoteMediaPlaying());
    }

    @After
    public void disconnectCast() {
        // Passing null undoes any device selection; running after every test keeps a cast from one
        // test out of the next.
        CastHelper.getCastManager().onDeviceSelected(null);
    }

    /** The movie's details, reached through the Movies tab's Animation category. */
    private static MovieDetailActivity details(Activity main, String title, String description) {
        AppRun.click(main, "Movies");
        AppRun.click(main, "Animation");
        // Reaches the phone CategoryActivity and MovieDetailActivity, so these tests run with the
        // default, non-tablet qualifiers.
        AppRun.click(AppRun.reach(CategoryActivity.class), title);
        MovieDetailActivity detail = AppRun.reach(MovieDetailActivity.class);
        AppRun.awaitText(detail, description);
        return detail;
    }

    private static PlayerContainerFragment awaitPlaying(MovieDetailActivity detail, String button) {
        AppRun.click(detail, button);
        return awaitPlaying(AppRun.reach(DMAPlayerActivity.class));
    }

    private static PlayerContainerFragment awaitPlaying(DMAPlayerActivity player) {
        // The fragment is looked up by its container id; once isPlaying is true, callers can read
        // the playback time right away.
        PlayerContainerFragment fragment = (PlayerContainerFragment) player.getSupportFragmentManager().findFragmentById(R.id.fragment_player_container);
        AppRun.await(fragment::isPlaying);
        return fragment;
    }
}
