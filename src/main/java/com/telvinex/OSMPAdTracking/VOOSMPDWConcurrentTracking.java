/*
 * Sends a periodic "concurrent" beacon while normal content is playing, plus single beacons on
 * player initialization and on some force stops. sendTrackingEvent records each event in
 * eventCurrent and starts or stops a java.util.Timer according to the event type. The timer task
 * runs on the Timer's thread, reads eventCurrent and calls sendTrackingEventInternal. That method
 * assembles the URL with the base-class helpers and sends it. After a seek, the timer restarts
 * only once the seek, buffer-start, buffer-end and seek-end events arrive in that order, which is
 * tracked in mAfterSeekPlayFlag.
 */
package com.telvinex.OSMPAdTracking;

import android.content.Context;
import android.net.Uri;

import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOOSMPAdInfo;
import com.telvinex.OSMPPlayer.VOOSMPAdPeriod;
import com.telvinex.OSMPPlayer.VOOSMPTrackingEvent;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_ADS_TRACKING_EVENT_TYPE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_AD_STREAM_TYPE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_STATUS;
import com.telvinex.OSMPUtils.voLog;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class VOOSMPDWConcurrentTracking extends VOOSMPDWBaseTracking {
	
	/**
	 * The beacon endpoint used for every URL built in this class.
	 */
	protected final static String DW_HTTP_Header = "http://metrics.example/levt/beacon/e.gif?";	
	
	/**
	 * Taken from the ad info, either in setPlaybackInfo or lazily in sendTrackingEvent. The timer
	 * checks this player's status before each beacon.
	 */
	protected VOCommonPlayer mPlayer = null;
	
	protected final static String DW_EPISODE = "&episode=";
	protected final static String DW_AFFILIATE = "&affiliate=";
	protected final static String DW_USERID = "&userid=";
	protected final static String DW_V22 = "&v22=";
	protected final static String DW_PLATFORM = "&platform=";
	
	// Bit flags: 1 = seek, 2 = buffering started, 4 = buffering ended; the timer restarts at seek end once all are set
	private int mAfterSeekPlayFlag = 0x00000000;
	
	private final static String TAG = "@@@VOOSMPDWConcurrentTracking";
	
	protected String GetTagString()
	{
		return TAG;
	}
	
	public VOOSMPDWConcurrentTracking(Context context, String RSID, 
			String trackingServer, String partnerID, String networkString, 
			HashMap<Object, Object> propertyHashMap)
	{
		super(context, RSID, trackingServer, partnerID, networkString, propertyHashMap);
	}
	

	/**
	 * This override runs during the superclass constructor, so the map never receives a v21 entry.
	 */
	@Override
	protected void addV21()
	{
		// The concurrent beacon does not send v21
	}
	
	/**
	 * Non-null only while the periodic beacon is scheduled. startTimer and stopTimer keep this
	 * rule.
	 */
	private Timer timer = null;
	
	// 10s
	private int period = 10 * 1000;
	
	/**
	 * The period is in milliseconds and is only read when startTimer schedules the task, so a
	 * change takes effect at the next start. Null, empty or non-positive input keeps the current
	 * value. For example, "5000" sets 5000 and "0" keeps 10000.
	 */
	public int setTimerPeriod(String propPeriod)
	{
		if(propPeriod == null)
		{
			return period;
		}
		
		if(propPeriod.length() > 0)
		{
			// Text that is not numeric makes parseInt throw NumberFormatException.
			int n = Integer.parseInt(propPeriod);
			if(n > 0)
			{
				period = n;
			}
		}
		
		return period;
	}
	
	@Override
	public VO_OSMP_RETURN_CODE setPlaybackInfo(VOOSMPAdInfo adsInfo) 
	{
		super.setPlaybackInfo(adsInfo);
		
		if(mADSInfo != null)
		{
			if(mADSInfo.getPlayer() != null)
			{
				mPlayer = mADSInfo.getPlayer();
			}
		}
		
		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}
	
	/**
	 * The local variable period shadows the timer-period field.
	 */
	private void sendTrackingEventInternal()
	{
		VOOSMPTrackingEvent evt = eventCurrent;
		if(evt == null)
		{
			return;
		}
		
		VOOSMPAdPeriod period = null;
		
		// An initialization event needs no period. Any other event without a matching period sends
		// nothing.
		if(evt.getEventType() != VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_ADS_TRACKING_EVENT_PLAYER_INITIALIZATION)
		{
			period = getADSPeriod(evt.getPeriodID());
			if(period == null)
			{
				voLog.e(GetTagString(), "[TRACKING] " + "lwc test Concurrent-getADSPeriod(eventCurrent.getPeriodID()) return null, " + "evt.getEventType():" + evt.getEventType());
				return;
			}
		}
		
		// Cleared so that duplicate checking starts fresh for each beacon.
		if(mAddedKeys != null)
		{
			mAddedKeys.clear();
		}
		
		VOOSMPAdInfo adInfo = mADSInfo;
        StringBuffer buffer = new StringBuffer();
        String medTime = "";
        
        // Append to buffer
        buffer.append(DW_HTTP_Header);	        
        boolean bAppended = false;
        
        boolean bLive = isLive();
        
        bAppended = appendStringFromHashMap(buffer, bLive);
        
        // If nothing came from the map, this parameter is the first one and loses its "&".
        appendToUrl(buffer, DW_AFFILIATE, bLive ? "true" : "false", !bAppended);
 
        // Video guid
        String str = null;
        // For on-demand content, the map's medtitle was skipped, so the encoded content name is
        // added here. For live content, a configured medtitle wins over the stream title because
        // isNotContainKey rejects it.
        if(!bLive)
        {
        	str = getVideoGuid();
        	if (str != null && str.length() > 0)
        	{
        		appendToUrl(buffer, DW_V22, str);
        	}
        	
        	// Video name
        	str = getContentName();        	
        	if(str != null && str.length() > 0)
        	{
        		appendToUrl(buffer, DW_MEDTITLE, Uri.encode(str));
        	}
        }
        else
        {
        	if(adInfo != null && adInfo.getOpenParam() != null)
        	{
        		if(adInfo.getOpenParam().getAdContentInfo() != null)
        		{
        			str = adInfo.getOpenParam().getAdContentInfo().getStrContentTitle();
        			if(str != null && str.length() > 0)
        			{
        				appendToUrl(buffer, DW_MEDTITLE, Uri.encode(str));
        			}
        		}
        	}
        }
        
        appendToUrl(buffer, DW_PLATFORM, platformName);
        
        // Add episode
   		if(period != null)
   		{
   			// period is null only for the initialization event, so episode is left out of that
   			// beacon.
   			if(!bLive)
   			{
   				appendToUrl(buffer, DW_EPISODE, period.isEpisode() ? "true" : "false");
   			}
   			else
   			{
   				appendToUrl(buffer, DW_EPISODE, "true");
   			}
   		}
   		
   	    // Live content, missing ad info or a missing player all report medtime 0.
   	    if(bLive || adInfo == null)
   		{
   	    	medTime = "0";
   		}
   		else
   		{
   	        // Player info
   	        VOCommonPlayer player = adInfo.getPlayer();
   	        if(player == null)
   	        {
   	        	medTime = "0";
   	        }
   	        else
   	        {
   	        	medTime = String.valueOf(getCurrentContentPosition(evt) / 1000);
   	        }
   		}
        
		appendToUrl(buffer, DW_MEDTIME, medTime);
		sendHTTPRequest(buffer.toString());
		voLog.i(GetTagString(), "[TRACKING]" + " Concurrent info: " + buffer);
	}
	
	/**
	 * Calling this while the timer is already running does nothing. A delay of 0 sends the first
	 * beacon immediately.
	 */
	protected void startTimer()
	{
		if (timer == null)
		{
			timer = new Timer(); 
			TimerTask tmTask = new TimerTask()
			{
				@Override
				public void run() {
					// periodically send the concurrent beacon while content is playing
					VOOSMPTrackingEvent evt = eventCurrent;
					if(evt != null)
					{
						VOOSMPAdPeriod period = getADSPeriod(evt.getPeriodID());
						if(period == null){
							voLog.e(GetTagString(), "[TRACKING] " + "getADSPeriod(eventCurrent.getPeriodID()) return null");
							return;
						}
						
						// Periods of type 1 get no heartbeat. A beacon also needs a player whose
						// status is PLAYING.
						if(1 != period.getPeriodType())					
						{
							if (mPlayer != null && (mPlayer != null && mPlayer.getPlayerStatus() == VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING))
							{
								sendTrackingEventInternal();
							}
						}
					}
				}
			};
			// Here period is the timer-period field, not the local variable inside run.
			timer.scheduleAtFixedRate(tmTask, 0, period);
		}
    }
	
    protected void stopTimer()
    {
        if (timer != null){
            // A cancelled Timer cannot be reused, so the field is cleared and startTimer creates a
            // new one.
            timer.cancel();
            timer = null;
        }
    }
    
    @Override
	public VO_OSMP_RETURN_CODE sendTrackingEvent(VOOSMPTrackingEvent event) 
    {
    	if(event == null)
    	{
    		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    	}
    	
    	super.sendTrackingEvent(event);
    	// Stored before the switch, so the timer task and sendTrackingEventInternal always see the
    	// latest event.
    	eventCurrent = event;

    	if(mPlayer == null)
    	{
    		if(mADSInfo != null && mADSInfo.getPlayer() != null)
    		{
        		mPlayer = mADSInfo.getPlayer();
    		}
    	}
    	
    	switch(event.getEventType())
    	{
    	case VO_OSMP_ADS_TRACKING_EVENT_PLAYER_INITIALIZATION:
    	{
    		// Call send event
    		sendTrackingEventInternal();
    	}
    		break;
	    	case VO_OSMP_ADS_TRACKING_EVENT_FORCESTOP:
	    	{
	    		voLog.i(GetTagString(), "[TRACKING] lwc test Concurrent-EventType:" + event.getEventType()
	    				+ ", mPlayer.getPlayerStatus():" + (mPlayer != null ? mPlayer.getPlayerStatus() : null)
	    				+ ", event.getPeriodID():" + event.getPeriodID());
	    		
	    		// The timer always stops. A final beacon is sent only when there is no player or
	    		// it reports no status.
	    		stopTimer();
	    		// Send a final beacon only when no player status is available
	    		if(mPlayer != null && mPlayer.getPlayerStatus() != null)
	    		{
	    			break;
	    		}
	    		
	    		sendTrackingEventInternal();
	    	}
    		break;
	    	case VO_OSMP_ADS_TRACKING_EVENT_WHOLECONTENT_END:
	    	{
	    		stopTimer();
	    	}
    		break;
	    	// Seek-restart sequence: seek sets 1, BUFSTART turns 1 into 3, BUFEND turns 3 into 7,
	    	// and SEEKEND at 7 restarts the timer and resets to 0. An event that arrives out of
	    	// this order leaves the flag unchanged.
	    	case VO_OSMP_ADS_TRACKING_EVENT_SEEKS:
    		{
    	    	VOOSMPAdPeriod period = getADSPeriod(event.getPeriodID());
    	    	
    	    	if(period != null)
    	    	{
	        		if(period.getPeriodType() == 0)
	        		{
	                	if(event.getEventText() != null)
	                	{				                		
		        			// A first event-text value of 1 does not arm the sequence. The timer
		        			// is still stopped below.
		        			int eventType = Integer.valueOf(event.getEventText()[0]).intValue();
		        			
		                	if(eventType != 1)
		                	{
		                		if(mAfterSeekPlayFlag == 0x00000000)
		                		{
		                			mAfterSeekPlayFlag = mAfterSeekPlayFlag | 0x00000001;
		                		}
		                	}
	                	}
	        		}
    	    	}
				
        		// Every seek stops the heartbeat, whatever the period type.
        		stopTimer();
    		}
    		break;
	    	case VO_OSMP_ADS_TRACKING_EVENT_SEEKEND:
    		{
    	    	VOOSMPAdPeriod period = getADSPeriod(event.getPeriodID());
    	    	
    	    	if(period != null)
    	    	{
	        		if(period.getPeriodType() == 0)
	        		{
	        			if(mAfterSeekPlayFlag == 0x00000007)
	        			{
	        				startTimer();
	        				mAfterSeekPlayFlag = 0x00000000;
	        			}
	        		}
    	    	}
    		}
    		break;
	    	case VO_OSMP_ADS_TRACKING_EVENT_BUFSTART:
	    	{
    	    	VOOSMPAdPeriod period = getADSPeriod(event.getPeriodID());
    	    	
    	    	if(period != null)
    	    	{
	    	    	if(period.getPeriodType() == 0)
	    	    	{
	    	    		if(mAfterSeekPlayFlag == 0x00000001)
	    	    		{
	    	    			mAfterSeekPlayFlag = mAfterSeekPlayFlag | 0x00000002;
	    	    		}
	    	    	}
    	    	}
	    	}
    		break;
	    	case VO_OSMP_ADS_TRACKING_EVENT_BUFEND:
	    	{
    	    	VOOSMPAdPeriod period = getADSPeriod(event.getPeriodID());
    	    	
    	    	if(period != null)
    	    	{
	    	    	if(period.getPeriodType() == 0)
	    	    	{
	    	    		if(mAfterSeekPlayFlag == 0x00000003)
	    	    		{
	    	    			mAfterSeekPlayFlag = mAfterSeekPlayFlag | 0x00000004;
	    	    		}
	    	    	}
    	    	}
	    	}
	    	break;
	    	// Only periods of type 0 start the heartbeat. startTimer ignores the call if the timer
	    	// is already running.
	    	case VO_OSMP_ADS_TRACKING_EVENT_PLAYBACKSTART:
	    	{
    			VOOSMPAdPeriod period = getADSPeriod(event.getPeriodID());
	        	if(period != null && period.getPeriodType() == 0)
	        	{
	        		startTimer();
	        	}
	    	}
	    	break;
	    	case VO_OSMP_ADS_TRACKING_EVENT_PLAYBACKCOMPLETE:		
	    	{
	        	VOOSMPAdPeriod period = getADSPeriod(event.getPeriodID());
	        	if(period != null && period.getPeriodType() == 0)
	        	{
	        		stopTimer();
	        	}
	    	}
	    	break;
	    	default:
	    	break;
    	}
    	
  	 	return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }
    
    /**
     * Returns true as soon as any period of type 0 has a live stream type. No periods, or none
     * that match, means on-demand.
     */
    @Override
	protected boolean isLive()
	{

    	boolean live = false;
    	
		if (mADSInfo != null && mADSInfo.getPeriodList() != null)
		{
			for (int i = 0; i < mADSInfo.getPeriodList().size(); i++)
			{
				VOOSMPAdPeriod adsPeriod = mADSInfo.getPeriodList().get(i);
				if (adsPeriod.getPeriodType() == 0)
				{
					voLog.i(TAG, "PriodList(" + i + ") --- priod type= NORMALCONTENT");

					if (adsPeriod.getStreamType() == VO_OSMP_AD_STREAM_TYPE.VO_ADS_STREAM_TYPE_LIVE)
					{
						voLog.i(TAG, "PriodList(" + i + ") --- stream type=" + adsPeriod.getStreamType());
						return true;
					}
				}
			}
		}

    	return live;
	}
}
