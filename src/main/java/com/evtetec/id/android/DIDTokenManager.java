/*
 * Runs requests that need no user interface. Only the guest-data refresh is acted on; any other
 * code, or a null request, is just logged. A refresh opens a timed tracker event and asks
 * GuestController for fresh guest data under that event's session ids. The listener then updates
 * the DIDGuest singleton, saves its JSON through the storage strategy and sends a result 24 or 25
 * response to the session delegate. Every listener path ends by recording error details and
 * closing the timed event under the same correlation id.
 */
package com.evtetec.id.android;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.evtetec.id.android.constants.DIDRequestCode;
import com.evtetec.id.android.guestcontroller.GuestController;
import com.evtetec.id.android.guestcontroller.GuestControllerError;
import com.evtetec.id.android.guestcontroller.GuestControllerResponse;
import com.evtetec.id.android.localdata.DIDGuestDataStorageStrategy;
import com.evtetec.id.android.localdata.DIDGuestDataStorageStrategyFactory;
import com.evtetec.id.android.log.DIDEventParams;
import com.evtetec.id.android.log.DIDTracker;
import com.evtetec.id.android.log.DIDTrackerContext;
import com.android.volley.VolleyError;

/**
 * Handles requests for which a user interface is not required.
 */
class DIDTokenManager implements DIDEventParams {
    private static final String TAG = DIDTokenManager.class.getSimpleName();

    private final Context mContext;
    private final DIDGuestDataStorageStrategy guestDataStorageStrategy;

    DIDTokenManager(final Context context) {
        this.mContext = context;
        // The strategy is picked once from the SSO namespace at construction and stays fixed for
        // this instance.
        this.guestDataStorageStrategy = DIDGuestDataStorageStrategyFactory.getGuestDataStorageStrategy(mContext,
                DIDSessionConfig.getSSONamespace());
    }

    void handleRequest(DIDRequest request) {
        // A null request maps to the no-op code, so it falls to the default branch and never
        // reaches refreshGuestData.
        final int requestCode = request == null ? DIDRequestCode.REQUEST_CODE_NO_OP : request.getRequestCode();
        switch (requestCode) {
            case DIDRequestCode.REQUEST_REFRESH_GUEST_DATA:
                refreshGuestData(request);
                break;
            default:
                Log.d(TAG, String.format("DIDTokenManager unhandled request type: %d", requestCode));
                break;
        }
    }

    @VisibleForTesting
    void refreshGuestData(final DIDRequest request) {
        // This correlation id links the session ids passed to GuestController with the trackError
        // and logTimedEvent calls made later in either listener callback.
        final String correlationId = DIDTracker.getInstance(mContext).correlationIdForNewTimedEvent
                ("api:refreshguestdata", false);
        DIDTrackerContext didTrackerContext = DIDTracker.getInstance(mContext).getTrackerContext(correlationId);
        GuestController.refreshGuestData(mContext, didTrackerContext.getCurrentSessionIds(), new GuestController.GuestControllerListener() {
            @Override
            public void onResponse(final GuestControllerResponse response) {
                String errorCodes = null;
                String errorCategory = null;
                String errorInfo = null;
                // Success starts true; an error-bearing response or an exception can change it. A
                // response with neither error nor data is tracked as a success, but no response
                // reaches the delegate.
                boolean success = true;
                try {
                    if (response.hasError()) {
                        // Success comes from the response itself, so a response that carries an
                        // error can still close the event as successful.
                        success = response.isSuccess();
                        errorCodes = response.getErrorCodes();
                        if (response.getError() != null) {
                            errorCategory = response.getError().getKeyCategory();
                        }
                    }
                    if (response.hasData()) {
                        try {
                            // A failed update is only logged: the JSON the singleton then holds is
                            // still saved, and result 24 is still sent.
                            DIDGuest.getInstance().update(response.getData());
                        } catch (DIDGuest.GuestException e) {
                            DIDLogger.logException(TAG, e);
                        }

                        DIDTokenManager.this.guestDataStorageStrategy.setGuestData(DIDGuest.getInstance()
                                .getGuestJSON().toString());
                        DIDSessionDelegateManager.getInstance(DIDTokenManager.this.mContext)
                                .sendResponse(new DIDResponse(24, request));
                    } else if (response.hasError()) {
                        DIDSessionDelegateManager.getInstance(DIDTokenManager.this.mContext)
                                .sendResponse(new DIDResponse(25, request, new DIDException()));
                    }
                } catch (Exception e) {
                    // Any other exception replaces the error fields from the response and marks
                    // the event as failed.
                    success = false;
                    DIDLogger.logException(TAG, e);
                    DIDSessionDelegateManager.getInstance(DIDTokenManager.this.mContext)
                            .sendResponse(new DIDResponse(25, request, new DIDException(e.getMessage(), e)));
                    errorCodes = e.toString();
                    errorCategory = "UNKNOWN_ERROR";
                    errorInfo = e.getMessage();
                } finally {
                    // Runs on the normal path and after a caught exception, so the timed event is
                    // closed once either way; errorInfo is set only by the catch block.
                    DIDTracker.getInstance(DIDTokenManager.this.mContext).trackError(correlationId, errorCodes, errorCategory, errorInfo);
                    DIDTracker.getInstance(DIDTokenManager.this.mContext).logTimedEvent(correlationId, success);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                String errorCodes = null;
                String errorCategory = null;
                boolean success = false;
                // Only a GuestControllerError carries a parsed response. Any other Volley error,
                // or a null one, leaves codes and category null and success false.
                if (error != null && error instanceof GuestControllerError) {
                    final GuestControllerError gce = (GuestControllerError) error;
                    if (gce.getResponse() != null &&
                            gce.getResponse().hasError()) {
                        errorCodes = gce.getResponse().getErrorCodes();
                        success = gce.getResponse().isSuccess();
                        if (gce.getResponse().getError() != null) {
                            errorCategory = gce.getResponse().getError().getKeyCategory();
                        }
                    }
                }
                // A null error yields an empty DIDException; otherwise the message and cause of
                // the Volley error are carried into result 25.
                DIDSessionDelegateManager.getInstance(DIDTokenManager.this.mContext).sendResponse(
                        new DIDResponse(25,
                                request, error != null ? new DIDException(error.getMessage(), error.getCause()) : new DIDException()));
                DIDTracker.getInstance(DIDTokenManager.this.mContext).trackError(correlationId, errorCodes, errorCategory, null);
                DIDTracker.getInstance(DIDTokenManager.this.mContext).logTimedEvent(correlationId, success);
            }
        });
    }
}
