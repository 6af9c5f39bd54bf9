package com.evtetec.id.android.external;

import com.evtetec.id.android.webclient.DisneyIDWebRequestError;

/**
 * Receives the result of an external login for the web client.
 */
public interface DisneyIDExternalInterface {
    void onExternalData(DisneyIDExternalData data);

    void onError(DisneyIDWebRequestError e);

    void onCancel();
}
