/*
 * Checks under Robolectric that PlayerFactory picks a playback engine from the end of a media URL,
 * and that getPlayerInstance returns the matching fragment type or null when no engine fits.
 */
package com.evtetec.studios.android.cathoid.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evtetec.studios.android.cathoid.platform.PlayerFactory.PlayerType;
import com.evtetec.studios.android.cathoid.platform.exoplayer.ExoplayerFragment;
import com.evtetec.studios.android.cathoid.platform.telvinex.AmazonTvPlayerFragment;
import com.evtetec.studios.android.cathoid.platform.videoview.VideoViewPlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlayerFactoryTest {

    @Test
    public void picksTheEngineByTheUrlExtension() {
        // The URLs differ only in their suffix, so each assertion tests one extension rule.
        assertEquals(PlayerType.EXO_PLAYER, PlayerFactory.getPlayerType("http://127.0.0.1:18080/m/film.mpd"));
        // A query string after the .mp4 extension still selects ExoPlayer.
        assertEquals(PlayerType.EXO_PLAYER, PlayerFactory.getPlayerType("http://127.0.0.1:18080/m/film.mp4?t=1"));
        assertEquals(PlayerType.VIDEO_VIEW, PlayerFactory.getPlayerType("http://127.0.0.1:18080/m/film.wvm"));
        assertEquals(PlayerType.AMAZON_TV, PlayerFactory.getPlayerType("http://127.0.0.1:18080/m/film.ism/manifest"));
        // The upper-case .MP4 is expected to be unsupported, so the extension check must stay
        // case-sensitive.
        assertEquals(PlayerType.UNSUPPORTED, PlayerFactory.getPlayerType("http://127.0.0.1:18080/m/film.MP4"));
        // A null URL falls back to ExoPlayer rather than failing.
        assertEquals(PlayerType.EXO_PLAYER, PlayerFactory.getPlayerType(null));

        assertTrue(PlayerFactory.getPlayerInstance("file:///film.mpd") instanceof ExoplayerFragment);
        assertTrue(PlayerFactory.getPlayerInstance("file:///film.wvm") instanceof VideoViewPlayerFragment);
        assertTrue(PlayerFactory.getPlayerInstance("file:///film.ism/manifest") instanceof AmazonTvPlayerFragment);
        // An .avi URL yields null instead of a fragment.
        assertNull(PlayerFactory.getPlayerInstance("file:///film.avi"));
    }
}
