package com.evtetec.id.android.webclient;

import com.evtetec.id.android.DIDRequest;
import com.evtetec.id.android.DIDGuest;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.webkit.WebView;

import com.evtetec.id.android.log.DisneyIDNewRelicInsightsLogger;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * DisneyIDWebService runs {@link DIDRequest}s one at a time and
 * holds each request back until the {@link DisneyIDWebView} is ready.
 */
@SuppressLint("SetJavaScriptEnabled")
public class DisneyIDWebService extends Service {
	private static final String TAG = DisneyIDWebService.class.getSimpleName();

	/**
	 * Holds 20, a count of seconds; the conversion from seconds to seconds leaves the number
	 * unchanged.
	 */
	private static final long TWENTY_SECONDS = TimeUnit.SECONDS.convert(20, TimeUnit.SECONDS);
	/**
	 * Holds 30 seconds, compared against the seconds left on the token in scheduleTokenRefresh.
	 */
	private static final long THIRTY_SECONDS = TimeUnit.SECONDS.convert(30, TimeUnit.SECONDS);
	/**
	 * Share of the remaining token lifetime to wait before a normal refresh; with 1000 s left the
	 * refresh runs after 900 s.
	 */
	private static final double INTERNAL_REFRESH_PERCENTAGE = .9;
	/**
	 * Share used after a failed internal refresh, so the retry comes sooner; with 1000 s left it
	 * runs after 200 s.
	 */
	private static final double INTERNAL_FAILED_REFRESH_PERCENTAGE = .2;

	/**
	 * Opens once, when the view reports onReady, and stays open; every SessionThread waits on it
	 * before executing.
	 */
	private final CountDownLatch readyLatch = new CountDownLatch(1);
	/**
	 * One permit, so only one request runs at a time; a SessionThread takes it before executing
	 * and onResponse gives it back.
	 */
	private final Semaphore silentMethodSemaphore = new Semaphore(1);
	private Context mContext;
	/**
	 * Runs on the main looper, so refresh messages posted from the scheduler thread start their
	 * requests from the main thread.
	 */
	private final Handler mHandler = new CustomHandler(Looper.getMainLooper(), this);
	private DisneyIDWebView mDisneyIDWebView;
	private DisneyIDWebReceiver mDisneyIDWebReceiver;
	/**
	 * One thread; at most one refresh is pending because scheduleTokenRefresh always cancels the
	 * previous handle first.
	 */
	private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
	private ScheduledFuture<?> refreshHandle;

	private final IBinder myBinder = new SessionBinder();

	// binder returned from onBind
	public class SessionBinder extends Binder {
		public DisneyIDWebService getService() {
			return DisneyIDWebService.this;
		}
	}

	private static class CustomHandler extends Handler {
		/**
		 * Held weakly so a queued message does not keep the service reachable; messages arriving
		 * after it is collected are dropped.
		 */
		private final WeakReference<DisneyIDWebService> mService; 

		public CustomHandler(Looper looper, DisneyIDWebService service) {
			super(looper);

			mService = new WeakReference<DisneyIDWebService>(service);
		}

		@Override
		public void handleMessage(Message msg) {
			DisneyIDWebService service = mService.get();

			// Only silent request codes are executed; any other message code is ignored.
			if (service != null && DisneyIDWebUtils.isSilentRequest(msg.what)) {
				service.handleRequest(new DIDRequest(msg.what));
			}
		}
	}

