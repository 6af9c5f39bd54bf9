/*
 * Reports either an operation's typed result or the error that stopped it.
 */
package com.evtetec.common.request;

public interface OnResultListener<T> {
    void onSuccess(T result);

    void onError(Throwable error);
}
