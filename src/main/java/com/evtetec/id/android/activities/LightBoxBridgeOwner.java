/*
 * Receives callbacks from a light-box web view bridge on behalf of one DIDLightBoxActivity. It
 * turns them into numbered Messages for the activity's webViewStateHandler, or into direct writes
 * to its package-private fields such as mRequest, mShowCloseButton and mStopCloseEvent. It must be
 * constructed after activity.lightBoxInteraction is set, since the constructor samples whether
 * that web view is already loading. LightBoxPageClient uses it to reach the activity from popup
 * windows created in onCreateWindow.
 */
package com.evtetec.id.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;

import com.evtetec.id.android.DIDActivityLauncher;
import com.evtetec.id.android.DIDLogger;
import com.evtetec.id.android.DIDRequest;
import com.evtetec.id.android.DIDResponse;
import com.evtetec.id.android.DIDSessionDelegateManager;
import com.evtetec.id.android.DIDUtils;
import com.evtetec.id.android.DIDWebUtils;
import com.evtetec.id.android.constants.DIDRequestCode;
import com.evtetec.id.android.external.DIDExternalUtils;
import com.evtetec.id.android.gintonic.annotation.DIDTrace;
import com.evtetec.id.android.log.DIDTracker;

import org.json.JSONException;
import org.json.JSONObject;

class LightBoxBridgeOwner implements DIDWebViewBridgeOwner {

	final DIDLightBoxActivity activity;
	/**
	 * When true, the first onProgressChanged call before any onPageStarted sends the start message
	 * 9 instead of a progress value, so a page that began loading before this owner existed still
	 * gets its progress started.
	 */
	private final boolean wasWebViewLoadingUponCreation;
	private boolean hasStartedProgressTracking; // Initialized to false

	LightBoxBridgeOwner(DIDLightBoxActivity activity) {
		this.activity = activity;
		wasWebViewLoadingUponCreation = activity.lightBoxInteraction.isWebViewLoading();
		hasStartedProgressTracking = false;
	}

	@DIDTrace
	@Override
	public void externalLogin(String request, String options) {
		Log.i("PRELOAD_INFO", "externalLogin called with request " + request);
		// Null or empty requests, and requests without a namespace key, are only logged; nothing
		// is launched.
		if (DIDUtils.isNullOrEmpty(request)) {
			String errorMessage = "externalLogin bad request null";
			Log.e(DIDLightBoxActivity.TAG, errorMessage);

		} else {
			try {
				JSONObject reqJSON = new JSONObject(request);
				// check if requested namespace is present
				if (!DIDUtils.hasKey(reqJSON, "namespace")) {
					String errorMessage = "externalLogin bad request " + request;
					Log.e(DIDLightBoxActivity.TAG, errorMessage);
				} else {
					// append optionalConfigs JSON object to request JSON object
					JSONObject optionsParams = new JSONObject(options);
					reqJSON.put("optionalConfigs", optionsParams.get("optionalConfigs"));
					request = reqJSON.toString();
					Log.v(DIDLightBoxActivity.TAG, "DIDSocialRegistrationActivity request: " + request);
					// set external namespace
					String namespace = reqJSON.getString("namespace");
					// The namespace picks the request code, and the new DIDRequest replaces the
					// activity's current request, so later finishWithResult and onReady calls see
					// this external request.
					final int requestCode = DIDExternalUtils.getRequestCode(namespace);
					activity.mRequest = new DIDRequest(requestCode, request);
					// Only the two namespaces checked below get an event name; any other namespace
					// logs with a null name.
					String eventName = null;
					if (namespace.equalsIgnoreCase("AM-FACEBOOK")) {
						eventName = "api:launch:facebook";
					} else if (namespace.equalsIgnoreCase("AM-GOOGLE")) {
						eventName = "api:launch:google";
					}
					DIDTracker.getInstance(activity.mContext).logInstantEvent(eventName, null, null, false);
					final DIDActivityLauncher activityLauncher =
							new DIDActivityLauncher(activity.mContext,
											DIDSocialRegistrationActivity.class);
					// The social registration activity is started with the rebuilt request JSON.
					activityLauncher.attemptLaunchAndSaveCurrentActivity(activity.mRequest);
				}
			} catch (JSONException e) {
				DIDLogger.logException(DIDLightBoxActivity.TAG, e);
			}
		}
	}

	@DIDTrace
	@Override
	public void onPageStarted() {
		Log.i("PRELOAD_INFO", "web view owner's onPageStarted() called");
		Message msg = new Message();
		msg.what = 9;

		activity.webViewStateHandler.sendMessage(msg);
		// Once set, onProgressChanged reports progress values rather than resending the start
		// message.
		hasStartedProgressTracking = true;
	}

