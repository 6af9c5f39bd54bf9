package com.evtetec.id.android.webclient;

import com.evtetec.id.android.constants.DIDRequestCode;

import com.evtetec.id.android.DIDRequest;
import com.evtetec.id.android.DIDUtils;
import com.evtetec.id.android.DIDGuest;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.evtetec.id.android.external.DisneyIDExternal;
import com.evtetec.id.android.external.DisneyIDExternalFactory;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point for the DisneyID web flows. Each request either runs silently through the bound
 * DisneyIDWebService or opens DisneyIDWebActivity for a result. The choice depends on
 * connectivity, the request code and whether bind() has been called.
 */
public class DisneyIDWeb implements DIDRequestCode, DisneyIDWebErrorCode, DisneyIDWebResponseCode {
	public static final String REQUEST_EXTRA = "com.evtetec.id.android.webclient.REQUEST";
	public static final String RESULT_EXTRA = "com.evtetec.id.android.webclient.RESULT";
	public static final String RESULT_INTENT_ACTION = "com.evtetec.id.android.webclient.ACTION";
	
	/** Defines the callback interface that {@link DisneyIDWeb} uses to notify
	 * a caller that a request has finished and returned a response.
	 */
	public interface DisneyIDWebCallback {
		/** Called when a request completes and a result is available.
		 * @param response {@link DisneyIDWebResponse} object that encapsulates the request,
		 * response codes, and all request data contained in the response
		 * @return void.
		 */
		public void onCompleted(DisneyIDWebResponse response);
	}
	
	/** Defines the callback interfaces that {@link DisneyIDWeb} uses to notify
	 *  a caller that the service for silent requests was connected or disconnected.
	 */
	public static interface DisneyIDWebSilentServiceConnection {
		public void onServiceConnected();
		public void onServiceDisconnected();
	}
	
	private static final String TAG = DisneyIDWeb.class.getSimpleName();
	private final Context mContext;
	private final DisneyIDWebCallback mCallback;
	private final DisneyIDWebSilentServiceConnection mServiceConnection;
	private DisneyIDWebService mDisneyIDWebService;
	/**
	 * isBound is true between service connection and disconnection. isBinding is set by bind() and
	 * cleared only by unbind(), and it alone gates the silent path in isSilent.
	 */
	private boolean isBound = false;
	private boolean isBinding = false;
	
	/**
	 * Silent requests made after bind() but before the service connects wait here. They run in
	 * arrival order once it connects.
	 */
	private Queue<DIDRequest> requestQueue = new LinkedList<DIDRequest>();
	
	private final ServiceConnection myConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			DisneyIDWebService.SessionBinder binder = (DisneyIDWebService.SessionBinder) service;
			mDisneyIDWebService = binder.getService();
			// Must be set before the queue is drained. While isBound is false, startRequest queues
			// instead of running, and adding to the queue during this iteration would throw
			// ConcurrentModificationException.
			isBound = true;
			
			if (mServiceConnection != null)
				mServiceConnection.onServiceConnected();
			
