/*
 * Robolectric tests of casting. The first test picks a cast device on the cast manager and then
 * starts playback through the video player utility. It checks that the cast controller screen is
 * launched, that the movie counts as casting at the requested start, and that a quick-rewind
 * broadcast moves the position back. The other two tests build the older player's cast screen
 * straight from an intent that carries a minimal cast movie.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.SeekBar;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.studios.dma.android.player.DataCache;
import com.evtetec.studios.dma.android.player.cast.CastControllerActivity;
import com.google.android.gms.cast.CastDevice;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.player.VideoCastControllerActivity;
import com.google.gson.Gson;
import com.squareup.otto.Bus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CastHelperTest {

    /**
     * A single media entry with an unencrypted SD stream on the loopback host; its duration of
     * 5640 seconds agrees with the 94 runtime minutes (94 × 60 = 5640).
     */
    private static final String MOVIE = "{\"guid\":\"m01\",\"title\":\"The Lantern Keeper\",\"DSAA$umid\":\"U01\",\"DSAA$runtime_minutes\":\"94\","
            + "\"DSAA$contentType\":\"Feature\",\"media$content\":[{\"plfile$assetTypes\":[\"Unencrypted\",\"SD\"],"
            + "\"plfile$streamingUrl\":\"http://127.0.0.1:18080/media/m01.mp4\",\"plfile$duration\":5640}]}";

    @After
    public void disconnect() {
        // The manager is reached through a static accessor, so it outlives each test; deselecting
        // here keeps one test's connected device from reaching the next.
        CastHelper.getCastManager().onDeviceSelected(null);
    }

    @Test
    public void playWhileConnectedLoadsTheMovieOnTheDeviceAndQuickRewindStepsBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        DMAEnvironment environment = new DMAEnvironment(activity);
        DMAAnalytics analytics = new DMAAnalytics(environment);
        DMASession session = new DMASession(activity, new Bus(), environment, analytics, null, null);
        Movie movie = new Gson().fromJson(MOVIE, Movie.class);
        movie.prepare(false, environment.getScreenDensity(), environment.getScreenDensityOrderMap(), null, null, null, null);
        CastHelper castHelper = new CastHelper(activity);
        VideoCastManager castManager = CastHelper.getCastManager();
        // With a device selected the manager counts as connected, which is what makes the play
        // call below take the cast path.
        castManager.onDeviceSelected(new CastDevice("Living Room"));

        // The last argument is the start position in milliseconds: 120000 is two minutes in.
        new VideoPlayerUtils(analytics).play(session, true, activity, castHelper, environment, movie, "details", 120000);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoCastControllerActivity.class.getName(), started.getComponent().getClassName());
        // The controller is built from the very intent that was started, so it runs create, start
        // and resume as a real launch would.
        Robolectric.buildActivity(VideoCastControllerActivity.class, started).setup();

        assertTrue(castHelper.isCasting("m01"));
        // The device position equals the 120000 ms start handed to play.
        assertEquals(120000, castManager.getCurrentMediaPosition());

        // setPackage keeps the broadcast inside the app's own receivers, and idling the main
        // looper delivers it. The expected 90000 is 120000 minus a 30000 ms step.
        activity.sendBroadcast(new Intent("com.evtetec.disneymoviesanywhere_goo.platform.cast.action.quickRewind").setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(90000, castManager.getCurrentMediaPosition());
    }

    /** The older player's cast screen: the first update of a long movie shows its position. */
    @Test
    public void olderCastScreenShowsTheFirstPositionOnTheSeekBar() {
        CastControllerActivity controller = olderCastScreen();
        // Ten minutes into a ninety-minute movie, in milliseconds; the progress equals the
        // position itself, so the bar is scaled in milliseconds.
        controller.updateSeekbar(600000, 5400000);
        assertEquals(600000, ((SeekBar) controller.findViewById(R.id.playbackSeekBar)).getProgress());
    }

    /** Turning the device while casting leaves the stored caption setting as it was. */
    @Test
    public void olderCastScreenKeepsCaptionsOffOnAConfigurationChange() {
        CastControllerActivity controller = olderCastScreen();
        // The configuration is a copy of the current one, so nothing really changes, but the
        // screen's change handler still runs.
        controller.onConfigurationChanged(new Configuration(controller.getResources().getConfiguration()));
        assertFalse(DataCache.getCCStyleSupport().areCaptionsEnabled());
    }

    /**
     * Only guid, title, content type and rating are set on the cast movie. setup() drives the
     * screen to resumed before it is returned.
     */
    private static CastControllerActivity olderCastScreen() {
        CastMovie movie = new CastMovie();
        movie.setGuid("m01");
        movie.setTitle("The Lantern Keeper");
        movie.setContentType("Feature");
        movie.setRating("G");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CastControllerActivity.class)
                .putExtra(CastControllerActivity.EXTRA_CAST_MOVIE, movie);
        return Robolectric.buildActivity(CastControllerActivity.class, intent).setup().get();
    }
}
