// Stand-in for the older Cast Companion Library's CastException.
package com.google.sample.castcompanionlibrary.cast.exceptions;

public class CastException extends Exception {
    public CastException(String message) {
        super(message);
    }
}
