/*
 * Holds string constants naming the LightBox pages, one constant per page name the bridge can
 * show; the values are read statically through the class.
 */
package com.evtetec.id.android.activities;

/**
 * Names of the LightBox pages the bridge can show.
 */
final class DIDLightBoxPageName {
    static final String READY = "ready";
    static final String LOGIN = "login";
    static final String REAUTH = "reauth";
    static final String UPDATE_PROFILE = "updateProfile";
    static final String CREATE_PROFILE = "createProfile";
    static final String FORGOT_USERNAME = "forgotUsername";
    static final String FORGOT_PASSWORD = "forgotPassword";
    static final String UPDATE_DISPLAYNAME = "updateDisplayName";
    static final String NEWSLETTERS = "newsletters";
    static final String SOCIAL_REGISTRATION = "socialRegistration";
    static final String SOCIAL_LOGIN_EXCEPTION_HANDLER = "socialLoginExceptionHandler";
    static final String REQUEST_ACTIVITY = "requestActivity";
    static final String PPU = "ppu";

    /**
     * The private constructor means no instance can be made; the class only serves as a namespace
     * for the constants.
     */
    private DIDLightBoxPageName() {
    }
}
