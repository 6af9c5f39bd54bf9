/*
 * Builds the query strings of metrics beacon URLs from a map of parameters and from values
 * supplied by subclasses. The constructor fills mHashMap from the property map, with every key
 * stored as "&name=" so that a key and its value can be joined directly. appendStringFromHashMap
 * writes those entries first, and the appendToUrl overloads then add computed parameters only when
 * the map has no entry for that key, so configured values take priority. mAddedKeys, shared with
 * the base class, stops the three-argument appendToUrl from adding the same bare name twice.
 * Finished URLs are handed to sendHTTPRequest, which sends them asynchronously.
 */
package com.telvinex.OSMPAdTracking;

import android.content.Context;

import com.telvinex.OSMPAdTracking.VOOSMPAdTrackingServer.VO_OSMP_AD_TRACKING_EVENT_TYPE;
import com.telvinex.OSMPPlayer.VOOSMPAdInfo;
import com.telvinex.OSMPPlayer.VOOSMPTrackingEvent;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_ADS_TRACKING_EVENT_TYPE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_LAYOUT_TYPE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.telvinex.OSMPUtils.voLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.UUID;

public class VOOSMPDWBaseTracking extends VOOSMPBaseTracking {
	protected final static String DW_HTTPHeader = "http://metrics.example/levt/video/e.gif?";
	
	
	protected static String DW_SITEID_VALUE	= "244";
	protected static String DW_ADASTID_VALUE = "43";
	/**
	 * The field is static, so each constructor call writes a new random UUID into it and that
	 * value applies to every instance.
	 */
	protected static String DW_COMPONENTID_VALUE	= "";
	
	/**
	 * Each key constant includes its "&" and "=", so that key + value is a complete query
	 * parameter.
	 */
	protected final static String DW_SITEID	= "&siteid=";
	protected final static String DW_ADASTID = "&adastid=";
	protected final static String DW_MEDASTID = "&medastid=";
	protected final static String DW_ADID	= "&adid=";
	protected final static String DW_MEDID = "&medid=";
	protected final static String DW_COMPONENTID = "&componentid=";
	protected final static String DW_EVENT = "&event=";
	protected final static String DW_TS	= "&ts=";
	protected final static String DW_MAPP = "&mapp=";
	protected final static String DW_GESTVAL = "&gestval=";
	protected final static String DW_MEDNUM = "&mednum=";
	protected final static String DW_MEDLENGTH = "&medlength=";
	protected final static String DW_MEDTIME = "&medtime=";
	protected final static String DW_DEVICE	= "&device=";
	protected final static String DW_DISTNTWRK = "&distntwrk=";
	protected final static String DW_PLAYERSZ = "&playersz=";
	protected final static String DW_VIDEOSZ = "&videosz=";
	protected final static String DW_V25 = "&v25=";
	
	protected final static String DW_V21 = "&v21=";
	protected final static String DW_VOLOME = "&volume=";
	
	protected final static String DW_MEDTITLE = "&medtitle=";
	protected final static String DW_SPONSORED = "&sponsored=";
	protected final static String DW_QOSNUM = "&qosnum=";
	protected final static String DW_ADTITLE = "&adtitle=";
	protected final static String DW_ADNUM = "&adnum=";
	protected final static String DW_ADLENGTH = "&adlength=";
	protected final static String DW_MEDTYPE = "&medtype=";
	protected final static String DW_PART = "&part=";
	protected final static String DW_SUBJ = "&subj=";
	protected final static String DW_RECOMMEND = "&recommend=";
	
	protected final static String DW_BLOCKCNTRY = "&blockcntry=";
	protected final static String DW_ADPOS = "&adpos=";
	protected final static String DW_PLAYERTIME = "&playertime=";
	protected final static String DW_SDLVRYTYPE = "&sdlvrytype=";
	protected final static String DW_PLAYERLOC = "&playerloc=";
	
	protected final static String DW_SRCHOST = "&srchost=";
	protected final static String DW_URSUID = "&ursuid=";
	protected final static String DW_RELSESSID = "&relsessid=";
	
	protected final static String DW_PAGEURL = "&pageurl=";
	protected final static String DW_USRBNDWDTH = "&usrbndwdth=";
	protected final static String DW_ENCODEPRFL = "&encodeprfl=";
	protected final static String DW_MEDRLS = "&medrls=";
	
	protected final static String DW_MSO = "&mso=";
	protected final static String DW_ADTYPE = "&adtype=";
	protected final static String DW_ADPOD = "&adpod=";
	protected final static String DW_ADPODPOS = "&adpodpos=";
	protected final static String DW_ADTIME = "&adtime=";
	
	protected final static String DW_PLAYEREMBED = "&playerembed=";
	
	protected final static String DW_EVENTDUR = "&eventdur=";
	
	// BITRATE
	protected static final String DW_BITRATE = "&bitrate=";
	protected static final String DW_CODEC = "&codec=";
	