	@SuppressLint("AddJavascriptInterface")
	@Override
	public void onCreate() {
		super.onCreate();

		// save a reference to the service context
		mContext = this;

		// initialize view used to make webservice calls
		mDisneyIDWebView = new DisneyIDWebView(mContext);
		mDisneyIDWebView.onCreate(new DisneyIDWebView.IDisneyIDWebView() {

			@Override
			public void onReady() {
				// release requests waiting for the view to be ready
				readyLatch.countDown();

				// get the logged in status asynchronously (REQUEST_IS_LOGGED_IN)
				handleRequest(new DIDRequest(257));
			}

			@Override
			public void onProgressChanged(int progress) { }

			@Override
			public void onPageStarted() { }

			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog,
					boolean isUserGesture, Message resultMsg) {
				return false;
			}

			@Override
			public void onCloseWindow() { }

			@Override
			public void onResponse(DisneyIDWebResponse response) {
				// Releases only when no permit is free, so the count never rises above one, even
				// for a response with no matching acquire.
				if (silentMethodSemaphore.availablePermits() < 1) {
					// release the semaphore so another request may be executed
					silentMethodSemaphore.release();					
				}

				// handle the internal token refresh request and broadcast
				// its outcome
				if (DisneyIDWebUtils.isInternalRequest(response.getRequest().getRequestCode())) {
					switch (response.getRequest().getRequestCode()) {
					case 279: // REQUEST_REFRESH_TOKEN_INTERNAL
						// The broadcast reaches DisneyIDWebReceiver, which schedules the next
						// refresh; the public callbacks then get the same response.
						if (response.getResponseCode() == 3) { // RESULT_LOGGED_IN
							// notify listeners that the token was refreshed
							Intent intent = new Intent("com.evtetec.id.android.webclient.ACTION");
							intent.putExtra("com.evtetec.id.android.webclient.REQUEST", 
									response.getRequest().getRequestCode());
							intent.putExtra("com.evtetec.id.android.webclient.RESULT", 
									response.getResponseCode());

							LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

							DisneyIDWebSession.getInstance().sendResponse(response);
						} else {
							// Assume intermittent network issue, schedule a short
							// refresh 
							Log.d(TAG, "Failed request for " + 
									DisneyIDWebUtils.getRequestCodeStr(279) +
									"; isValidToken() reporting: " +
									DisneyIDWeb.isValidToken());
							// Any result other than logged in retries at the shorter share of the
							// remaining lifetime.
							scheduleTokenRefresh(true);
						}
						break;
					}
				}
			}
		});
		mDisneyIDWebView.setRequest(new DIDRequest(257));

