/*
 * Lets a caller ask whether the LightBox page is still loading.
 */
package com.evtetec.id.android.activities;

interface DIDLightBoxInteractionStatus {
    boolean isLoadingPage();
}
