/*
 * Bridges the player's ad-tracking events to the Heartbeat video-analytics library. The
 * constructor reads a nested property map into configuration fields and metadata maps, then builds
 * and configures the player, analytics and heartbeat plugins and the Heartbeat instance that owns
 * them. Each incoming event goes through sendTrackingEvent, which checks it, stores it and its ad
 * period as the current event and period, and maps its type to a player-plugin track call. The
 * public getters build video, ad-break, ad and chapter info objects from that stored period and
 * event and from the period list in mADSInfo, computing 1-based positions by walking that list.
 */
package com.telvinex.OSMPAdTracking;

import android.content.Context;

import com.adobe.primetime.core.ICallback;
import com.adobe.primetime.core.plugin.IPlugin;
import com.adobe.primetime.va.Heartbeat;
import com.adobe.primetime.va.HeartbeatConfig;
import com.adobe.primetime.va.plugins.aa.AdobeAnalyticsPlugin;
import com.adobe.primetime.va.plugins.aa.AdobeAnalyticsPluginConfig;
import com.adobe.primetime.va.plugins.ah.AdobeHeartbeatPlugin;
import com.adobe.primetime.va.plugins.ah.AdobeHeartbeatPluginConfig;
import com.adobe.primetime.va.plugins.videoplayer.AdBreakInfo;
import com.adobe.primetime.va.plugins.videoplayer.AdInfo;
import com.adobe.primetime.va.plugins.videoplayer.ChapterInfo;
import com.adobe.primetime.va.plugins.videoplayer.QoSInfo;
import com.adobe.primetime.va.plugins.videoplayer.VideoInfo;
import com.adobe.primetime.va.plugins.videoplayer.VideoPlayerPlugin;
import com.adobe.primetime.va.plugins.videoplayer.VideoPlayerPluginConfig;
import com.telvinex.OSMPPlayer.VOOSMPAdPeriod;
import com.telvinex.OSMPPlayer.VOOSMPAdPodInfo;
import com.telvinex.OSMPPlayer.VOOSMPTrackingEvent;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_ADS_TRACKING_EVENT_TYPE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_AD_STREAM_TYPE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.telvinex.OSMPUtils.voLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VOOSMPOmnitureHBTracking extends VOOSMPBaseTracking {	
	/**
	 * Owns the three plugins passed to it at construction; destroyHeartbeat destroys it and clears
	 * this and the three plugin references.
	 */
	private Heartbeat _heartbeat = null;
	private VideoPlayerPlugin _playerPlugin = null;
	private AdobeAnalyticsPlugin _aaPlugin = null;
	private AdobeHeartbeatPlugin _ahPlugin = null;
	/**
	 * Created once by initVideoInfo and then reused, so id, name, player name and length are fixed
	 * at the first call, while streamType and playhead are overwritten on each getVideoInfo call.
	 */
	private VideoInfo _videoInfo = null;
	private AdBreakInfo _adBreakInfo = null;
	private AdInfo _adInfo = null;
	private ChapterInfo _chapterInfo = null;
	private QoSInfo _qosInfo = null;
	/**
	 * These configuration values, including the ones with defaults, can be replaced by a
	 * "configuration" entry in the property map, which the constructor reads before it builds the
	 * plugin configs.
	 */
	private String _playerName = null;
	private String _videoId = null;
	private String _videoName = null;
	private String _trackingServer = "heartbeats.omtrdc.net";
	private String _publisher = "examplepublisher";
	private String _channel = "Example News";
	private String _ovp = "Native Android Player";
	private String _sdk = "1.5.1.0";
	/**
	 * Current period and event, set by preSendTrackEvent after a passing check; every info getter
	 * reads them, so they reflect the last accepted event, and an event without a period ID leaves
	 * the earlier period in place.
	 */
	private VOOSMPAdPeriod _period = null;
	private VOOSMPTrackingEvent _event = null;
	
	/**
	 * Metadata maps taken by reference from the property map and handed to the analytics plugin at
	 * video load, chapter start and ad start; each stays null when its key is absent.
	 */
	HashMap<String, String> _videoMetadata = null;
	HashMap<String, String> _adMetadata = null;
	HashMap<String, String> _chapterMetadata = null;
	/**
	 * Returned by the index helpers when the current period is missing, of the wrong type, or not
	 * found in the period list.
	 */
	private final int _unknown_idx = -1;
	
	/**
	 * Keys of the outer property map; the value under each must be a HashMap.
	 */
	private static final String CONFIGSTR = "configuration";
	private static final String VIDEOMETASTR = "videoMetaData";
	private static final String ADMETASTR = "adMetaData";
	private static final String CHAPTERMETASTR = "chapterMetaData";
	/**
	 * Keys inside the "configuration" map, matched exactly and case-sensitively.
	 */
	private static final String PLAYERNAMESTR = "playerName";
	private static final String VIDEOIDSTR = "videoID";
	private static final String VIDEONAMESTR = "videoName";
	private static final String TRACKINGSERVERSTR = "trackingServer";
	private static final String PUBLISHERSTR = "publisher";
	private static final String CHANNELSTR = "channel";
	private static final String OVPSTR = "ovp";
	private static final String SDKSTR = "sdk";
	private static final String TAG = "@@@VOOSMPOmnitureHBTracking";
	private static final String HB_TRACK_TAG = "HBTEST";
	
	public VOOSMPOmnitureHBTracking(Context i_context, String i_RSID,
									String i_trackingServer, String i_partnerID, String i_networkString, String i_edition,
									String i_siteType, String i_primaryReportID,
									String i_prop9,
									HashMap<Object, Object> i_propertyHashMap) {
		super(i_context);
		
		// Must run before the plugin configs below, because it may replace the channel, tracking
		// server, publisher, ovp and sdk values they read.
		setConfigurationMetaData(i_propertyHashMap);
		
		List<IPlugin> i_plugins = new ArrayList<IPlugin>();
		
		// The delegate receives this instance, which exposes the info getters below.
		_playerPlugin = new VideoPlayerPlugin(new VOOSMPVideoPlayerPluginDelegate(this));
		VideoPlayerPluginConfig playerConfig = new VideoPlayerPluginConfig();
		playerConfig.debugLogging = isDebug();
		_playerPlugin.configure(playerConfig);
		i_plugins.add(_playerPlugin);
		
		_aaPlugin = new AdobeAnalyticsPlugin(new VOOSMPAdobeAnalyticsPluginDelegate());
		AdobeAnalyticsPluginConfig aaConfig = new AdobeAnalyticsPluginConfig();
		aaConfig.channel = _channel;
		aaConfig.debugLogging = isDebug();
		_aaPlugin.configure(aaConfig);
		i_plugins.add(_aaPlugin);
		
		_ahPlugin = new AdobeHeartbeatPlugin(new VOOSMPAdobeHeartbeatPluginDelegate());
		AdobeHeartbeatPluginConfig ahConfig = new AdobeHeartbeatPluginConfig(_trackingServer,
																			 _publisher);
		ahConfig.ovp = _ovp;
		ahConfig.sdk = _sdk;
		ahConfig.debugLogging = isDebug();
		_ahPlugin.configure(ahConfig);
		i_plugins.add(_ahPlugin);
		
		// The Heartbeat takes the three plugins after each has been configured, and is configured
		// itself only afterwards.
		_heartbeat = new Heartbeat(new VOOSMPHeartbeatDelegate(), i_plugins);
		
		HeartbeatConfig heartbeatConfig = new HeartbeatConfig();
		heartbeatConfig.debugLogging = isDebug();
		_heartbeat.configure(heartbeatConfig);
	}
	
	/**
	 * Fills the shared VideoInfo on first use, then refreshes stream type from the current period
	 * and playhead from the current event's content position divided by 1000, so a position of
	 * 90000 gives 90; a current period and event must already have been stored by
	 * sendTrackingEvent.
	 */
	public VideoInfo getVideoInfo() {
		//Obtain information about the Video that is playing
		initVideoInfo();
		
		_videoInfo.streamType = getHBStreamType(getCurPeriod().getStreamType());
		_videoInfo.playhead = (getCurrentContentPosition(getCurEvent())) / 1000;
		
		voLog.i(GetHBTrackTag(), "getVideoInfo: streamType = " + _videoInfo.streamType +
				" getPlayingTime = " + getCurEvent().getPlayingTime() +
				" playhead = " + String.valueOf(_videoInfo.playhead) +
				" id = " + _videoInfo.id);
		
		return _videoInfo;
	}
	
	/**
	 * Builds a fresh AdBreakInfo on each call; position comes from getAdBreakInfoIdx and is -1
	 * outside an ad, and the name is set from the period title only when the current period is an
	 * ad, otherwise left unset.
	 */
	public AdBreakInfo getAdBreakInfo() {
		_adBreakInfo = new AdBreakInfo();
		_adBreakInfo.playerName = _playerName;
		_adBreakInfo.position = getAdBreakInfoIdx();
		
		VOOSMPAdPeriod adsPeriod = getCurPeriod();
		boolean isAd = periodIsAd(adsPeriod);
		if (true == isAd) {
			_adBreakInfo.name = adsPeriod.getPeriodTitle();
		}
		
		voLog.i(GetHBTrackTag(),"getAdBreakInfo: position = " + _adBreakInfo.position 
				+ " _adBreakInfo.name = " + ((isAd == true) ? _adBreakInfo.name : "N/A"));
		
		return _adBreakInfo;
	}
	
	/**
	 * Returns null unless the current period is an ad; otherwise id and title come from the
	 * period, length from getPeriodLength, and position is the ad's 1-based place within its run
	 * of consecutive ads.
	 */
	public AdInfo getAdInfo() {

		VOOSMPAdPeriod adsPeriod = getCurPeriod();
		
		if (true != periodIsAd(adsPeriod)) {
			return null;
		}

		_adInfo = new AdInfo();

		_adInfo.id = adsPeriod.getPeriodID();
		_adInfo.length = getPeriodLength(adsPeriod);
		_adInfo.position = getAdInfoIdx();
		_adInfo.name = adsPeriod.getPeriodTitle();

		voLog.i(GetHBTrackTag(),"getAdInfo: length = " + String.valueOf(_adInfo.length) +
				" position = " + String.valueOf(_adInfo.position) +
				" period title = " + _adInfo.name);

		return _adInfo;
	}
	
	/**
	 * Returns null unless the current period is content; position counts content periods only, and
	 * startTime is the period start divided by 1000, so a start of 60000 gives 60.
	 */
	public ChapterInfo getChapterInfo() {

		VOOSMPAdPeriod adsPeriod = getCurPeriod();
		
		if (true != periodIsContent(adsPeriod)) {
			return null;
		}
		
		_chapterInfo = new ChapterInfo();
		_chapterInfo.length = getPeriodLength(adsPeriod);
		_chapterInfo.position = getChapterInfoIdx();
		_chapterInfo.startTime = adsPeriod.getStartTime() / 1000;
		
		voLog.i(GetHBTrackTag(),"getChapterInfo: length = " + String.valueOf(_chapterInfo.length) +
				" position = " + String.valueOf(_chapterInfo.position) +
				" startTime = " + String.valueOf(_chapterInfo.startTime));
		
		return _chapterInfo;
	}
	
	//No detailed implementation.
	public QoSInfo getQosInfo() {
		return null;
	}
	
	@Override 
	protected String GetTagString() {
		return TAG;
	}
	
	/**
	 * Copies recognized settings into fields as strings; unknown keys are ignored, entries with a
	 * null key or value are skipped, and a null map leaves every current value in place.
	 */
	private void setConfiguration(HashMap<String, String> hmap) {
		if (hmap != null) {
			Set conf = hmap.entrySet();
			
			Iterator it = conf.iterator();
			
			while (it != null && it.hasNext()) {
				Map.Entry prop = (Map.Entry) it.next();
				Object valObj = prop.getValue();
				Object keyObj = prop.getKey();
				
				if (keyObj != null && valObj != null) {
					try {
						String strKey = keyObj.toString();
						String strVal = valObj.toString();
						
					    if (strKey.compareTo(PLAYERNAMESTR) == 0) {
					    	_playerName = strVal;
					    } else if (strKey.compareTo(VIDEOIDSTR) == 0) {
					    	_videoId = strVal;
					    } else if (strKey.compareTo(VIDEONAMESTR) == 0) {
					    	_videoName = strVal;
					    } else if (strKey.compareTo(TRACKINGSERVERSTR) == 0) {
					    	_trackingServer = strVal;
					    } else if (strKey.compareTo(PUBLISHERSTR) == 0) {
					    	_publisher = strVal;
					    } else if (strKey.compareTo(CHANNELSTR) == 0) {
					    	_channel = strVal;
					    } else if (strKey.compareTo(OVPSTR) == 0) {
					    	_ovp = strVal;
					    } else if (strKey.compareTo(SDKSTR) == 0) {
					    	_sdk = strVal;
					    }

					} catch (ClassCastException exception) {
						voLog.i(GetTagString(), "Type of key or value is not correct");
					}
				}
			}
				

		}
	}

	/**
	 * Dispatches the outer map's entries by key: "configuration" is applied through
	 * setConfiguration and the three metadata keys are stored by reference. The value is cast to
	 * HashMap before its key is compared, so a value of any other type, under any key, is logged
	 * and skipped while the remaining entries are still processed.
	 */
	private void setConfigurationMetaData(HashMap<Object, Object> i_PropertyHashMap) {
		if (i_PropertyHashMap != null) {
			
			Set metadata = i_PropertyHashMap.entrySet();
			
			Iterator it= metadata.iterator();
			
			while (it != null && it.hasNext()) {
				Map.Entry prop = (Map.Entry) it.next();
				Object valObj = prop.getValue();
				Object keyObj = prop.getKey();
				
				if (keyObj != null && valObj != null) {
					try {
						String strKey = keyObj.toString();
						
						@SuppressWarnings("unchecked")
						HashMap<String, String> valHashMap = (HashMap<String, String>)valObj;
					
					    if (strKey.compareTo(CONFIGSTR) == 0) {
					    	setConfiguration(valHashMap);
					    } else if(strKey.compareTo(VIDEOMETASTR) == 0) {
					    	_videoMetadata = valHashMap;
					    } else if(strKey.compareTo(ADMETASTR) == 0) {
					    	_adMetadata = valHashMap;
					    } else if(strKey.compareTo(CHAPTERMETASTR) == 0) {
					    	_chapterMetadata = valHashMap;
					    }
					} catch(ClassCastException exception) {
						voLog.i(GetTagString(), "Type of key or value is not correct");
					}
				}
			}
		}
	}
			 
	private String GetHBTrackTag() {
		return HB_TRACK_TAG;
	}
	
	/**
	 * Reads the log switch and logs its state; the constructor calls it once for each of the four
	 * configs, so the message appears four times per instance.
	 */
	private boolean isDebug() {
		boolean isDebug = voLog.enablePrintLog();
		String debugStr = isDebug == true ? "on" : "off";
		voLog.i(GetTagString(), "Heartbeats debug is " + debugStr);
    
		return isDebug;
	}
	
	/**
	 * Anything other than LIVE, including null, maps to "vod".
	 */
	private String getHBStreamType(VO_OSMP_AD_STREAM_TYPE streamType) {
		if (streamType == VO_OSMP_AD_STREAM_TYPE.VO_ADS_STREAM_TYPE_LIVE) {
			return "live";
		} else if (streamType == VO_OSMP_AD_STREAM_TYPE.VO_ADS_STREAM_TYPE_VOD) {
			return "vod";
		} else {
			return "vod";
		}
	}
	
	/**
	 * Returns 0 for a null period; otherwise end minus start divided by 1000, so a period from
	 * 5000 to 35000 gives 30.
	 */
	private double getPeriodLength(VOOSMPAdPeriod p)
	{
		if (p == null) {
			return 0;
		}
		
		return (p.getEndTime() - p.getStartTime()) / 1000;
	}
	
	/**
	 * Picks the video id in this order: GUID of the first content period, the configured videoID,
	 * the stream URL, then the first non-null period URL, used only when no content period exists.
	 * The scan stops at the first content period, so a null GUID there falls through to the
	 * configured id rather than to a later content period's GUID. Leaves the id unset when
	 * mADSInfo or its period list is null.
	 */
	private void setVideoId() {
		
		if (mADSInfo == null) {
			return;
		}
		
		if (mADSInfo.getPeriodList() == null) {
			return;
		}
		
		String streamUrl = mADSInfo.getStreamUrl();
		String videoId = _videoId;
		String videoGuid = null;
		String periodUrl = null;
		boolean noContent = true;
		
		for (int i = 0; i < mADSInfo.getPeriodList().size(); i++) {
			VOOSMPAdPeriod adsPeriod = mADSInfo.getPeriodList().get(i);
			if (true == periodIsContent(adsPeriod)) {
				noContent = false;
				videoGuid = adsPeriod.getVideoGuid();
				break;
			}
			else {
				if (periodUrl == null) {
					periodUrl = adsPeriod.getPeriodURL();
				}
			}
		}
		
		if (videoGuid != null) {
			_videoInfo.id = videoGuid;
			voLog.i(GetTagString(), "Guid is taken: " + videoGuid);
		} else if (videoId != null) {
			_videoInfo.id = videoId;
			voLog.i(GetTagString(), "Configuration video id is taken: " + videoId);
		} else if (streamUrl != null) {
			_videoInfo.id = streamUrl;
			voLog.i(GetTagString(), "Content url is taken: " + streamUrl);
		} else if (true == noContent && periodUrl != null) {
			_videoInfo.id = periodUrl;
			voLog.i(GetTagString(), "Ad url is taken: " + periodUrl);
		} else {
			voLog.i(GetTagString(), "Video Id is not available");
		}
	}
	
	/**
	 * Also overwrites _videoName with the content name, replacing any configured videoName.
	 */
	private void setVideoName() {
		_videoInfo.name = getContentName();
		_videoName = _videoInfo.name;
	}
	
	/**
	 * Runs its body only once per instance; the "live" stream type and zero playhead are initial
	 * values that getVideoInfo overwrites right after, and length is mPlaybackTime divided by 1000
	 * as read at that first call.
	 */
	private void initVideoInfo() {
		if (_videoInfo == null) {
			_videoInfo = new VideoInfo();
			setVideoId();
			setVideoName();
			_videoInfo.playerName = _playerName;
			_videoInfo.length = mPlaybackTime / 1000;
			_videoInfo.streamType = "live";
			_videoInfo.playhead = 0;
		}
	}
	
	// Period type 0 is content, 1 is ad
	private boolean periodIsContent(VOOSMPAdPeriod p) {
		return (p != null && p.getPeriodType() == 0);
	}

	/**
	 * Same null handling as periodIsContent: a null period is neither ad nor content.
	 */
	private boolean periodIsAd(VOOSMPAdPeriod p) {
		return (p != null) ? (p.getPeriodType() == 1) : false;
	}
	
	/**
	 * Numbers ad breaks 1-based, a break being a run of consecutive ad periods; the counter rises
	 * at each ad whose previous period is absent or content. For periods content, ad, ad, content,
	 * ad, the second and third periods give 1 and the fifth gives 2.
	 */
	private long getAdBreakInfoIdx() {	
		VOOSMPAdPeriod c_adsPeriod = getCurPeriod();
		
		if (!(c_adsPeriod != null && periodIsAd(c_adsPeriod) && mADSInfo != null && mADSInfo.getPeriodList() != null))
			return _unknown_idx;
		
		int ad_idx = 0;
		VOOSMPAdPeriod p = null;
		
		for (int i = 0; i < mADSInfo.getPeriodList().size(); i++) {
			VOOSMPAdPeriod adsPeriod = mADSInfo.getPeriodList().get(i);
			if (  true == periodIsAd(adsPeriod)) { //Current period is ad
				if (p == null || periodIsContent(p)) { //Previous period is content
					ad_idx++;
				}
			}
			
			// Periods are matched by getID, and this check comes after the counter update so the
			// current ad counts in its own break.
			if (c_adsPeriod.getID() == adsPeriod.getID()) { 
				return ad_idx;
			}
			
			// Previous period for the next pass; null only while examining the first period.
			p = adsPeriod;
		}
		
		return _unknown_idx;
	}
	
	/**
	 * Counts only content periods, 1-based, and requires the current period to be content; in
	 * content, ad, ad, content, ad the fourth period gives 2, and periods of neither type are
	 * skipped.
	 */
	private long getChapterInfoIdx() {
		VOOSMPAdPeriod c_adsPeriod = getCurPeriod();
		
		if (!(periodIsContent(c_adsPeriod) && mADSInfo != null && mADSInfo.getPeriodList() != null))
			return _unknown_idx;
		
		int c_idx = 0;
		
		for (int i = 0; i < mADSInfo.getPeriodList().size(); i++) {
			VOOSMPAdPeriod adsPeriod = mADSInfo.getPeriodList().get(i);
			if (  true == periodIsAd(adsPeriod)){ //Meet ad
				continue;
			}
			
			if ( true == periodIsContent(adsPeriod)) {
				c_idx++;
				
				if (c_adsPeriod.getID() == adsPeriod.getID()) {//find current period
					return c_idx;
				}
			}
		}
		
		return _unknown_idx;
	}
	
	/**
	 * Gives the ad's 1-based place within its break: the counter resets to 1 at an ad that starts
	 * the list or follows content, and rises for each following ad. In content, ad, ad, content,
	 * ad the second, third and fifth periods give 1, 2 and 1.
	 */
	private long getAdInfoIdx() {
		VOOSMPAdPeriod c_adsPeriod = getCurPeriod();
		
		if (!(c_adsPeriod != null && periodIsAd(c_adsPeriod) && mADSInfo != null && mADSInfo.getPeriodList() != null))
			return _unknown_idx;
		
		VOOSMPAdPeriod p = null;
		int idx = 1;
		
		for (int i = 0; i < mADSInfo.getPeriodList().size(); i++) {
			VOOSMPAdPeriod adsPeriod = mADSInfo.getPeriodList().get(i);
			if (  true == periodIsAd(adsPeriod) ) { //Current period is ad
				if (p == null || periodIsContent(p)) { //Previous period is content
					idx = 1;
				} else {
					idx++;
				}
			}
			
			if (c_adsPeriod.getID() == adsPeriod.getID()) {//find
				return idx;
			}
			
			p = adsPeriod;
		}
		

		return _unknown_idx;
	}
	
	private void setCurEvent(VOOSMPTrackingEvent event) {
		_event = event;
	}
	
	private VOOSMPTrackingEvent getCurEvent() {
		return _event;
	}
	
	private void setCurPeriod(VOOSMPAdPeriod period) {
		_period = period;
	}
	
	private VOOSMPAdPeriod getCurPeriod() {
		return _period;
	}
	
	/**
	 * OPEN_COMPLETE and PLAYER_INITIALIZATION carry no period ID, so checkEvent skips the period
	 * lookup for them and preSendTrackEvent keeps the previous current period.
	 */
	private boolean eventHasNoPeriodID(VO_OSMP_ADS_TRACKING_EVENT_TYPE eventType) {
		
		return ((VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_ADS_TRACKING_EVENT_OPEN_COMPLETE == eventType)
				||(VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_ADS_TRACKING_EVENT_PLAYER_INITIALIZATION == eventType));
				
	}
	
	/**
	 * Same two event types; for them checkEvent does not require mADSInfo or its period list.
	 */
	private boolean eventHasNoAdsInfo(VO_OSMP_ADS_TRACKING_EVENT_TYPE eventType) {
		return ((VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_ADS_TRACKING_EVENT_OPEN_COMPLETE == eventType)
				|| (VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_ADS_TRACKING_EVENT_PLAYER_INITIALIZATION == eventType));
	}

	/**
	 * Returns ERR_UNKNOWN for a null event, and for other events when mADSInfo, its period list or
	 * the period named by the event's period ID is missing, stopping at the first failure; returns
	 * ERR_NONE otherwise.
	 */
	private VO_OSMP_RETURN_CODE checkEvent(VOOSMPTrackingEvent event) {
		VO_OSMP_RETURN_CODE tmpRes;
		
		if (event == null) {
			voLog.i(GetTagString(), "Event is null");
			tmpRes = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN;
		} else {
			VO_OSMP_ADS_TRACKING_EVENT_TYPE eventType = event.getEventType();
			
			boolean disablePeriodChk = false;
			if (true == eventHasNoPeriodID(eventType)) {
				disablePeriodChk = true;
			}
			
			boolean disableAdsinfoChk = false;
			if (true == eventHasNoAdsInfo(eventType)) {
				disableAdsinfoChk = true;
			}
			
			if (disableAdsinfoChk == false) {
				if (mADSInfo == null) {
					voLog.i(GetTagString(), "mADSInfo is null");
					tmpRes = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN;
					return tmpRes;
				}

				if (mADSInfo.getPeriodList() == null) {
					voLog.i(GetTagString(), "mADSInfo.getPeriodList is null");
					tmpRes = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN;
					return tmpRes;
				}
			}
			
			if (disablePeriodChk == false){
				VOOSMPAdPeriod pd = getADSPeriod(event.getPeriodID());
				if (pd == null) {
					voLog.i(GetTagString(), "curPeriod is null");
					tmpRes = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN;
					return tmpRes;
				}
			}
			
			tmpRes = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
		}
		
        return tmpRes;
	}
	
	/**
	 * Stores state only when the check passes, so a rejected event leaves the current event and
	 * period as they were.
	 */
	private VO_OSMP_RETURN_CODE preSendTrackEvent(VOOSMPTrackingEvent event) {

		VO_OSMP_RETURN_CODE tmpRes = checkEvent(event);
		
		if (VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE == tmpRes) {
			setCurEvent(event);
			VO_OSMP_ADS_TRACKING_EVENT_TYPE eventType = event.getEventType();
			voLog.i(GetTagString(), "Event type: " + eventType);
			if (false == eventHasNoPeriodID(eventType)) {
				setCurPeriod(getADSPeriod(event.getPeriodID()));
			}
		}
		
        return tmpRes;
	}
	
	/**
	 * Destroys the Heartbeat, then drops it and its three plugin references.
	 */
	private void destroyHeartbeat() {
		_heartbeat.destroy();
		_heartbeat = null;
		_aaPlugin = null;
		_playerPlugin = null;
		_ahPlugin = null;
	}
	
	/**
	 * A rejected event returns the check's error and reaches no plugin. Each accepted type maps to
	 * one player-plugin call, except where the current period's type chooses the call; types not
	 * listed are accepted and ignored.
	 */
	@Override
	public VO_OSMP_RETURN_CODE sendTrackingEvent(VOOSMPTrackingEvent event) {
		VO_OSMP_RETURN_CODE tmpRes = preSendTrackEvent(event);
		
		if (VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE == tmpRes) {
			
			VOOSMPAdPeriod curPeriod = getCurPeriod();
			final String trackTag = GetHBTrackTag();
			
			switch (event.getEventType()) {
				case VO_OSMP_ADS_TRACKING_ACTION_START:
				{
					voLog.i(trackTag, "trackPlay");
					_playerPlugin.trackPlay();
					
				} break;
				
				case VO_OSMP_ADS_TRACKING_EVENT_RESUME:
				{
					voLog.i(trackTag, "trackPlay");
					_playerPlugin.trackPlay();
				} break;
				
				case VO_OSMP_ADS_TRACKING_EVENT_PLAYBACKSTART:
				{
					// Content starts a chapter and an ad starts an ad, each after handing its
					// metadata map to the analytics plugin; a period of neither type only logs.
					if ( true == periodIsContent(curPeriod)) {
						voLog.i(trackTag, "trackChapterStart");
						_aaPlugin.setChapterMetadata(_chapterMetadata);
						_playerPlugin.trackChapterStart();
					} else if ( true == periodIsAd(curPeriod)) {
						voLog.i(trackTag, "trackAdStart");
						_aaPlugin.setAdMetadata(_adMetadata);
						_playerPlugin.trackAdStart();
					} else {
						voLog.i(trackTag, "PLAYBACKSTART does not supported this type");
					}
				} break;
				
				case VO_OSMP_ADS_TRACKING_EVENT_PAUSE:
				{
					voLog.i(trackTag, "trackPause");
					_playerPlugin.trackPause();
				} break;
				
				case VO_OSMP_ADS_TRACKING_EVENT_PLAYBACKCOMPLETE:
				case VO_OSMP_AD_CB_LAST_AD_END_REISSUE: {					
					// No-op callback passed to trackComplete.
					ICallback callback = new ICallback() {
						
						@Override
						public Object call(Object param) {
							return null;
						}
					};
					// An ad completion also completes the whole video when the pod info has
					// position type AD_POS and mIsEnd set.
					if ( true == periodIsAd(curPeriod) ) {
						voLog.i(trackTag, "trackAdComplete");
						_playerPlugin.trackAdComplete();
						if (mPodInfo != null && mPodInfo.mPosType == VOOSMPAdPodInfo.AD_POSITION_TYPE.AD_POS
								&& mPodInfo.mIsEnd) {
							voLog.i(trackTag, "trackComplete");
							_playerPlugin.trackComplete(callback);
						}
					} else if (true == periodIsContent(curPeriod)) {
						voLog.i(trackTag, "trackChapterComplete");
						_playerPlugin.trackChapterComplete();
						} else {
							voLog.i(trackTag, "PLAYBACKCOMPLETE does not suport this type");
						}
				} break;
				
				case VO_OSMP_ADS_TRACKING_EVENT_SEEKS:
				{	
					voLog.i(trackTag, "trackSeekStart");
					_playerPlugin.trackSeekStart();
				} break;
			
				case VO_OSMP_ADS_TRACKING_EVENT_SEEKEND:
				{
					voLog.i(trackTag, "trackSeekComplete");
					_playerPlugin.trackSeekComplete();
				} break;
				
				case VO_OSMP_ADS_TRACKING_EVENT_BUFSTART:
				{
					voLog.i(trackTag, "trackBufferStart");
					_playerPlugin.trackBufferStart();
				} break;
				
				case VO_OSMP_ADS_TRACKING_EVENT_BUFEND:
				{
					voLog.i(trackTag, "trackBufferComplete");
					_playerPlugin.trackBufferComplete();
				} break;
				
				case VO_OSMP_ADS_TRACKING_EVENT_OPEN_COMPLETE:
				{
					voLog.i(trackTag, "trackVideoLoad()");
					// Video metadata is handed over before trackVideoLoad, on an event that needs
					// no period or ads info.
					_aaPlugin.setVideoMetadata(_videoMetadata);
					_playerPlugin.trackVideoLoad();
				} break;
				
				case VO_OSMP_ADS_TRACKING_EVENT_CLOSE:
				{
					voLog.i(trackTag, "trackVideoUnload()");
					_playerPlugin.trackVideoUnload();
				} break;
				
				case VO_OSMP_ADS_TRACKING_EVENT_FORCESTOP:
				{
					voLog.i(trackTag, "trackPause(forcestop) - begin");
					// FORCESTOP is reported as a pause.
					_playerPlugin.trackPause();
					voLog.i(trackTag, "trackPause(forcestop) - end");
				} break;
				
				case VO_OSMP_ADS_TRACKING_EVENT_DESTROY:
				{
					voLog.i(trackTag, "Destroy heartbeat - begin");
					destroyHeartbeat();
					voLog.i(trackTag, "Destroy heartbeat - end");
				} break;
				
				default:
	    			break;
			}
			
			// Every accepted event returns ERR_NONE, including the ignored types.
			tmpRes = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;			
		}
		
        return tmpRes;
	}
}
