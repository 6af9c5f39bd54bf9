/*
 * Hosts a web-based request flow in a full-screen activity. onCreate builds the layout, attaches a
 * cached light-box interaction and hands its web view to a view group. Every UI change is routed
 * as a numbered Message through the shared webViewStateHandler. The current request lives in
 * mRequest, and requests arriving later through onNewIntent wait in mRequestQueue. The overridden
 * finish() runs the next queued request instead of closing, until the queue is empty. A
 * reachability listener is registered in onResume and dropped in onPause, onDestroy or when the
 * page reports ready, and lost connectivity shows a retry-or-cancel alert.
 */
package com.evtetec.id.android.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtetec.id.android.DIDActivityLaunchBroadcast;
import com.evtetec.id.android.DIDErrorStrings;
import com.evtetec.id.android.DIDException;
import com.evtetec.id.android.DIDGuest;
import com.evtetec.id.android.DIDLogger;
import com.evtetec.id.android.DIDReachability;
import com.evtetec.id.android.DIDRequest;
import com.evtetec.id.android.DIDResponse;
import com.evtetec.id.android.DIDSessionConfig;
import com.evtetec.id.android.DIDSessionDelegateManager;
import com.evtetec.id.android.DIDUtils;
import com.evtetec.id.android.DIDWebUtils;
import com.evtetec.id.android.R;
import com.evtetec.id.android.constants.DIDRequestCode;
import com.evtetec.id.android.external.DIDExternalFactory;
import com.evtetec.id.android.gintonic.annotation.DIDTrace;
import com.evtetec.id.android.log.DIDEventParams;
import com.evtetec.id.android.processor.DIDInternalElement;

import java.util.LinkedList;
import java.util.Queue;

