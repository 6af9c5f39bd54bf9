package com.evtetec.studios.dma.android.player.cast;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Menu;

import dorrarix.util.L;

import com.evtetec.studios.dma.android.player.DataCache;
import com.evtetec.disneymoviesanywhere_goo.platform.cast.CastMovie;
import com.evtetec.studios.dma.android.player.R;
import com.evtetec.studios.dma.android.player.logging.KibanaLogger;
import com.evtetec.studios.dma.android.player.support.ServerCommunication;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.google.sample.castcompanionlibrary.cast.exceptions.NoConnectionException;
import com.google.sample.castcompanionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * CastHelper wraps the application-wide CastManager, so the state can be maintained between life-cycles
 *
 * Here is the list of functions needed  for integration
 *
 * @see #onCreate(android.content.Context)
 * @see #onCreateOptionsMenu(android.view.Menu)
 * @see #onResume(android.content.Context)
 * @see #onPause(android.content.Context)
 * @see #onDestroy(android.content.Context)
 * @see #setActivityCastConsumer(com.google.sample.castcompanionlibrary.cast.callbacks.VideoCastConsumerImpl)
 * @see com.google.sample.castcompanionlibrary.cast.VideoCastManager#incrementUiCounter()
 * @see com.google.sample.castcompanionlibrary.cast.VideoCastManager#decrementUiCounter()
 */
public class CastHelper {

    public static final boolean ENABLED = true;        // indicates if Chromecast is enabled
    public static final boolean DEMO_MODE = false;     // demo mode flag

    public static final String TPC_ACCOUNT_QA = "http://mps.theplatform.com/data/Account/YOUR_QA_ACCOUNT_ID";
    public static final String TPC_ACCOUNT_PROD = "http://mps.theplatform.com/data/Account/YOUR_PROD_ACCOUNT_ID";
    public static final String TPC_ACCOUNT_STAGING = "http://mps.theplatform.com/data/Account/YOUR_STAGING_ACCOUNT_ID";

    public static final int KEY_MAX_VOLUME = 100;        // Chromecast max volume
    public static final int KEY_DEFAULT_VOLUME = 100;    // Chromecast default volume

    // member data
    private VideoCastManager mCastManager;      // ref to the video cast manager

    // activity reference to the cast consumer
    private VideoCastConsumerImpl mActivityCastConsumer;

    /**
     * Handles the event when an activity using CastHelper is created.  Used to initialize Chromecast
     * and reconnect to a previous session if possible.
     *
     * @param context is the remote video player activity
     */
    public void onCreate(Context context) {
        L.d();
        mCastManager = CastApplication.getCastManager(context);
        // Tries to resume an earlier cast session from this context.
        mCastManager.reconnectSessionIfPossible(context, true);
    }

    /**
     * Initialize media router
     *
     * @param menu is a reference to the menu item
     * @return true when media router menu item is added
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // onCreate must run first, since mCastManager is set there.
        mCastManager.addMediaRouterButton(menu, R.id.media_route_menu_item);
        return true;
    }

    /**
     * Activity is coming into the foreground; registers the activity cast consumer
     *
     * @param ctx is a reference to the activity
     */
    public void onResume(Context ctx) {
        L.d();
        // Fetched again on each resume so the shared manager gets this activity's context.
        mCastManager = CastApplication.getCastManager(ctx);
        // The activity consumer is added only if setActivityCastConsumer was called before
        // onResume.
        if (null != mCastManager && null != mActivityCastConsumer) {
            mCastManager.addVideoCastConsumer(mActivityCastConsumer);
            L.d("added mActivityCastConsumer");
        } 
        // Each onResume must be matched by an onPause, which decrements the same counter.
        mCastManager.incrementUiCounter();
    }

    /**
     * Activity is going into the background
     *
     * @param ctx is a reference to the activity
     */
    public void onPause(Context ctx) {
        L.d();
        // onCreate or onResume must have run first so mCastManager is set.
        mCastManager.decrementUiCounter();

        // NOTE:  only the activity's own cast consumer is removed
        if(mActivityCastConsumer != null)
            mCastManager.removeVideoCastConsumer(mActivityCastConsumer);
    }

    /**
     * Activity is terminating
     *
     * @param ctx is a reference to the activity
     */
    public void onDestroy(Context ctx) {
        if (null != mCastManager) {
            // Clears the context this activity handed to the shared manager.
            mCastManager.clearContext(ctx);
        }

        if(null != mActivityCastConsumer) {
            // drop the reference to the activity cast consumer
            mActivityCastConsumer = null;
        }
    }