	protected final static String TAG = "@@@VOOSMPDWBaseTracking";
	
	protected long mPauseTime = 0;
	protected long mFullScreenTime = 0;
	protected long mClosedCaptionTime = 0;
	
	/**
	 * Both flags are cleared by notifyPlayNewVideo when a new video starts.
	 */
	protected boolean mADSStart	= false;
	protected boolean mContentStart = false;
	
	protected boolean isFirstTimePass	= false;
	protected VOOSMPTrackingEvent eventCurrent = null;
	
	/**
	 * Set by setDeviceType, with the space already percent-encoded.
	 */
	protected String platformName = "";
	
	/**
	 * Replaced in the constructor only by a partnerID that is not blank.
	 */
	protected String mPartner = "acme";
	
	// DW keys are stored with the leading "&" and trailing "="
	protected HashMap<String, String> mHashMap = new HashMap<String, String>();

	/**
	 * Used for every log tag in this class, so a subclass can override it to log under its own
	 * tag.
	 */
	protected String GetTagString()
	{
		return TAG;
	}
	
	public VOOSMPDWBaseTracking(Context context, String RSID, 
			String trackingServer, String partnerID, String networkString, 
			HashMap<Object, Object> propertyHashMap) 
	{
		// handlePropertyHashMap runs inside this constructor, so any subclass overrides of addV21,
		// addHashMapV21 or handleOtherProperty run before the subclass's own field initializers.
		super(context);
		
		// Handle the property from config file
		handlePropertyHashMap(propertyHashMap);
		
		UUID uuid = UUID.randomUUID();
		DW_COMPONENTID_VALUE = uuid.toString();
		
		//Tracking Server
		mTrackingServer = trackingServer;
		
		//Partner
		if(partnerID != null && partnerID.trim().length() > 0)
		{
			mPartner = partnerID;
		}
		
		voLog.i(GetTagString(), "VOOSMPDWBaseTracking construct mTrackingServer is" + mTrackingServer);
	}
	

	@Override
	public VO_OSMP_RETURN_CODE notifyPlayNewVideo() 
	{
		super.notifyPlayNewVideo();
		
		mADSStart = false;
		mContentStart = false;
		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}
	
	public void setDeviceType(VO_OSMP_LAYOUT_TYPE deviceType)
	{
		// A tablet label is chosen for any value other than phone, null included.
		if(deviceType == VO_OSMP_LAYOUT_TYPE.VO_OSMP_LAYOUT_PHONE)
		{
			platformName = "Android%20Phone";
		}
		else
		{
			platformName = "Android%20Tablet";
		}
	}
	
	protected void addV21()
	{
		if(mHashMap != null)
		{
			// Stored under "&v21=", the same form as keys copied from the property map, so a
			// property entry named v21 would overwrite this one if addHashMapV21 lets it through.
			mHashMap.put(DW_V21, "native%20app");
			voLog.i(GetTagString(), "VOOSMPDWBaseTracking handlePropertyHashMap: " + DW_V21 + "native%20app");
		}
	}
	
	// Override and return true to take the v21 entry from the property map
	protected boolean addHashMapV21()
	{
		return false;
	}
	
	/**
	 * Keys and values must be non-null, because each one is turned into a string with toString. A
	 * property named "pid" with value "7" becomes the entry "&pid=" -> "7".
	 */
	protected void handlePropertyHashMap(HashMap<Object, Object> propertyHashMap)
	{		
		addV21();

		String strKey;

		if(propertyHashMap != null)
		{			
			Iterator<Entry<Object, Object>> it = propertyHashMap.entrySet() == null ? null : propertyHashMap.entrySet().iterator();

			while(it != null && it.hasNext()) 
			{
				Entry<Object, Object> ent = it.next();				
				
				strKey = ent.getKey().toString();

				// By default a "v21" property is dropped, which keeps the value from addV21. A
				// subclass returns true from addHashMapV21 to use the configured value.
				if("v21".equals(strKey))
				{
					if(addHashMapV21() == false)
					{
						continue;
					}
				}
				
				// Hook for subclasses: returning false leaves that property out of the map.
				if(handleOtherProperty(ent) == false)
				{
					continue;
				}

				mHashMap.put("&" + strKey + "=", ent.getValue().toString());				
			}
		}
	}

	protected boolean handleOtherProperty(Entry<Object, Object> ent)
	{
		return true;
	}
	
	@Override
	public VO_OSMP_RETURN_CODE setPlaybackInfo(VOOSMPAdInfo adsInfo) 
	{		
		return super.setPlaybackInfo(adsInfo);
	}
	
	/**
	 * For a seek, the event's own value is divided by 1000. Any other event uses the current
	 * content position, also divided by 1000.
	 */
	protected String GetMedTime(VOOSMPTrackingEvent evt)
	{
		String medTime = "";
		if (evt.getEventType() == VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_ADS_TRACKING_EVENT_SEEKS)
		{
			medTime = String.valueOf(evt.getEventValue() / 1000);
		}
		else
		{
			medTime = String.valueOf(getCurrentContentPosition(evt) / 1000);
		}
		
		return medTime;
	}
	
