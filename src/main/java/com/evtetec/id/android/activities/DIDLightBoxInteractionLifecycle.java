package com.evtetec.id.android.activities;

import android.content.Context;

/**
 * Keeps the one LightBox interaction alive between screens, so its page is loaded once.
 */
public class DIDLightBoxInteractionLifecycle {
    private static final DIDLightBoxInteractionLifecycle INSTANCE = new DIDLightBoxInteractionLifecycle();

    private static final DIDLightBoxSynchronization NO_LIGHTBOX = new DIDLightBoxSynchronization() {
        @Override
        public void handleNativeSynchronization() {
        }

        @Override
        public void prepareToDisplayNextPage() {
        }

        @Override
        public void handleSocialSynchronization() {
        }
    };

    private DIDLightBoxInteraction mInteraction;

    public static DIDLightBoxInteractionLifecycle getInstance() {
        return INSTANCE;
    }

    DIDLightBoxInteraction getCachedLightBoxInteraction(Context context) {
        if (mInteraction == null) {
            mInteraction = new DIDLightBoxInteraction(context);
        } else {
            mInteraction.updateContext(context);
        }
        return mInteraction;
    }

    /**
     * The interaction to synchronize, or one that does nothing when no LightBox was opened yet.
     */
    public DIDLightBoxSynchronization getLightBoxSynchronization() {
        return mInteraction != null ? mInteraction : NO_LIGHTBOX;
    }
}
