/*
 * Groups error code strings as public constants whose values equal their own names, so callers can
 * compare codes against a constant instead of a literal.
 */
package com.evtetec.id.android.guestcontroller;

import android.support.annotation.VisibleForTesting;

import com.evtetec.id.android.processor.DIDInternalElement;

/**
 * Represent all guest client error codes
 */
@DIDInternalElement
public class GuestControllerErrorCode {

    /**
     * Values are upper case, but GuestControllerResponse.getErrorCodes lower-cases its result, so
     * matching these against that string needs a case-insensitive compare; getKeyError returns the
     * code as received.
     */
    public static final String
            SOCKET_TIMEOUT = "SOCKET_TIMEOUT",
            MISSING_VALUE= "MISSING_VALUE",
            SYSTEM_UNAVAILABLE = "SYSTEM_UNAVAILABLE",
            PROFILE_DISABLED = "PROFILE_DISABLED",
            AUTHORIZATION_INVALID_REFRESH_TOKEN = "AUTHORIZATION_INVALID_REFRESH_TOKEN",
            AUTHORIZATION_INVALID_OR_EXPIRED_TOKEN = "AUTHORIZATION_INVALID_OR_EXPIRED_TOKEN",
            AUTHORIZATION_BLUE_COOKIE_INVALID = "AUTHORIZATION_BLUE_COOKIE_INVALID",
            AUTHORIZATION_ACCOUNT_SECURITY_LOCKED_OUT = "AUTHORIZATION_ACCOUNT_SECURITY_LOCKED_OUT",
            AUTHORIZATION_UNEXPECTED_ERROR = "AUTHORIZATION_UNEXPECTED_ERROR",
            PPU_MARKETING = "PPU_MARKETING",
            PPU_LEGAL = "PPU_LEGAL";

    /**
     * Protected rather than private, so subclasses and tests can create instances; reading the
     * static constants never needs one.
     */
    @VisibleForTesting
    protected GuestControllerErrorCode() {

    }
}
