/*
 * Reports the outcome of an external data request as data, a cancel or an error.
 */
package com.evtetec.id.android.external;

import com.evtetec.id.android.DIDException;

/**
 * Receives the result of DIDExternal.getExternalData.
 */
public interface DIDExternalCallback {
    void onExternalData(DIDExternalData data);

    void onCancel();

    void onError(DIDException e);
}
