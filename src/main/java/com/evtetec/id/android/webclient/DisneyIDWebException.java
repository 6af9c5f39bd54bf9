package com.evtetec.id.android.webclient;

/**
 * The library's RuntimeException
 */
public class DisneyIDWebException extends RuntimeException {
    static final long serialVersionUID = 1L;

    /**
     * Constructs a new <code>DisneyIDWebException</code> with the current stack trace and no detail message.
     */
    public DisneyIDWebException() {
    }

    /**
     * Constructs a new <code>DisneyIDWebException</code> with the current stack trace and the specified detail message.
     * @param detailMessage the detail message
     */
    public DisneyIDWebException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructs a new <code>DisneyIDWebException</code> with the current stack trace, the specified detail message and the specified cause.
     * @param detailMessage the detail message
     * @param throwable the cause
     */
    public DisneyIDWebException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructs a new <code>DisneyIDWebException</code> with the current stack trace and the specified cause.
     * @param throwable the Throwable
     */
    public DisneyIDWebException(Throwable throwable) {
        super(throwable);
    }
}
