/*
 * Reports playback of a stream made of content and ad periods to Conviva LivePass. The constructor
 * initializes LivePass with the customer key in debug or production mode. setPlaybackInfo then
 * opens one monitoring session from the chosen period and the device's network type.
 * sendTrackingEvent maps the player's tracking events onto that session: it pauses monitoring when
 * an ad break starts, reattaches the player when the break ends, and cleans up the session on the
 * final period or a forced stop. The session id and window-dimension value are shared between
 * these calls, so setPlaybackInfo must succeed before events can act on a session.
 */
package com.telvinex.OSMPAdTracking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.conviva.ConvivaContentInfo;
import com.conviva.LivePass;
import com.telvinex.OSMPPlayer.VOOSMPAdInfo;
import com.telvinex.OSMPPlayer.VOOSMPAdPeriod;
import com.telvinex.OSMPPlayer.VOOSMPAdPodInfo;
import com.telvinex.OSMPPlayer.VOOSMPTrackingEvent;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPUtils.voLog;

import java.util.HashMap;
import java.util.Map;

public class VOOSMPConvivaTracking extends VOOSMPBaseTracking
{
    private static final String TAG = "@@@VOOSMPConvivaTracking";
    /**
     * Caller-supplied settings map; the constructor reads each value from it once and keeps the
     * reference.
     */
    private HashMap<String, Object> 			mInputData;
    /**
     * Handed to LivePass when the session is created and whenever the player is reattached after
     * an ad break; no type check is done on it here.
     */
    private Object								mPlayer;
    private String								mCustomerKey;
    private String								mDefaultReportingCdnName;
    private String								mPlayerName;
    private String								mViewerId;
    private String								mAdServerName;
    private String								mPartnerID;
    private String								mPlayerVersion;
    
    /**
     * Tag keys used in the session metadata or with sendEvent; the first three match the keys the
     * constructor reads from the input map.
     */
    private static final String CONVIVA_CUSTOMER_TAG_ADSERVERNAME = "adServerName";
    private static final String CONVIVA_CUSTOMER_TAG_PARTNERID = "Partner_ID";
    private static final String CONVIVA_CUSTOMER_TAG_PLAYERVERSION = "Player_Version";
	private static final String CONVIVA_CUSTOMER_TAG_DYNAMICSTREAMING = "dynamicStreaming";
	private static final String CONVIVA_CUSTOMER_TAG_ADCLIPID = "adClipId";
	private static final String CONVIVA_CUSTOMER_TAG_SERUESTITLE = "seriesTitle";
	private static final String CONVIVA_CUSTOMER_TAG_ISAD= "isAd";
	private static final String CONVIVA_CUSTOMER_TAG_ISEPISODE= "isEpisode";
	private static final String CONVIVA_CUSTOMER_TAG_ADTITLE = "adTitle";
	private static final String CONVIVA_CUSTOMER_TAG_WINDIMENSION = "winDimension";

	/**
	 * A value of -1 means no LivePass session. setPlaybackInfo creates one only while the value is
	 * negative, and the events that need a session return VO_OSMP_ERR_UNKNOWN while it still is.
	 */
	private int m_LivePassSessionId = -1;
	
	private boolean bWinDimensionChanged = false;
	/**
	 * Cleared by the first START_RENDER of an ad period in a pre-roll pod, so that branch runs
	 * once per instance.
	 */
	private boolean bFirstStartRender = true;
	/**
	 * Built from the latest WINDIMENSION event as width, "X", height; event text {"1280", "720"}
	 * gives "1280X720". It is copied into the tags only when the session is created.
	 */
	private String mWinDimensionValue = "";

