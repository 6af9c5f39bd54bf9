/*
 * Tests of the two player server layers against a local server. One asks for an anonymous playback
 * session and waits for its callback. One checks that the older library's SMIL fetch fails without
 * a release pid. One drives the concurrency plugin through init, stop and init, then counts the
 * sessions the server still holds. Each test that starts the server stops it in finally, so a
 * failed assertion does not leave it running.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evtetec.disneymoviesanywhere_goo.platform.player.drm.DMAConcurrency;
import com.evtetec.studios.android.cathoid.PlayerManager;

import java.util.Map;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ServerCommunicationTest {

    /**
     * Set only by the callback; null means no answer yet, which is what keeps the polling loop
     * going.
     */
    private String mUserId;

    @Test
    public void anAnonymousPlaybackSessionComesFromTheServerThroughTheAppsVolleyStack() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            ServerCommunication.requestPlaybackToken(true, new DMAConcurrency.StartSessionCallback() {
                @Override
                public void success(String sessionId, String userId) {
                    mUserId = userId;
                }

                @Override
                public void error(int errorCode) {
                    // Errors are stored as text, so a failed assertion shows the error code
                    // instead of a plain null.
                    mUserId = "error " + errorCode;
                }
            });
            // Volley sends on its own threads and answers on the main looper.
            for (int i = 0; i < 100 && mUserId == null; i++) {
                // At most 100 rounds of 50 ms, about five seconds, before the assertion sees null.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("anonymous", mUserId);
        } finally {
            server.stop();
        }
    }

    /** The older player library's SMIL fetch for a movie without a release pid reports a failure instead of never answering. */
    @Test
    public void aSmilFetchWithoutAReleasePidFails() {
        // A one-slot array, because the anonymous class can only capture effectively final locals.
        final String[] failure = new String[1];
        com.evtetec.studios.dma.android.player.support.ServerCommunication.fetchSmilContent("http://127.0.0.1:18080/m05.smil", null, null,
                new com.evtetec.studios.dma.android.player.support.DisneyRunnable() {
                    @Override
                    public void run(Object message) {
                        failure[0] = (String) message;
                    }
                });
        // Read right after the call with no looper idling, so the failure must be reported
        // synchronously.
        assertEquals("No release pid", failure[0]);
    }

    /** A player stopped before its session opened, then started again: the late first session is deleted, the second stays open. */
    @Test
    public void aSessionOpenedAfterThePlayerStoppedIsDeleted() throws Exception {
        LocalServer server = LocalServer.start();
        DMAConcurrency concurrency = (DMAConcurrency) PlayerManager.getInstance().getConfiguration().getPlayerPlugin();
        try {
            // An anonymous session is made current before init, because the plugin starts its
            // session on init.
            PlayerManager.getInstance().setCurrentSession(new DMAPlayerSession.Builder().setIsAnonymous(true).build());
            concurrency.onPlayerInit("v1");
            concurrency.onPlayerStop();
            concurrency.onPlayerInit("v1");
            // A fixed two seconds (40 × 50 ms) with no early exit, since the deletion of the late
            // session comes after the second session has already opened.
            for (int i = 0; i < 40; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The server's session map is read by reflection; a size of 1 means only the second
            // session is left.
            assertEquals(1, ((Map<?, ?>) ReflectionHelpers.getField(server, "mSessions")).size());
        } finally {
            // Stopping again in finally closes the remaining session before the server goes down.
            concurrency.onPlayerStop();
            server.stop();
        }
    }
}
