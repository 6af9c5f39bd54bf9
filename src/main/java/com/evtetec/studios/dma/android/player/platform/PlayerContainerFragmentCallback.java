/*
 * Implements PlayerPlugin.Callback for a PlayerContainerFragment, which it keeps in a
 * package-visible final field set at construction.
 */
package com.evtetec.studios.dma.android.player.platform;

import com.evtetec.studios.dma.android.player.PlayerPlugin;
import com.evtetec.studios.android.cathoid.platform.PlayerContainerFragment;

class PlayerContainerFragmentCallback implements PlayerPlugin.Callback {

    final PlayerContainerFragment container;

    PlayerContainerFragmentCallback(PlayerContainerFragment container) {
        this.container = container;
    }

    @Override
    public void postMessage(int time) {

    }

}