    public VOOSMPConvivaTracking(Context context, HashMap<String, Object> userData)
    {
    	super(context);
    	mInputData = userData;
    	
	    // Every value except player is cast to String, so a non-String entry throws
	    // ClassCastException here. A missing key leaves the field null.
	    mPlayer = mInputData.get("player");
	    mCustomerKey = (String) mInputData.get("customerKey");
	    mDefaultReportingCdnName = (String) mInputData.get("defaultReportingCdnName");
	    mPlayerName = (String) mInputData.get("playerName");
	    mViewerId = (String) mInputData.get("viewerId");
	    mAdServerName = (String) mInputData.get("adServerName");
	    mPartnerID = (String) mInputData.get("Partner_ID");
	    mPlayerVersion = (String) mInputData.get("Player_Version");
	    
        // Any non-null logging value selects debug mode, whatever its text. Debug mode passes a
        // settings map with a gateway address and turns on LivePass traces.
        String debugmode = (String)mInputData.get("logging");
        if(debugmode != null)
        {
	        try
	        {
	        	Map<String,Object> settings = new HashMap<String,Object>();
	        	settings.put("gatewayUrl", "https://customer-test.gateway.example");
	            LivePass.initWithSettings(mCustomerKey, settings, mContext != null ? mContext.getApplicationContext()  : null);
	            voLog.i(TAG, "[TRACKING], Conviva debug mode init success.");
	    	}
	    	catch (Exception e)
	    	{
	    		voLog.e(TAG, "[TRACKING], Conviva debug mode init failed .");
	    	}
	         // This call sits outside the try, so traces are enabled even when the debug init
	         // threw.
	         LivePass.toggleTraces(true);  	
        }
        else
        {
        	// Init failures are only logged in both modes, so the constructor completes even when
        	// LivePass throws.
        	try
        	{
        		LivePass.init(mCustomerKey, mContext != null ? mContext.getApplicationContext()  : null);
				voLog.i(TAG, "[TRACKING], Conviva production mode init success.");  	
			} catch (Exception e)
        	{
				voLog.e(TAG, "[TRACKING], Conviva production mode init failed.");  	
			}
        }
    }

