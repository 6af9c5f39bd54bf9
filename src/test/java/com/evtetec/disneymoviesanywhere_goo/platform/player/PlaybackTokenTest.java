/*
 * Checks that the playback token takes token and userId from a session answer, leaves idleTimeout
 * empty when the answer lacks it, and keeps its values when given text that is not JSON.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.player;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlaybackTokenTest {

    @Test
    public void parsesTheSessionAnswerAndKeepsItOnBadJson() {
        PlaybackToken token = new PlaybackToken();
        token.parseAndUpdate("{\"token\":\"abc\",\"userId\":\"u1\",\"duration\":\"7200\"}");
        assertEquals("abc", token.token);
        assertEquals("u1", token.userId);
        assertEquals("", token.idleTimeout);

        token.parseAndUpdate("not json");
        assertEquals("abc", token.token);
    }
}
