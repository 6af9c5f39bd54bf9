package com.evtetec.common.request;

/**
 * This is a simple extension of the OnResultListener interface that
 * does not get passed any results. It is used for operations that don't return a value.
 */
public abstract class SimpleOnResultListener implements OnResultListener<Void> {
    @Override
    public void onSuccess(Void result) {
        // The Void result is always null. Subclasses implement the no-argument form instead.
        onSuccess();
    }

    public abstract void onSuccess();
}
