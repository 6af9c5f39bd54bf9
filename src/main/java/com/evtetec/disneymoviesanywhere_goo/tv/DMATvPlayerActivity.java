/*
 * Player activity that turns its launch extras into a DMAPlayerSession and sends a periodic
 * analytics event while in the foreground. onCreate builds the session and registers it with
 * PlayerManager before calling super. The heartbeat is created in onResume and stopped in onPause,
 * and its callback reads the current session back from PlayerManager instead of keeping its own
 * copy.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import android.os.Bundle;

import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.cast.CastMovie;
import com.evtetec.disneymoviesanywhere_goo.platform.player.DMAPlayerSession;
import com.evtetec.studios.android.cathoid.DataCache;
import com.evtetec.studios.android.cathoid.PlayerManager;
import com.evtetec.studios.android.cathoid.activity.TvPlayerActivity;
import com.evtetec.studios.android.cathoid.utils.HeartBeat;

import java.util.HashMap;
import java.util.Map;

public class DMATvPlayerActivity extends TvPlayerActivity
{
	/**
	 * These are the extra keys the launching intent has to use; onCreate looks the values up by
	 * these names.
	 */
	public static final String KEY_PROTECTION_ID = "protectionid";
	public static final String KEY_GUID = "guid";
	public static final String KEY_TITLE = "title";
	public static final String KEY_BOOKMARK_TIME = "bookmarkTime";
	public static final String KEY_SMIL_FILE_URL = "smilFileUrl";
	public static final String KEY_WIDEVINE_URL = "widevineUrl";
	public static final String KEY_PLAY_PREROLL = "prerollplay";
	public static final String KEY_CONTENT_TYPE = "contentType";
	public static final String KEY_THUMBNAIL_URL = "thumbnailUrl";
	public static final String KEY_RELEASE_PID = "releasePid";
	public static final String KEY_PLAYREADY_URL = "playreadyUrl";
	public static final String KEY_ACCOUNT_ID = "accountId";
	
	private DMAEnvironment mEnvironment;
	private HeartBeat mAnalyticsHeartBeat;
	private DMAAnalytics mAnalytics;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		// Building the session before super.onCreate means it is already registered with
		// PlayerManager when the base class's onCreate runs.
		mEnvironment = new DMAEnvironment(DMAApplication.getAppContext());
		mAnalytics = new DMAAnalytics(mEnvironment);

		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			CastMovie castMovie = new CastMovie();
			castMovie.setContentType(extras.getString(KEY_CONTENT_TYPE));

			// A title extra is required, because it is lowercased directly. The SMIL URL also
			// serves as the cast URL, and the thumbnail URL also serves as the BIF URL. A missing
			// bookmark becomes position 0, and a missing preroll flag becomes false.
			DMAPlayerSession dmaPlayerSession = new DMAPlayerSession.Builder().setUrl(extras.getString(KEY_SMIL_FILE_URL))
					.setId(extras.getString(KEY_GUID)).setIsAnonymous(false).setPosition(extras.getInt(KEY_BOOKMARK_TIME))
					.setPlayPreroll(extras.getBoolean(KEY_PLAY_PREROLL)).setCastMovie(castMovie)
					.setContentType(extras.getString(KEY_CONTENT_TYPE)).setTitle(extras.getString(KEY_TITLE).toLowerCase())
					.setTvNowPlayingThumbnailUrl(extras.getString(KEY_THUMBNAIL_URL)).setCastUrl(extras.getString(KEY_SMIL_FILE_URL))
					.setWidevineLicensorUrl(extras.getString(KEY_WIDEVINE_URL)).setPlayReadyLicensorUrl(extras.getString(KEY_PLAYREADY_URL))
					.setBifUrl(extras.getString(KEY_THUMBNAIL_URL))
					.setAutoplay(true)
					.setIsProtected(true)
					.build();
	
			PlayerManager.getInstance().setCurrentSession(dmaPlayerSession);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume()
	{	
		super.onResume();
		// A new HeartBeat is made on each resume and dropped on pause, so at most one is running
		// while the activity is in the foreground.
		mAnalyticsHeartBeat = new HeartBeat(1740);
		mAnalyticsHeartBeat.start(new Runnable() {

			@Override
			public void run()
			{
				L.d("Sending heartbeat");
				DMATvPlayerActivity.this.getIntent().getExtras();
				// Each tick fetches whatever session is current at that moment. The swid comes
				// from DataCache's auth values.
				DMAPlayerSession playerSession = (DMAPlayerSession)PlayerManager.getInstance().getCurrentSession();
				Map<String, String> data = new HashMap<String, String>();
				data.put("movie_name_details", playerSession.getTitle());
				data.put("guid", playerSession.getId());
				data.put("umid", playerSession.getUmid());
				data.put("content_type", playerSession.getContentType());
				data.put("swid", DataCache.getAuthValue("swid"));
				mAnalytics.trackTealiumEvent("visit_timeout", data);
			}
			
		});
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// stop runs before the reference is cleared, so no callback keeps firing after the pause;
		// the next onResume builds a fresh instance.
		mAnalyticsHeartBeat.stop();
		mAnalyticsHeartBeat = null;
	}
	
	@Override
	public void onVisibleBehindCanceled()
	{
		// close the player instead of staying visible behind another activity
		finish();
		super.onVisibleBehindCanceled();
	}
}
