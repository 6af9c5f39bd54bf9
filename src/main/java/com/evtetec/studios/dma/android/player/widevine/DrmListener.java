/*
 * Turns Android DRM error, event and info callbacks into readable text, stores it in eventMessage
 * and logs it. Subclasses call these methods through super and then read eventMessage, as
 * DrmInBuiltManager does for its success and failure callbacks. One object can be registered as
 * all three client listeners.
 */
package com.evtetec.studios.dma.android.player.widevine;

import android.drm.DrmErrorEvent;
import android.drm.DrmEvent;
import android.drm.DrmInfoEvent;
import android.drm.DrmManagerClient;

import com.evtetec.studios.dma.android.player.utils.LogUtils;

public class DrmListener implements DrmManagerClient.OnEventListener,
        DrmManagerClient.OnInfoListener,
        DrmManagerClient.OnErrorListener {

    /**
     * onEvent and onInfo have no default case, so an unmatched type keeps the earlier text and
     * logs it again. Before any matched callback, the text is still null.
     */
    protected String eventMessage;

    @Override
    public void onError(DrmManagerClient client, DrmErrorEvent event) {

        switch (event.getType()) {

            case DrmErrorEvent.TYPE_PROCESS_DRM_INFO_FAILED:
                // Only this case and the default include the event's numeric type, unique id and
                // message, joined by " | ".
                eventMessage = "onError: Process DRM Info failed | " + event.getType() + " | "
                        + event.getUniqueId() + " | " + event.getMessage();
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

            case DrmErrorEvent.TYPE_REMOVE_ALL_RIGHTS_FAILED:
                eventMessage = "onError: Remove All Rights failed";
                break;

            case DrmErrorEvent.TYPE_RIGHTS_NOT_INSTALLED:
                eventMessage = "onError: Rights not installed";
                break;

            case DrmErrorEvent.TYPE_RIGHTS_RENEWAL_NOT_ALLOWED:
                eventMessage = "onError: Rights renewal not allowed";
                break;

            case DrmErrorEvent.TYPE_ACQUIRE_DRM_INFO_FAILED:
                eventMessage = "onError: DRM Acquire Info failed";
                break;

            // Any error type not listed above still produces a message, so the failure callback
            // always gets text from onError.
            default:
                eventMessage = "onError: Unknown Error | " + event.getType() + " | "
                        + event.getUniqueId() + " | " + event.getMessage();
                break;
        }
        LogUtils.drm(eventMessage);

    }

    @Override
    public void onEvent(DrmManagerClient client, DrmEvent event) {
        switch (event.getType()) {

            case DrmEvent.TYPE_ALL_RIGHTS_REMOVED:
                eventMessage = "onEvent: All rights removed";
                break;

            case DrmEvent.TYPE_DRM_INFO_PROCESSED:
                eventMessage = "onEvent: Info Processed";
                break;

        }
        LogUtils.drm(eventMessage);
    }

    @Override
    public void onInfo(DrmManagerClient client, DrmInfoEvent event) {

        // Info callbacks only produce log text; DrmInBuiltManager does not override onInfo, so
        // this text never reaches its callbacks.
        switch (event.getType()) {

            case DrmInfoEvent.TYPE_WAIT_FOR_RIGHTS:
                eventMessage = "onInfo: Wait for rights";
                break;

            case DrmInfoEvent.TYPE_ALREADY_REGISTERED_BY_ANOTHER_ACCOUNT:
                eventMessage = "onInfo: Already registered by another account";
                break;

            case DrmInfoEvent.TYPE_RIGHTS_REMOVED:
                eventMessage = "onInfo: Rights removed";
                break;

            case DrmInfoEvent.TYPE_ACCOUNT_ALREADY_REGISTERED:
                eventMessage = "onInfo: Account already registered";
                break;

            case DrmInfoEvent.TYPE_REMOVE_RIGHTS:
                eventMessage = "onInfo: Remove rights";
                break;

            case DrmInfoEvent.TYPE_RIGHTS_INSTALLED:
                eventMessage = "onInfo: Rights installed";
                break;

            // DrmInfoEvent extends DrmEvent, so the base-class type constants can be matched here
            // as well.
            case DrmEvent.TYPE_ALL_RIGHTS_REMOVED:
                eventMessage = "onInfo: All rights removed";
                break;

            case DrmEvent.TYPE_DRM_INFO_PROCESSED:
                eventMessage = "onInfo: Drm info processed";
                break;
        }
        LogUtils.drm(eventMessage);
    }
}