			// Run the silent requests queued while the service was not bound.
			if (requestQueue != null && !requestQueue.isEmpty()) {
				Iterator<DIDRequest> iterator = requestQueue.iterator();
				
				while (iterator.hasNext()) {
					// Each queued request passes through startRequest again, so connectivity and
					// isSilent are rechecked. A request that is no longer silent opens the web
					// activity instead.
					startRequest(iterator.next(), true);
					iterator.remove();
				}
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			// Only isBound is cleared. isBinding stays set, so silent requests made now are queued
			// until the service reconnects.
			isBound = false;
			
			if (mServiceConnection != null)
				mServiceConnection.onServiceDisconnected();
		}
	};

	/** Allocate a {@link DisneyIDWeb} object.
	 * @param context {@link Context} used to handle all requests and responses. Any host
	 * that implements {@link DisneyIDWeb} must directly or indirectly inherit
	 * from {@link Activity} to handle callbacks.
	 */
	public DisneyIDWeb(Context context) {
		this(context, null);
	}

	/** Allocate a {@link DisneyIDWeb} object.
	 * @param context Defines a {@link Context} used to handle request and responses. Any host
	 * that implements {@link DisneyIDWeb} must directly or indirectly inherit
	 * from {@link Activity} to handle callbacks.
	 * @param callback {@link DisneyIDWebCallback} used when requests complete.
	 */
	public DisneyIDWeb(Context context, DisneyIDWebCallback callback) {
		this(context, callback, null);
	}
	
	public DisneyIDWeb(Context context, DisneyIDWebCallback callback, DisneyIDWebSilentServiceConnection serviceConnectionCallback) {
		mContext = context;
		mCallback =  callback;
		mServiceConnection = serviceConnectionCallback;
	}
	
	/** Start the {@link DisneyIDWebService} and register the request callback.
	 */
	public void start() {
		if (!isBound)
			mContext.startService(new Intent(mContext, DisneyIDWebService.class));
		
		if (mCallback != null)
			DisneyIDWebSession.getInstance().addCallback(mCallback);
	}
	
	public void bind() {
		if (!isBound) {
			// Set before bindService so that silent-capable requests made while the connection is
			// pending are queued rather than sent to the web activity.
			isBinding = true;
			mContext.bindService(new Intent(mContext, DisneyIDWebService.class), myConnection, Context.BIND_AUTO_CREATE);
		}
	}

	public void unbind() {
		isBinding = false;
		isBound = false;
		// Android throws IllegalArgumentException if this connection was never bound. isBinding is
		// cleared first, so later requests take the web activity path.
		mContext.unbindService(myConnection);
	}
	
	/** Stop the {@link DisneyIDWebService} and unregister the request callback.
	 */
	public void stop() {
		mContext.stopService(new Intent(mContext, DisneyIDWebService.class));
		
		if (mCallback != null)
			DisneyIDWebSession.getInstance().removeCallback(mCallback);
	}

	/** Start a {@link DIDRequest} request with a {@link DisneyIDWebCallback}.
	* @param request Defines a {@link DIDRequest} object.
	* @param silent Defines a silent designation.
	* @return void.
	*/
	private void startRequest(DIDRequest request, boolean silent) {
		// Report a network error when connectivity is not available.
		if (!DisneyIDWebUtils.isConnected(mContext)) {
			// When offline, only requests that are both offline-capable and silent reach the
			// service. Everything else is reported as a network error.
			if (DisneyIDWebUtils.isOfflineRequest(request.getRequestCode()) && isSilent(request.getRequestCode()) && silent) {
				if (!isBound)
					requestQueue.add(request);
				else
					mDisneyIDWebService.handleRequest(request);
			} else {
				Log.w(TAG, "No network connection available.");
				reportNetworkError(request);
			}
		} else {
			// Both the request code and the caller's flag must allow silence. newProspect passes
			// false to force the web flow for a silent-capable code.
			if (isSilent(request.getRequestCode()) && silent) {
				// Start silent request.
				if (!isBound)
					requestQueue.add(request);
				else
					mDisneyIDWebService.handleRequest(request);
			} else {
				// Start the web flow activity.
				Intent intent = new Intent(mContext, DisneyIDWebActivity.class);
				// The activity is started for a result under the request code. The cast below
				// requires mContext to be an Activity, or it throws ClassCastException.
				intent.putExtra(REQUEST_EXTRA, request);
				((Activity) mContext).startActivityForResult(intent, request.getRequestCode());
			}
		}
	}
	
	/** Start a {@link DIDRequest} request with a {@link DisneyIDWebCallback}.
	* @param requestCode Defines a numeric {@link DIDRequestCode}.
	* @param paramsJson Defines a {@link String} for POST data.
	* @param silent Defines a silent designation.
	* @return void.
	*/
	private void startRequest(int requestCode, String paramsJson, boolean silent) {
		startRequest(new DIDRequest(requestCode, paramsJson), silent);
	}
	
	/** Start a {@link DIDRequest} request with a {@link DisneyIDWebCallback}.
	 * @param requestCode Defines a numeric {@link DIDRequestCode}.
	 * @param paramsJson Defines a {@link String} for POST data.
	 * @return void.
	 */
	public void startRequest(int requestCode, String paramsJson) {
		// Silence is decided here from isSilent, so a silent-capable code runs silently only after
		// bind().
		startRequest(requestCode, paramsJson, isSilent(requestCode));
	}
	
	/** Start a {@link DIDRequest} request with a {@link DisneyIDWebCallback}.
	 * @param requestCode Defines a numeric {@link DIDRequestCode}.
	 * @return void.
	 */
	public void startRequest(int requestCode) {
		startRequest(requestCode, null, isSilent(requestCode));
	}
	
	/** Open the DisneyID WebFlow authentication with login.
	 * @return void.
	 */
	public void login() {
		startRequest(153);
	}
	
	/** Open the DisneyID WebFlow authentication with login.
	 * @return void.
	 */
	public void login(JSONObject params) {
		// A null or empty params object sends the request with no POST data.
		if (!DIDUtils.isNullOrEmpty(params))
			startRequest(153, params.toString());
		else
			startRequest(153);
	}
	
	/** Open the DisneyID WebFlow authentication with one click create. 
	 * @return void.
     */
	public void oneClickCreate() {
		startRequest(264);
	}
	
	/** Open the DisneyID WebFlow authentication with one click create. 
	 * @return void.
     */
	public void oneClickCreate(JSONObject params) {
		if (!DIDUtils.isNullOrEmpty(params))
			startRequest(264, params.toString());
		else
			startRequest(264);
	}
	
	/** Open the DisneyID WebFlow authentication with Facebook login.
	 * @return void.
	 */
	public void facebookLogin() {
		startRequest(274);
	}
	
	/** Open the DisneyID WebFlow authentication with Google login.
	 * @return void.
	 */
	public void googlePlusLogin() {
		startRequest(275);
	}
	
	public int isFacebookAvailable() {
		DisneyIDExternal disneyIDExternal = DisneyIDExternalFactory.instance().createExternal(274);
		// Returned unchanged when the factory creates no external handler for this code.
		int resultCode = 6;
		
		if (disneyIDExternal != null) {
			disneyIDExternal.setContext(mContext);
			resultCode = disneyIDExternal.isAvailable();
		}
		
		return resultCode;
	}
	
	public int isGooglePlusAvailable() {
		DisneyIDExternal disneyIDExternal = DisneyIDExternalFactory.instance().createExternal(275);
		int resultCode= 6;
		
		if (disneyIDExternal != null) {
			disneyIDExternal.setContext(mContext);
			resultCode = disneyIDExternal.isAvailable();
		}
		
		return resultCode;
	}	

	/** Open Profile Create in DisneyID WebFlow.
	 * Use {@link DisneyIDWebCallback} to obtain the result.
	 * @return void.
	 */
	public void createProfile() {
		startRequest(259);
	}

	/** Open Profile Create in DisneyID WebFlow.
	 * Use {@link DisneyIDWebCallback} to obtain the result.
	 * @param linkTokens {@link JSONObject} Defines a params object of linking tokens (i.e. Facebook) in a {@link JSONObject}.
	 * @return void.
	 */
	public void createProfile(JSONObject linkTokens) {
		if (!DIDUtils.isNullOrEmpty(linkTokens)) {
			// Edits the caller's object in place: status and creationTime are dropped from the
			// nested "nrt" object before sending. If "nrt" is not an object, the exception is
			// ignored and the tokens are sent unchanged.
			if (linkTokens.has("nrt")) {
				try {
					if (linkTokens.getJSONObject("nrt").has("status"))
						linkTokens.getJSONObject("nrt").remove("status");
					if (linkTokens.getJSONObject("nrt").has("creationTime"))
						linkTokens.getJSONObject("nrt").remove("creationTime");
				} catch (JSONException e) {}
			}
			createProfile(linkTokens.toString());
		} else
			createProfile();
	}
	
	/** Open Profile Create in DisneyID WebFlow.
	 * Use {@link DisneyIDWebCallback} to obtain the result.
	 * @param linkTokens Defines a params array of linking tokens (i.e. Facebook) in a {@link String}.
	 * @return void.
	 */
	private void createProfile(String linkTokens) {
		startRequest(259, linkTokens);
	}

	/** Update user profile using the DisneyID WebFlow interface.
	 * Use {@link DisneyIDWebCallback} to obtain the result.
	 * @return void.
	 */
	public void updateProfile() {
		startRequest(258);
	}
	
	/** Open Forgot Username in DisneyID WebFlow.
	 * Use {@link DisneyIDWebCallback} to obtain the result.
	 * @return void.
	 */
	public void forgotUsername() {
		startRequest(260);
	}
	
	/** Open Forgot Password in DisneyID WebFlow.
	 * Use {@link DisneyIDWebCallback} to obtain the result.
	 * @return void.
	 */
	public void forgotPassword() {
		startRequest(261);
	}
	
	/** Update user display name using the DisneyID WebFlow interface.
	 * Use {@link DisneyIDWebCallback} to obtain the result.
	 * @return void.
	 */
	public void updateDisplayName() {
		startRequest(262);
	}
	
	/** Logout the current user session, and log out of the available external providers.
	 * @return void.
	*/
	public void logout() {
		startRequest(256);
		
		// External logout runs only when the availability check returns -1. The DisneyID logout
		// request is started first in every case.
		if (isFacebookAvailable() == -1) {
			DisneyIDExternal disneyIDExternal = DisneyIDExternalFactory.instance().createExternal(274);
			if (disneyIDExternal != null) {
				disneyIDExternal.setContext(mContext);
				disneyIDExternal.logout();
			}
		}
		
		if (isGooglePlusAvailable() == -1) {
			DisneyIDExternal disneyIDExternal = DisneyIDExternalFactory.instance().createExternal(275);
			if (disneyIDExternal != null) {
				disneyIDExternal.setContext(mContext);
				disneyIDExternal.logout();
			}
		}
	}
	
	/** Check request to detect a logged in user state.
	 * Use {@link DisneyIDWebCallback} to obtain the result.
	 * @return void.
	 */
	public void isLoggedIn() {
		startRequest(257);
	}
	
	/** Perform a silent login using the DisneyID WebFlow interface.
	 * Use {@link DisneyIDWebCallback} to obtain the result.
	 * @return void.
	 */
	public void silentLogin() {
		startRequest(265);
	}
	
	/** Obtain a guest access token using DisneyID WebFlow.
	 * Use {@link DisneyIDWebCallback} to obtain the result.
	 * @return void.
	 */
	public void getGuest() {
		startRequest(272);
	}
	
	public void refreshToken() {
		startRequest(278);
    }
    
    public static boolean isValidToken() {
		// Short-circuit order matters: getToken() is reached only after hasToken() is true. Every
		// listed field must be present, and the token must have more than 0 seconds left.
		return DIDGuest.getInstance().hasGuest() && DIDGuest.getInstance().hasToken() && DIDGuest.getInstance().hasProfile() && DIDGuest.getInstance().loginAuthorized() && DIDGuest.getInstance().getToken().hasAccessToken() && DIDGuest.getInstance().getToken().hasTTL() && DIDGuest.getInstance().getToken().hasCreationTime() && DIDGuest.getInstance().getToken().hasClientId() && DIDGuest.getInstance().secondsUntilTokenExpiration() > 0;
	}
	
	public void validateToken() {
		startRequest(273);
	}
	
	public void newProspect() {
		newProspect("{'params':{'goKart':null}}");
	}
	
	public void newProspect(JSONObject data) {
		// A null or empty object falls back to the default params string.
		if (!DIDUtils.isNullOrEmpty(data))
			newProspect(data.toString());
		else
			newProspect();
	}
	
	public void newProspect(DisneyIDNewsLetter[] newsletters) {
		String newProspect = DisneyIDNewProspect.generateProspectParams(null, newsletters);
		newProspect(newProspect);
	}
	
	public void silentNewProspect(String email, DisneyIDNewsLetter[] newsletters) {
		String newProspect = DisneyIDNewProspect.generateProspectParams(email, newsletters);
		
		// Runs silently only when bind() has been called and code 263 is silent-capable. Otherwise
		// the same params go through the web flow.
		if (isSilent(263))
			startRequest(263, newProspect, true);
		else
			newProspect(newProspect);
	}
	
	private void newProspect(String data) {
		startRequest(263, data, false);
	}
	
	@Deprecated
	public void setLanguagePreference(String languagePreference) {
		DisneyIDWebConfig.setLanguagePreference(languagePreference);
	}
	
	@Deprecated
	public void setCountryPreference(String countryPreference) {
		DisneyIDWebConfig.setCountryPreference(countryPreference);
	}
	
	public void unlinkFacebook() {
		startRequest(276);
	}
	
	public void unlinkGooglePlus() {
		startRequest(277);
	}
	
	private boolean isSilent(int requestCode) {
		// False until bind() and again after unbind(), whatever the request code.
		return isBinding && DisneyIDWebUtils.isSilentRequest(requestCode);
	}
	
	private void reportNetworkError(DIDRequest request) {
		// Code 7 is used as both the response code and the error code. The failure is sent both as
		// a local broadcast and to the session callbacks.
		DisneyIDWebResponse response = new DisneyIDWebResponse(7, request, new DisneyIDWebRequestError(request.getRequestCode(), 7, this.mContext));
		Intent resultIntent = new Intent(RESULT_INTENT_ACTION);
		resultIntent.putExtra(REQUEST_EXTRA, response.getRequest().getRequestCode());
		resultIntent.putExtra(RESULT_EXTRA, response.getResponseCode());
		
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(resultIntent);
		DisneyIDWebSession.getInstance().sendResponse(response);
	}
}
