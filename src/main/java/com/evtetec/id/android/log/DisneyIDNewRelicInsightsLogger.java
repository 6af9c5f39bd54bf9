/*
 * Buffers analytics events as JSON objects and posts them in batches to an insert endpoint from a
 * background thread. logEvent queues under mLock and starts or wakes a LoggerThread once a harvest
 * URL is set and the network is reachable. The Reachability receiver does the same on connectivity
 * changes. The thread sends up to 1000 events per POST, then sleeps one minute after success and
 * five minutes otherwise. It exits after five idle minutes and clears mThread, so the next event
 * or connectivity change starts a new one. getInstance must come first, start supplies the URL and
 * client id, and term stops both receiver and thread.
 */
package com.evtetec.id.android.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.evtetec.id.android.DIDRequest;
import com.evtetec.id.android.webclient.DisneyIDWebUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisneyIDNewRelicInsightsLogger
{
	/**
	 * Sent as the X-Insert-Key header of every POST.
	 */
	private static final String	mAccountKey	= "YOUR_NEW_RELIC_INSERT_KEY";
	/**
	 * Guards mEvents, mInternetIsReachable and mThread, and is also the monitor the sender thread
	 * waits on and is notified through.
	 */
	private static final Object	mLock		= new Object();
	private Context				mContext;
	private static volatile DisneyIDNewRelicInsightsLogger	sInstance;

	/**
	 * Replaced with a new list, rather than trimmed in place, each time a batch is taken. logEvent
	 * keeps it from growing past 10001 entries.
	 */
	private ArrayList<JSONObject>					mEvents	= new ArrayList<JSONObject>();
	private boolean						mInternetIsReachable;
	private final Reachability			mReachability = new Reachability();
	private String						mUuid;
	private String						mClientID;
	private String						mLoggingURL;
	/**
	 * Null whenever no sender thread is running; it is read and written only under mLock.
	 */
	private Thread						mThread;
	private String						mCarrier;

	/**
	 * Double-checked locking on a volatile field: init finishes before the instance is published.
	 * On first install this also queues an installation event.
	 */
	public static DisneyIDNewRelicInsightsLogger getInstance(Context applicationContext)
	{
		if ( null == sInstance )
		{
			synchronized (mLock)
			{
				if ( null == sInstance )
				{
					DisneyIDNewRelicInsightsLogger logger = new DisneyIDNewRelicInsightsLogger();
					logger.init(applicationContext);
					sInstance = logger;
				}
			}
		}

		return sInstance;
	}

	
	private String getLoggingURL()
	{
		return this.mLoggingURL;
	}

	private void setLoggingURL(String url)
	{
		this.mLoggingURL = url;
	}

	
	public String getAccountKey()
	{
		return mAccountKey;
	}

	
	private String getClientID()
	{
		return this.mClientID;
	}

	
	private void setClientID(String clientId)
	{
		this.mClientID = clientId;
	}

	
	private class LoggerThread extends Thread
	{
		public LoggerThread()
		{
			super("DisneyIDNewRelicInsightsLogger");
		}

		public void run()
		{
			HttpClient httpClient = new DefaultHttpClient();
			try
			{
				ArrayList<JSONObject> events = null;
				while (!Thread.currentThread().isInterrupted())
				{
					boolean success = false;
					String harvestURL = null;
					synchronized (mLock)
					{
						// Waits up to five minutes for a notify from logEvent or the receiver. If
						// nothing is sendable after waking, the thread returns and the finally
						// block clears mThread.
						if (!mInternetIsReachable || mEvents.size() == 0)
						{
							mLock.wait(300000);
							if (!mInternetIsReachable || mEvents.size() == 0)
							{
  							    return;
							}
						}
						// For example, with 2500 queued, 1000 are sent now and 1500 stay for the
						// following passes.
						int num = Math.min(mEvents.size(), 1000);
						events = new ArrayList<JSONObject>(mEvents.subList(0, num)); // remove the next 1000 events to send
						mEvents = new ArrayList<JSONObject>(mEvents.subList(num, mEvents.size())); // shorten the event list
						// The URL is copied under the lock, so a concurrent start cannot change it
						// mid-request.
						harvestURL = mLoggingURL;
					}
					try
					{
						JSONArray send_data = new JSONArray(events);
						HttpPost request = new HttpPost(harvestURL);
						request.setHeader("Content-Type", "application/json");
						request.setHeader("X-Insert-Key", mAccountKey);
						request.setHeader("Accepts", "text/plain, application/json");
						StringEntity se = new StringEntity(send_data.toString(), "UTF-8");
						se.setContentEncoding("UTF-8");
						se.setContentType("application/json");
						request.setEntity(se);
						HttpResponse response = httpClient.execute(request);

						int statusCode = response.getStatusLine().getStatusCode();
						long contentLength = response.getEntity().getContentLength();
						// The body is read only on status 200 with a declared length under 1000;
						// an unknown length of -1 also passes. success becomes true only when the
						// body parses as JSON with "success": true.
						if (statusCode == 200 && contentLength < 1000)
						{
							BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
							StringBuilder sb = new StringBuilder();
							String line;
							while ((line = br.readLine()) != null)
							{
								sb.append(line);
							}
							// an oversized response stops the logger thread
							if (sb.length() > 1000)
								break;
							try
							{
								JSONObject json = new JSONObject(sb.toString());
								success = json.optBoolean("success");
							}
							catch (JSONException e)
							{
							}
						}

					}
					catch (ConnectException e)
					{
						// we've disconnected, add the failed events to the list.
						synchronized (mLock)
						{
							// Puts the failed batch ahead of events queued meanwhile, keeping
							// their order. It also marks the network unreachable, so the next pass
							// waits.
							events.addAll(mEvents);
							mEvents = events;
							mInternetIsReachable = false;
						}
					}
					catch (IOException e)
					{
					}
					// An interrupt from term during this sleep throws InterruptedException. The
					// outer catch takes it, which ends the thread.
					Thread.sleep((success) ? 60000 : 300000); // 1 min after success, 5 min after failure.
				}
			}
			catch ( Exception e)
			{
			}
			finally
			{
				httpClient.getConnectionManager().shutdown();
				synchronized (mLock)
				{
					mThread = null;
				}
			}
		}// run
	}// class

	
	/**
	 * This class handles the notification of the state of the internet reachability.
	 * 
	 */
	private class Reachability extends BroadcastReceiver
	{
		/**
		 * Called by the OS when there is an Internet state change.
		 */
		public void onReceive(Context context, Intent intent)
		{
			// The carrier is refreshed outside the lock; only the reachability flag and the thread
			// are handled under mLock.
			mCarrier = determineCarrier();
			synchronized (mLock)
			{
				// A sender thread is started or woken only when a URL is set, the network is up
				// and events are pending. Otherwise only the flag is updated.
				mInternetIsReachable = mReachability.isConnected();
				if (getLoggingURL() != null && mInternetIsReachable && mEvents.size() > 0)
				{
					if (mThread == null)
					{
						mThread = new LoggerThread();

						mThread.start();
					}
					mLock.notify();
				}
			}
		}

		
		/**
		 * Returns "wifi" when Wi-Fi is connected, otherwise the operator name when mobile data is
		 * connected, otherwise "unknown".
		 */
		public String determineCarrier()
		{
			// first we check if they are on a wifi device.
			ConnectivityManager connectivityManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			String carrier;

			if (networkInfo != null && networkInfo.isConnected())
			{
				carrier = "wifi";
			}
			else
			{
				// they are over the cell, find out the carrier.
				networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (networkInfo != null && networkInfo.isConnected())
				{
					TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
					carrier = telephonyManager.getNetworkOperatorName();
				}
				else
				{
					carrier = "unknown";
				}
			}
			return carrier;
		}

		
		public boolean isConnected()
		{
			ConnectivityManager cmgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cmgr.getActiveNetworkInfo();
			return netInfo != null && netInfo.isConnected();
		}
	}

	
	/**
	 * On the first run the UUID is generated and stored under "newrelic.uuid" in the "DisneyID"
	 * preferences, and an installation event is queued. No URL is set yet, so that event only
	 * waits in the queue.
	 */
	private void init(Context applicationContext)
	{
		mContext = applicationContext.getApplicationContext();
		mContext.registerReceiver(mReachability, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

		mCarrier = mReachability.determineCarrier();
        SharedPreferences sp = mContext.getSharedPreferences("DisneyID", 0);
		mUuid = sp.getString("newrelic.uuid", null);
		if ( null == mUuid)
		{
			mUuid = UUID.randomUUID().toString();
        	SharedPreferences.Editor editor = sp.edit();
    		editor.putString("newrelic.uuid", mUuid);
    		editor.apply();
    		logInstallation();
		}
		
		mInternetIsReachable = mReachability.isConnected();
	}

	
	/**
	 * An IllegalArgumentException from a second unregister is ignored. sInstance is not reset, so
	 * getInstance later returns this same logger with its receiver unregistered.
	 */
	public void term()
	{
		try
		{
			mContext.unregisterReceiver(mReachability);
		}
		catch ( IllegalArgumentException iae )
		{
			// don't care
		}
		synchronized (mLock)
		{
			if ( null != mThread )
			{
			   mThread.interrupt();
			}
		}
	}

	
	/**
	 * Sets the URL and client id and queues a startup event. Now that the URL is set, that event
	 * can start the sender thread if the network is reachable.
	 */
	public void start( String harvestURL, String clientID)
	{
		synchronized (mLock)
		{
			setLoggingURL(harvestURL);
			setClientID(clientID);
			logStartup();
		}
	}// start

	
	/**
	 * Copies the map and adds device and app fields. clientId, installUUID and carrier are added
	 * only when known. A failed package lookup silently leaves out the application fields.
	 */
	public void logDisneyEvent(HashMap<String, String> map) throws JSONException
	{
		JSONObject obj = new JSONObject(map);
		obj.put("eventType", "DisneyIDMobile");
		obj.put("systemVendor", "Android");
		obj.put("systemName", Build.MANUFACTURER);
		obj.put("systemVersion", Build.VERSION.RELEASE);
		obj.put("systemModel", Build.MODEL);
		
		try
		{
			PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getApplicationContext().getPackageName(), 0);
			obj.put("applicationName",pInfo.packageName);
			obj.put("applicationVersion", pInfo.versionName);
		}
		catch (Exception e)
		{
		}
		
		if ( null != getClientID() )
			obj.put("clientId", getClientID());
		if ( null != mUuid )
			obj.put("installUUID", mUuid);
		if ( null != mCarrier )
			obj.put("carrier", mCarrier);
		obj.put("MobileSDKVersion", DisneyIDWebUtils.getVersion());
		logEvent(obj);
	}
	
	/**
	 * getString and getJSONObject throw JSONException when "method" or "data" is missing. For an
	 * EXCEPTION category, each error_description entry is copied into the map, where a same-named
	 * key overwrites subType, method or status.
	 */
	public void logDispatchEvent(JSONObject dispatchEvent) throws JSONException
	{
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("subType",  "dispatch");
		map.put("method", dispatchEvent.getString("method"));
		map.put("status",  dispatchEvent.optString("status"));
		
		JSONObject data = dispatchEvent.getJSONObject("data");
		if ( null != data )
		{
			String category = data.optString("category");
			if ( "EXCEPTION".equals(category) )
			{
				JSONObject error_description = data.getJSONObject("error_description");
				Iterator<?> keys = error_description.keys();
				while ( keys.hasNext() )
				{
					String key = (String) keys.next();
					String value = error_description.optString(key);
					map.put(key, value);
				}
			}
		}
		
		logDisneyEvent(map);
	}

	/**
	 * The numeric request code is logged in its string form from DisneyIDWebUtils.
	 */
	public void logRequestWaitTimeout(DIDRequest request)
	{
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("subType",  "requestWaitTimeout");
		map.put("requestCode", DisneyIDWebUtils.getRequestCodeStr(request.getRequestCode()));
		
		try
		{
		  logDisneyEvent(map);
		}
		catch ( JSONException e )
		{}
	}
	
	
	public void logStartup()
	{
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("subType",  "startup");
		
		try
		{
		  logDisneyEvent(map);
		}
		catch ( JSONException e )
		{}
	}
	
	public void logInstallation()
	{
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("subType",  "installation");
		
		try
		{
		  logDisneyEvent(map);
		}
		catch ( JSONException e )
		{}
	}
	
	
	/**
	 * Events without eventType are rejected. When more than 10000 are queued, the oldest is
	 * dropped before adding, so the queue holds at most 10001. notify wakes a waiting sender.
	 */
	private void logEvent(JSONObject event)
	{
		if (!event.has("eventType"))
		{
			throw new IllegalArgumentException("Invalid eventData parameter, eventData needs to include a \"eventType\" key value pair.");
		}

		synchronized (mLock)
		{
			if (mEvents.size() > 10000)
			{
				mEvents.remove(0);
			}
			mEvents.add(event);
			if (getLoggingURL() != null && mInternetIsReachable )
			{
				// if we're not logging nothing to do, if we don't have Internet connection, nothing to do.
				if (mThread == null)
				{
					mThread = new LoggerThread();
					mThread.start();
				}
				mLock.notify();
			}
		}
	}
}
