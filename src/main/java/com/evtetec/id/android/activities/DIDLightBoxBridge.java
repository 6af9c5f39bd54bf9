/*
 * WebView calls the page-facing methods on its own background thread. Every one except the three
 * data methods posts to the main looper before it reaches the Coordination, so the screen side
 * runs on the UI thread. Native-to-page calls are built as JavaScript text and evaluated on the
 * main thread. setData, getData and clearData run on the calling thread against the guest storage
 * for the current SSO namespace. mReady and mHandlingSocialInteraction are volatile, so a write
 * from the JavaScript thread is visible on the main thread.
 */
package com.evtetec.id.android.activities;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.evtetec.id.android.DIDGuest;
import com.evtetec.id.android.DIDLogger;
import com.evtetec.id.android.DIDSessionConfig;
import com.evtetec.id.android.localdata.DIDGuestDataStorageStrategy;
import com.evtetec.id.android.localdata.DIDGuestDataStorageStrategyFactory;
import com.evtetec.id.android.localdata.DIDLocalData;

import org.json.JSONObject;

/**
 * The two-way bridge to the LightBox page. The page calls the JavascriptInterface methods on
 * "didWebToNative"; native calls go to the page's "didNativeToWeb" object.
 */
class DIDLightBoxBridge {
    private static final String TAG = DIDLightBoxBridge.class.getSimpleName();

    /**
     * Each method here is called from the main-looper handler, never from the JavaScript thread.
     */
    interface Coordination {
        void bridgeReady();

        void handleLogout();

        void showLoader(boolean shouldShow);

        void setCloseBehavior(boolean showCloseButton, boolean preventCloseEvent);

        void close();

        void loginSuccess();

        void reauthSuccess();

        void createSuccess();

        void updateSuccess(String data);

        void externalLogin(String serviceName);

        void sendMetrics(String jsonString);

        void optInSuccess(String data);

        void handleSocialSynchronization();
    }

    private final Context mContext;
    private final Coordination mCoordination;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private DIDWebView mWebView;
    /**
     * Set true by the page's bridgeReady and false by resetBridge. callPage does not consult it.
     */
    private volatile boolean mReady;
    /**
     * True from an externalLogin call until prepareToDisplayNextPage or
     * handleSocialSynchronization clears it.
     */
    private volatile boolean mHandlingSocialInteraction;

    DIDLightBoxBridge(Context context, Coordination coordination) {
        mContext = context;
        mCoordination = coordination;
    }

    /**
     * Until a web view is set, callPage silently drops every native-to-page call.
     */
    void setWebCommunication(DIDWebView webView) {
        mWebView = webView;
    }

    boolean isReady() {
        return mReady;
    }

    boolean isHandlingSocialInteraction() {
        return mHandlingSocialInteraction;
    }

    /**
     * Only clears the flag, so isReady stays false until the page calls bridgeReady again.
     */
    void resetBridge() {
        mReady = false;
    }

    /**
     * Tells a loaded page that the native side is listening.
     */
    void bridgeInject() {
        // The web-to-native object name goes in as a quoted JavaScript string through
        // JSONObject.quote.
        callPage("bridgeInject", JSONObject.quote(LIGHTBOX_WEB_TO_NATIVE));
    }

    private static final String LIGHTBOX_WEB_TO_NATIVE = DIDLightBoxInteraction.DID_WEB_TO_NATIVE;

    void showPage(String pageName) {
        callPage("showPage", JSONObject.quote(pageName));
    }

    void showPage(String pageName, String data) {
        // Builds a two-argument call. Page "home" with data {"a":1} gives "home","{\"a\":1}", so
        // the page receives the data as a string, not an object. Null data becomes the JavaScript
        // literal null.
        callPage("showPage", JSONObject.quote(pageName) + "," + (data == null ? "null" : JSONObject.quote(data)));
    }

    /**
     * Hands the native guest to the page, or null after a logout.
     */
    void sync() {
        JSONObject guest = DIDGuest.getInstance().getGuestJSON();
        // Unlike the data in showPage, the guest JSON is inlined unquoted, so the page receives an
        // object.
        callPage("sync", guest == null ? "null" : guest.toString());
    }

    void prepareToDisplayNextPage() {
        mHandlingSocialInteraction = false;
    }

    void handleSocialSynchronization() {
        mHandlingSocialInteraction = false;
    }

    void requestClose() {
        // Empty arguments produce a call with no parameters, requestClose().
        callPage("requestClose", "");
    }

