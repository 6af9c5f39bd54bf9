package com.evtetec.id.android.webclient;

import com.evtetec.id.android.DIDErrorStrings;
import com.evtetec.id.android.DIDException;

import android.content.Context;

public final class DisneyIDWebRequestError implements DisneyIDWebErrorCode {
    private final int requestCode;
    private final int errorCode;
    private final String errorMessage;
    private final DIDException exception;

    /**
     * Creates a new <code>DisneyIDWebRequestError</code> with the specified <code>requestCode</code>, <code>errorCode</code>, <code>errorMessage</code> and <code>exception</code>.
     * @param requestCode The request code.
     * @param errorCode The error code.
     * @param errorMessage The error message.
     * @param exception The exception.
     */
    public DisneyIDWebRequestError(final int requestCode, final int errorCode, final String errorMessage, final DIDException exception) {
        this.requestCode = requestCode;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        if (exception != null) {
            this.exception = exception;
        } else {
            this.exception = new DIDException(errorMessage);
        }
    }

    /**
     * Creates a new <code>DisneyIDWebRequestError</code> with the specified <code>requestCode</code>, <code>errorCode</code> and <code>errorMessage</code>.
     * @param requestCode The request code.
     * @param errorCode The error code.
     * @param errorMessage The error message.
     */
    public DisneyIDWebRequestError(final int requestCode, final int errorCode, final String errorMessage) {
        this(requestCode, errorCode, errorMessage, null);
    }
    
    /**
     * Creates a new <code>DisneyIDWebRequestError</code> with the specified <code>requestCode</code> and <code>errorCode</code>.
     * @param requestCode The request code.
     * @param errorCode The error code.
     */
    public DisneyIDWebRequestError(final int requestCode, final int errorCode) {
        this(requestCode, errorCode, null, null);
    }

    public DisneyIDWebRequestError(final int requestCode, final int errorCode, Context context) {
        this.requestCode = requestCode;
        this.errorCode = errorCode;
        this.errorMessage = DIDErrorStrings.getString(errorCode, context);
        this.exception = new DIDException(errorMessage);
    }

    /**
     * Gets the error code.
     * @return The error code.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Gets the error message.  Will fall back to the exception's detail message, or <code>null</code> if neither the message or the exception exist.
     * @return The error message, a fallback value, or <code>null</code>.
     */
    public String getErrorMessage() {
        return errorMessage != null ? errorMessage : exception != null ? exception.getLocalizedMessage() : null;
    }
    
    /**
     * Gets the exception associated with this error if one exists.  This will never be <code>null</code>.
     * @return The exception.
     */
    public DIDException getException() {
        return exception;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "{requestCode: " + requestCode + ", " + "errorCode: " + errorCode + ", errorMessage: " + getErrorMessage() + "}";
    }
}
