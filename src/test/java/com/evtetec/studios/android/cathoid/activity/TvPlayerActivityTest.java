/*
 * Runs TvPlayerActivity under Robolectric, borrowing the server and static player setup of a
 * PlayerContainerFragmentTest instance. setUpPlayer must run before the activity is built so the
 * configuration and session are in place when it starts. find locates on-screen controls by their
 * text so the tests can click them as a user would. The first test covers play and pause keys,
 * captions and chapter seeking; the second covers only surface and lifecycle callbacks.
 */
package com.evtetec.studios.android.cathoid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtetec.studios.android.cathoid.R;
import com.evtetec.studios.android.cathoid.model.Chapter;
import com.evtetec.studios.android.cathoid.model.Chapters;
import com.evtetec.studios.android.cathoid.platform.PlayerContainerFragmentTest;
import com.evtetec.studios.android.cathoid.platform.TVPlayerContainerFragment;
import com.evtetec.studios.android.cathoid.ui.tv.TvPlayerDefaultUI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TvPlayerActivityTest {
    /**
     * Used only as a helper: JUnit does not run its methods here, so its setUp and tearDown are
     * called from this class's own.
     */
    private final PlayerContainerFragmentTest mServer = new PlayerContainerFragmentTest();

    @Before
    public void setUp() throws IOException {
        mServer.setUp();
    }

    @After
    public void tearDown() {
        mServer.tearDown();
    }

    /** The clickable view showing the text, or holding the view that shows it. */
    static View find(View view, String text) {
        // On a text match it climbs to the nearest ancestor with a click listener, so a label
        // inside a clickable row returns the row.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            return view;
        }
        // The instanceof check keeps leaf views out of the loop, so they return null. The search
        // is depth-first, and the first match in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void playsSeeksToAChapterAndShowsACaption() throws InterruptedException {
        Chapter opening = new Chapter();
        opening.title = "Opening";
        Chapter finale = new Chapter();
        finale.title = "Finale";
        // Chapter start times are in seconds: 40 here becomes a playback time of 40 × 1000 = 40000
        // ms at the end.
        finale.startTime = 40;
        PlayerContainerFragmentTest.setUpPlayer(TvPlayerDefaultUI.class, mServer.url("/film.mpd"),
                new Chapters(Arrays.asList(opening, finale)));
        TvPlayerActivity activity = Robolectric.buildActivity(TvPlayerActivity.class).setup().get();
        TVPlayerContainerFragment player = (TVPlayerContainerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_player_container);
        // Up to 200 rounds of 10 ms, about 2 s of real time, idling the main looper each round
        // until the duration is known.
        for (int i = 0; i < 200 && player.getVideoDuration() <= 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(player.isPlaying());

        // Each key-up of play/pause toggles the state, so two presses return it to playing.
        activity.onKeyUp(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertFalse(player.isPlaying());
        activity.onKeyUp(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertTrue(player.isPlaying());

        View root = activity.getWindow().getDecorView();
        // setUpPlayer leaves captions disabled, so the control reads "Captions off", and clicking
        // it turns them on.
        find(root, "Captions off").performClick();
        // Advancing 1500 ms of looper time brings playback into the first caption's window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        ViewGroup captions = (ViewGroup) root.findViewById(R.id.view_text_track);
        assertEquals(View.VISIBLE, captions.getVisibility());
        // The caption the parser test reads as Hello<br/>there is shown here with a newline at the
        // break.
        assertEquals("Hello\nthere", ((TextView) captions.getChildAt(0)).getText().toString());

        find(root, "Finale").performClick();
        // The chapter click seeks at once: 40 s × 1000 = 40000 ms.
        assertEquals(40000, player.getPlaybackTime());
    }

    /** Once torn down (by an error or by leaving the foreground), the Amazon player is rebuilt when its surface returns. */
    @Test
    public void amazonPlayerOpensAgainWhenItsSurfaceReturns() {
        // No chapters; the test has no assertions and passes if both rounds below run without
        // throwing.
        PlayerContainerFragmentTest.setUpPlayer(TvPlayerDefaultUI.class, mServer.url("/film.ism/manifest"), null);
        ActivityController<TvPlayerActivity> controller = Robolectric.buildActivity(TvPlayerActivity.class).setup();
        SurfaceView surface = (SurfaceView) controller.get().findViewById(R.id.svMain);
        for (int i = 0; i < 2; i++) {
            // Each round fires surfaceCreated on every callback registered with the fake holder,
            // idles, then pauses and resumes. The second round therefore sees the surface return
            // after a teardown.
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(surface.getHolder());
            }
            shadowOf(Looper.getMainLooper()).idle();
            controller.pause().resume();
        }
    }
}
