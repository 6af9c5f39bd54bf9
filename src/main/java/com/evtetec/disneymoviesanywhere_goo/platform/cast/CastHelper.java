package com.evtetec.disneymoviesanywhere_goo.platform.cast;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Menu;

import dorrarix.util.L;

import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.player.DMAPlayerConfigUtil;
import com.evtetec.disneymoviesanywhere_goo.platform.player.DMAPlayerSession;
import com.evtetec.disneymoviesanywhere_goo.platform.player.ServerCommunication;
import com.evtetec.studios.android.cathoid.PlayerManager;
import com.evtetec.studios.android.cathoid.plugin.BookmarkClient;
import com.evtetec.studios.android.cathoid.utils.Util;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.libraries.cast.companionlibrary.cast.CastConfiguration;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumer;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one process-wide VideoCastManager and forwards the host activity's lifecycle to it. Every
 * public method is a no-op unless casting is enabled in the player configuration.
 */
public class CastHelper {

    public static final boolean DEMO_MODE = false;

    public static final String KEY_PLAYREADY_LICENSE_URL = "playready-license-url";

    public static final int MAX_VOLUME = 100;

    private static VideoCastManager mCastManager;
    private BookmarkClient mBookmarkClient;

    public static final int DEFAULT_REWIND_JUMP_DURATION_MS = 1000 * 30;

    private VideoCastConsumer mActivityCastConsumer;

    @SuppressWarnings({"ConstantConditions", "ResourceType"})
    public CastHelper(Context context) {

        // setup the cast manager once on creation
        if (mCastManager == null && PlayerManager.getInstance().getConfiguration().isCastEnabled()) {
            CastConfiguration.Builder configBuilder =
                DMAPlayerConfigUtil.getCastConfigurationBuilder(context);
            if (Util.isInDebugMode(context)) {
                configBuilder.enableDebug();
            }

            CastConfiguration config = configBuilder.build();
            // The manager is static, so it is built only by the first CastHelper created while
            // casting is enabled. Later instances reuse it, and their context and debug setting
            // are ignored.
            mCastManager = VideoCastManager.initialize(context, config);
            mCastManager.setStopOnDisconnect(true);
            DMAPlayerConfigUtil.initializeCastConsumers();
        }
    }

    /**
     * Returns the VideoCastManager instance that is used for the lifetime of the application.
     *
     * @return The VideoCastManager instance, or null if it has not been initialized
     */
    public static VideoCastManager getCastManager(){
        return mCastManager;
    }

