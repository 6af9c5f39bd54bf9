package com.evtetec.studios.dma.android.player.analytics;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.VideoView;

import com.conviva.ConvivaContentInfo;
import com.conviva.LivePass;
import com.evtetec.studios.dma.android.player.DataCache;
import com.evtetec.studios.dma.android.player.R;
import com.evtetec.studios.dma.android.player.utils.LogUtils;
import com.evtetec.studios.android.cathoid.utils.NetworkUtils;
import com.evtetec.studios.android.cathoid.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * This is our manager to use for Conviva analytics.
 * All conviva operations we use are part of this manager. This way we don't have to use the raw
 * methods from the conviva library.
 */
public final class ConvivaManager {

    private static final String tag = "ConvivaManager";

    // Static Reference to the instance, used in the getInstance method.
    private static ConvivaManager sInstance;

    public static final String KEY_ASSET_NAME = "assetName";
    public static final String KEY_CONNECTION_TYPE = "connectionType";
    @Deprecated
    public static final String KEY_CONTENT_DURATION = "contentDuration";
    public static final String KEY_CDN_NAME = "cdnName";
    public static final String KEY_GUID = "GUID";
    public static final String KEY_PLAYER_VERSION = "playerVersion";
    public static final String KEY_UMID = "umid";
    public static final String KEY_CAME_FROM_PAGE = "cameFromPage";
    public static final String KEY_HAS_CCD = "hasCCD";
    public static final String KEY_STREAM_TYPE = "streamType";
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_STREAM_VARIANT = "streamVariant";
    public static final String KEY_VIDEO_TYPE = "videoType";
    public static final String KEY_AUTH_REQUIRED = "authRequired";


    //to indicate if app is initialized.
    private boolean mIsSessionInitialized;
    //session id for the current guid.
    private int mSessionId = -1;
    private HashMap<String, String> mTagsMap;

    /**
     * Retrives the existing instance of ConvivaManager. If an instance does not exist, a new
     * one is created and returned.
     *
     * @return ConvivaManager
     */
    public static ConvivaManager getInstance() {
        // Double-checked creation: the second null test inside the lock stops two threads from
        // each building an instance, and initializeConviva runs only for the instance that is
        // stored.
        if (sInstance == null) {
            synchronized (ConvivaManager.class) {
                if (sInstance == null) {
                    sInstance = new ConvivaManager();
                    sInstance.initializeConviva();
                }
            }
        }
        return sInstance;
    }

    /**
     * Initialize the conviva manager and set the conviva key for the environment.
     * Traces are enabled when the app is not in release mode.
     */
    public void initializeConviva() {
        // If init throws, mIsSessionInitialized stays false, so every later createSession only
        // logs and returns.
        try {
            LivePass.init(getCustomerKey(), DataCache.getContext());
            // Traces are on in every build that is not in release mode.
            LivePass.toggleTraces(!DataCache.sIsAppInReleaseMode);
            mIsSessionInitialized = true;
        } catch (Exception ex) {
            LogUtils.exception(ex);
        }
    }

    /**
     * The map is kept by reference. createSession removes the CDN name, asset name and content
     * duration keys from it and adds the connection type, so the caller's map changes too. Call
     * this before each session, because a second createSession on the same map finds no asset or
     * CDN name.
     */
    public void updateTags(HashMap<String, String> tagsMap) {
        mTagsMap = tagsMap;
    }

