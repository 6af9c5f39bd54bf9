package com.evtetec.id.android.external;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * An external login provider for the web client. isAvailable answers -1 when the provider can be
 * used, and the web client's error code otherwise.
 */
public abstract class DisneyIDExternal {
    protected Context mContext;
    protected DisneyIDExternalCallback mCallback;

    public void setCallback(DisneyIDExternalCallback callback) {
        this.mCallback = callback;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public abstract void getExternalData();

    public abstract int isAvailable();

    public abstract boolean check();

    public abstract String getNamespace();

    public void logout() {
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
    }
}