	@Override
	public VOOSMPType.VO_OSMP_RETURN_CODE setPlaybackInfo(VOOSMPAdInfo adInfo)
	{
		
		// The base result decides whether a session is considered, and it is returned unchanged
		// either way.
		VOOSMPType.VO_OSMP_RETURN_CODE ret = super.setPlaybackInfo(adInfo);	
		if(ret == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE)
		{
			VOOSMPAdPeriod period = null;
			// Picks the first period of type 1 when the open flag is URI_VAST, otherwise the first
			// period of type 0. With no match, period stays null and no session is created. The
			// flag test does not depend on j, so every pass takes the same branch.
			for(int j=0;j < adInfo.getPeriodList().size();j++)
			{
				if(adInfo.getOpenParam()!=null && adInfo.getOpenParam().getFlag()!=null && adInfo.getOpenParam().getFlag() == VOOSMPType.VO_OSMP_AD_OPEN_FLAG.VO_ADSMANAGER_OPENFLAG_URI_VAST)
				{
					if(adInfo.getPeriodList().get(j).getPeriodType() == 1)
					{
						period = adInfo.getPeriodList().get(j);
						break;
					}
				}
				else
				{
					if(adInfo.getPeriodList().get(j).getPeriodType() == 0)
					{
						period = adInfo.getPeriodList().get(j);
						break;
					}
				}
			}
			
			// Only the first call that creates a session does anything here; later calls keep the
			// existing id.
			if(m_LivePassSessionId < 0 && period != null)
			{
				// "wifi" is the fallback both for no active network and for any non-mobile type. A
				// mobile network maps to "4g" only when its subtype is LTE,
				// otherwise to "3g".
				String networkTypeValue = "wifi";
		        ConnectivityManager conMan = mContext != null ? ((ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE)) : null;
				NetworkInfo activeNetwork = conMan != null ? conMan.getActiveNetworkInfo() : null;
				if(activeNetwork != null) 
				{
					if(activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
					{
						if(activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE)	
							networkTypeValue = "4g";
						else
							networkTypeValue = "3g";
					}
				}
				
				// Tag values are null when the matching input entry was absent.
				Map<String, String> tag = new HashMap<String, String>();
				tag.put("connectionType", networkTypeValue);
				tag.put(CONVIVA_CUSTOMER_TAG_ADSERVERNAME, mAdServerName);
				tag.put(CONVIVA_CUSTOMER_TAG_PARTNERID, mPartnerID);
				tag.put(CONVIVA_CUSTOMER_TAG_PLAYERVERSION, mPlayerVersion);
				tag.put(CONVIVA_CUSTOMER_TAG_DYNAMICSTREAMING, "false");
				tag.put(CONVIVA_CUSTOMER_TAG_ISEPISODE, Boolean.toString(period.isEpisode()));
				
				// Under the VAST selection the period is always type 1, so isAd is "true";
				// otherwise the period is type 0 and isAd is "false".
				if(period.getPeriodType() == 1)
					tag.put(CONVIVA_CUSTOMER_TAG_ISAD, "true");
				else
					tag.put(CONVIVA_CUSTOMER_TAG_ISAD, "false");
					
				tag.put(CONVIVA_CUSTOMER_TAG_SERUESTITLE, period.getSeriesTitle());			
				// Uses whatever WINDIMENSION value arrived before this call; a later resize does
				// not update the session's tags.
				tag.put(CONVIVA_CUSTOMER_TAG_WINDIMENSION, mWinDimensionValue);
				
				String assetName = super.getContentName();
				
				ConvivaContentInfo convivaMetadata = new ConvivaContentInfo(assetName, tag);
				convivaMetadata.defaultReportingCdnName = mDefaultReportingCdnName;
				convivaMetadata.isLive = period.getStreamType() == VOOSMPType.VO_OSMP_AD_STREAM_TYPE.VO_ADS_STREAM_TYPE_LIVE ? true : false;
				convivaMetadata.playerName = mPlayerName;
				convivaMetadata.viewerId = mViewerId;
				// mADSInfo comes from the base class; its stream URL is the one reported, not a
				// per-period URL.
				convivaMetadata.streamUrl = mADSInfo.getStreamUrl();
				
				try
				{
					// If this throws, the id stays -1, so a later setPlaybackInfo call can try
					// again.
					m_LivePassSessionId = LivePass.createSession(mPlayer, convivaMetadata);
					voLog.i(TAG, "[TRACKING], Conviva, LivePass.createSession successful, id is " + m_LivePassSessionId);
					voLog.i(TAG, "[TRACKING], Conviva, ConvivaContentInfo, tags is %s.", tag.toString());
				}		
				catch (Exception e)
	        	{
					voLog.i(TAG, "[TRACKING], Conviva, LivePass.createSession occur exception");  
					e.printStackTrace();
				}	
			}
		}
		
		return ret;
	}

	
	/**
	 * Wraps cleanupSession so an exception is printed instead of propagated. action must be
	 * non-null because its event type is logged.
	 */
	private boolean cleanSession(VOOSMPTrackingEvent action, VOOSMPAdPeriod period)
	{
		boolean bResult = false;
		try
		{
			LivePass.cleanupSession(m_LivePassSessionId); 
			bResult = true;
			voLog.i(TAG, "[TRACKING], Conviva, cleanupSession is %d, event type is %s.", m_LivePassSessionId, action.getEventType().name());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}	
		
		return bResult;
		
	}

	@Override
    public VOOSMPType.VO_OSMP_RETURN_CODE sendTrackingEvent(VOOSMPTrackingEvent action)
    {
		// The base class sees every event first, including null events and events rejected below.
		super.sendTrackingEvent(action);
		
		// Recorded before the null and ADSInfo checks, so the dimension is kept even if the event
		// is then rejected. The event text must have at least two entries.
		if(action != null && action.getEventType() == VOOSMPType.VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_ADS_TRACKING_EVENT_WINDIMENSION)
		{
			bWinDimensionChanged = true;
			mWinDimensionValue = action.getEventText()[0] + "X" + action.getEventText()[1];
		}
		
		// Without an action or a period list, only PLAYER_INITIALIZATION continues; every other
		// event returns VO_OSMP_ERR_UNKNOWN.
		if(action == null || mADSInfo == null || mADSInfo.getPeriodList() == null)
		{
			// player initialization is handled even without ADSInfo
			if(action != null && action.getEventType() == VOOSMPType.VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_ADS_TRACKING_EVENT_PLAYER_INITIALIZATION)
			{}
			else
			{
				voLog.e(TAG, "[TRACKING] VOOSMPTrackingEvent or ADSInfo is null, don't sendTrackingEvent");
				return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN;
			}
		}
		
		// Every path below needs a period that matches the event's period id.
		VOOSMPAdPeriod period = getADSPeriod(action.getPeriodID());
		if(period == null)
		{
			voLog.e(TAG, "[TRACKING] Don't find action.mPeriodID on ADSInfo. , don't sendTrackingEvent");
			return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN;
		}
		
		// In this mode only FORCESTOP and PLAYBACKCOMPLETE act, and both need a session.
		// Completion cleans up only on the last period, with no pause or reattach.
		if(isMDialogVod())
		{
			if(action.getEventType() == VOOSMPType.VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_ADS_TRACKING_EVENT_FORCESTOP)
			{
				if(m_LivePassSessionId < 0)
					return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN;

				cleanSession(action, period);
			}
			else if(action.getEventType() == VOOSMPType.VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_ADS_TRACKING_EVENT_PLAYBACKCOMPLETE)
			{
				if(m_LivePassSessionId < 0)
	    		{
					voLog.e(TAG, "[TRACKING], Conviva, m_LivePassSessionId(%d) < 0", m_LivePassSessionId);
					return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN;
	    		}
				
				voLog.i(TAG, "lwc test [TRACKING], PLAYBACKCOMPLETE, period.getID() = "+ period.getID() +
						", event.getPlayingTime() = " + action.getPlayingTime() +
						", isLastPeriod = " + isLastPeriod(period.getID()));
				
				if(isLastPeriod(period.getID()))
					cleanSession(action, period);
			}
		}
		else
		{
			switch (action.getEventType())
			{
				case VO_OSMP_ADS_TRACKING_EVENT_WHOLECONTENT_START:
					break;
					
				case VO_OSMP_ADS_TRACKING_EVENT_PLAYBACKSTART:
					// Only ad periods (type 1) send the clip-id and title events and may pause
					// monitoring.
					if(period.getPeriodType() != 1) 
						break;
					
					
					Map<String, Object> tag = new HashMap<String, Object>();
	            	// Each getADInfo call below rescans the whole period list.
	            	tag.put(CONVIVA_CUSTOMER_TAG_ADCLIPID, getADInfo(period.getID())); 
           	    	LivePass.sendEvent(CONVIVA_CUSTOMER_TAG_ADCLIPID, tag);

	    			voLog.i(TAG, "[TRACKING], Conviva, sendEvent key is %s, value is %s. PeroidID is %d", 
	    					CONVIVA_CUSTOMER_TAG_ADCLIPID, getADInfo(period.getID()), period.getID());
	    			
	    			tag.clear();
	    			tag.put(CONVIVA_CUSTOMER_TAG_ADTITLE, period.getPeriodTitle());
           	    	LivePass.sendEvent(CONVIVA_CUSTOMER_TAG_ADTITLE, tag);
           	    	
	    			voLog.i(TAG, "[TRACKING], Conviva, sendEvent key is %s, value is %s. PeroidID is %d", 
	    					CONVIVA_CUSTOMER_TAG_ADTITLE, period.getPeriodTitle(), period.getID());
	    			
	    			// Decides whether this ad opens its break. Without pod info the label is split
	    			// on underscores: "pre_1" gives {pre, 1} and "mid_2_1" gives {mid, 2, 1}. The
	    			// sequence number is at index 1 for pre and post and at index 2 for mid, so
	    			// "pre_2" is not first. With pod info, mIsFirst decides.
	    			boolean bFirstPeriod = false;
	            	if(mPodInfo == null)
	            	{
		            	if(getADInfo(period.getID()).startsWith("pre")) 
		            	{
	    					String [] adTypeAdCount =  getADInfo(period.getID()).split("_");
	    					if(adTypeAdCount.length == 2 && adTypeAdCount[1].equalsIgnoreCase("1"))
	    						bFirstPeriod = true;
		            	}
	    				else if(getADInfo(period.getID()).startsWith("post")) 
	    				{
	    					String [] adTypeAdCount =  getADInfo(period.getID()).split("_");
	    					if(adTypeAdCount.length == 2 && adTypeAdCount[1].equalsIgnoreCase("1"))
	    						bFirstPeriod = true;
	    				}
	    				else if(getADInfo(period.getID()).startsWith("mid"))
	    				{
	    					String [] adTypeAdCount =  getADInfo(period.getID()).split("_");
	    					if(adTypeAdCount.length == 3 && adTypeAdCount[2].equalsIgnoreCase("1"))
	    						bFirstPeriod = true;
	    				}
	            	}
	            	else
	            	{
						voLog.i(TAG, "[TRACKING], PLAYBACKSTART, period.getID() = "+ period.getID() +
								", mPodInfo.mIsFirst = " + mPodInfo.mIsFirst + 
								", mPodInfo.mIsEnd = " + mPodInfo.mIsEnd + 
								", mPodInfo.mCount = " + mPodInfo.mCount +
								", mPodInfo.mPosType = " + mPodInfo.mPosType);
	            		if(mPodInfo.mIsFirst)
	            			bFirstPeriod = true;
	            	}
	            	
	            	
	    			// Monitoring pauses at the first ad of a break and resumes through
	    			// attachStreamer when the break's last ad completes, so both checks must stay
	    			// matched.
	    			if(bFirstPeriod)
	            	{
    					try
    					{
    						LivePass.pauseMonitor(m_LivePassSessionId);
    	    				voLog.i(TAG, "[TRACKING], Conviva, pauseMonitor, PeriodID is %d, event type name is %s.", 
    	    						period.getID(), action.getEventType().name());
    	    			} 	
    					catch (Exception e) 
    					{
    						e.printStackTrace();
    					}
    					
	            	}
	            	
					break;
					
				case VO_OSMP_ADS_TRACKING_EVENT_START_RENDER:
					if(m_LivePassSessionId < 0)
						return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN;	
					
					voLog.i(TAG, "[TRACKING], Conviva, bFirstStartRender = "+ bFirstStartRender + ", mPodInfo = " + mPodInfo + 
							", event.getPeriodID() = " + action.getPeriodID() + 
							", period.getPeriodType() = " + period.getPeriodType());
					
					// Only clears the flag, for the first START_RENDER of an ad period in a
					// pre-roll pod.
					if(period.getPeriodType() == 1 && mPodInfo != null &&
					   mPodInfo.mPosType == VOOSMPAdPodInfo.AD_POSITION_TYPE.AD_PRE && 
					   bFirstStartRender)
					{
						try 
						{
							bFirstStartRender = false;
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
						}
					}
					break;
				// The reissued last-ad-end event falls through to the same completion handling.
				case VO_OSMP_AD_CB_LAST_AD_END_REISSUE:
				case VO_OSMP_ADS_TRACKING_EVENT_PLAYBACKCOMPLETE:		
					if(m_LivePassSessionId < 0)
		    		{
						voLog.e(TAG, "[TRACKING], Conviva, m_LivePassSessionId(%d) < 0", m_LivePassSessionId);
						return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN;
		    		}
					
	            	// Completing a content period returns VO_OSMP_ERR_UNKNOWN rather than success.
	            	if(period.getPeriodType() != 1)
						return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN;
					
	            	boolean bReattachPlayer = false;
	            	boolean bNeedCleanSession = false;
	            	// Without pod info the checks run in order: the last ad of a mid break
	            	// reattaches; the last period overall reattaches and cleans up; the last
	            	// pre-roll ad reattaches. With pod info, the pod's end reattaches, and it also
	            	// cleans up when the position type is AD_POS.
	            	if(mPodInfo == null)
	            	{
	    				voLog.i(TAG, "[TRACKING], PLAYBACKCOMPLETE, period.getID() = "+ period.getID() +
	    						", event.getPlayingTime() = " + action.getPlayingTime() +
	    						", getADPos() = " + getADPos(period.getID(), action.getPlayingTime()) +
	    						", isLastPreAd = " + isLastPreAd(period.getID()) + 
	    						", isLastPeriod = " + isLastPeriod(period.getID()) +
	    						", isLastOfEveryMidAd = " + isLastOfEveryMidAd(period.getID()));
	    				
	            		if(getADPos(period.getID(), action.getPlayingTime()).equalsIgnoreCase("mid" ) && 
	            		   isLastOfEveryMidAd(period.getID()))
	            			bReattachPlayer = true;	            		
	            		else if(isLastPeriod(period.getID()))
	            		{
		            		bReattachPlayer = true;	
	            			bNeedCleanSession  = true;
	            		}
	            		else if(isLastPreAd(period.getID()))
	            			bReattachPlayer = true;	
	            	}
	            	else
	            	{
						voLog.i(TAG, "[TRACKING], PLAYBACKCOMPLETE, event.getEventType = " + action.getEventType() + ", period.getID() = "+ period.getID() +
								", mPodInfo.mIsFirst = " + mPodInfo.mIsFirst + 
								", mPodInfo.mIsEnd = " + mPodInfo.mIsEnd + 
								", mPodInfo.mCount = " + mPodInfo.mCount +
								", mPodInfo.mPosType = " + mPodInfo.mPosType);
	            		if(mPodInfo.mIsEnd)
	            		{
	            			bReattachPlayer = true;
	            			if(mPodInfo.mPosType == VOOSMPAdPodInfo.AD_POSITION_TYPE.AD_POS)
	            				bNeedCleanSession = true;
	            		}
	            	}
	            	
	            	if(bReattachPlayer)
	            	{
    		            try
    		            {
							LivePass.attachStreamer(m_LivePassSessionId, mPlayer);
	    					voLog.i(TAG, "[TRACKING], Conviva, attachStreamer, PeriodID is %d, event type name is %s.", 
	    							period.getID(), action.getEventType().name());
						}
    		            catch (Exception e) 
    		            {
							e.printStackTrace();
						}
	            	}
	            	
	            	// Cleanup runs after any reattach for the same event.
	            	if(bNeedCleanSession)
	            		cleanSession(action, period);
	            	
					break; 
					
				// Ends the session directly rather than through cleanSession, so an exception from
				// cleanupSession reaches the caller.
				case VO_OSMP_ADS_TRACKING_EVENT_FORCESTOP:		
					if(m_LivePassSessionId < 0)
						return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN;
				
					LivePass.cleanupSession(m_LivePassSessionId);  
					voLog.i(TAG, "[TRACKING], Conviva, cleanupSession is %d, event type is %s.", 
							m_LivePassSessionId, action.getEventType().name());
					break;
				
				// Unlisted events return VO_OSMP_ERR_NONE without calling LivePass.
				default:
					return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
			}
		}

		return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}

 
	// Builds the ad position label of a period: "pre_N", "post_N" or "mid_S_N", or "" if not found.
	private String getADInfo(int curPeriodID)
	{	
		String result = "";
		boolean findPeriod = false;
		// preroll stays true only while no content period (type 0) has been seen, the target
		// included. postroll is set when the target is found outside a pre-roll and cleared if any
		// content period follows it.
		boolean preroll = false;
		boolean postroll = false;
		int curAdSequenceNum = 0;
		int curAdSlotPos = 0;
		int prevADPeriod = -1;
		
		for(int i=0; i < mADSInfo.getPeriodList().size(); i++)
		{
			VOOSMPAdPeriod adsPeriod = mADSInfo.getPeriodList().get(i);
			if(i == 0)
			{
				if(adsPeriod.getPeriodType() == 0)
					preroll = false;
				else
					preroll = true;
			}
			
			if(adsPeriod.getPeriodType() == 0)
				preroll = false;
			
			// A new ad slot starts when an ad follows content. Counting stops once the target is
			// found.
			if(prevADPeriod == 0 && adsPeriod.getPeriodType() == 1 && !findPeriod)
			{
				curAdSlotPos++;
				curAdSequenceNum = 0;
			}
			
			if(adsPeriod.getPeriodType() == 1 && !findPeriod)
			{
				curAdSequenceNum++;
			}
			
			prevADPeriod = adsPeriod.getPeriodType();
			if(adsPeriod.getID() == curPeriodID)
			{
				findPeriod = true;
			
				// A pre-roll target stops the scan at once; any other target keeps the scan going
				// to learn whether content follows.
				if(preroll)
					break;
				else
					postroll = true;
			}
			
			if(findPeriod && prevADPeriod == 0)
				postroll = false;
		}
		
		// Example with period types 1,1,0,1,0,1: the second period gives "pre_2". The fourth gives
		// "mid_1_1" (slot 1, first ad, content after). The sixth gives "post_1", because no
		// content follows it, even though it starts slot 2.
		if(findPeriod)
		{
			if(preroll)
				return "pre" + "_" + curAdSequenceNum;
			else if(postroll)
				return "post" + "_" + curAdSequenceNum;
			else
				return "mid" + "_" + curAdSlotPos	+ "_" + curAdSequenceNum;
		}
		
		return result;
	}
	
}
