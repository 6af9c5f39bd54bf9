/*
 * Builds and mutates the parameter map for one tracked event. Constructors seed the action name,
 * ids, throttle value and user fields. appendCodes and mergeContextWithWebData fold error data and
 * web-side data into the map, while closeContextWithSuccess and pauseTimedEvent turn time since
 * initialTimeInMillis into process_time. getCurrentStateParam returns the live map, so
 * DIDTracker.logEvent adds its timestamp and id fields to this same map.
 */
package com.evtetec.id.android.log;

import android.util.Log;

import com.evtetec.id.android.DIDException;
import com.evtetec.id.android.DIDGuest;
import com.evtetec.id.android.DIDUtils;
import com.evtetec.id.android.processor.DIDInternalElement;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

@DIDInternalElement
public class DIDTrackerContext implements DIDEventParams, DIDLogConstants
{
	private static final String TAG = DIDTrackerContext.class.getSimpleName();

	private String correlationId;
	private String conversationId;
	private long initialTimeInMillis;
	private Map<String, Object> currentStateParam;
	private int throttleValue;

	/**
	 * Throws DIDException for a null or empty action name. The defaults are strings, so
	 * process_time starts as "1" until a timed close replaces it. No ids are set here, so the
	 * web-data constructor leaves both ids null.
	 */
	private DIDTrackerContext(String actionName, String info)
	{
		Log.i(TAG, "Creating new DIDTrackerContext");

		if (DIDUtils.isNullOrEmpty(actionName))
		{
			throw new DIDException("EventName cannot be null or empty");
		}
		initialTimeInMillis = System.currentTimeMillis();
		currentStateParam = new HashMap<String, Object>();
		currentStateParam.put("action_name", actionName);
		currentStateParam.put("info", info);
		currentStateParam.put("process_time", "1");
		currentStateParam.put("success", "true");
	}

	@DIDInternalElement
	public DIDTrackerContext(String actionName, boolean throttle)
	{
		this(actionName, (String)null, throttle);
	}

	@DIDInternalElement
	public DIDTrackerContext(String actionName, String info, boolean throttle)
	{
		this(actionName, info, null, throttle);
	}

	@DIDInternalElement
	public Map<String, Object> getCurrentStateParam(){
		return currentStateParam;
	}

	@DIDInternalElement
	public DIDTrackerContext(String actionName, String info, String SWID, boolean throttle)
	{
		this(actionName, info);
		conversationId = generateNewId();
		correlationId = generateNewId();
		currentStateParam.put("conversation_id", conversationId);
		currentStateParam.put("correlation_id", correlationId);
		// randInt(0, 100) yields 0 to 100 inclusive, and DIDTracker logs only when the value is
		// below 2. A throttled event therefore goes out on 2 of 101 outcomes, while an unthrottled
		// one is fixed at 1 and always passes.
		throttleValue = throttle ? randInt(0, 100) : 1;
		if(SWID != null)
		{
			// An explicit SWID takes precedence over the signed-in profile.
			currentStateParam.put("swid", SWID.toLowerCase());
			currentStateParam.put("anon", "false");
		}
		else {
			attachCurrentUser();
		}
	}

	@DIDInternalElement
	public DIDTrackerContext(Map<String, Object> webEventData)
	{
		// A missing action_name becomes null, so the base constructor throws. The defaults are
		// then discarded by copying the web map, and correlationId, conversationId and
		// throttleValue keep their field defaults.
		this((webEventData.get("action_name") != null) ? webEventData.get("action_name").toString() : null, (String)null);
		this.currentStateParam = new HashMap<String, Object>(webEventData);
		this.currentStateParam.put("direct_flow_version", webEventData.get("sdk_version"));
		this.currentStateParam.put("anon", stringifyTrueFalse(getStringValue(webEventData.get("anon"))));
		this.currentStateParam.put("success", stringifyTrueFalse(getStringValue(webEventData.get("success"))));
	}

	@DIDInternalElement
	public long getInitialTimeInMillis()
	{
		return initialTimeInMillis;
	}

	@DIDInternalElement
	public String getConversationId()
	{
		return conversationId;
	}

	@DIDInternalElement
	public String getCorrelationId()
	{
		return correlationId;
	}

	@DIDInternalElement
	public int getThrottleValue()
	{
		return throttleValue;
	}