	@DIDTrace
	@Override
	public void onProgressChanged(int newProgress) {
		Message message = new Message();
		// Example: the interaction was loading at construction and no onPageStarted has arrived,
		// so the first progress callback sends 9 and sets the flag; the next one sends 23 with the
		// percentage in arg1.
		if (wasWebViewLoadingUponCreation && !hasStartedProgressTracking) {
			Log.i("PRELOAD_INFO", "the web view has already been loading, but we hadn't been "
					+ "tracking progress in the WebActivity's bridge owner. That starts now");
			hasStartedProgressTracking = true;
			message.what = 9;
		} else {
			Log.i("PRELOAD_INFO", "web view owner's onProgressChanged() called, progress = "
					+ newProgress);
			message.what = 23;
			message.arg1 = newProgress;
		}
		activity.webViewStateHandler.sendMessage(message);
	}

	@DIDTrace
	@Override
	public void onReady() {
		Log.i("PRELOAD_INFO", "web view owner's onReady() called");
		// The page has answered, so the reachability listener is no longer needed.
		activity.removeAnyActiveNetworkMonitoring();

		// The interaction's request is made at most once, even if onReady repeats.
		if (!activity.lightBoxInteraction.hasMadeRequest()) {
			activity.lightBoxInteraction.handleRequest();
		}

		// Message 8 is skipped for silent requests, except new-prospect requests, which always
		// send it.
		if (!DIDWebUtils.isSilentRequest(activity.mRequest.getRequestCode())
				|| activity.mRequest.getRequestCode() == DIDRequestCode.REQUEST_NEW_PROSPECT) {
			Message msg = new Message();
			msg.what = 8;
			activity.webViewStateHandler.sendMessage(msg);
		}
	}

	@DIDTrace
	@Override
	public void onCloseWindow() {
		Log.i("PRELOAD_INFO", "web view owner's onCloseWindow() called");
		Message msg = new Message();
		msg.what = 16;
		activity.webViewStateHandler.sendMessage(msg);
	}

	final Intent emailIntent(Context context, String emailTo, String emailSubject,
			String emailBody, String emailCC) {
		// begin email intent
		Intent intent = new Intent(Intent.ACTION_SEND);
		// Recipient and CC go in as one-element string arrays, the form those extras take; a null
		// CC leaves the CC extra null. message/rfc822 is the MIME type for email messages.
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailTo });
		intent.putExtra(Intent.EXTRA_TEXT, emailBody);
		intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
		intent.putExtra(Intent.EXTRA_CC, emailCC != null ? new String[] { emailCC } : null);
		intent.setType("message/rfc822");

		return intent;
	}

	@DIDTrace
	@Override
	public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture,
			final Message resultMsg) {
		Log.i("PRELOAD_INFO", "web view owner's onCreateWindow() called");

		try {
			// The popup gets its own LightBoxPageClient and is pushed onto the activity's view
			// group, then handed back through the WebViewTransport carried in resultMsg; sending
			// resultMsg completes the window creation. Message 17 follows, and any exception is
			// logged.
			WebView newWebView = new WebView(activity.mContext);
			newWebView.setWebViewClient(new LightBoxPageClient(this));
			activity.webViewGroup.push(newWebView);
			WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
			if (transport != null) {
				transport.setWebView(newWebView);
			}
			resultMsg.sendToTarget();

			Message msg = new Message();
			msg.what = 17;
			activity.webViewStateHandler.sendMessage(msg);
			return true;

		} catch (Exception e) {
			DIDLogger.logException(DIDLightBoxActivity.TAG, e);
		}

		return true;
	}

	@DIDTrace
	@Override
	public void onResponse(DIDResponse response) {
		Log.i("PRELOAD_INFO", "web view owner's onResponse() called");
		if (response != null) {
			// Sets the result and informs the delegate but leaves the activity open.
			activity.setResult(response.getResponseCode(), activity.getIntent());
			DIDSessionDelegateManager.getInstance(activity.mContext).sendResponse(response);
		}
	}

	@DIDTrace
	@Override
	public void onFinish(DIDResponse response) {
		Log.i("PRELOAD_INFO", "web view owner's onFinish() called");
		// Ignored once the context is gone; the finish() call here may start the next queued
		// request instead of closing.
		if (DIDUtils.isContextAlive(activity.mContext)) {
			if (response != null) {
				activity.setResult(response.getResponseCode(), activity.getIntent());
			}
			activity.lightBoxInteraction.prepareToDisplayNextPage();
			activity.finish();
		}
	}

	@DIDTrace
	@Override
	public void showLoader(boolean show) {
		Log.i("PRELOAD_INFO", "web view owner's showLoader(" + show + ") called");
		Message msg = new Message();
		// 19 when showing, 20 when hiding.
		msg.what = show ? 19 : 20;

		activity.webViewStateHandler.sendMessage(msg);
	}

	@DIDTrace
	@Override
	public void showClose(boolean showClose, boolean stopClose) {
		Log.i("PRELOAD_INFO", "web view owner's showClose(showCloseButton=" + showClose
				+ ", stopCloseEvent=" + stopClose + ") called");
		// The flags are written first because constructSetNavigationUIMessage reads
		// mShowCloseButton when building the message.
		activity.mShowCloseButton = showClose;
		activity.mStopCloseEvent = stopClose;
		activity.webViewStateHandler.sendMessage(
				activity.constructSetNavigationUIMessage());
	}
}