    /**
     * Gets a reference to the cast manager
     *
     * @return VideoCastManager reference
     */
    public VideoCastManager getCastManager() {
        return mCastManager;
    }

    /**
     * Sets a reference to the activity cast consumer.  Each activity can have its own cast consumer
     * and it registers itself with the cast manager.
     *
     * @param consumer is a reference to the activity cast consumer
     */
    public void setActivityCastConsumer(VideoCastConsumerImpl consumer) {
        L.d();
        // Registration happens in onResume, so set the consumer before it.
        mActivityCastConsumer = consumer;
    }

    /**
     * Handles the playback of DRM content when casting
     *
     * @param context is a reference to the activity that is the remote player activity
     * @param castMovie is the media object being casted
     * @param streamPosition is the current stream position when casting
     * @param shouldStartMovie if true, the Cast Remote Player will load and play the stream
     * @param guid is the bookmark guid of the media
     * @param smilUrl stores the string of the smil URL
     * @param pid is the release pid of the media
     */
    public void castDRMVideo(Context context, CastMovie castMovie, int streamPosition, boolean shouldStartMovie, String guid, String smilUrl, String pid) {
        L.d("guid = %s", guid);

        // The bookmark of the video already playing is saved before the tracked guid is replaced
        // below. Swapping these two steps would save that position under the new guid.
        try {
            L.d("attempting to save bookmark");

            // Skipped when no video is tracked or nothing is playing remotely. Connection errors
            // are logged, and the cast still goes ahead.
            if (CastApplication.getCurrentVideoGuid() != null) {
                if (mCastManager.isRemoteMoviePlaying()) {
                    L.d("saving bookmark");
                    ServerCommunication.saveBookmark(CastApplication.getCurrentVideoGuid(),
                            mCastManager.getCurrentMediaPosition());
                }
            }
        } catch (TransientNetworkDisconnectionException e) {
            KibanaLogger.log(e);
        } catch (NoConnectionException e) {
            KibanaLogger.log(e);
        }

        // stash our movie so we can easily recall it.
        CastApplication.setCurrentVideoGuid(guid);

        Intent intent = new Intent(context, CastControllerActivity.class);
        intent.putExtra("castMovie", castMovie);
        intent.putExtra("media", castMovie.getAsBundle(false));

        // Compares the remote video with castMovie's own guid, not with the guid argument.
        if (!isCasting(castMovie.getGuid())) {
            // don't pass these params if we are already casting -- they will mess up the current video
            intent.putExtra("startPoint", streamPosition);
            intent.putExtra("shouldStart", shouldStartMovie);
            intent.putExtra("smilFileUrl", smilUrl);
            intent.putExtra("guid", guid);
            intent.putExtra("releasePid", pid);
        }

        context.startActivity(intent);
    }

    /**
     * Handles the playback of non-DRM content when casting
     *
     * @param context is a reference to the activity that is the remote player activity
     * @param castMovie is the media object being casted
     * @param guid is for the current bookmark, which is used by the castMovie video object
     * @param streamPosition is the position in the stream to begin the casting
     * @param shouldStartMovie if true, the Cast Remote Player will load and play the stream
     * @param movieUrl is the content stream to play
     */
    public void castVideo(Context context, CastMovie castMovie, String guid, int streamPosition, boolean shouldStartMovie, String movieUrl) {

        // stash our movie so we can easily recall it.
        CastApplication.setCurrentVideoGuid(guid);

        Intent intent = new Intent(context, CastControllerActivity.class);
        intent.putExtra("castMovie", castMovie);
        intent.putExtra("media", castMovie.getAsBundle(false));

        if (!isCasting(castMovie.getGuid())) {
            // don't pass these params if we are already casting -- they will mess up the current video
            intent.putExtra("startPoint", streamPosition);
            intent.putExtra("shouldStart", shouldStartMovie);
            intent.putExtra("movieUrl", movieUrl);
        }

        context.startActivity(intent);
    }

    /**
     * @return true if casting, false otherwise
     */
    public boolean isCasting() {
        // Being connected counts as casting even when no media is loaded.
        boolean isCasting = false;
        if (mCastManager != null) {
            isCasting = mCastManager.isConnected();
        }
        return isCasting;
    }