	/**
	 * Maps "1" or "true" to "true" and "0" or "false" to "false", ignoring case. Null or any other
	 * text yields "-1".
	 */
	private String stringifyTrueFalse(String value)
	{
		if(value != null) {
			if (value.equalsIgnoreCase("1") || value.equalsIgnoreCase("true")) {
				return "true";
			} else if (value.equalsIgnoreCase("0") || value.equalsIgnoreCase("false")) {
				return "false";
			}
		}
		return "-1";
	}

	@DIDInternalElement
	public DIDTrackerContext mergeContextWithWebData(Map<String, Object> webEventData)
	{
		if(webEventData != null) {
			Log.i("***WEB DATA***", webEventData.toString());
			// The mobile values are read before the map is replaced by a copy of the web data.
			// appendCodes then prepends them to the web values, so info reads "mobileInfo,
			// webInfo". getIntegerValue reads a string as 0, so an untimed "1" adds nothing. A
			// closed mobile Integer 3 plus a web Double 2.0 gives 5.
			int mobileProcessTime = getIntegerValue(this.currentStateParam.get("process_time"));
			String mobileGeneratedInfo = getStringValue(this.currentStateParam.get("info"));
			String mobileGeneratedErrorCodes = getStringValue(this.currentStateParam.get("error_codes"));
			String mobileGeneratedErrorCategory = getStringValue(this.currentStateParam.get("error_category"));
			this.currentStateParam = new HashMap<String, Object>(webEventData);
			appendCodes(mobileGeneratedErrorCodes, mobileGeneratedErrorCategory, mobileGeneratedInfo);
			int webProcessTime = getIntegerValue(webEventData.get("process_time"));
			this.currentStateParam.put("process_time", webProcessTime + mobileProcessTime);
			this.currentStateParam.put("direct_flow_version", webEventData.get("sdk_version"));
			this.currentStateParam.put("anon", stringifyTrueFalse(getStringValue(webEventData.get("anon"))));
			this.currentStateParam.put("success", stringifyTrueFalse(getStringValue(webEventData.get("success"))));
		}
		return this;
	}

	@DIDInternalElement
	public void appendCodes(String optionalErrorCodes, String optionalCategory, String optionalErrorString)
	{
		// New values are placed before existing ones. Info uses ", " as the separator, error_codes
		// use "," with no space, and the category keeps the result of mostSevereErrorCategory. A
		// null or empty argument leaves its key unchanged.
		if(!DIDUtils.isNullOrEmpty(optionalErrorString))
		{
			if(this.currentStateParam.get("info") != null) {
				String combinedErrorString = String.format("%s, %s", optionalErrorString, this.currentStateParam.get("info").toString());
				this.currentStateParam.put("info", combinedErrorString);
			}
			else
			{
				this.currentStateParam.put("info", optionalErrorString);
			}
		}

		if(!DIDUtils.isNullOrEmpty(optionalErrorCodes))
		{
			if(this.currentStateParam.get("error_codes") != null) {
				String combinedErrorString = String.format("%s,%s", optionalErrorCodes, this.currentStateParam.get("error_codes").toString());
				this.currentStateParam.put("error_codes", combinedErrorString);
			}
			else
			{
				this.currentStateParam.put("error_codes", optionalErrorCodes);
			}
		}

		if(!DIDUtils.isNullOrEmpty(optionalCategory))
		{
			if(this.currentStateParam.get("error_category") != null) {
				String existingCategory = this.currentStateParam.get("error_category").toString();
				this.currentStateParam.put("error_category", mostSevereErrorCategory(optionalCategory, existingCategory));
			}
			else
			{
				this.currentStateParam.put("error_category", optionalCategory);
			}
		}
	}

	private String mostSevereErrorCategory(String category1, String category2)
	{
		// Returns category1 only when it is found in ERROR_CATEGORY_SEVERITY and its index is not
		// greater than category2's. With indexes 1 and 3 it returns category1, with 3 and 1 it
		// returns category2, and a tie returns category1.
		int category1Severity = Arrays.asList(ERROR_CATEGORY_SEVERITY).indexOf(category1);
		int category2Severity = Arrays.asList(ERROR_CATEGORY_SEVERITY).indexOf(category2);
		if (category1Severity == -1 || category1Severity > category2Severity)
		{
			return category2;
		}
		return category1;
	}

