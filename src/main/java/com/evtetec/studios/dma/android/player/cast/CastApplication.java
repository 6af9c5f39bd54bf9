package com.evtetec.studios.dma.android.player.cast;

import android.app.Application;
import android.content.Context;

import dorrarix.util.L;

import com.evtetec.studios.dma.android.player.DataCache;
import com.evtetec.studios.dma.android.player.R;
import com.evtetec.studios.dma.android.player.support.ServerCommunication;
import com.google.android.gms.cast.MediaStatus;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.sample.castcompanionlibrary.cast.exceptions.NoConnectionException;
import com.google.sample.castcompanionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.sample.castcompanionlibrary.utils.Utils;

/**
 * Defines application-wide constants and utilities
 */
public class CastApplication extends Application {

	public static final boolean CAST_ENABLED = true;

	protected static String APPLICATION_ID;

	public static final String MESSAGE_NAMESPACE = "urn:x-cast:com.google.cast.sample.mediaplayer";

	/**
	 * The current volume increment for setting the volume
	 */
	public static final double VOLUME_INCREMENT = 0.05;

	protected static Context mAppContext;				// stored as a static in order to maintain state between life-cycles
	protected static String mCurrentVideoGuid;  		// guid of the video being cast, used for bookmarks
	private static VideoCastManager mCastMgr = null;	// stored as a static in order to maintain state between life-cycles
    /**
     * Chromecast:  Key name for the policy to stop casting on disconnect from the app.
     */
    public static final String TERMINATION_POLICY_KEY = "termination_policy";
    /**
     * Chromecast:  Value for TERMINATION_POLICY_KEY to stop casting on disconnection from app.
     */
    public static final String STOP_ON_DISCONNECT = "1";

	@Override
	public void onCreate() {

		super.onCreate();

		L.init(this, "DMA");

		DataCache.setContext(this);
		// mAppContext must be set before setCastApplicationId, which reads the cast app id string
		// through it.
		mAppContext = getApplicationContext();

		// APPLICATION_ID must be set here, before the first getCastManager call, which hands it to
		// VideoCastManager.initialize.
		setCastApplicationId();
		L.d("APPLICATION_ID: %s", APPLICATION_ID);

		// set the volume increment increase on the chromecast 
		Utils.saveFloatToPreference(getApplicationContext(), "volume-increment", (float)VOLUME_INCREMENT);
	}

	public static Context getAppContext() {
		return mAppContext;
	}

	/**
	 * Always loads the QA cast app id; a subclass can override this to pick another.
	 */
	protected void setCastApplicationId() {
        // QA
        APPLICATION_ID = mAppContext.getString(R.string.cast_app_id_qa);
	}

	/**
	 * Saves a reference to the CastManager and remains valid for the lifetime of the app.
	 *
	 * @return gets the singleton CastManager instance.
	 */
	public static VideoCastManager getCastManager(Context ctx) {
		L.d();

		// The manager is built and configured only once per process; later calls only update its
		// context.
		if(mCastMgr == null) {
			L.d("initializing mCastMngr");
			mCastMgr = VideoCastManager.initialize(ctx, 		// context
										APPLICATION_ID, 		// app ID
										CastControllerActivity.class,  		// controller activity
										CastApplication.MESSAGE_NAMESPACE);	// message namespace

			mCastMgr.enableFeatures(7);

			mCastMgr.setStopOnDisconnect(true);  // stop casting on disconnect

			// The app-wide consumer is added only when the manager is first created, unlike the
			// per-activity consumers that CastHelper adds and removes.
			mCastMgr.addVideoCastConsumer(mCastConsumer);
		}

		// This runs on every call, so the manager holds the context of the most recent caller.
		mCastMgr.setContext(ctx);

		return mCastMgr;
	}

	public static void setCurrentVideoGuid(String guid) {
		mCurrentVideoGuid = guid;
	}

	public static String getCurrentVideoGuid() {
		return mCurrentVideoGuid;
	}

    /**
     * Chromecast:  This provides a default implementation for the Chromecast Consumer interface.
     * Refer to the Chromecast SDK for details.
     */
    private static VideoCastConsumerImpl mCastConsumer = new VideoCastConsumerImpl() {

        @Override
        public void onCastAvailabilityChanged(boolean castPresent) {
        	L.d("castPresent: %s", castPresent + "");
        }

        /*
         * When the media player goes idle or is paused, we update the bookmark
         */
        @Override
        public void onRemoteMediaPlayerStatusUpdated() {
        	L.d();

        	VideoCastManager castMgr = CastApplication.mCastMgr;

        	// only when there is a cast manager and a video being tracked
        	if(castMgr != null && null != mCurrentVideoGuid) {

                // Bookmarks are saved only while a video guid is being tracked.
                int mediaStatus = castMgr.getPlaybackStatus();
                L.d("mediaStatus = %s", mediaStatus);

                switch(mediaStatus) {

                    case MediaStatus.PLAYER_STATE_IDLE: // idle
                        int idleReason = castMgr.getIdleReason();
                        L.d("mediaStatus idleReason: %s", idleReason);
                        // A finished video is stored at position 0 and a canceled one at its
                        // current position; any other idle reason saves nothing.
                        if(idleReason == MediaStatus.IDLE_REASON_FINISHED) {
                            // idle -- save bookmark for 0
                            L.d("saveBookmark: idle");
                            ServerCommunication.saveBookmark(mCurrentVideoGuid, (long)0);
                        } else
                        if(idleReason == MediaStatus.IDLE_REASON_CANCELED) {
                            // cancelled -- save actual bookmark
                            L.d("saveBoomark: cancelled");
                            ServerCommunication.saveBookmark(mCurrentVideoGuid, castMgr);
                        }
                        break;

                    case MediaStatus.PLAYER_STATE_PAUSED: // paused
                        // paused -- save the actual bookmark
                        L.d("saveBookmark: paused");
                        ServerCommunication.saveBookmark(mCurrentVideoGuid, castMgr);
                        break;

                    default:
                        break;
                }
            }

        }

        @Override
        public void onDisconnected() {
        	L.d();
            // Saves only if the remote movie is still playing at disconnect. Connection errors
            // here are printed and dropped.
            try {
            	// on device disconnection, save bookmark
            	if(mCastMgr != null) {
            		if(mCastMgr.isRemoteMoviePlaying()) {
            			ServerCommunication.saveBookmark(mCurrentVideoGuid, mCastMgr);
            		}
            	}
            } catch (TransientNetworkDisconnectionException e) {
                e.printStackTrace();
            } catch (NoConnectionException e) {
                e.printStackTrace();
            }
        }
    };

}
