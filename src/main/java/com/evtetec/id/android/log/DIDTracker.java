package com.evtetec.id.android.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.evtetec.id.android.DIDException;
import com.evtetec.id.android.DIDForeground;
import com.evtetec.id.android.DIDLogger;
import com.evtetec.id.android.DIDUtils;
import com.evtetec.id.android.DIDWebUtils;
import com.evtetec.id.android.processor.DIDInternalElement;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * DID tracker helper class can allow events to be registered with the tracker, allowing the tracker to store a
 * state machine for each event logged.  The DID tracker allows apps to log events easily and not have to maintain
 * state machines themselves.
 * <p>
 * The DID tracker has two kinds of events
 * <ul>
 * <li>Instant events, such as a button click</li>
 * <li>Timed events that have a start and end date</li>
 * </ul>
 * </p>
 */
@DIDInternalElement
public class DIDTracker implements DIDEventParams, DIDLogConstants
{
	/* Tag for logging entries from this class. */
	private static final String TAG = DIDTracker.class.getSimpleName();

	/**
	 * Single shared tracker. stop() clears it, so the next getInstance builds a fresh one with an
	 * empty context map and no launch or view id.
	 */
	private static DIDTracker instance = null;

	private Context mContext;
	private String mUuid;
	private Map<String, DIDTrackerContext> didTrackerContextMap;
	private String anonymousSwid;
	private SharedPreferences prefs;
	private String appInstanceId;
	private String appSessionId;
	private DIDTrackerContext currentTrackerContext;
	protected DIDForeground.Listener applicationVisibilityListener;

