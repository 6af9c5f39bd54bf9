/*
 * Lists four error kinds; their declaration order sets each ordinal().
 */
package com.evtetec.studios.android.cathoid;

public enum PlayerError {
    NETWORK_UNAVAILABLE,
    NETWORK_ERROR,
    IO_EXCEPTION,
    EMPTY_RESPONSE,
}