    public void createSession(VideoView videoView, String l3Url) {
        if (mIsSessionInitialized) {
            if (mTagsMap == null) {
                LogUtils.d(tag, "Tags map is null, please use updateTags to update the tagMap");
                return;
            }

            // Any running session is ended first, so only one session id is tracked at a time.
            if (mSessionId > -1) {
                cleanUpSession();
            }

            // Separate out the CDN name from the rest of the metadata
            String cdnName = mTagsMap.remove(KEY_CDN_NAME);

            // Grab the very latest network connection type from the user's device
            final String connectionType = NetworkUtils.getCurrentNetworkType(videoView.getContext()).toString();
            mTagsMap.put(KEY_CONNECTION_TYPE, connectionType);

            // Remove the contentDuration key from the map. (this is not used anymore)
            mTagsMap.remove(KEY_CONTENT_DURATION);

            // The asset name is taken out of the map before it is passed, so the tags map no
            // longer holds it.
            ConvivaContentInfo contentInfo = new ConvivaContentInfo(mTagsMap.remove(KEY_ASSET_NAME), mTagsMap);

            // The player plays movies and trailers, which are all on demand.
            contentInfo.isLive = false;
            // A missing or empty CDN name is reported as OTHER.
            contentInfo.defaultReportingCdnName = TextUtils.isEmpty(cdnName) ? "OTHER" : cdnName;
            contentInfo.streamUrl = l3Url;

            contentInfo.playerName = ResourceUtils.getAppString(R.string.conviva_player_name);
            contentInfo.viewerId = DataCache.getAuthValue("swid");
            Map<String, Object> settings = new HashMap<>();
            // explicit play/pause flag
            // Use playerPaused method for the playback control events
            settings.put("explicitPlayerPaused", true);
            try {
                // If this throws, mSessionId stays -1 because any earlier session was cleaned up
                // above, so playerPaused and cleanUpSession then do nothing.
                mSessionId = LivePass.createSession(videoView, contentInfo, settings);
                LogUtils.d(tag, "createSession: " + mSessionId);
            } catch (Exception ex) {
                LogUtils.exception(ex);
            }
        } else {
            LogUtils.d(tag, "Conviva not initialized.");
        }
    }

    /**
     * -1 marks no active session; cleanup runs once per id and then clears it.
     */
    public void cleanUpSession() {
        if (mSessionId > -1) {
            LogUtils.d(tag, "cleanUpSession: " + mSessionId);
            LivePass.cleanupSession(mSessionId);
            mSessionId = -1;
        }
    }

    public void playerPaused(boolean playerPaused) {
        if (mSessionId > -1) {
            LivePass.playerPaused(mSessionId, playerPaused);
        }
    }

    public void attachStreamer(VideoView videoView) {
        try {
            LivePass.attachStreamer(mSessionId, videoView);
        } catch (Exception ex) {
            LogUtils.exception(ex);
        }
    }

    /**
     * Both codes go through getErrorString and are joined with " | ". A code it does not list maps
     * to an empty string, so reportError(1, 0) sends "MediaPlayer.MEDIA_ERROR_UNKNOWN | ".
     */
    public void reportError(final int what, final int extra) {
        String errorString = getErrorString(what) + " | " + getErrorString(extra);

        LivePass.reportError(mSessionId, errorString, 1);
        LogUtils.d(tag, "*** Media error: " + errorString);
    }

    /**
     * The production key is used only in release mode; every other build reports with the QA key.
     */
    private String getCustomerKey() {
        return DataCache.sIsAppInReleaseMode ? ResourceUtils.getAppString(R.string.conviva_prod_customer_key) :
                ResourceUtils.getAppString(R.string.conviva_qa_customer_key);
    }

    /**
     * Turns a MediaPlayer what or extra code into its constant name for the error report. Info
     * codes are listed as well because reportError passes on whatever code it receives.
     */
    private String getErrorString(int error) {
        String errorString;

        switch (error) {
            case 1:
                errorString = "MediaPlayer.MEDIA_ERROR_UNKNOWN";
                break;
            case 100:
                errorString = "MediaPlayer.MEDIA_ERROR_SERVER_DIED";
                break;
            case 200:
                errorString = "MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
                break;
            case 700:
                errorString = "MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING";
                break;
            case 800:
                errorString = "MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING";
                break;
            case 801:
                errorString = "MediaPlayer.MEDIA_INFO_NOT_SEEKABLE";
                break;
            case 802:
                errorString = "MediaPlayer.MEDIA_INFO_METADATA_UPDATE";
                break;
            case 901:
                errorString = "MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE";
                break;
            case 902:
                errorString = "MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT";
                break;
            case -1004:
                errorString = "MediaPlayer.MEDIA_ERROR_IO";
                break;
            case -1007:
                errorString = "MediaPlayer.MEDIA_ERROR_MALFORMED";
                break;
            case -1010:
                errorString = "MediaPlayer.MEDIA_ERROR_UNSUPPORTED";
                break;
            case -110:
                errorString = "MediaPlayer.MEDIA_ERROR_TIMED_OUT";
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                errorString = "MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START";
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                errorString = "MediaPlayer.MEDIA_INFO_BUFFERING_START";
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                errorString = "MediaPlayer.MEDIA_INFO_BUFFERING_END";
                break;
            default:
                errorString = "";
                break;
        }
        return errorString;
    }

}
