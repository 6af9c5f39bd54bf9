/*
 * Base activity that holds an array of controllers built by the subclass and forwards the
 * activity's start, resume, post-resume, pause and stop callbacks to the current controller, but
 * only when that controller is non-null and installed. On destroy it destroys every controller. A
 * starting position is restored from saved state in onCreate, or asked of
 * getStartingControllerPosition in onPostCreate. This class reads mCurrentController and
 * mCurrentControllerPosition but does not set them. Subclasses supply switchController.
 */
package com.evtetec.common.ui;

import android.os.Bundle;

public abstract class CommonMultiControllerActivity extends CommonDMAActivity {
	/**
	 * Filled once in onCreate. onDestroy iterates it, so onCreateControllers must return a
	 * non-null array.
	 */
	protected IsController[] mControllers;
	protected IsController mCurrentController;
	/**
	 * Boxed so that null can mean no controller is chosen. onSaveInstanceState writes it only when
	 * it is non-null.
	 */
	protected Integer mCurrentControllerPosition;
	protected Integer mStartingControllerPosition;
	/**
	 * These three flags are set after each forward and are cleared together only in onRestart.
	 */
	protected boolean mStarted = false;
	protected boolean mResumed = false;
	protected boolean mPostResumed = false;
	
	protected abstract IsController[] onCreateControllers();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mControllers = onCreateControllers();
		
		initCastButton();
		
		// The containsKey check keeps the field null when nothing was saved, since getInt would
		// otherwise return 0 and select the first controller.
		if (savedInstanceState != null && savedInstanceState.containsKey("startingControllerPosition")) {
			mStartingControllerPosition = savedInstanceState.getInt("startingControllerPosition");
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mCurrentControllerPosition != null) {
			outState.putInt("startingControllerPosition", mCurrentControllerPosition);
		}
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The subclass default is asked for only when no position was restored, so a saved
		// position wins over it.
		if (mStartingControllerPosition == null) {
			mStartingControllerPosition = getStartingControllerPosition();
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		mStarted = false;
		mResumed = false;
		mPostResumed = false;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// A controller that is current but not installed gets no callback.
		if (mCurrentController != null && mCurrentController.isInstalled()) {
			mCurrentController.onStart();
		}
		mStarted = true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (mCurrentController != null && mCurrentController.isInstalled()) {
			mCurrentController.onResume();
		}
		mResumed = true;
	}
	
	@Override
	public void onPostResume() {
		super.onPostResume();
		if (mCurrentController != null && mCurrentController.isInstalled()) {
			mCurrentController.onPostResume();
		}
		mPostResumed = true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (mCurrentController != null && mCurrentController.isInstalled()) {
			mCurrentController.onPause();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (mCurrentController != null && mCurrentController.isInstalled()) {
			mCurrentController.onStop();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroys every controller, including ones that were never made current.
		for (IsController controller : mControllers) {
			controller.onDestroy();
		}
	}
	
	protected abstract boolean switchController(int position);
	
	protected IsController getCurrentController() {
		return mCurrentController;
	}
	
	/**
	 * The index must be within the array's bounds.
	 */
	protected IsController getControllerAtIndex(int index) {
		return mControllers[index];
	}
	
	protected Integer getCurrentControllerPosition() {
		return mCurrentControllerPosition;
	}
	
	protected Integer getStartingControllerPosition() {
		return null;
	}
}
