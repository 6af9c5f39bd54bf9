package com.evtetec.disneymoviesanywhere_goo.platform.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.platform.player.DMAPlayerSession;
import com.evtetec.disneymoviesanywhere_goo.tv.DMATvPlayerActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.player.DMAPlayerActivity;
import com.evtetec.studios.android.cathoid.PlayerManager;
import com.google.gson.Gson;
import com.squareup.otto.Bus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerUtilsTest {

    private static final String MOVIE = "{\"guid\":\"m01\",\"title\":\"The Lantern Keeper\",\"DSAA$umid\":\"U01\",\"DSAA$runtime_minutes\":\"94\","
            + "\"DSAA$contentType\":\"Feature\",\"media$content\":[{\"plfile$assetTypes\":[\"Unencrypted\",\"SD\"],"
            + "\"plfile$streamingUrl\":\"http://127.0.0.1:18080/media/m01.mp4\",\"plfile$duration\":5640}]}";

    private Activity mActivity;
    private DMAEnvironment mEnvironment;
    private DMASession mSession;
    private VideoPlayerUtils mPlayerUtils;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).create().get();
        mEnvironment = new DMAEnvironment(mActivity);
        DMAAnalytics analytics = new DMAAnalytics(mEnvironment);
        mSession = new DMASession(mActivity, new Bus(), mEnvironment, analytics, null, null);
        mPlayerUtils = new VideoPlayerUtils(analytics);
    }

    private Movie movie(String json) {
        Movie movie = new Gson().fromJson(json, Movie.class);
        movie.prepare(false, mEnvironment.getScreenDensity(), mEnvironment.getScreenDensityOrderMap(), null, null, null, null);
        return movie;
    }

    @Test
    public void playStartsThePlayerOnTheMovieAtTheGivenPosition() {
        mPlayerUtils.play(mSession, true, mActivity, null, mEnvironment, movie(MOVIE), "details", 120000);

        Intent started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(DMAPlayerActivity.class.getName(), started.getComponent().getClassName());
        DMAPlayerSession session = (DMAPlayerSession) PlayerManager.getInstance().getCurrentSession();
        assertEquals("http://127.0.0.1:18080/media/m01.mp4", session.getUrl());
        assertEquals("m01", session.getId());
        assertEquals(120000, session.getPosition());
        assertFalse(session.isAnonymous());
    }

    @Test
    public void aMovieWithoutAPlayableFileStartsNothing() {
        mPlayerUtils.play(mSession, true, mActivity, null, mEnvironment, movie("{\"guid\":\"m02\",\"title\":\"No Files\"}"), "details", 0);

        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void onTvTheTvPlayerGetsTheMovieInItsExtras() {
        mPlayerUtils.play(mSession, mActivity, null, mEnvironment, movie(MOVIE), "tv_details", 3000, true);

        Intent started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(DMATvPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/media/m01.mp4", started.getStringExtra(DMATvPlayerActivity.KEY_SMIL_FILE_URL));
        assertEquals("m01", started.getStringExtra(DMATvPlayerActivity.KEY_GUID));
        assertEquals(3000, started.getIntExtra(DMATvPlayerActivity.KEY_BOOKMARK_TIME, -1));
    }
}
