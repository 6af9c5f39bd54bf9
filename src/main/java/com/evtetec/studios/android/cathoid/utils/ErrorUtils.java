package com.evtetec.studios.android.cathoid.utils;

import dorrarix.util.L;

public class ErrorUtils {

    /**
     * Logs a NullPointerException stating that the player context has not
     * been set. The exception is not propagated.
     */
    public static void throwContextNullException() {
        // The exception is thrown only so a stack trace reaches the log. The caller keeps running
        // and must handle the null context itself.
        try {
            throw new NullPointerException("PlayerState context null. Use PlayerState.setContext(ctx) to initialize player");
        }
        catch(NullPointerException e) {
            L.e(e);
        }
    }

    /**
     * Unlike throwContextNullException, this one propagates to the caller.
     */
    public static void throwNotMainThreadException() {
        throw new IllegalStateException("Not executed in main thread.");
    }
    
}