	/**
	 * Private constructor
	 *
	 * @param context Android context
	 */
	private DIDTracker(Context context)
	{
		this.mContext = context.getApplicationContext();
		didTrackerContextMap = new HashMap<String, DIDTrackerContext>();
		prefs = mContext.getSharedPreferences("DisneyID", Context.MODE_PRIVATE);
		// LOG_DATE_FORMAT comes from DIDLogConstants and is shared, so this sets UTC for every
		// class that formats with it, not just this tracker.
		LOG_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	/**
	 * Get the singleton instance of DID tracker
	 *
	 * @param context Android context
	 *
	 * @return the singleton instance of DID tracker
	 */
	@DIDInternalElement
	public static DIDTracker getInstance(Context context)
	{
		// Only the first caller's context is kept. Contexts passed in later are ignored until
		// stop() clears the instance.
		if (instance == null)
		{
			instance = new DIDTracker(context);
		}
		return instance;
	}

	/**
	 * Tracks application viewIds versus the number of times an app was brought to the foreground.
	 */
	private void trackApplicationDidBecomeActive()
	{
		// The launch id is made once per tracker instance. Every move to the foreground gets a new
		// view id, so one launch id can span many view ids.
		if(DIDUtils.isNullOrEmpty(appInstanceId)){
			generateAppInstanceId();
		}
		generateNewAppSession();
	}

	private void generateNewAppSession(){
		appSessionId = UUID.randomUUID().toString().toLowerCase();
	}

	@DIDInternalElement
	public void generateNewAnonymousSwid()
	{
		// Stored so the same anonymous id survives restarts. Calling this again changes the swid
		// stamped on later anonymous events.
		anonymousSwid = UUID.randomUUID().toString().toLowerCase();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("did.newrelic.anonSwid", anonymousSwid);
		editor.apply();
	}

	@DIDInternalElement
	public void start()
	{
		// The install id is created and saved only when none is stored, so the install event is
		// logged once per stored id.
		mUuid = prefs.getString("did.newrelic.uuid", null);
		if (mUuid == null)
		{
			mUuid = UUID.randomUUID().toString().toLowerCase();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("did.newrelic.uuid", mUuid);
			editor.apply();
			// This runs before the anonymous swid is loaded below. logEvent creates and saves one
			// when it is null, and the read that follows picks up that saved value. Launch and
			// view ids are still null here, so the install event carries neither.
			logInstantEvent("log:sdk:install", false);
		}

		anonymousSwid = prefs.getString("did.newrelic.anonSwid", null);
		if (anonymousSwid == null)
		{
			generateNewAnonymousSwid();
		}

		DIDForeground appLifecycleDetection = DIDForeground.init(mContext);
		// This check only logs. Launch and view ids are made by the listener on the next move to
		// the foreground, so an app already in front has none until then.
		if (appLifecycleDetection.isForeground())
		{
			Log.i(TAG, "The app is foreground.");
		}

		applicationVisibilityListener = new DIDForeground.Listener()
		{
			public void onBecameForeground()
			{
				Log.i(TAG, "The app became foreground.");
				trackApplicationDidBecomeActive();
			}

			public void onBecameBackground()
			{
				Log.i(TAG, "The app went into the background.");
			}
		};
		appLifecycleDetection.addListener(applicationVisibilityListener);
	}

	@DIDInternalElement
	public void stop()
	{
		instance = null;
		DIDForeground.init(mContext).removeListener(applicationVisibilityListener);
	}

	/**
	 * log an instant event with an event name
	 *
	 * @param actionName name of the action being tracked
	 */
	@DIDInternalElement
	public void logInstantEvent(String actionName, boolean throttle)
	{
		if (DIDUtils.isNullOrEmpty(actionName))
		{
			Log.i(TAG, "logInstantEvent: INVALID event name");
		}
		else
		{
			DIDTrackerContext trackerContext = new DIDTrackerContext(actionName, throttle);
			// Unthrottled contexts have value 1 and are always logged. Throttled ones draw 0..100
			// inclusive, so only 0 or 1 pass: 2 of 101, about 2%.
			if (trackerContext.getThrottleValue() < 2)
			{
				logEvent(trackerContext.getCurrentStateParam());
			}
			else
			{
				Log.i(TAG + "**THROTTLED**", trackerContext.toString());
			}
		}
	}

	/**
	 * log an instant event with an event name, additional info and a swid
	 *
	 * @param actionName name of the action being tracked
	 * @param info       additional info about the event
	 * @param swid       swid of the user the event belongs to
	 */
	@DIDInternalElement
	public void logInstantEvent(String actionName, String info, String swid, boolean throttle)
	{
		if (DIDUtils.isNullOrEmpty(actionName))
		{
			Log.i(TAG, "logInstantEvent: INVALID event name");
		}
		else
		{
			DIDTrackerContext trackerContext = new DIDTrackerContext(actionName, info, swid, throttle);
			if (trackerContext.getThrottleValue() < 2)
			{
				logEvent(trackerContext.getCurrentStateParam());
			}
			else
			{
				Log.i(TAG + "**THROTTLED**", trackerContext.toString());
			}
		}
	}

	/**
	 * Create and store an event for later use
	 *
	 * @param actionName name of the action being tracked
	 *
	 * @return a correlation Id for the logged event.
	 */
	@DIDInternalElement
	public String correlationIdForNewTimedEvent(String actionName, boolean throttle)
	{
		if (DIDUtils.isNullOrEmpty(actionName))
		{
			// Unlike the logging methods, a bad name throws here instead of only being logged.
			throw new DIDException("EventName cannot be null or empty");
		}
		DIDTrackerContext trackerContext = new DIDTrackerContext(actionName, throttle);
		// The context stays in the map until it is logged, or until a later logEvent sweep finds
		// it older than 10 whole seconds.
		didTrackerContextMap.put(trackerContext.getCorrelationId(), trackerContext);
		return trackerContext.getCorrelationId();
	}


	/**
	 * Used to reset the state machine for a new launch event for the tracker.  This should mainly be used for
	 * major state transitions such as flows.
	 *
	 * @param actionName name of the action being tracked
	 */
	@DIDInternalElement
	public void startNewLaunchEvent(String actionName, boolean throttle)
	{
		startNewLaunchEvent(actionName, (String) null, throttle);
	}

	/**
	 * Used to reset the state machine for a new launch event for the tracker.  This should mainly be used for
	 * major state transitions such as flows.
	 *
	 * @param actionName name of the action being tracked
	 * @param info       additional info about the event
	 */
	@DIDInternalElement
	public void startNewLaunchEvent(String actionName, String info, boolean throttle)
	{
		if (DIDUtils.isNullOrEmpty(actionName))
		{
			Log.i(TAG, "startNewLaunchEvent: INVALID event name");
		}
		else
		{
			// Replaces the current context. The previous one stays in the map until it is logged
			// or swept as stale.
			currentTrackerContext = new DIDTrackerContext(actionName, info, throttle);
			didTrackerContextMap.put(currentTrackerContext.getCorrelationId(), currentTrackerContext);
		}
	}


	@DIDInternalElement
	public DIDTrackerContext getCurrentTrackerContext()
	{
		return currentTrackerContext;
	}

	/**
	 * Get the stored context for a correlation ID.
	 *
	 * @param correlationId of the currently stored context data
	 *
	 * @return the stored context, or null if there is none
	 */
	@DIDInternalElement
	public DIDTrackerContext getTrackerContext(String correlationId)
	{
		if(correlationId != null && didTrackerContextMap.containsKey(correlationId) ) {
			return didTrackerContextMap.get(correlationId);
		}
		return null;
	}

	private void generateAppInstanceId(){
		appInstanceId = UUID.randomUUID().toString().toLowerCase();
	}

	/**
	 * If a required action cannot be performed (such as a network connection), log that action in Error mode.
	 * The action will be appended as a string to the overall event tracking state data.
	 *
	 * @param correlationId of the currently stored context
	 * @param errorCode for the currently stored context
	 * @param errorCategory for the currently stored.  Categories causing a higher precedence are kept.  See DIDLogConstants
	 *                      for the severity order.
	 * @param errorReason for the currently stored context
	 */
	@DIDInternalElement
	public void trackError(String correlationId, String errorCode, String errorCategory, String errorReason)
	{
		DIDTrackerContext currentContext = getTrackerContext(correlationId);
		if (currentContext == null)
		{
			Log.i(DIDLogger.tag(TAG), "no context found to log");
		}
		else
		{
			// error_category keeps the more severe of the old and new values. Codes and reason
			// text are prepended.
			currentContext.appendCodes(errorCode, errorCategory, errorReason);
		}
	}

	/**
	 * Removes stored contexts that never got a logging activity.  Because all contexts have a time out of 10 seconds
	 * they must be removed as part of every logged activity.
	 */
	@DIDInternalElement
	public void removeStaleTrackerContexts()
	{
		// Keys are collected first and removed after the loop, because removing from a HashMap
		// while iterating its keySet throws ConcurrentModificationException.
		List<DIDTrackerContext> objectsToRemove = new ArrayList<DIDTrackerContext>();
		List<String> keysToRemove = new ArrayList<String>();
		for (String key : didTrackerContextMap.keySet())
		{
			DIDTrackerContext trackerContext = didTrackerContextMap.get(key);
			long timeNow = System.currentTimeMillis();
			long initTimeInMillis = trackerContext.getInitialTimeInMillis();
			// Integer division: an age of 10.9 s gives 10 and is kept, so a context must be at
			// least 11 s old to be swept.
			long intervalInSeconds = ((timeNow - initTimeInMillis) / 1000);
			if (intervalInSeconds > 10)
			{
				objectsToRemove.add(trackerContext);
				keysToRemove.add(key);
			}
		}
		if (!objectsToRemove.isEmpty())
		{
			for (DIDTrackerContext trackerContext : objectsToRemove)
			{
				trackerContext.appendCodes("LOGGING_CONTEXT_FAILURE", "UNKNOWN_ERROR", null);
				// Sent straight to the remote logger, not through logEvent. Stale events therefore
				// get no timestamp, ids or swid substitution, and the sweep does not recurse.
				DIDRemoteLogger.getInstance(mContext.getApplicationContext()).logTheEvent(trackerContext.getCurrentStateParam());
			}
		}
		if (!keysToRemove.isEmpty())
		{
			for (String key : keysToRemove)
			{
				didTrackerContextMap.remove(key);
			}
		}
	}

	/**
	 * Log an event using provided parameters with the remote logger
	 *
	 * @param paramDict
	 */
	@DIDInternalElement
	public void logEvent(Map<String, Object> paramDict)
	{
		if ((paramDict == null) || (paramDict.isEmpty()))
		{
			Log.e(DIDLogger.tag(TAG), "NULL PARAMETERS PASSED TO LOG EVENT, RETURNING WITHOUT LOGGING!");
			return;
		}
		// The map is changed in place. Callers pass a context's own map, so these fields stay on
		// that context.
		paramDict.put("timestamp", LOG_DATE_FORMAT.format(new Date()));
		paramDict.put("connection_type", DIDWebUtils.determineConnectionType(mContext));
		if(mUuid != null) {
			paramDict.put("mobile_install_id", mUuid);
		}
		if(appInstanceId != null){
			paramDict.put("mobile_launch_id", appInstanceId);
		}
		if(appSessionId != null){
			paramDict.put("mobile_view_id", appSessionId);
		}
		if(anonymousSwid == null) {
			generateNewAnonymousSwid();
		}
		// A swid is kept only if it contains "{". Any other value, or no swid at all, is replaced
		// with the anonymous swid.
		if(paramDict.get("swid") != null) {
			if (!paramDict.get("swid").toString().contains("{")) {
				paramDict.put("swid", anonymousSwid.toLowerCase());
			}
		}
		else {
			paramDict.put("swid", anonymousSwid.toLowerCase());
		}
		DIDRemoteLogger.getInstance(mContext.getApplicationContext()).logTheEvent(paramDict);
		if (paramDict.get("correlation_id") != null)
		{
			// Drops the logged context, so a correlation id is logged at most once through the
			// tracker.
			didTrackerContextMap.remove(paramDict.get("correlation_id").toString());
		}
		// Runs after every logged event. Nothing else removes unlogged contexts.
		removeStaleTrackerContexts();
	}

	/**
	 * Close a timed event and log it
	 *
	 * @param correlationId
	 * @param success
	 */
	@DIDInternalElement
	public void logTimedEvent(String correlationId, boolean success)
	{
		DIDTrackerContext trackerContext = didTrackerContextMap.get(correlationId);
		if (trackerContext != null)
		{
			trackerContext.closeContextWithSuccess(success);
			// The throttle draw was made when the context was created. A throttled timed event is
			// discarded here without being logged.
			if (trackerContext.getThrottleValue() < 2)
			{
				logEvent(trackerContext.getCurrentStateParam());
			}
			else
			{
				Log.i("*****THROTTLED", trackerContext.toString());
				didTrackerContextMap.remove(correlationId);
			}
		}
	}

	/**
	 * Logs events using input JSON string.  Requires a "correlation_id" key value pair; a matching
	 * "conversation_id" merges the event with the stored context.
	 *
	 * @param dataString a JSON string containing key value pairs
	 */
	@DIDInternalElement
	public void logWebEventForJSONString(String dataString)
	{
		if (!DIDUtils.isNullOrEmpty(dataString))
		{
			try
			{
				Gson gson = new Gson();
				Type type = new TypeToken<HashMap<String, Object>>(){}.getType();
				// Gson parses JSON numbers into Double for an Object map.
				// DIDTrackerContext.getIntegerValue handles that type.
				Map<String, Object> webLogParams = gson.fromJson(dataString, type);
				if (!webLogParams.isEmpty())
				{
					// Web events without a correlation_id are dropped silently.
					if(webLogParams.get("correlation_id") != null) {
						String webCorrelationId = webLogParams.get("correlation_id").toString();
						DIDTrackerContext relatedContext = didTrackerContextMap.get(webCorrelationId);
						// Merge only when both the correlation id and the conversation id
						// (ignoring case) match a stored context. Otherwise a new context is built
						// from the web data alone. logEvent then still removes any stored context
						// with that correlation_id.
						if (relatedContext != null &&
								webLogParams.get("conversation_id") != null &&
								relatedContext.getConversationId().equalsIgnoreCase(webLogParams.get("conversation_id").toString()))
						{
							//this is a valid context so merge it with the web data
							relatedContext = relatedContext.mergeContextWithWebData(webLogParams);
						}
						else
						{
							relatedContext = new DIDTrackerContext(webLogParams);
						}
						logEvent(relatedContext.getCurrentStateParam());
					}
				}
			}
			catch (Exception e)
			{
				// Parse and merge failures are only logged. No event is sent.
				Log.e(TAG, DIDUtils.stackTrace(e));
			}
		}
	}

}