		// listen for login state broadcasts
		mDisneyIDWebReceiver = new DisneyIDWebReceiver();
		IntentFilter intentFilter = new IntentFilter("com.evtetec.id.android.webclient.ACTION");
		// Paired with the unregister in onDestroy.
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mDisneyIDWebReceiver, intentFilter);
		
		DisneyIDNewRelicInsightsLogger.getInstance(mContext);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// destroy the DisneyIDWebView
		mDisneyIDWebView.onDestroy();
		cancelTokenRefresh();
		scheduler.shutdownNow();
		
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mDisneyIDWebReceiver);
		
		DisneyIDNewRelicInsightsLogger.getInstance(mContext).term();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		initSilentFunctions(new DIDRequest(257));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		initSilentFunctions(new DIDRequest(257));

		// Asks the system to recreate the service after it is killed; each start re-runs the init
		// check.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return myBinder;
	}

	/**
	 * Does nothing once the view is ready; otherwise reports a network error for the request's
	 * code when offline, or re-sends the init request when online.
	 */
	private void initSilentFunctions(DIDRequest request) {
		// check network status
		if (!mDisneyIDWebView.isReady()) {
			if (!DisneyIDWebUtils.isConnected(mContext)) {
				mDisneyIDWebView.sendErrorResponse(request.getRequestCode(), 7); // RESULT_NETWORK_ERROR
			} else {
				// resend init request
				mDisneyIDWebView.initRequest();
			}
		}
	}

	private class SessionThread extends Thread {
		private final DIDRequest request;

		public SessionThread(DIDRequest request) {
			this.request = request;
		}

		@Override
		public void run() {
			// Waiting threads pass the latch one at a time; an interrupt ends the wait and the
			// request still runs.
			synchronized (readyLatch) {
				// if DisneyIDWebView is not ready, wait for it to be ready 
				try {
					readyLatch.await();
				} catch (InterruptedException e) { }
			}

			// check if silent method is executing, if so wait for it to finish
			// timeout after 7 seconds and execute method anyway
			try {
				// After 7 seconds the request is logged and runs anyway, without holding a permit.
				if (!silentMethodSemaphore.tryAcquire(7, TimeUnit.SECONDS)) {
					DisneyIDNewRelicInsightsLogger.getInstance(mContext).logRequestWaitTimeout(request);
				}
			} catch (InterruptedException e) { }

			executeRequest(request);
		}
	}

	private class DisneyIDWebReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.evtetec.id.android.webclient.ACTION")) {
				// An intent without a result extra counts as logged out and cancels the pending
				// refresh.
				switch (intent.getIntExtra("com.evtetec.id.android.webclient.RESULT", 4)) {
				case 3: // RESULT_LOGGED_IN
					scheduleTokenRefresh(false);
					break;
                    case 4: // RESULT_LOGGED_OUT
                        cancelTokenRefresh();
                        break;
                    default:
                        break;
				}
			}
		}
	}

	/**
	 * Call DisneyIDWeb request methods.
	 * 
	 * @param request
	 *            {@link DIDRequest} object
	 */
	public void handleRequest(final DIDRequest request) {
		initSilentFunctions(request);

		try {
			// Each request gets its own thread, so the caller never blocks on the latch or the
			// semaphore.
			new SessionThread(request).start();
		} catch (IllegalStateException e) {
			Log.e(TAG, "Could not execute method; " + e.getLocalizedMessage());
		}
	}

	private void executeRequest(DIDRequest request) {
		// check network status
		if (!DisneyIDWebUtils.isConnected(mContext) && !DisneyIDWebUtils.isOfflineRequest(request.getRequestCode())) {
			mDisneyIDWebView.sendErrorResponse(request.getRequestCode(), 7); // RESULT_NETWORK_ERROR
		} else {
			mDisneyIDWebView.handleRequest(request);
		}
	}

	final class RefreshRunnable implements Runnable {
		private int requestCode;

		public RefreshRunnable(int requestCode) {
			this.requestCode = requestCode;
		}

		@Override
		public void run() {
			// The message code is the request code; CustomHandler turns it back into a request on
			// the main thread.
			Message msg = new Message();
			msg.what = requestCode;
			mHandler.sendMessage(msg);

			try {
				// allow the fetch to finish plus sanity 
				TimeUnit.SECONDS.sleep(TWENTY_SECONDS);
			} catch (InterruptedException e) { }
		}
	}

	/**
	 * Any pending refresh is cancelled even when no new one is scheduled because the token is
	 * missing, not OK, or lacks a TTL or creation time.
	 */
	private void scheduleTokenRefresh(boolean delayForFailedTry) {
		// cancel any old refresh tasks
		cancelTokenRefresh();

		// only schedule a refresh for a valid token with a known lifetime, and not once
		// onDestroy has shut the scheduler down (a late response would be rejected)
		if (scheduler.isShutdown() || !DIDGuest.getInstance().hasToken() || !DIDGuest.getInstance().getToken().getIsOk() || 
				!DIDGuest.getInstance().getToken().hasTTL() ||
				!DIDGuest.getInstance().getToken().hasCreationTime()) {
			return;
		}

		long expireTimeSec = DIDGuest.getInstance().secondsUntilTokenExpiration();
		int requestCode = 279; // REQUEST_REFRESH_TOKEN_INTERNAL

		// not using a percentage if we are 30 seconds or less from expiration
		if (expireTimeSec <= THIRTY_SECONDS) {
			requestCode = 278; // REQUEST_REFRESH_TOKEN
		} else {
			if (delayForFailedTry) {
				// retry sooner during intermittent network access issues
				expireTimeSec = Math.round((long) (expireTimeSec * INTERNAL_FAILED_REFRESH_PERCENTAGE)); 
			} else {
				expireTimeSec = Math.round((long) (expireTimeSec * INTERNAL_REFRESH_PERCENTAGE)); 
			}
		}

		Log.d(TAG, "Scheduling token refresh in " + expireTimeSec + " sec");
		refreshHandle = scheduler.schedule(
				new RefreshRunnable(requestCode),
				expireTimeSec,
				TimeUnit.SECONDS);
	}

	private void cancelTokenRefresh() {
		if (refreshHandle != null) {
			// Passing true interrupts the runnable if it is already running.
			refreshHandle.cancel(true);
		}
	}
}