	private String generateNewId()
	{
		return UUID.randomUUID().toString().toLowerCase();
	}

	private static int randInt(int min, int max)
	{
		Random rand = new Random();
		// nextInt(max - min + 1) is exclusive at the top, so adding min makes both ends inclusive.
		// For example, (0, 100) uses nextInt(101).
		return rand.nextInt((max - min) + 1) + min;
	}

	private void attachCurrentUser()
	{
		// When there is no SWID, the swid key stays absent, and DIDTracker.logEvent later fills in
		// its anonymous SWID.
		String swid = DIDGuest.getInstance().getProfile().getSWID();
		if(!DIDUtils.isNullOrEmpty(swid))
		{
			currentStateParam.put("swid", swid.toLowerCase());
			currentStateParam.put("anon", "false");
		}
		else
		{
			currentStateParam.put("anon", "true");
		}
	}

	@DIDInternalElement
	public void closeContextWithSuccess(boolean success)
	{
		// Counts whole seconds since the start, truncated, so 2999 ms gives 2. This overwrites any
		// process_time that pauseTimedEvent accumulated.
		int processTime =(int) ((System.currentTimeMillis() - initialTimeInMillis) / 1000);
		currentStateParam.put("success", String.valueOf(success));
		currentStateParam.put("process_time", processTime);
	}

	@DIDInternalElement
	public void pauseTimedEvent()
	{
		// Adds the seconds since initialTimeInMillis to the stored Integer or Double. A string
		// value reads as 0, so it is replaced by the interval. Call restartTimedEvent before the
		// next pause, or the same span is counted again.
		int timeInterval = (int) ((System.currentTimeMillis() - initialTimeInMillis) / 1000);
		int processTime = getIntegerValue(currentStateParam.get("process_time"));
		if (processTime > 0) {
			currentStateParam.put("process_time", processTime + timeInterval);
		} else {
			currentStateParam.put("process_time", timeInterval);
		}
	}

	@DIDInternalElement
	public void restartTimedEvent()
	{
		initialTimeInMillis = System.currentTimeMillis();
	}

	@DIDInternalElement
	public String getCurrentStateQueryParam()
	{
		// Contexts built from web data have null ids and get an empty string.
		if (correlationId != null && conversationId != null)
		{
			return "correlationId=" + correlationId + "&conversationId=" + conversationId + "&conversationIdTimeStamp=" + initialTimeInMillis;
		}
		else
		{
			return "";
		}
	}

	@DIDInternalElement
	public Map<String, String> getCurrentSessionIds()
	{
		// The keys are written as header-style names. The map is empty when both ids are null.
		Map<String, String> state = new HashMap<String, String>();
		if(conversationId != null)
		{
			state.put("CONVERSATION-ID", conversationId);
		}
		if(correlationId != null)
		{
			state.put("CORRELATION-ID", correlationId);
		}
		return state;
	}

	@Override
	@DIDInternalElement
	public String toString()
	{
		// Renders entries such as "{action_name : x, info : null, }", including the trailing ", ".
		// The throttle log lines in DIDTracker use this output.
		StringBuilder sb = new StringBuilder();
		if (currentStateParam != null)
		{
			sb.append("{");
			for (String key : currentStateParam.keySet())
			{
				sb.append(key);
				sb.append(" : " );
				sb.append(currentStateParam.get(key) != null ? currentStateParam.get(key).toString() : "null");
				sb.append(", ");
			}
			sb.append("}");
		}
		else
		{
			sb.append("{}");
		}
		return sb.toString();
	}

	private int getIntegerValue(Object obj)
	{
		// Only Integer and Double are read, and a Double is truncated, so 2.9 gives 2. Null,
		// strings and other number types give 0.
		int intVal = 0;
		if (obj != null)
		{
			if (obj instanceof Integer)
			{
				intVal = ((Integer)obj).intValue();
			}
			else if (obj instanceof Double)
			{
				intVal = ((Double)obj).intValue();
			}
		}
		return intVal;
	}

	private String getStringValue(Object obj)
	{
		String stringVal = null;
		if (obj != null)
		{
			stringVal = obj.toString();
		}
		return stringVal;
	}
}
