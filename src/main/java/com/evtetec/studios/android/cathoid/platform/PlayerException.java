/*
 * An exception that carries an ErrorCode along with either a wrapped cause or a message; the
 * container fragment checks the code to choose its error dialog.
 */
package com.evtetec.studios.android.cathoid.platform;

public class PlayerException extends Exception {
    public enum ErrorCode {
        CONCURRENCY, INTERNAL_PLAYER_ERROR, NETWORK_ERROR, UNSUPPORTED_VIDEO
    }

    private ErrorCode errorCode;

    public PlayerException(Exception e, ErrorCode errorCode) {
        super(e);
        this.errorCode = errorCode;
    }

    public PlayerException(String msg, ErrorCode errorCode) {
        super(msg);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return this.errorCode;
    }

}