@DIDInternalElement
public class DIDLightBoxActivity extends FragmentActivity implements
		DIDReachability.DIDReachabilityListener, DIDActivityLaunchBroadcast.DIDActivityLaunchListener, DIDEventParams {

	/**
	 * Intent extra key under which the parcelable DIDRequest is read in both onCreate and
	 * onNewIntent.
	 */
	public static final String REQUEST_EXTRA_NAME = "com.evtetec.id.android.REQUEST";

	static final String TAG = DIDLightBoxActivity.class.getSimpleName();

	/**
	 * Both flags are written by LightBoxBridgeOwner.showClose; the first is sent to the state
	 * handler as the close-button setting, the second makes the back key call requestClose when
	 * only one web view is stacked.
	 */
	boolean mShowCloseButton = true;
	boolean mStopCloseEvent = false;
	Context mContext;

	/**
	 * Created with this activity in the field initializer, so it exists before onCreate; onCreate
	 * then supplies its progress display and view group, and onAttachToLightBoxInteraction
	 * supplies the interaction.
	 */
	final DIDWebViewStateHandler webViewStateHandler
			= new DIDWebViewStateHandler(this);
	DIDLightBoxInteraction lightBoxInteraction;
	/**
	 * Replaced by LightBoxBridgeOwner.externalLogin and by finish() when a queued request is
	 * taken, so it is not always the request from the launching intent.
	 */
	DIDRequest mRequest;

	/**
	 * Holds at most one request per request code; see onNewIntent.
	 */
	private Queue<DIDRequest> mRequestQueue = new LinkedList<>();
	/**
	 * Set to null by removeAnyActiveNetworkMonitoring and recreated in onResume when null.
	 */
	private DIDReachability mDIDReachability = new DIDReachability();
	private DIDProgressDisplay progressTracking;
	private final DIDActivityLaunchBroadcast mDIDActivityLaunch = new DIDActivityLaunchBroadcast();
	DIDWebViewGroup webViewGroup;

	/**
	 * Builds the message telling the state handler whether the close button
	 * should be shown.
	 */
	@DIDTrace
	final Message constructSetNavigationUIMessage() {
		Message msg = new Message();
		msg.what = 21;
		// The flag is boxed as a Boolean and read when the message is built, so a caller must
		// update mShowCloseButton before calling this.
		msg.obj = mShowCloseButton;
		return msg;
	}

	@NonNull
	@DIDTrace
	private DIDWebViewBridgeOwner createBridgeOwner() {
		return new LightBoxBridgeOwner(this);
	}

	@DIDTrace
	private void onAttachToLightBoxInteraction() {
		Log.i("PRELOAD_INFO", "onAttachToLightBoxInteraction() called");
		// Reattaches only when there is no interaction or its bridge is not ready, so a repeated
		// call keeps the web view already pushed.
		if (lightBoxInteraction == null || !lightBoxInteraction.isLightBoxBridgeReady()) {
			lightBoxInteraction = DIDLightBoxInteractionLifecycle
					.getInstance().getCachedLightBoxInteraction(mContext);
			webViewStateHandler.setLightBoxInteraction(lightBoxInteraction);
			// Must follow the assignment above, because the LightBoxBridgeOwner constructor reads
			// lightBoxInteraction.isWebViewLoading().
			lightBoxInteraction.setBridgeOwner(createBridgeOwner());
			this.webViewGroup.push(lightBoxInteraction.getWebView());
		}
	}

	@DIDTrace
	private void onResumeWebView() {
		Log.i("PRELOAD_INFO", "onResumeWebView() called");
		// Passes mRequest, which finish() may have just replaced with a queued request; nothing
		// happens before an interaction is attached.
		if (lightBoxInteraction != null) {
			lightBoxInteraction.onResume(mRequest);
		}
	}

	@DIDInternalElement
	@Override
	public void onActivityLaunched() {
		Log.d(DIDLogger.tag(TAG), "onActivityLaunched() called.");
		// Reached through the launch listener registered in onCreate; for the four listed request
		// codes the current request keeps running, and any other code has the interaction cancel
		// it.
		if (DIDUtils.isContextAlive(mContext)) {
			int requestCode = mRequest.getRequestCode();
			switch (requestCode) {
			case DIDRequestCode.REQUEST_UPDATE_PROFILE:
			case DIDRequestCode.REQUEST_UPDATE_DISPLAYNAME:
			case DIDRequestCode.REQUEST_PPU:
			case DIDRequestCode.REQUEST_PPU_SSO_LOGIN:
				Log.d(DIDLogger.tag(TAG), "onActivityLaunched() SKIP cancelling current request.");
				break;
			default:
				Log.d(DIDLogger.tag(TAG), "onActivityLaunched() cancelling current request.");
				lightBoxInteraction.cancelRequest();
			}
		}
	}

	@Override
	@DIDInternalElement
	@SuppressLint({"NewApi", "deprecation"})
	@DIDTrace
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("PRELOAD_INFO", "DIDLightBoxActivity.onCreate() called");
		super.onCreate(savedInstanceState);

		// Must run before the findViewById calls below, since setContentView happens inside
		// configureLayout.
		configureLayout();

		mContext = this;
		// Later values of mRequest may differ from this one; onNewIntent compares incoming
		// requests against whatever is current.
		mRequest = getIntent().getParcelableExtra(REQUEST_EXTRA_NAME);

		progressTracking = new DIDProgressDisplay(this);
		webViewStateHandler.setProgressTracking(progressTracking);
		mDIDActivityLaunch.registerContext(mContext, this);
		webViewGroup = new DIDWebViewGroup((LinearLayout) findViewById(R.id.did_webview_group));
		webViewStateHandler.setWebViewGroup(webViewGroup);

		// Starts the progress display only when it is not already showing.
		if (!progressTracking.isProgressShowing()) {
			progressTracking.startProgress();
		}

		onAttachToLightBoxInteraction();
	}

	private void configureLayout() {
		// setTheme has to precede setContentView to affect the inflated views.
		if (DIDSessionConfig.isStatusBarHidden()) {
			setTheme(R.style.DisneyIDTheme_NoStatusBar);
		}

		setContentView(R.layout.did_activity_layout); // Sets the layout for in the page

		ImageView bgImage = (ImageView) this.findViewById(R.id.did_background);
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.did_background);
		BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
		// The decoded background bitmap is set to repeat along the x axis.
		bd.setTileModeX(Shader.TileMode.REPEAT);
		// setBackground exists from API 16; older devices use the deprecated
		// setBackgroundDrawable.
		if (android.os.Build.VERSION.SDK_INT >= 16) {
			bgImage.setBackground(bd);
		} else {
			//noinspection deprecation
			bgImage.setBackgroundDrawable(bd);
		}
	}

	@Override
	@DIDTrace
	protected void onNewIntent(@NonNull Intent intent) {
		Log.i("PRELOAD_INFO", "DIDLightBoxActivity.onNewIntent() called");
		super.onNewIntent(intent);
		if (DIDUtils.isContextAlive(mContext)) {
			DIDRequest newRequest = intent.getParcelableExtra(REQUEST_EXTRA_NAME);
			// A null extra or a request with the same code as the current one is dropped. Example
			// with queued codes [1, 2]: a new code 2 request gives [1, new 2] in the same
			// position, while a code 3 request gives [1, 2, 3].
			if (newRequest != null && newRequest.getRequestCode() != mRequest.getRequestCode()) {
				Log.d(DIDLogger.tag(TAG), newRequest.toString());

				if (mRequestQueue.isEmpty()) {
					mRequestQueue.add(newRequest);
				} else {
					// Replace a queued request with the same code, otherwise append
					Queue<DIDRequest> newQueue = new LinkedList<>();
					boolean replaced = false;
					for (DIDRequest req : mRequestQueue) {
						if (req.getRequestCode() != newRequest.getRequestCode()) {
							newQueue.add(req);
						} else {
							newQueue.add(newRequest);
							replaced = true;
						}
					}
					if (!replaced) {
						newQueue.add(newRequest);
					}
					// The rebuilt list replaces the field, so the queue keeps one entry per code
					// in arrival order.
					mRequestQueue = newQueue;
				}
			}
		}
	}

	@Override
	@DIDInternalElement
	@DIDTrace
	public void onNetworkReachabilityChange(boolean connected) {
		Log.d(TAG, String.format("onNetworkReachabilityChange(%s)", (connected ? "CONNECT" : "***** DISCONNECT")));
		// The first branch needs the progress display to be showing; the second alerts when the
		// callback reports a disconnect while DIDWebUtils.isConnected still reports a connection.
		// Any connect event only logs.
		if (!connected && lightBoxInteraction != null && DIDUtils.isContextAlive(mContext)
				&& progressTracking.isProgressShowing()) {
			Log.w(DIDLogger.tag(TAG), "No network connection available.");
			networkDisconnectAlert();
		} else if (!connected && lightBoxInteraction != null && DIDWebUtils
				.isConnected(mContext)) {
			networkDisconnectAlert();
		} else {
			Log.i("PRELOAD_INFO",
					"DIDLightBoxActivity reports that everything's fine on the connection front");
		}
	}

	private void networkDisconnectAlert() {
		// The positive button re-shows the same dialog while there is still no connection, and
		// otherwise just dismisses. The negative button ends the activity with a code 7 response
		// carrying a DIDException with the same code.
		new AlertDialog.Builder(mContext)
				.setTitle(DIDErrorStrings.getString("SYSTEM_UNAVAILABLE"))
				.setMessage(DIDErrorStrings.getString("ERROR_NO_INTERNET"))
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Each retry opens a fresh dialog, keeping the user in the alert
								// until connectivity returns.
								if (!DIDWebUtils.isConnected(mContext)) {
									networkDisconnectAlert();
								}
							}

						})
				.setNegativeButton(android.R.string.no,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								DIDResponse response = new DIDResponse(7,
										mRequest, new DIDException(7));
								lightBoxInteraction.setResponse(response);
								finishWithResult(response);
							}

						})
				.setIcon(android.R.drawable.ic_dialog_alert).show();
	}

	@Override
	protected void onResume() {
		Log.i("PRELOAD_INFO", "DIDLightBoxActivity.onResume() called with request " + mRequest);
		super.onResume();
		Log.d(DIDLogger.tag(TAG), "onResume() " + mRequest.toString());
		if (!DIDWebUtils.isConnected(mContext)) {
			// The code 7 response is stored on the interaction before the alert, so it is already
			// set if the user then cancels.
			DIDResponse response = new DIDResponse(7, mRequest,
					new DIDException(7));
			lightBoxInteraction.setResponse(response);

			networkDisconnectAlert();
		}

		// onPause nulls the listener, so each resume creates and registers a fresh one.
		if (mDIDReachability == null) {
			mDIDReachability = new DIDReachability();
		}
		mDIDReachability.registerContext(mContext, this);


		// A request whose code needs authentication is cancelled when the guest is not logged in;
		// otherwise the web view resumes with mRequest.
		if (!DIDGuest.getInstance().isLoggedIn()
				&& DIDWebUtils.isAuthRequired(mRequest.getRequestCode())) {
			lightBoxInteraction.cancelRequest();
		} else {
			onResumeWebView();
		}
	}

	@Override
	@DIDInternalElement
	@DIDTrace
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Resending on each focus gain reapplies the current close-button setting.
		if (hasFocus) {
			webViewStateHandler.sendMessage(constructSetNavigationUIMessage());
		}
	}

	@Override
	@DIDInternalElement
	@DIDTrace
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first back-press event, and only once an interaction is attached; then
		// the key is always consumed. In priority order: several stacked web views send message
		// 18, the stop-close flag asks the page to close, browser history goes back one page, and
		// otherwise the request is cancelled and the interaction is readied for its next page.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && lightBoxInteraction != null) {
			if (webViewGroup.count() > 1) {
				Message msg = new Message();
				msg.what = 18;
				webViewStateHandler.sendMessage(msg);
			} else if (mStopCloseEvent) {
				lightBoxInteraction.requestClose();
			} else if (lightBoxInteraction.getWebView() != null
					&& lightBoxInteraction.getWebView().canGoBack()) {
				lightBoxInteraction.getWebView().goBack();
			} else {
				lightBoxInteraction.cancelRequest();
				lightBoxInteraction.prepareToDisplayNextPage();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	@DIDTrace
	protected void onPause() {
		Log.i("PRELOAD_INFO", "DIDLightBoxActivity.onPause() called");
		super.onPause();
		// Monitoring stops while paused; onResume registers it again.
		removeAnyActiveNetworkMonitoring();
	}

	@Override
	@DIDTrace
	protected void onDestroy() {
		super.onDestroy();
		Log.d(DIDLogger.tag(TAG), "onDestroy()");
		removeAnyActiveNetworkMonitoring();
		// Undoes the registration made in onCreate.
		mDIDActivityLaunch.unregisterContext(mContext);
	}

	@Override
	@DIDInternalElement
	@DIDTrace
	public void finish() {
		Log.i("PRELOAD_INFO", "DIDLightBoxActivity.finish() called");
		// With requests queued the activity stays open: message 19 goes to the state handler, the
		// head of the queue becomes mRequest and the web view resumes with it. Example: with two
		// queued requests, the first two finish calls each run one, and the third actually closes.
		if (mRequestQueue.isEmpty()) {
			super.finish();
		} else {
			Message msg = new Message();
			msg.what = 19;
			webViewStateHandler.sendMessage(msg);
			mRequest = mRequestQueue.poll();
			onResumeWebView();
		}
	}

	@Override
	@DIDTrace
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		Log.i("PRELOAD_INFO", "Calling DIDLightBoxActivity.onActivityResult()");
		super.onActivityResult(requestCode, resultCode, intent);

		// Entered only when an external provider login activity returned.
		if (DIDExternalFactory.isExternal(requestCode)) {
			lightBoxInteraction.prepareToDisplayNextPage();
		}

		// Every result, external or not, ends through finishWithResult, which may move on to a
		// queued request rather than close.
		finishWithResult(new DIDResponse(resultCode, mRequest));
	}

	private void finishWithResult(DIDResponse response) {
		final int responseCode = response.getResponseCode();
		final int responseRequestCode = response.getRequest().getRequestCode();

		// The delegate is not told about code 3 responses or responses to the two external login
		// request codes; the result code is set and finish is called in every case.
		if (responseCode != 3
				&& responseRequestCode != DIDRequestCode.REQUEST_FACEBOOK_LOGIN
				&& responseRequestCode != DIDRequestCode.REQUEST_GOOGLE_LOGIN) {
			DIDSessionDelegateManager.getInstance(mContext).sendResponse(response);
		}

		setResult(responseCode, getIntent());
		finish();
	}

	/**
	 * removeAnyActiveNetworkMonitoring
	 * @exclude
	 */
	final void removeAnyActiveNetworkMonitoring() {
		// Unregisters once and nulls the field, so repeated calls from onPause, onDestroy and
		// LightBoxBridgeOwner.onReady do nothing after the first.
		if (mDIDReachability != null) {
			mDIDReachability.unregisterContext(mContext);
			mDIDReachability = null;
		}
	}
}
