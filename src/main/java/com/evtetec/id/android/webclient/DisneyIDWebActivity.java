/*
 * Runs a request from the launching intent inside a wrapped WebView and returns the wrapper's
 * response code as the activity result. Callbacks from the wrapper are turned into handler
 * messages, and CustomHandler applies them to the progress fragment and the stack of web views in
 * webViewGroup. Pop-up windows are inserted at index 0 of the group, so index 0 holds the newest
 * view, and the back key removes pop-ups before it navigates back or cancels. Lifecycle calls are
 * forwarded to the wrapper. A connectivity receiver, registered in onCreate and unregistered in
 * onDestroy, ends the request with an error when the network drops while progress is shown.
 */
package com.evtetec.id.android.webclient;

import com.evtetec.id.android.DIDRequest;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

public class DisneyIDWebActivity extends FragmentActivity {

	private static final String TAG = DisneyIDWebActivity.class.getSimpleName();

	/**
	 * Extra key under which the launcher must put the DIDRequest parcelable that onCreate hands to
	 * the wrapper.
	 */
	protected final static String REQUEST_EXTRA_NAME = "com.evtetec.id.android.webclient.REQUEST";

	// Resource names
	private static final String DID_ACTIVITY_LAYOUT = "did_activity_layout";
	/**
	 * Both are resolved by name with getIdentifier at runtime, so the host package must define a
	 * layout and a view id with exactly these names.
	 */
	private static final String DID_WEBVIEW_GROUP = "did_webview_group";
	
	// DID Fragment Tags...
	private static final String TAG_DID_PROGRESS = "DID_PROGRESS";
	
	/**
	 * MESSAGE WHAT's
	 */
	private static final int MSG_RESET_PROGRESS = 8;
	/**
	 * Message codes switched on in CustomHandler; only their distinctness matters.
	 */
	private static final int MSG_START_PROGRESS = 9;
	
	private static final int MSG_RESTORE_WEB_VIEW = 16;
	private static final int MSG_SHOW_TOP_WEB_VIEW = 17;
	private static final int MSG_REMOVE_TOP_WEB_VIEW = 18;
	
	private DisneyIDWebProgress mDisneyIDWebProgress;
	
	/**
	 * The handler holds the activity through a WeakReference, so queued messages do not keep a
	 * finished activity alive.
	 */
	private final Handler mHandler = new CustomHandler(this);
	
	private DisneyIDWebView mDisneyIDWebView;
	private LinearLayout webViewGroup;
	private Context mContext;
		
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		mContext = this;
		
		mDisneyIDWebView = new DisneyIDWebView(mContext);
		mDisneyIDWebView.onCreate(new DisneyIDWebView.IDisneyIDWebView(){					  
			@Override
			public void onPageStarted() {
				// Every UI change from these callbacks is posted to mHandler rather than done
				// inline, so the changes run in CustomHandler in the order they were sent.
				Message msg = new Message();
				msg.what = MSG_START_PROGRESS;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onProgressChanged(int newProgress) {
				DisneyIDWebActivity.this.onProgress(newProgress);
			}
			
			@Override
			public void onReady() {				
				if(!mDisneyIDWebView.hasMadeRequest()) {
					mDisneyIDWebView.handleRequest();
				}
				// Progress is cleared for any request that is not silent, and also for request
				// code 263 even when it counts as silent.
				if(!DisneyIDWebUtils.isSilentRequest(mDisneyIDWebView.getRequest().getRequestCode()) ||
						mDisneyIDWebView.getRequest().getRequestCode() == 263) {
					Message msg = new Message();
					msg.what = MSG_RESET_PROGRESS;
					mHandler.sendMessage(msg);
				}
			}
			
			@Override
			public void onCloseWindow() {
				Message msg = new Message();
				msg.what = MSG_RESTORE_WEB_VIEW;
				mHandler.sendMessage(msg);
			}

			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
				try {		
					// The child WebView gets its own client whose only job is to clear progress
					// once its first page finishes.
					WebView childView = new WebView(mContext);
					childView.setWebViewClient(new WebViewClient(){						
						@Override
						public void onPageFinished(WebView view, String url) {
							Message msg = new Message();
							msg.what = MSG_RESET_PROGRESS;
							mHandler.sendMessage(msg);
						}
					});
					// Inserting at index 0 makes the pop-up the view that MSG_RESET_PROGRESS shows
					// and MSG_REMOVE_TOP_WEB_VIEW removes.
					webViewGroup.addView(childView, 0);
					// Setting the child on the WebViewTransport and sending resultMsg tells the
					// platform to load the new window into childView.
					WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
					if(transport != null) {
						transport.setWebView(childView);
					}
					resultMsg.sendToTarget();
					
					Message msg = new Message();
					msg.what = MSG_SHOW_TOP_WEB_VIEW;
					mHandler.sendMessage(msg);
				}catch(Throwable t) {
					Log.e(TAG, "onCreateWindow()", t);
				}
				return true;
			}
					
			@Override
			public void onResponse(DisneyIDWebResponse response) {
				Intent intent = getIntent();
				// The launching intent is sent back unchanged as the result data, with the
				// response code as the result code.
				setResult(response.getResponseCode(), intent);
				finish();						
			}															
		});
		
