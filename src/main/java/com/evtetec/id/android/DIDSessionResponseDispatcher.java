/*
 * Fans one DIDResponse out to every registered DIDSessionDelegate. When run, it walks the
 * manager's callback list under that list's lock and posts a separate Runnable to the manager's
 * handler for each delegate. The delegate methods therefore run later on the handler's thread,
 * outside the lock. Each posted task maps the response code to one delegate method, passing the
 * response data or the error where the method takes one.
 */
package com.evtetec.id.android;

import android.util.Log;

class DIDSessionResponseDispatcher implements Runnable {
    final DIDSessionDelegateManager manager;
    final DIDResponse response;

    DIDSessionResponseDispatcher(DIDSessionDelegateManager manager, DIDResponse response) {
        this.manager = manager;
        this.response = response;
    }

    @Override
    public void run() {
        // Holding the list's monitor while iterating stops other code that synchronizes on the
        // same list from adding or removing delegates mid-loop. Only the posting happens under the
        // lock, not the delegate calls.
        synchronized (manager.callbacks) {
            for (final DIDSessionDelegate callback : manager.callbacks) {
                Runnable closure = new Runnable() {
                    @Override
                    public void run() {
                        // Each case calls exactly one delegate method. For example, code 17 calls
                        // onUpdate with the response data, while code 26 matches no case and only
                        // logs.
                        switch (response.getResponseCode()) {
                            case 3:
                                callback.onLogin();
                                break;
                            case 16:
                                callback.onCreate();
                                break;
                            case 34:
                                callback.onLogout();
                                break;
                            case 17:
                                callback.onUpdate(response.getResponseData());
                                break;
                            case 21:
                                callback.onOptIn(response.getResponseData());
                                break;
                            case 20:
                                callback.onLowTrust();
                                break;
                            case 0:
                                callback.onClose();
                                break;
                            case 22:
                                callback.onReauth();
                                break;
                            case 23:
                                callback.onRefresh();
                                break;
                            case 24:
                                callback.onRefreshGuestDataSuccess();
                                break;
                            case 25:
                                // A missing error is replaced by a new DIDException, so the
                                // delegate never receives null here.
                                callback.onRefreshGuestDataFailure(response.getError() != null ? response.getError() : new DIDException());
                                break;
                            // All negative codes and 7 are error responses
                            case 7:
                            case -1:
                            case -2:
                            case -3:
                            case -4:
                            case -5:
                            case -6:
                            case -7:
                            case -8:
                            case -9:
                            case -10:
                            case -11:
                            case -12:
                            case -13:
                            case -14:
                            case -15:
                                // Example: code -4 with no attached error still reaches onError,
                                // with a fresh DIDException.
                                callback.onError(response.getError() != null ? response.getError() : new DIDException());
                                break;
                            default:
                                Log.d(DIDLogger.tag(DIDSessionDelegateManager.TAG), "Error unsupported response");
                                break;
                        }
                    }
                };
                // Posting instead of calling directly moves delegate code off the current thread
                // and outside the synchronized block.
                manager.handler.post(closure);
            }
        }
    }
}