    public void onCreate(Context context) {
        if (PlayerManager.getInstance().getConfiguration().isCastEnabled()
            ) {
            L.d();
            // reconnect the session if possible
            mCastManager.reconnectSessionIfPossible();
            // get a handle to the bookmark client
            mBookmarkClient = PlayerManager.getInstance().getConfiguration().getBookmarkClient();
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        if (PlayerManager.getInstance().getConfiguration().isCastEnabled()
            ) {
            // set up the media route button
            mCastManager.addMediaRouterButton(menu, R.id.media_route_menu_item);
            return true;
        } else {
            return false;
        }
    }

    public void onResume(Context context) {
        if (PlayerManager.getInstance().getConfiguration().isCastEnabled()
            ) {
            L.d();
            // The consumer is added on resume and removed in onPause, so it only gets callbacks
            // while the activity is in the foreground.
            if (mCastManager != null && mActivityCastConsumer != null) {
                // re-add mActivityCastConsumer if it was set already
                    mCastManager.addVideoCastConsumer(mActivityCastConsumer);
                L.d("added mActivityCastConsumer");
            }

            // Must stay paired with decrementUiCounter in onPause.
            mCastManager.incrementUiCounter();
        }
    }

    public void onPause(Context context) {
        if (PlayerManager.getInstance().getConfiguration().isCastEnabled()
            ) {
            L.d();
            mCastManager.decrementUiCounter();

            if (mActivityCastConsumer != null) {
                L.d("Removed mActivityCastConsumer");
                mCastManager.removeVideoCastConsumer(mActivityCastConsumer);
            }
        }
    }

    public void onDestroy(Context context) {
        if (PlayerManager.getInstance().getConfiguration().isCastEnabled()) {
            if (mActivityCastConsumer != null) {
                // Clearing it means a later onResume will not add it again.
                mActivityCastConsumer = null;
            }
        }
    }

    public void onReceive(Context context) {
        if (!PlayerManager.getInstance().getConfiguration().isCastEnabled()
            ) {
            return;
        }
    }

    /**
     * Sets the VideoCastConsumer that is added to the cast manager on resume and removed
     * on pause.
     *
     * @param castConsumerimpl A cast consumer implementation
     */
    public void setActivityCastConsumer(VideoCastConsumer castConsumerimpl) {
        if (PlayerManager.getInstance().getConfiguration().isCastEnabled()
            ) {
            L.d();
            mActivityCastConsumer = castConsumerimpl;
        }
    }

    /**
     * Casts an encrypted item, passing the PlayReady license URL to the receiver.
     *
     * @param context The context used to start the cast controller activity
     * @param session DMAPlayerSession with all the relevant data
     */

    @SuppressWarnings("ConstantConditions")
    public void castDRMVideo(final Context context, final DMAPlayerSession session) {
        if (PlayerManager.getInstance().getConfiguration().isCastEnabled()
            ) {
            // check to see if playback is active on the cast device,
            // if it is, first save bookmark to DMA.
            // then continue casting, but first verify that the item is either not
            // already being cast to the CC, or else load as new media (so there is no
            // conflict with timeline during transition).
            try {
                L.d("attempting to save bookmark");
                // The bookmark is saved before stopping, while the remote media is still loaded.
                // This only happens when a session id exists and something is already playing.
                if (session != null && session.getId() != null && mCastManager.isRemoteMediaPlaying()) {
                    L.d("saving bookmark");
                    ServerCommunication.saveBookmark(session.getId(), mCastManager);
                    stopCast();
                }
            } catch (TransientNetworkDisconnectionException e) {
                L.e(e);
            } catch (NoConnectionException e) {
                L.e(e);
            }

            CastMovie castMovie = session.getCastMovie();

            // create new intent
            Intent intent = new Intent(context, mCastManager.getTargetActivity());
            intent.putExtra("media", castMovie.getAsBundle(DEMO_MODE));
            // If the device already plays this guid, the controller is opened without a start
            // point, start flag or license data, so current playback continues instead of being
            // reloaded.
            if (!isCasting(castMovie.getGuid())) {
                // only set these if not already casting this guid.

                // this flag tells the controller that it should try to start a new session
                mCastManager.setFlagForStartCastControllerActivity();

                JSONObject customData = new JSONObject();
                try {
                    customData.put(KEY_PLAYREADY_LICENSE_URL, session.getPlayReadyLicensorUrl());
                    L.d("%s = %s", KEY_PLAYREADY_LICENSE_URL, session.getPlayReadyLicensorUrl());
                } catch (JSONException e) {
                    L.e("Could not set cast custom data for key: %s", KEY_PLAYREADY_LICENSE_URL);
                }

                // These extras are only added when a new session is started: a start position, a
                // request to start, and the license URL as JSON custom data.
                intent.putExtra("startPoint", session.getPosition());
                intent.putExtra("shouldStart", true);
                if (customData != null) {
                    intent.putExtra("customData", customData.toString());
                }
            }
            context.startActivity(intent);
        }
    }

    /**
     * Casts an unprotected item.
     *
     * @param context The context used to start the cast controller activity
     * @param session - DMAPlayerSession with all the relevant data
     */
    @SuppressWarnings("ConstantConditions")
    public void castVideo(final Context context, DMAPlayerSession session) {
        if (PlayerManager.getInstance().getConfiguration().isCastEnabled()
            ) {
            CastMovie castMovie = session.getCastMovie();

            // create new intent
            Intent intent = new Intent(context, mCastManager.getTargetActivity());
            intent.putExtra("media", castMovie.getAsBundle(DEMO_MODE));
            // Same rule as for DRM items: start extras are only added when this guid is not
            // already on the device.
            if (!isCasting(castMovie.getGuid())) {
                // only set these if not already casting this guid.

                // this flag tells the controller that it should try to start a new session
                mCastManager.setFlagForStartCastControllerActivity();
                intent.putExtra("startPoint",session.getPosition());
                intent.putExtra("shouldStart", true);
            }
            context.startActivity(intent);

        }
    }

    /**
     * Queries cast manager for connected and reports back.
     *
     * @return boolean true if a chromecast is connected
     */
    public boolean isCasting() {
        return PlayerManager.getInstance().getConfiguration().isCastEnabled()
            && mCastManager != null && mCastManager.isConnected();
    }


    /**
     * Queries Cast Library to see if the GUID of the media playing on the cast device is the
     * same as the GUID passed in as a parameter (Conveniently found in the custom-data namespace)
     * @param guid The GUID to compare with the remote media
     * @return true if the remote media has the given GUID
     */
    public boolean isCasting(String guid) {
        // False when casting is disabled, not connected, no media is loaded, guid is null, or the
        // lookup throws.
        boolean ret = false;
        if (PlayerManager.getInstance().getConfiguration().isCastEnabled()) {
            CastMovie castMovie;
            L.d("guid = %s", guid);
            try {
                // in case there is something going on, check to see that something is
                // actually being played on the cast device first.
                if (isCasting() && mCastManager.isRemoteMediaLoaded()) {
                    castMovie = new CastMovie(getCastManager().getRemoteMediaInformation());

                    if (guid != null && castMovie != null && guid.equals(castMovie.getGuid())) {
                        ret = true;
                    }
                }
            } catch (TransientNetworkDisconnectionException e) {
                L.e(e);
            } catch (NoConnectionException e) {
                L.e(e);
            }
        }
        return ret;
    }

    /**
     * Stops the cast session.
     */
    public void stopCast() {
        if (PlayerManager.getInstance().getConfiguration().isCastEnabled()
            ) {
            try {
                mCastManager.stop();
            } catch (CastException e) {
                L.e(e);
            } catch (TransientNetworkDisconnectionException e) {
                L.e(e);
            } catch (NoConnectionException e) {
                L.e(e);
            }
        }
    }

    /**
     * Quick rewinds the position by {@link #DEFAULT_REWIND_JUMP_DURATION_MS}
     *
     * @return the position seeked to
     */
    @SuppressWarnings("UnusedReturnValue")
    public int quickRewind() {
        int seekTo = -1;
        if (PlayerManager.getInstance().getConfiguration().isCastEnabled()) {
            seekTo = 0;
            try {
                long end = mCastManager.getCurrentMediaPosition();
                long start = 0;
                // Steps back 30 s and never goes below zero. At 45000 ms it seeks to 15000; at
                // 20000 ms it seeks to 0. If the position can't be read, seekTo stays 0.
                seekTo = (int) Math.max(start, end - DEFAULT_REWIND_JUMP_DURATION_MS);
            } catch (TransientNetworkDisconnectionException e) {
                L.e(e);
            } catch (NoConnectionException e) {
                L.e(e);
            }
            seek(seekTo);
        }
        // -1 when casting is disabled, otherwise the position passed to seek.
        return seekTo;
    }

    /* Seek to a point in the playback
    * @param newPointMs The millisecond to change the playback timeline to
    */
    public void seek(int newPointMs) {
        if (PlayerManager.getInstance().getConfiguration().isCastEnabled()
            ) {
            try {
                mCastManager.seek(newPointMs);
            } catch (TransientNetworkDisconnectionException e) {
                L.e(e);
            } catch (NoConnectionException e) {
                L.e(e);
            }
        }
    }

    /**
     * Returns the volume level of the current cast device.
     *
     * @return Volume level of the connected cast device
     */
    public int getMediaVolumeLevel() {
        int volumeLevel = -1;
        if (PlayerManager.getInstance().getConfiguration().isCastEnabled()) {
            try {
                // The manager reports volume as a fraction; it is scaled to 0..MAX_VOLUME and
                // truncated, so 0.5 gives 50. -1 means disabled or unreadable.
                volumeLevel = (int) (mCastManager.getVolume() * 100);
            } catch (TransientNetworkDisconnectionException e) {
                L.e(e);
            } catch (NoConnectionException e) {
                L.e(e);
            }
        }

        return volumeLevel;
    }

    /**
     * Sets the volume of the cast device.
     *
     * @param newVolumeLevel The value of the volume level, between 0 and MAX_VOLUME
     */
    public void setMediaVolumeLevel(int newVolumeLevel) {
        if (PlayerManager.getInstance().getConfiguration().isCastEnabled()
            ) {
            L.d("newVolumeLevel: %s", newVolumeLevel);
            try {
                L.d("mCastManager.getVolume(): %s", mCastManager.getVolume());
                // A new value is only sent when it differs from the current rounded level; 50
                // becomes 0.5.
                if (Math.round(mCastManager.getVolume() * 100) != newVolumeLevel) {
                    mCastManager.setVolume(newVolumeLevel / 100D);
                }
            } catch (CastException e) {
                L.e(e);
            } catch (TransientNetworkDisconnectionException e) {
                L.e(e);
            } catch (NoConnectionException e) {
                L.e(e);
            }
        }
    }

    public int getMaxVolume() {
        return MAX_VOLUME;
    }

    /**
     * Sets the cast device to display captions.
     *
     * @param show     If true the cast device shows captions, false to hide
     * @param captions The URL of captions to display
     */
    @SuppressWarnings("ConstantConditions")
    public void setCaptions(boolean show, final String captions) {
        if (PlayerManager.getInstance().getConfiguration().isCastEnabled()) {
            HashMap<String, String> params = new HashMap<String, String>() {
                {
                    put("url", captions);
                }
            };

            // Sends {"type": "captions", "action": "show"|"hide", "url": captions} to the
            // receiver.
            sendDataMessage("captions", show ? "show" : "hide", params);
        }
    }

    private MediaTrack buildCaptionsTrack(String url) {
        MediaTrack captionTrack = new MediaTrack.Builder(1 /* id */, MediaTrack.TYPE_TEXT)
            .setName("Captions")
            .setSubtype(MediaTrack.SUBTYPE_CAPTIONS)
            .setContentId(url)
            .build();
        return captionTrack;
    }

    public void setDurationDisplay(boolean showRemainingTime) {
        if (PlayerManager.getInstance().getConfiguration().isCastEnabled()) {
            if (showRemainingTime) {
                // Sends a "duration" message whose action picks remaining time or total duration.
                sendDataMessage("duration", "showRemainingTime", null);
            } else {
                sendDataMessage("duration", "showDuration", null);
            }
        }
    }

    //Sends an actual message
    protected void sendDataMessage(String type, String action, Map<String, String> params) {
        if (PlayerManager.getInstance().getConfiguration().isCastEnabled()) {
            // Values are inserted verbatim without JSON escaping, so keys and values must not
            // contain quotes or backslashes. For type "captions", action "show" and url "x" this
            // gives {"type": "captions", "action": "show" , "url": "x"}. Null params give only
            // type and action.
            String dataMessage = "";
            String extras = "";
            if (params != null) {
                // HashMap iteration order is not defined, so the order of extra keys in the
                // message may vary.
                Set<String> keys = params.keySet();
                for (String key : keys) {
                    extras += String.format(Locale.US, ", \"%s\": \"%s\"", key, params.get(key));
                }
            }

            if (extras != "") {
                dataMessage = String.format(Locale.US, "{\"type\": \"%s\", \"action\": \"%s\" %s}", type, action, extras);
            } else {
                dataMessage = String.format(Locale.US, "{\"type\": \"%s\", \"action\": \"%s\"}", type, action);
            }

            L.d("dataMessage: %s", dataMessage);

            // A failed send is retried once. After IllegalStateException it is retried at once.
            // After NoConnectionException it is retried once 500 ms later, to give the receiver
            // time to sync. Other failures are only logged.
            try {
                mCastManager.sendDataMessage(dataMessage);
            } catch (IllegalStateException e) {
                L.w("Illegal State Exception, attempting to add the data namespace again");
                //Retry, just in case
                try {
                    mCastManager.sendDataMessage(dataMessage);
                } catch (Exception ex) {
                    L.e(ex);
                }
            } catch (TransientNetworkDisconnectionException e) {
                L.e(e);
            } catch (NoConnectionException e) {
                L.w("NoConnectionException, attempting retry...");
                L.e(e);
                //Do a retry in a half second to give time to sync up the receiver on the other side.
                final String dataMessageCopy = dataMessage;
                // The no-argument Handler binds to the calling thread's Looper, so this path must
                // run on a thread that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            L.d("sendDataMessage - dataMessage: %s", dataMessageCopy);
                            mCastManager.sendDataMessage(dataMessageCopy);
                        } catch (Exception e) {
                            L.e(e);
                        }
                    }
                }, 500);
            } catch (Exception e) {
                L.e(e);
            }
        }
    }
}