		mDisneyIDWebView.setRequest((DIDRequest) getIntent().getParcelableExtra(REQUEST_EXTRA_NAME));
				
		// Must stay paired with unregisterReceiver in onDestroy.
		registerReceiver(mConnReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		
		setContentView(getResources().getIdentifier(DID_ACTIVITY_LAYOUT, "layout", getPackageName()));
		
		webViewGroup = (LinearLayout) findViewById(getResources().getIdentifier(DID_WEBVIEW_GROUP, "id", getPackageName()));
		
		// The software layer is set only above API 11, the level where setLayerType first exists.
		if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
			webViewGroup.setLayerType(LinearLayout.LAYER_TYPE_SOFTWARE, null);
		}
		
	}
	
	@SuppressLint({ "AddJavascriptInterface"})	
	@Override
	protected void onResume() {
		
		super.onResume();					
		
		Log.d(TAG, "onResume()");

		// The main WebView is added only while the wrapper is not ready: it is hidden, detached
		// from any earlier parent, placed at index 0, and then the request is initialised. A later
		// MSG_RESET_PROGRESS makes it visible again.
		if(!mDisneyIDWebView.isReady()) {
			mDisneyIDWebView.getWebView().setVisibility(View.INVISIBLE);
			mDisneyIDWebView.getWebView().requestFocus(View.FOCUS_DOWN);
			if(mDisneyIDWebView.getWebView().getParent() != null) {
				((LinearLayout)mDisneyIDWebView.getWebView().getParent()).removeAllViews();
			}
			webViewGroup.addView(mDisneyIDWebView.getWebView(), 0);

			mDisneyIDWebView.onResume();
			mDisneyIDWebView.initRequest();
		}
		
	}
			
	/**
	 * An existing fragment is reused by tag, so repeated start messages never stack a second
	 * progress fragment. commitAllowingStateLoss lets the add succeed even after state has been
	 * saved.
	 */
	private void startProgress() {
		if(!isFinishing()) {
			FragmentManager fm = getSupportFragmentManager();
			mDisneyIDWebProgress = (DisneyIDWebProgress) fm.findFragmentByTag(TAG_DID_PROGRESS);
			if(mDisneyIDWebProgress == null) {
				mDisneyIDWebProgress = new DisneyIDWebProgress();
				fm.beginTransaction().add(android.R.id.content, mDisneyIDWebProgress, TAG_DID_PROGRESS).commitAllowingStateLoss();
			}
		}
	} 	
		
	/**
	 * Progress reported before startProgress has added the fragment is dropped.
	 */
	private void onProgress(int progress) {
		if(!isFinishing()) {
			FragmentManager fm = getSupportFragmentManager();
			mDisneyIDWebProgress = (DisneyIDWebProgress) fm.findFragmentByTag(TAG_DID_PROGRESS);
			if(mDisneyIDWebProgress != null) {
				mDisneyIDWebProgress.setProgress(progress);
			}
		}
	}
	
	/**
	 * The field still refers to the removed fragment afterwards. Its isVisible() then reports
	 * false, so mConnReceiver ignores network changes until progress starts again.
	 */
	private void stopProgress() {
		if(!isFinishing()) {
			FragmentManager fm = getSupportFragmentManager();
			mDisneyIDWebProgress = (DisneyIDWebProgress) fm.findFragmentByTag(TAG_DID_PROGRESS);
			if(mDisneyIDWebProgress != null) {
				fm.beginTransaction().remove(mDisneyIDWebProgress).commitAllowingStateLoss();
			}
		}
	}
			
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			    
	    // A first back press is always consumed here and never reaches super.
	    boolean handled = true;	    
		// Auto-repeated back events fail this test and fall through to super.onKeyDown.
		if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {		
			// For these four request codes back cancels the request at once, skipping pop-ups and
			// history.
			if(mDisneyIDWebView.getRequest().getRequestCode() == 274 ||
					mDisneyIDWebView.getRequest().getRequestCode() == 275 || 
					mDisneyIDWebView.getRequest().getRequestCode() == 258 ||
					mDisneyIDWebView.getRequest().getRequestCode() == 263) {
				mDisneyIDWebView.cancelRequest();
			}else {
				// Otherwise the order is: remove a stacked pop-up, then go back in history, then
				// cancel. For example, one pop-up plus one history entry takes three presses to
				// cancel.
				if(webViewGroup != null && webViewGroup.getChildCount() > 1) {
					Message msg = new Message();
					msg.what = MSG_REMOVE_TOP_WEB_VIEW;
					mHandler.sendMessage(msg);
				}else {
					if(mDisneyIDWebView.getWebView() == null) {
						mDisneyIDWebView.cancelRequest();
					}else {
						if(mDisneyIDWebView.getWebView().canGoBack()) {
							mDisneyIDWebView.getWebView().goBack();
						}else {
							mDisneyIDWebView.cancelRequest();
						}
					}
				}
			}
		}else {
            handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mDisneyIDWebView.onSaveInstanceState(outState);
	}
		
	@Override
	public void onStart() {

		super.onStart();

		Log.d(TAG, "onStart()");

		mDisneyIDWebView.onStart();

	}

	@Override
	protected void onPause() {

		super.onPause();

		Log.d(TAG, "onPause()");

		mDisneyIDWebView.onPause();

	}

	@Override
	protected void onStop() {

		super.onStop();
		
		Log.d(TAG, "onStop()");

		mDisneyIDWebView.onStop();
	}
			
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		Log.d(TAG, "onDestroy()");

		mDisneyIDWebView.onDestroy();
		
		unregisterReceiver(mConnReceiver);

	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A touch whose point lies outside the decor view's hit rectangle is consumed and never
		// dispatched to any view.
		Rect dialogBounds = new Rect();
        Window w = DisneyIDWebActivity.this.getWindow();
        if (w != null && ev != null) {
                    w.getDecorView().getHitRect(dialogBounds);
                    if (!dialogBounds.contains((int)ev.getX(), (int)ev.getY())) {
                        // Swallow touches outside the window bounds
                        return true;
                    }
        }
        return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		mDisneyIDWebView.onActivityResult(requestCode, resultCode, intent);					
	}	
	
	private static class CustomHandler extends Handler {
		private final WeakReference<DisneyIDWebActivity> mActivity;
		
		public CustomHandler(DisneyIDWebActivity activity) {
			mActivity = new WeakReference<DisneyIDWebActivity>(activity);
		}
		
		@Override
		public void handleMessage(android.os.Message msg) {
			// If the activity has been collected, the message is silently dropped.
			DisneyIDWebActivity activity = mActivity.get();
			if(activity != null) {
				switch(msg.what) {
					// Clears progress and shows the group together with its newest child.
					case MSG_RESET_PROGRESS:
						activity.stopProgress();
						if(activity.webViewGroup != null && activity.webViewGroup.getChildAt(0) != null) {
							activity.webViewGroup.getChildAt(0).setVisibility(View.VISIBLE);
							activity.webViewGroup.setVisibility(View.VISIBLE);
						}
						break;				
					// Hides the group and its newest child while the progress fragment is shown.
					case MSG_START_PROGRESS:
						activity.startProgress();
						if(activity.webViewGroup != null && activity.webViewGroup.getChildAt(0) != null) {
							activity.webViewGroup.getChildAt(0).setVisibility(View.GONE);
							activity.webViewGroup.setVisibility(View.GONE);
						}
						break;				
					// Discards every pop-up and re-adds only the main WebView, which
					// removeAllViews has just detached.
					case MSG_RESTORE_WEB_VIEW:
						if(activity.webViewGroup != null) {
							activity.webViewGroup.removeAllViews();
							activity.webViewGroup.addView(activity.mDisneyIDWebView.getWebView());
							activity.webViewGroup.invalidate();
						}
						break;
					// Hides every child, including the new pop-up, until its onPageFinished sends
					// MSG_RESET_PROGRESS and reveals index 0.
					case MSG_SHOW_TOP_WEB_VIEW:
						activity.startProgress();
						if(activity.webViewGroup != null) {
							for(int i=0; i<activity.webViewGroup.getChildCount(); i++) {
								activity.webViewGroup.getChildAt(i).setVisibility(View.GONE);
							}
						}
						break;
					// onKeyDown posts this only when the group has more than one child, so a view
					// is still left at index 0 to show after the removal.
					case MSG_REMOVE_TOP_WEB_VIEW:
						if(activity.webViewGroup != null && activity.webViewGroup.getChildAt(0) != null) {
							activity.stopProgress();
							activity.webViewGroup.removeViewAt(0);
							activity.webViewGroup.getChildAt(0).setVisibility(View.VISIBLE);
						}						
						break;	
				}	
			}
		}
	}
	
	private final BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Reacts only while the progress fragment is visible. Losing the network then finishes
			// the request through the wrapper with error value 7.
			if (!isFinishing() && mDisneyIDWebProgress != null && mDisneyIDWebProgress.isVisible()) {
				if (!DisneyIDWebUtils.isConnected(mContext)) {
					Log.w(TAG, "No network connection available.");
					mDisneyIDWebView.finishWithErrorResult(mDisneyIDWebView.getRequest(), 7);
				}
			}
		}
	};	
}
