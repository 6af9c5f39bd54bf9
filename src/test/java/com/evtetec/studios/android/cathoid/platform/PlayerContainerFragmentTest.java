/*
 * Hosts PlayerContainerFragment in a bare FragmentActivity and plays an MPD manifest served by a
 * local JDK HttpServer. It checks play, pause, seek and the bookmark saved when the activity
 * pauses. setUpPlayer wires the configuration so that the bookmark client and RecordingUI report
 * through static fields, which setUp resets before each test. TvPlayerActivityTest reuses setUp,
 * tearDown, url and setUpPlayer, so setUp must run before url and setUpPlayer before any player
 * activity is built.
 */
package com.evtetec.studios.android.cathoid.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.evtetec.studios.android.cathoid.DataCache;
import com.evtetec.studios.android.cathoid.PlayerConfiguration;
import com.evtetec.studios.android.cathoid.PlayerManager;
import com.evtetec.studios.android.cathoid.PlayerSession;
import com.evtetec.studios.android.cathoid.model.Chapters;
import com.evtetec.studios.android.cathoid.plugin.BookmarkClient;
import com.evtetec.studios.android.cathoid.plugin.CaptionsClient;
import com.evtetec.studios.android.cathoid.ui.PlayerUI;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlayerContainerFragmentTest {
    /**
     * These are static because the UI is given to the configuration as a class, so the instance
     * the container creates can only report through statics. sBookmark and sReady are reset in
     * setUp; sPaused is not.
     */
    static long[] sBookmark;
    static int sReady;
    static boolean sPaused;

    /** Controls that only record what the container tells them. */
    public static class RecordingUI extends Fragment implements PlayerUI {
        public void setPlayer(Player player) { }
        public void setCaptionsCallback(CaptionsCallback captionsCallback) { }
        public void onPlaybackResume() { sPaused = false; }
        public void onPlaybackPause() { sPaused = true; }
        public void onReadyToPlay() { sReady++; }
        public void onFinishedPlayback() { }
        public void onLoadingStart() { }
        public void onLoadingEnd() { }
        public void onPlayheadUpdate(long seekTime) { }
        public boolean onKeyDown(int keyCode, KeyEvent event) { return false; }
        public boolean onKeyUp(int keyCode, KeyEvent event) { return false; }
        public boolean onBackPressed() { return false; }
        /**
         * This fragment defines no layout, so getView and therefore the controls view are null.
         */
        public View getControlsView() { return getView(); }
        public int getControlsHeight() { return 0; }
        public void cleanup() { }
    }

    private HttpServer mServer;

    static String resource(String name) {
        return new Scanner(PlayerContainerFragmentTest.class.getResourceAsStream("/player/" + name), "UTF-8").useDelimiter("\\A").next();
    }

    /**
     * Reads the bound port from the server, so it works only after setUp has created it.
     */
    public String url(String path) {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + path;
    }

    @Before
    public void setUp() throws IOException {
        final byte[] mpd = resource("film.mpd").getBytes("UTF-8");
        // Port 0 lets the system choose a free port, and backlog 0 takes the default queue size.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/film.mpd", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The length is known up front, so the response is sent with a fixed
                // Content-Length.
                exchange.sendResponseHeaders(200, mpd.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(mpd);
                }
            }
        });
        mServer.start();
        sBookmark = null;
        sReady = 0;
    }

    @After
    public void tearDown() {
        // Stops with no grace delay.
        mServer.stop(0);
    }

    public static void setUpPlayer(Class<? extends PlayerUI> ui, String url, Chapters chapters) {
        Application app = RuntimeEnvironment.getApplication();
        PlayerConfiguration configuration = new PlayerConfiguration.Builder()
                .setAppContext(app)
                .setPlayerUIClass(ui)
                .setTvPlayerUIClass(ui)
                .setBookmarkClient(new BookmarkClient() {
                    @Override
                    public void saveBookmark(String seekableId, long position, long duration) {
                        sBookmark = new long[]{position, duration};
                    }
                })
                .setCaptionsClient(new CaptionsClient() {
                    @Override
                    public void fetchCaptionsData(Callback callback) {
                        // The callback is not used; the captions resource is set directly on the
                        // current session, so a session must exist by the time captions are
                        // fetched.
                        PlayerManager.getInstance().getCurrentSession().setCaptionsData(resource("captions.xml"));
                    }
                })
                .build();
        PlayerManager.initialize(app, configuration).setConfiguration(configuration);
        // The captions setting carries over between runs, so it is toggled only when on, leaving
        // every test to start with captions off.
        if (PlayerManager.getInstance().areCaptionsEnabled()) {
            DataCache.getCaptionsStyleSupport().toggleCaptions();
        }
        PlayerManager.getInstance().setCurrentSession(new PlayerSession.Builder()
                .setId("guid1").setTitle("Sample film").setUrl(url).setChapters(chapters).setAutoplay(true).build());
    }

    static void idleUntilReady() throws InterruptedException {
        // Up to 200 rounds of 10 ms, about 2 s. Exactly one ready callback is then required, so a
        // duplicate ready fails as well as none.
        for (int i = 0; i < 200 && sReady == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, sReady);
    }

    @Test
    public void playsPausesSeeksAndSavesTheBookmark() throws InterruptedException {
        setUpPlayer(RecordingUI.class, url("/film.mpd"), null);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        PlayerContainerFragment player = new PlayerContainerFragment();
        // commitNow attaches the fragment synchronously, so it starts loading before the wait
        // begins.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, player).commitNow();
        idleUntilReady();

        assertTrue(player.isPlaying());
        assertEquals(60000, player.getVideoDuration());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Advancing 2000 ms of looper time must move playback to 2000 ms within a delta of 500, so
        // anything from 1500 to 2500 passes.
        assertEquals(2000, player.getPlaybackTime(), 500);

        player.pause();
        assertFalse(player.isPlaying());
        assertTrue(sPaused);
        // The seek is made while paused and must read back exactly 30000 with no looper idling in
        // between.
        player.seekTo(30000);
        assertEquals(30000, player.getPlaybackTime());

        // Pausing the activity must save the bookmark as position 30000 and duration 60000. If no
        // save happened, sBookmark stays null and indexing it fails the test.
        controller.pause();
        assertEquals(30000, sBookmark[0]);
        assertEquals(60000, sBookmark[1]);
    }
}
