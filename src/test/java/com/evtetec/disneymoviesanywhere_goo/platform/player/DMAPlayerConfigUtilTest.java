package com.evtetec.disneymoviesanywhere_goo.platform.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evtetec.disneymoviesanywhere_goo.platform.player.drm.DMAConcurrency;
import com.evtetec.disneymoviesanywhere_goo.ui.player.DMAPlayerUI;
import com.evtetec.studios.android.cathoid.PlayerConfiguration;
import com.evtetec.studios.android.cathoid.PlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DMAPlayerConfigUtilTest {

    @Test
    public void theAppStartConfiguresThePlayerForTheApp() {
        PlayerConfiguration configuration = PlayerManager.getInstance().getConfiguration();

        assertEquals(DMAPlayerUI.class, configuration.getPlayerUIClass());
        assertTrue(configuration.getPlayerPlugin() instanceof DMAConcurrency);
        assertNotNull(configuration.getBookmarkClient());
        assertNotNull(configuration.getCaptionsClient());
        assertTrue(configuration.isCastEnabled());
    }
}