    /**
     * Determines if casting is in progress for the given guid
     *
     * This determines which video is currently playings guid and compares it to the guid passed in
     * this function.
     *
     * @param guidCastMovie is the guid used for a bookmark for castmovie
     * @return true if the current video on Chromecast for guidCastMovie
     */
    public boolean isCasting(String guidCastMovie) {
        // Returns false for a null guid, no connection, no loaded media, or a connection error.
        boolean isCasting = false;

        L.d("guid = %s", guidCastMovie);

        try {
            if (isCasting() && mCastManager.isRemoteMediaLoaded()) {
                CastMovie castMovie = new CastMovie(getCastManager().getRemoteMediaInformation());
                if (guidCastMovie != null && castMovie != null && guidCastMovie.equals(castMovie.getGuid())) {
                    isCasting = true;
                }
            }
        } catch (TransientNetworkDisconnectionException e) {
            KibanaLogger.log(e);
        } catch (NoConnectionException e) {
            KibanaLogger.log(e);
        }

        return isCasting;
    }

    /**
     * Stops the current video stream
     */
    public void stopCast() {
        try {
            mCastManager.stop();
        } catch (CastException e) {
            KibanaLogger.log(e);
        } catch (TransientNetworkDisconnectionException e) {
            KibanaLogger.log(e);
        } catch (NoConnectionException e) {
            KibanaLogger.log(e);
        }
    }

    /**
     * Seeks to desired position, where the desired position is measured in milliseconds, from the start of the video.
     *
     * @param desiredPositionMsec is the position in milliseconds
     */
    public void seek(int desiredPositionMsec) {
        try {
            mCastManager.seek(desiredPositionMsec);
        } catch (TransientNetworkDisconnectionException e) {
            KibanaLogger.log(e);
        } catch (NoConnectionException e) {
            KibanaLogger.log(e);
        }
    }

    /**
     * Gets the volume level from the Chromecast Manager
     *
     * @return mediaVolumeLevel is the volume level from the Chromecast Manager
     */
    public int getMediaVolumeLevel() {
        // Returns -1 when the volume cannot be read. Otherwise the 0..1 volume is scaled to 0..100
        // and truncated, e.g. 0.5 becomes 50.
        int mediaVolumeLevel = -1;
        try {
            mediaVolumeLevel = (int) (mCastManager.getVolume() * 100);
        } catch (TransientNetworkDisconnectionException e) {
            KibanaLogger.log(e);
        } catch (NoConnectionException e) {
            KibanaLogger.log(e);
        }
        return mediaVolumeLevel;
    }

    /**
     * Sets the volume level on the Chromecast Manager
     *
     * @param newVolumeLevel is the volume level to set on the Chromecast manager
     */
    public void setMediaVolumeLevel(int newVolumeLevel) {
        L.d("newVolumeLevel: %s", newVolumeLevel);
        try {
            // only set volume if it is new
            L.d("mCastManager.getVolume(): %s", mCastManager.getVolume());
            // Compares on the same 0..100 scale. Rounding keeps float error from forcing a set: a
            // reading of 0.499 rounds to 50, so a request for 50 sends nothing.
            if (Math.round((mCastManager.getVolume() * 100)) != newVolumeLevel) {
                // Scales back down, e.g. 30 is sent as 0.3.
                mCastManager.setVolume((double) newVolumeLevel / 100);
            }
        } catch (CastException e) {
            KibanaLogger.log(e);
        } catch (TransientNetworkDisconnectionException e) {
            KibanaLogger.log(e);
        } catch (NoConnectionException e) {
            KibanaLogger.log(e);
        }
    }

    /**
     * Returns max Chromecast volume level
     *
     * @return max volume level
     */
    public int getMaxVolume() {
        return KEY_MAX_VOLUME;
    }

    /**
     * @param showCaptions is a boolean determining whether to show or hide the captions
     * @param captionUrl is the caption URL
     */
    public void setCaptions(boolean showCaptions, String captionUrl) {

        // A null captionUrl is sent as the text null, since sendDataMessage formats values with
        // %s.
        final Map<String, String> params = new HashMap<String, String>() {
            {
                put("url", captionUrl);
            }
        };

        String action = showCaptions ? "show" : "hide";
        sendDataMessage("captions", action, params);
    }