    /**
     * The first null check avoids posting at all. The check inside run repeats it because
     * setWebCommunication can clear the field before the task runs. The script first tests
     * window.X, where X is DID_NATIVE_TO_WEB, so it does nothing if the page has not defined X.
     * For example, showPage("home") becomes window.X && X.showPage("home").
     */
    private void callPage(final String method, final String arguments) {
        if (mWebView == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    mWebView.evaluate("window." + DIDLightBoxInteraction.DID_NATIVE_TO_WEB + " && "
                            + DIDLightBoxInteraction.DID_NATIVE_TO_WEB + "." + method + "(" + arguments + ")");
                }
            }
        });
    }

    /**
     * Fetched from the factory on every data call, with the namespace read from DIDSessionConfig
     * at that moment.
     */
    private DIDGuestDataStorageStrategy storage() {
        return DIDGuestDataStorageStrategyFactory.getGuestDataStorageStrategy(mContext, DIDSessionConfig.getSSONamespace());
    }

    /**
     * Stores {"data":{key:value}}; the guest's key updates the signed-in guest.
     */
    @JavascriptInterface
    public void setData(String data) {
        try {
            // A LocalDataException is logged and dropped, and the page gets no sign of failure
            // because the method returns nothing.
            storage().setData(new DIDLocalData(data));
        } catch (DIDLocalData.LocalDataException e) {
            DIDLogger.logException(TAG, e);
        }
    }

    @JavascriptInterface
    public String getData(String request) {
        try {
            // Returns the stored data serialized with toString. After a LocalDataException the
            // page receives null.
            return storage().getData(new DIDLocalData(request)).getData().toString();
        } catch (DIDLocalData.LocalDataException e) {
            DIDLogger.logException(TAG, e);
            return null;
        }
    }

    @JavascriptInterface
    public void clearData(String request) {
        try {
            storage().clearData(new DIDLocalData(request));
        } catch (DIDLocalData.LocalDataException e) {
            DIDLogger.logException(TAG, e);
        }
    }

    @JavascriptInterface
    public void bridgeReady() {
        Log.d(DIDLogger.tag(TAG), "bridgeReady");
        // The flag is set here on the JavaScript thread before the posted callback runs. isReady
        // can therefore read true while Coordination.bridgeReady is still pending.
        mReady = true;
        post(new Runnable() {
            @Override
            public void run() {
                mCoordination.bridgeReady();
            }
        });
    }

    @JavascriptInterface
    public void logout() {
        post(new Runnable() {
            @Override
            public void run() {
                mCoordination.handleLogout();
            }
        });
    }

    @JavascriptInterface
    public void showLoader(final boolean shouldShow) {
        post(new Runnable() {
            @Override
            public void run() {
                mCoordination.showLoader(shouldShow);
            }
        });
    }

    @JavascriptInterface
    public void setCloseBehavior(final boolean showCloseButton, final boolean preventCloseEvent) {
        post(new Runnable() {
            @Override
            public void run() {
                mCoordination.setCloseBehavior(showCloseButton, preventCloseEvent);
            }
        });
    }

    @JavascriptInterface
    public void close() {
        post(new Runnable() {
            @Override
            public void run() {
                mCoordination.close();
            }
        });
    }

    @JavascriptInterface
    public void loginSuccess() {
        post(new Runnable() {
            @Override
            public void run() {
                mCoordination.loginSuccess();
            }
        });
    }

    @JavascriptInterface
    public void reauthSuccess() {
        post(new Runnable() {
            @Override
            public void run() {
                mCoordination.reauthSuccess();
            }
        });
    }

    @JavascriptInterface
    public void createSuccess() {
        post(new Runnable() {
            @Override
            public void run() {
                mCoordination.createSuccess();
            }
        });
    }

    @JavascriptInterface
    public void updateSuccess(final String data) {
        post(new Runnable() {
            @Override
            public void run() {
                mCoordination.updateSuccess(data);
            }
        });
    }

    @JavascriptInterface
    public void externalLogin(final String serviceName) {
        // Set before posting, so isHandlingSocialInteraction already reads true when the
        // coordinator's externalLogin runs.
        mHandlingSocialInteraction = true;
        post(new Runnable() {
            @Override
            public void run() {
                mCoordination.externalLogin(serviceName);
            }
        });
    }

    @JavascriptInterface
    public void sendMetrics(final String jsonString) {
        post(new Runnable() {
            @Override
            public void run() {
                mCoordination.sendMetrics(jsonString);
            }
        });
    }

    @JavascriptInterface
    public void optInSuccess(final String data) {
        post(new Runnable() {
            @Override
            public void run() {
                mCoordination.optInSuccess(data);
            }
        });
    }

    @JavascriptInterface
    public void socialSynchronization() {
        // Goes to the coordinator's handler. The bridge's own handleSocialSynchronization, which
        // clears the social flag, is not called from here.
        post(new Runnable() {
            @Override
            public void run() {
                mCoordination.handleSocialSynchronization();
            }
        });
    }

    /**
     * Every page callback goes through here, so the callbacks reach the coordinator on the main
     * thread in the order they were posted.
     */
    private void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }
}
