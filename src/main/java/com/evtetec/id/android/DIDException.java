package com.evtetec.id.android;

/**
 * The library's RuntimeException
 */
public class DIDException extends RuntimeException {
    static final long serialVersionUID = 1L;

    /**
     * Constructs a new <code>DIDException</code> with the current stack trace and no detail message.
     */
    public DIDException() {
    }

    /**
     * Constructs a new <code>DIDException</code> with the current stack trace and the specified detail message.
     * @param detailMessage the detail message
     */
    public DIDException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructs a new <code>DIDException</code> with the current stack trace, the specified detail message and the specified cause.
     * @param detailMessage the detail message
     * @param throwable the cause
     */
    public DIDException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructs a new <code>DIDException</code> with the current stack trace and the specified cause.
     * @param throwable the Throwable
     */
    public DIDException(Throwable throwable) {
        super(throwable);
    }

    public DIDException(int errorCode) {
        this("Error code " + errorCode);
    }
}