    /**
     * Sets PlayReady credentials and smooth to cast a DRM X stream
     *
     * @param releasePid is required by TPC for building the licenseCustomData
     * @param playlistUrl is the stream URL
     * @throws Exception is thrown if the server type is not valid.
     */
    public void setPlayReadyCredentials(String releasePid, String playlistUrl) throws Exception {
        L.d();

        String accessToken = DataCache.getPlaybackToken().token;
        String account;

        // Any other server type, including null, ends in the exception below before anything is
        // sent.
        DataCache.ServerType serverType = DataCache.getServerType();
        if (DataCache.ServerType.QA.equals(serverType)) {
            account = CastHelper.TPC_ACCOUNT_QA;
        } else if (DataCache.ServerType.STAGING.equals(serverType)) {
            account = CastHelper.TPC_ACCOUNT_STAGING;
        } else if (DataCache.ServerType.PRODUCTION.equals(serverType)) {
            account = CastHelper.TPC_ACCOUNT_PROD;
        } else {
            throw new Exception("Cannot cast: serverType not valid");
        }

        // Locale.US keeps the text independent of the device locale. The result reads schema=1.0
        // auth=<token> account=<account url> releasePid=<pid>.
        final String licenseCustomData =
                String.format(Locale.US, "schema=1.0 auth=%s account=%s releasePid=%s", accessToken, account, releasePid);

        final Map<String, String> params = new HashMap<String, String>() {
            {
                put("licenseCustomData", licenseCustomData);
                put("url", playlistUrl);
            }
        };

        sendDataMessage("playready", "load", params);
    }

    /**
     * Build and sends the JSON data message over Chromecast, using Google provided library
     *
     * @param mediaType is the message type, e.g. playready or captions
     * @param action is the action for the message type, e.g. load, show or hide
     * @param params are extra key/value pairs added to the message
     */
    protected void sendDataMessage(String mediaType, String action, Map<String, String> params) {

        String paramString = "";
        // A null map sends only type and action.
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                String value = params.get(key);
                if (value != null) {
                    // escape characters that would break the JSON string
                    value = value.replace("\\", "\\\\").replace("\"", "\\\"");
                }
                // Each entry is appended as , "key": "value". Keys are not escaped, a null value
                // becomes null in quotes, and entry order follows the HashMap. For example,
                // captions/show with url a gives {"type": "captions", "action": "show" , "url":
                // "a"}.
                paramString += String.format(Locale.US, ", \"%s\": \"%s\"", key, value);
            }
        }

        String dataMessage;
        if (paramString != "") {
            dataMessage = String.format(Locale.US,
                    "{\"type\": \"%s\", \"action\": \"%s\" %s}", mediaType, action, paramString);
        } else {
            dataMessage = String.format(Locale.US,
                    "{\"type\": \"%s\", \"action\": \"%s\"}", mediaType, action);
        }
        // the message may carry credentials, so only its type is logged
        L.d("dataMessage type: %s", mediaType);
        try {
            mCastManager.sendDataMessage(dataMessage);
        } catch (IllegalStateException e) {

            // An IllegalStateException gets one repair: the namespace is added again and the data
            // channel reattached before a single resend. A second failure is only logged.
            L.w("Illegal State Exception, attempting to add the data namespace again");

            // re-add the data namespace and reattach the channel, then send again
            mCastManager.addDataNameSpace(CastApplication.MESSAGE_NAMESPACE);
            mCastManager.reattachDataChannel();
            try {
                mCastManager.sendDataMessage(dataMessage);
            } catch (Exception e2) {
                KibanaLogger.log(e2);
            }
        } catch (TransientNetworkDisconnectionException e) {
            // Transient disconnections, and below any other error, are only logged with no retry.
            KibanaLogger.log(e);
        } catch (NoConnectionException e) {
            L.w("NoConnectionException, attempting retry...");
            KibanaLogger.log(e);
            // retry once after a short delay
            final String retryMessage = dataMessage;
            // A NoConnectionException gets one resend after 500 ms. new Handler() binds to the
            // calling thread's Looper, so this path needs a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        L.d("sendDataMessage - dataMessage type: %s", mediaType);
                        mCastManager.sendDataMessage(retryMessage);
                    } catch (Exception e2) {
                        KibanaLogger.log(e2);
                    }
                }
            }, 500);
        } catch (Exception e) {
            KibanaLogger.log(e);
        }
    } 
 
}
