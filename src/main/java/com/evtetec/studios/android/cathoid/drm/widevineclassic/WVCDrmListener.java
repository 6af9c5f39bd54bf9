/*
 * Receives the Android DrmManagerClient's error, event and info callbacks and turns each into a
 * readable message that it logs: errors at error level, events and info at debug level. The
 * message is kept in the eventMessage field, which subclasses can read after a callback. Types not
 * listed in onEvent and onInfo leave the field as it was, so the previous message is logged again.
 */
package com.evtetec.studios.android.cathoid.drm.widevineclassic;

import android.drm.DrmErrorEvent;
import android.drm.DrmEvent;
import android.drm.DrmInfoEvent;
import android.drm.DrmManagerClient;

import dorrarix.util.L;

/**
 * Listener for widevine classic DRM events, info and errors.
 * Each callback logs a description of the received event.
 *
 */
public class WVCDrmListener implements DrmManagerClient.OnEventListener, DrmManagerClient.OnInfoListener, DrmManagerClient.OnErrorListener {

    /**
     * Holds the last message produced by any of the three callbacks; it stays null until a
     * callback assigns it.
     */
    protected String eventMessage;

    @Override
    public void onError(DrmManagerClient client, DrmErrorEvent event) {
        switch (event.getType()) {
            case DrmErrorEvent.TYPE_RIGHTS_NOT_INSTALLED:
                eventMessage = "onError: Rights not installed";
                break;
            case DrmErrorEvent.TYPE_RIGHTS_RENEWAL_NOT_ALLOWED:
                eventMessage = "onError: Rights renewal not allowed";
                break;
            case DrmErrorEvent.TYPE_NOT_SUPPORTED:
                eventMessage = "onError: Not Supported";
                break;
            case DrmErrorEvent.TYPE_OUT_OF_MEMORY:
                eventMessage = "onError: Out of Memory";
                break;
            case DrmErrorEvent.TYPE_NO_INTERNET_CONNECTION:
                eventMessage = "onError: No Internet Connection";
                break;
            case DrmErrorEvent.TYPE_PROCESS_DRM_INFO_FAILED:
                // This case and the default are the only ones that append the raw type, unique id
                // and event message, joined by " | ", for diagnosis.
                eventMessage = "onError: Process DRM Info failed | " + event.getType() + " | " + event.getUniqueId() + " | " + event.getMessage();
                break;
            case DrmErrorEvent.TYPE_REMOVE_ALL_RIGHTS_FAILED:
                eventMessage = "onError: Remove All Rights failed";
                break;
            case DrmErrorEvent.TYPE_ACQUIRE_DRM_INFO_FAILED:
                eventMessage = "onError: DRM Acquire Info failed";
                break;
            default:
                // Every error type produces a message, so onError never logs a value left over
                // from an earlier callback.
                eventMessage = "onError: Unknown Error | " + event.getType() + " | " + event.getUniqueId() + " | " + event.getMessage();
                break;
        }
        L.e(eventMessage);
    }

    @Override
    public void onEvent(DrmManagerClient client, DrmEvent event) {
        switch (event.getType()) {
            case DrmEvent.TYPE_ALL_RIGHTS_REMOVED :
                eventMessage = "onEvent: All rights removed";
                break;
            case DrmEvent.TYPE_DRM_INFO_PROCESSED :
                eventMessage = "onEvent: Info Processed";
                break;
            default:
                // No assignment here: an unrecognised event type logs whatever message the
                // previous callback left, or null if none has run.
                break;
        }
        L.d(eventMessage);
    }

    @Override
    public void onInfo(DrmManagerClient client, DrmInfoEvent event) {
        switch (event.getType()) {
            case DrmInfoEvent.TYPE_ALREADY_REGISTERED_BY_ANOTHER_ACCOUNT :
                eventMessage = "onInfo: Already registered by another account";
                break;
            case DrmInfoEvent.TYPE_REMOVE_RIGHTS :
                eventMessage = "onInfo: Remove rights";
                break;
            case DrmInfoEvent.TYPE_RIGHTS_INSTALLED:
                eventMessage = "onInfo: Rights installed";
                break;
            case DrmInfoEvent.TYPE_WAIT_FOR_RIGHTS:
                eventMessage = "onInfo: Wait for rights";
                break;
            case DrmInfoEvent.TYPE_ACCOUNT_ALREADY_REGISTERED:
                eventMessage = "onInfo: Account already registered";
                break;
            case DrmInfoEvent.TYPE_RIGHTS_REMOVED :
                eventMessage = "onInfo: Rights removed";
                break;
            // These two cases use DrmEvent constants, which DrmInfoEvent inherits as a subclass of
            // DrmEvent, so the same switch can match them.
            case DrmEvent.TYPE_ALL_RIGHTS_REMOVED :
                eventMessage = "onInfo: All rights removed";
                break;
            case DrmEvent.TYPE_DRM_INFO_PROCESSED :
                eventMessage = "onInfo: Drm info processed";
                break;
            default:
                // As in onEvent, an unrecognised info type leaves eventMessage unchanged, and the
                // earlier message is logged again.
                break;
        }
        L.d(eventMessage);
    }

}
