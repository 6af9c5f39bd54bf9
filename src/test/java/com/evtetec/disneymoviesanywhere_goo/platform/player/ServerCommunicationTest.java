package com.evtetec.disneymoviesanywhere_goo.platform.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evtetec.disneymoviesanywhere_goo.platform.player.drm.DMAConcurrency;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerCommunicationTest {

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
                    mUserId = "error " + errorCode;
                }
            });
            // Volley sends on its own threads and answers on the main looper.
            for (int i = 0; i < 100 && mUserId == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("anonymous", mUserId);
        } finally {
            server.stop();
        }
    }
}
