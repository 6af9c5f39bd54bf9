package com.evtetec.id.android.activities;

/**
 * Keeps the LightBox page in step with the native session.
 */
public interface DIDLightBoxSynchronization {
    void handleNativeSynchronization();

    void prepareToDisplayNextPage();

    void handleSocialSynchronization();
}
