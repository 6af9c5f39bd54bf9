/*
 * Feeds player and ad data into Nielsen measurement. The constructor first reads settings from a
 * property map, then builds a beacon from them. CreateAppSdk lazily creates a single static AppSdk
 * meter from the same settings, and once the meter reports it is valid, the callback calls
 * initConfig on the registered subclass. Helpers find the main content period and classify ad
 * positions from the ad info given to setPlaybackInfo, while sendBeaconMsg and sendID3 forward
 * events. The SDK instance and device values are static, so all instances share them; closing runs
 * through a handler message.
 */
package com.telvinex.OSMPAdTracking;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nielsen.app.sdk.AppSdk;
import com.nielsen.app.sdk.IAppNotifier;
import com.nielsen.collection.NielsenVideoBeaconActivity;
import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOOSMPAdInfo;
import com.telvinex.OSMPPlayer.VOOSMPAdPeriod;
import com.telvinex.OSMPPlayer.VOOSMPTrackingEvent;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPUtils.voLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VOOSMPNielsenBaseTracking extends VOOSMPBaseTracking
{
	private static final String TAG = "@@@VOOSMPNielsenBaseTracking";
	/**
	 * Bound to the constructing thread's looper, or to the main looper if that thread has none. A
	 * messageCloseSdk message makes closeAppSdk run on that looper's thread.
	 */
	protected EventHandler mEventHandler;
	protected final static int messageCloseSdk = 1;
	protected VOCommonPlayer mPlayer = null;
	/**
	 * Subclass whose initConfig the AppSdk callback calls once the meter is valid, so setSubClass
	 * is expected before CreateAppSdk.
	 */
	private VOOSMPNielsenBaseTracking sub = null;
	
    private NielsenVideoBeaconActivity mBeacon = null;
    
    /**
     * Shared by every instance. CreateAppSdk builds it only while it is null, and closeAppSdk
     * resets it so a later call can build it again.
     */
    protected static AppSdk			sAppSdk = null;
    protected static boolean		isAppSdkInitied = false;
    
    /**
     * These keep their placeholder values until the AppSdk callback reports a valid SDK and
     * overwrites them.
     */
    private static String		nuid = "unknown";
    private static String		idfa = "unknown";
    private static String		sdkVersion = "0.0";
    private static String		optOutUrl = "";
    private static String		sdkCfgUrl = "";
 
    private String				txtProd = "vc";

    private static final String txtClientId = "NIELSEN_CLIENT_ID";
    
    private static final String txtVcId = "c01";
    private static final String txtCiSuffix = "";

    protected String			txtAppID = "";
    
    protected String			configAppName = "";
    protected String			configAppVersion = "";
    protected String			txtSfCode = "us";
    
    protected String			configCategory = "";
    protected String			configPd = "";
    protected String			configTfid = "";
    protected String			configSid = "";
    
    private boolean				isDebugMode = false;
    
    protected String			channelName = "";
    protected String			strEpisodeTitle = "";
    protected String			strCategory = "";
    
    protected boolean			isTV = false;
    protected boolean			bID3 = false;
    
    /**
     * Gate for CreateAppSdk. It is false by default, so no SDK is created until something sets it.
     */
    protected boolean			needCreateAppSdk = false;
    
    protected VOOSMPAdInfo.IID3Infor	id3InfoListener = null;
    
    private String				pid;

    /**
     * Routes messages to the looper chosen in the constructor. The only handled message closes and
     * clears the static SDK.
     */
    public class EventHandler extends Handler
	{
		public EventHandler(Looper looper)
		{
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
				case messageCloseSdk:
					closeAppSdk();
					break;
			}
		}
	}
	
	/**
	 * Keys are matched by their toString, so unknown keys are ignored and values are stored as
	 * strings. isDebugMode becomes true only when the value equals the String "true"; a Boolean
	 * true does not match, since equals also compares the type.
	 */
	protected void handlePropertyHashMap(HashMap<Object,Object> propertyHashMap)
	{
		if (propertyHashMap == null || propertyHashMap.entrySet() == null)
			return;

		Iterator<Map.Entry<Object, Object>> it = propertyHashMap.entrySet().iterator();
		while(it != null && it.hasNext())
		{
			Map.Entry<Object, Object> entry = it.next();
			String strKey = entry.getKey().toString();

			if (strKey.equals("appName"))
			{
				configAppName = entry.getValue().toString();
			}
			if (strKey.equals("appVersion"))
			{
				configAppVersion = entry.getValue().toString();
			}
			if (strKey.equals("prod"))
			{
				txtProd = entry.getValue().toString();
			}
			if (strKey.equals("sfcode"))
			{
				txtSfCode = entry.getValue().toString();
			}
			if (strKey.equals("appId"))
			{
				txtAppID = entry.getValue().toString();
			}
			if (strKey.equals("category"))
			{
				configCategory = entry.getValue().toString();
			}
			if (strKey.equals("pd"))
			{
				configPd = entry.getValue().toString();
			}
			if (strKey.equals("tfid"))
			{
				configTfid = entry.getValue().toString();
			}
			if (strKey.equals("sid"))
			{
				configSid = entry.getValue().toString();
			}
			if (strKey.equals("isDebugMode"))
			{
				isDebugMode = entry.getValue().equals("true");
			}
		}
	}
	
	public VOOSMPNielsenBaseTracking(Context context, String RSID, String trackingServer, String partnerID, String networkString,
			HashMap<Object,Object> propertyHashMap)
	{
		super(context);

		// Parsed before the beacon data is built, so sfcode and prod overrides reach initialize
		// instead of the defaults "us" and "vc".
		handlePropertyHashMap(propertyHashMap);

		// Handler used to close the Nielsen SDK.
		Looper curLooper;
		// The current thread's looper is preferred so close messages run where the tracker was
		// built. The main looper is the fallback, and null is used when neither exists.
		if((curLooper = Looper.myLooper()) != null)
		{
			mEventHandler = new EventHandler(curLooper);
			voLog.v(TAG, "Looper.myLooper()");
		}
		else if((curLooper = Looper.getMainLooper()) != null)
		{
			mEventHandler = new EventHandler(curLooper);
			voLog.v(TAG, "getMainLooper()");
		}
		else
			mEventHandler = null;
		
		pid = RSID;
		voLog.i(GetTagString(), "VOOSMPNielsenTracking construct");
		
		mBeacon = new NielsenVideoBeaconActivity();
	    Map<String, String> tempData = new HashMap<String, String>();
	    tempData.put("clientid", txtClientId);
	    tempData.put("vcid", txtVcId);
	    tempData.put("cisuffix", txtCiSuffix);
	    tempData.put("sfcode", txtSfCode);
	    tempData.put("szprod", txtProd);
        tempData.put("msgint", "10,25,75");
	    // The beacon keeps its state in a private shared-preferences file under the name shown.
	    mBeacon.initialize(tempData,
            		mContext.getSharedPreferences("com.nielsenbeacon.app",
                    Context.MODE_PRIVATE));
	}
	

	
	protected void setSubClass(VOOSMPNielsenBaseTracking sub)
	{
		this.sub = sub;
	}
	
	@Override
	public VOOSMPType.VO_OSMP_RETURN_CODE setPlaybackInfo(VOOSMPAdInfo adsInfo)
	{
		// After the base call, any ID3 listener already set on the ad info is kept, and
		// id3InfoListener is attached only when none exists. mPlayer is replaced only by a
		// non-null player.
		super.setPlaybackInfo(adsInfo);
		if (adsInfo != null)
		{
			if (mADSInfo.getIID3Infor() == null)
			{
				mADSInfo.setIID3Infor(id3InfoListener);
			}
			if (mADSInfo.getPlayer() != null)
			{
				mPlayer = mADSInfo.getPlayer();
			}
		}
		return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}
	
	@Override
	protected String GetTagString()
	{
		return TAG;
	}
	
	protected void initConfig()
	{
		
	}

	public void CreateAppSdk()
	{
		// The static check means the first successful call creates the SDK for the process, and
		// later calls from any instance do nothing until it is closed.
		if(needCreateAppSdk && sAppSdk == null)
		{
			// An empty name or version is filled from package info, the version from versionName
			// and the name from the package name. If the lookup fails, the exception is printed
			// and the empty values stay.
			if (configAppName.length() == 0 || configAppVersion.length() == 0)
			{
				PackageManager manager = mContext.getPackageManager();
				PackageInfo info = null;
				try {
					info = manager.getPackageInfo(
							mContext.getPackageName(), 0);
					if (configAppVersion.length() == 0)
						configAppVersion = info.versionName;
					if (configAppName.length() == 0)
						configAppName = info.packageName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
			
			// Each put has its own try, so one failing key does not stop the others being added.
			JSONObject configJSON = new JSONObject();
			try {
				configJSON.put("appName", configAppName);
			} catch (JSONException e) 
			{
				e.printStackTrace();
			}
			try {
				configJSON.put("appVersion", configAppVersion);
			} catch (JSONException e) 
			{
				e.printStackTrace();
			}
			try {
				configJSON.put("sfcode", txtSfCode);
			} catch (JSONException e) 
			{
				e.printStackTrace();
			}

			try {
				configJSON.put("appId", txtAppID);
			} catch (JSONException e) 
			{
				e.printStackTrace();
			}
			
			// The debug flag is added when debug mode is on or when the sfcode is "uat-cert".
			if (isDebugMode || "uat-cert".equals(txtSfCode)) {
				try {
					configJSON.put("nol_devDebug", "true");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			String config = configJSON.toString();
			voLog.i(GetTagString(), "[TRACKING], Nielsen, config is %s.", config.toString());
       
			// Pass an instance of custom "IAppNotifier" for receiving important Meter Events from the Meter
			sAppSdk = AppSdk.getInstance(mContext, config, new IAppNotifier() {
				@Override
				public void onAppSdkEvent(long curTime, int appFlg, String szError) 
				{
					// The notifier may fire after getInstance returns, so validity is checked here
					// before reading from sAppSdk.
					if (!AppSdk.isValid()) // AppSdk creation failed
					{
						voLog.i(GetTagString(), "[TRACKING], Nielsen, It failed in creating the App SDK framework");
					}
					else
					{
						// Retrieve values from the Meter
				        nuid	= sAppSdk.getNielsenId();
				        idfa	= sAppSdk.getDeviceId();
				        sdkVersion = AppSdk.getMeterVersion();
				        optOutUrl = sAppSdk.userOptOutURLString(); 
						String msg = String.format("[TRACKING], Nielsen, Device information: Nuid(%s) IDFA(%s) Version(%s) UserOptOut(%s)", 
								nuid, idfa, sdkVersion, optOutUrl);
						voLog.i(GetTagString(), msg);
						sub.initConfig();
					}
				}
			});

		}
	}

	public void setVOCommonPlayer(VOCommonPlayer ply)
	{
		mPlayer = ply;
	}
	
	/**
	 * Backslashes are escaped before quotes so the backslashes added for quotes are not doubled
	 * again. For example, a"b\c becomes a\"b\\c. Null returns null, and other characters pass
	 * through unchanged.
	 */
	protected static String escapeJson(String s)
	{
		if (s == null)
			return null;
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	protected void sendID3(String id3Info)
	{
		// ID3 event
		if (id3Info != null && !id3Info.isEmpty())
		{
			sAppSdk.sendID3(id3Info);
			voLog.i(GetTagString(), "[TRACKING], Nielsen, sendID3 %s ", id3Info);
		}
	}

	protected VOOSMPAdPeriod getAdInfoOfPeriod()
	{
		// Reset first so that, when no content period is found, the derived fields stay blank and
		// do not keep values from an earlier call.
		channelName = "";
		isTV = false;
		strEpisodeTitle = "";
		strCategory = "";
		// find main content period
		VOOSMPAdPeriod adsPeriod = null;
		if (mADSInfo != null)
		{
			VOOSMPAdInfo adsInfo = mADSInfo;
			for(int i = 0; i < adsInfo.getPeriodList().size(); i++)
			{
				adsPeriod = adsInfo.getPeriodList().get(i);
				if (adsPeriod != null)
				{
					// Only periods of type 0 count as content. Others are cleared and skipped, so
					// the result is the first type-0 period, or null if there is none.
					if (adsPeriod.getPeriodType() != 0)
					{
						adsPeriod = null;
						continue;
					}
					break;
				}
			}
			
			if (adsPeriod != null)
			{
				if (adsPeriod.getStrChannel() != "")
				{
					channelName = adsPeriod.getStrChannel();
				}
				isTV = adsPeriod.isTV();
				strEpisodeTitle = adsPeriod.getStrEpisodeTitle();
				strCategory = adsPeriod.getSeriesTitle();
			}
		}
		
		return adsPeriod;
	}

	/**
	 * Walks the periods in order and tracks whether a content period came before the one with
	 * periodID. For periods [ad 1, content 2, ad 3], id 1 gives "preroll", id 2 "content" and id 3
	 * "postroll".
	 */
	protected String getVideoType(int periodID)
	{
		boolean isPreRoll = false;
		boolean isPostRoll = false;

		boolean isCurrentPeriod = false;

		VOOSMPAdInfo adsInfo = mADSInfo;
		for (int i = 0;
				adsInfo != null && i < adsInfo.getPeriodList().size();
				i++)
		{
			VOOSMPAdPeriod adsPeriod = adsInfo.getPeriodList().get(i);
			if (i == 0)
			{
				if (adsPeriod.getPeriodType() == 0)
				{
					isPreRoll = false;
				}
				else
				{
					isPreRoll = true;
				}
			}

			if (adsPeriod.getPeriodType() == 0)
			{
				isPreRoll = false;
			}

			int prevADPeriod = adsPeriod.getPeriodType();
			if (adsPeriod.getID() == periodID)
			{
				isCurrentPeriod = true;
				if (isPreRoll)
				{
					break;
				}
				else
				{
					isPostRoll = true;
				}
			}

			// Once the target is found, any type-0 period at or after it sets isPostRoll back to
			// false.
			if ((isCurrentPeriod) && (prevADPeriod == 0))
			{
				isPostRoll = false;
			}
		}
		// An id that matches no period gives an empty string.
		return isCurrentPeriod && isPreRoll ? "preroll" : isCurrentPeriod
				&& isPostRoll ? "postroll" : isCurrentPeriod ? "content" : "";
	}
	
	@Override
	public VOOSMPType.VO_OSMP_RETURN_CODE sendTrackingEvent(VOOSMPTrackingEvent event)
	{
		super.sendTrackingEvent(event);
		return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}
	
	/**
	 * The static state is cleared even if close throws, so the next CreateAppSdk starts fresh.
	 */
	private void closeAppSdk()
	{
		if (sAppSdk != null)
		{
			voLog.i(GetTagString(), "Close Nielsen SDK.");
			try
			{
				sAppSdk.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			sAppSdk = null;
			isAppSdkInitied = false;
		}

	}
	
	protected void sendBeaconMsg(String event, String param1, String param2, String param3, String param4) 
	{
		try
		{
			// A null event or one that is only whitespace is logged and dropped without calling
			// the beacon.
			if (event == null || event.trim().length() == 0)
			{
				voLog.e(GetTagString(), "error: event param is empty in sendBeaconMsg");
        	}
			else
			{
				if (mBeacon == null)
				{
					voLog.w(GetTagString(), "error: mBeacon is null");
				}
				else
				{
					// Null parameters become empty strings, so the beacon always receives four
					// non-null values. Any exception from here is caught below and only logged.
					mBeacon.ggPM(event, new String[] {
							    (param1 != null ? param1 : ""),
							    (param2 != null ? param2 : ""),
							    (param3 != null ? param3 : ""),
							    (param4 != null ? param4 : "") });
					
					printToLog(event, param1, param2, param3, param4);
				}
				
			}
        	
        }
        catch (Exception e)
        {
        	voLog.e(GetTagString(), "error: don't send event.");
        }
	}
	
	private void printToLog(String event, String param1, String param2, String param3, String param4)
    {
        try
        {
        	
            // Builds a log line such as PM(start, a, b, null, null) from the event and its four
            // parameters.
            String tkFormat = "PM(%s, %s, %s, %s, %s);\n";
            param1 = (param1 == "" ? "null" : param1);
            param2 = (param2 == "" ? "null" : param2);
            param3 = (param3 == "" ? "null" : param3);
            param4 = (param4 == "" ? "null" : param4);
            
            String msg = String.format(tkFormat, event, param1, param2, param3, param4);
            
            voLog.i(GetTagString(), "[TRACKING], Nielsen is %s", msg);
        }
        catch (Exception e)
        {
        	voLog.e(GetTagString(), "error: do not send event.");	
        }
    }

	@Override
	protected String getADPos(int periodID, long position)
	{
		// The suffix "roll" is added unless the base result contains "content", so a base value of
		// "mid" becomes "midroll".
		String sPosition = super.getADPos(periodID, position);
		if (!sPosition.contains("content"))
			sPosition += "roll";

		return sPosition;
	}
}