	/**
	 * Returns true only if at least one entry was written. Callers use this to decide whether the
	 * next parameter still needs its leading "&" removed.
	 */
	protected boolean appendStringFromHashMap(StringBuffer buffer, boolean bLive)
	{	
		String value;
		String strKey;
		String key;

		boolean bFirst = true;
		boolean result = false;
		
		if(mHashMap != null)
		{		
			// HashMap iteration order is unspecified, so the order of the parameters, and which
			// one loses its "&", can vary.
			Iterator<Entry<String, String>> it = mHashMap.entrySet() == null ? null : mHashMap.entrySet().iterator();

			while(it != null && it.hasNext()) 
			{
				Entry<String, String> ent = it.next();
				value = ent.getValue();
				strKey = ent.getKey();
				
				key = strKey;
				
				// Skip MEDTITLE if not live streaming
				if(DW_MEDTITLE.equals(key))
				{
					if(bLive == false)
					{
						voLog.i(GetTagString(), "[TRACKING] " + "medtitle, is not live, so skip it!");
						continue;
					}
				}
				
				// remove '&' from beginning of first key
				if(bFirst == true && key.startsWith("&") == true)
				{
					// The header ends with "?", so the first parameter has to lose its "&" to keep
					// the query well-formed.
					key = key.substring(1);
				}
				
				buffer.append(key + value);
				voLog.i(GetTagString(), "[TRACKING]" + ", DW " + strKey + ": " + value);
				bFirst = false;
			}
		}
		
		if (bFirst == false) result = true;

		return result;
	}
	
	protected void appendToUrl(StringBuffer buffer, String key, String val, boolean bFirst)
	{
		// The parameter is skipped when mHashMap already holds it, because appendStringFromHashMap
		// has written the configured value.
		if(isNotContainKey(key) == false)
		{
			return;
		}
		
		// remove '&' from beginning of first key
		if(bFirst == true && key.startsWith("&") == true)
		{
			key = key.substring(1);
		}
		
		buffer.append(key + val);
	}
	
	/**
	 * Unlike the four-argument form, this form never removes the leading "&", so it expects
	 * something to have been appended already.
	 */
	protected void appendToUrl(StringBuffer buffer, String key, String val)
	{
		// A value found through getValueFromProperty for this key replaces the val argument.
		String strVal = getValueFromProperty(key, VO_OSMP_AD_TRACKING_EVENT_TYPE.ALL);			
				
		// strip the leading '&' and trailing '=' to get the bare key name
		String strKey = key;
		// Reduces "&medtitle=" or "medtitle=" to "medtitle", so the duplicate check works on bare
		// names.
		if(key.startsWith("&") == true && key.endsWith("=") == true)
		{
			strKey = strKey.substring(1, key.length() - 1);
		}
		else if(key.endsWith("=") == true)
		{
			strKey = strKey.substring(0, key.length() - 1);
		}
		
		
		// Created lazily, because the set may still be null on the first call.
		if(mAddedKeys == null)
		{
			mAddedKeys = new HashSet<String>();
		}
		
		// Only the first call for a bare name adds a parameter. Callers clear mAddedKeys between
		// URLs.
		if (mAddedKeys.contains(strKey) == true)
		{
			return;
		}
		
		if(isNotContainKey(key) == false)
		{
			return;
		}
		
		buffer.append(key + (strVal != null ? strVal : val));
		voLog.i(TAG, "---HSMAP(old)--- append to buffer, -> " + key + " : " + val);

		// The name is recorded only after the parameter has been appended, so keys skipped because
		// they are in the map can still be checked again later.
		mAddedKeys.add(strKey);
	}
	
	/**
	 * True when the key is absent from mHashMap, or when there is no map. A medtitle entry counts
	 * as absent when not live, because appendStringFromHashMap skips it then.
	 */
	protected boolean isNotContainKey(String key)
	{
		if(mHashMap == null)
		{
			return true;
		}
		
		if(mHashMap.containsKey(key) == false || (DW_MEDTITLE.equals(key) && !isLive()))
		{
			return true;
		}
		
		return false;
	}
	
	@Override
	public VO_OSMP_RETURN_CODE sendTrackingEvent(VOOSMPTrackingEvent event)
	{	
		super.sendTrackingEvent(event);
		
		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}
	
	protected VO_OSMP_RETURN_CODE sendHTTPRequest(String url)
	{
		VOOSMPHTTPAsyncTask httpTask = new VOOSMPHTTPAsyncTask();
		// Returns as soon as the task has started. The outcome of the request is never reported to
		// the caller.
		httpTask.executeMultiThread(url);
		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}
	
}
