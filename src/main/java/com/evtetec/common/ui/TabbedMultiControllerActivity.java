/*
 * Activity that owns a set of controllers and installs one at a time into a container view whose
 * id comes from the subclass. onPostCreate picks the starting position, which is either restored
 * or the subclass default, and passes it to switchController. switchController tears down the old
 * controller and installs the new one. It then replays only the lifecycle steps the activity has
 * already passed, using three flags that onStart, onResume and onPostResume set and onPause and
 * onStop clear. The other lifecycle callbacks are forwarded to whichever controller is current.
 */
package com.evtetec.common.ui;

import android.os.Bundle;

public abstract class TabbedMultiControllerActivity extends CommonDMAActivity {
    /**
     * Read from the subclass once in onCreate, after the controllers exist, and passed to every
     * install call.
     */
    private int mControllerContainerId;
    protected IsController[] mControllers;
    private IsController mCurrentController;
    protected Integer mCurrentControllerPosition;
    private Integer mStartingControllerPosition;
    private boolean mStarted = false;
    private boolean mResumed = false;
    private boolean mPostResumed = false;

    protected abstract int getControllerContainerId();

    protected abstract IsController[] onCreateControllers();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mControllers = onCreateControllers();

        // Without the containsKey check, getInt would return 0 and force the first controller.
        if (savedInstanceState != null && savedInstanceState.containsKey("startingControllerPosition")) {
            mStartingControllerPosition = savedInstanceState.getInt("startingControllerPosition");
        }

        mControllerContainerId = getControllerContainerId();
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
        if (mStartingControllerPosition == null) {
            mStartingControllerPosition = getStartingControllerPosition();
        }
        // If nothing was saved and the default is null, no controller is installed until the
        // subclass calls switchController. A saved position of 2 reinstalls the controller at
        // index 2 after recreation.
        if (mStartingControllerPosition != null) {
            switchController(mStartingControllerPosition);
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
        if (mCurrentController != null) {
            mCurrentController.onStart();
        }
        mStarted = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCurrentController != null) {
            mCurrentController.onResume();
        }
        mResumed = true;
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        if (mCurrentController != null) {
            mCurrentController.onPostResume();
        }
        mPostResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCurrentController != null) {
            mCurrentController.onPause();
        }
        // Cleared here so that a controller switched in while paused is not resumed.
        mResumed = false;
        mPostResumed = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCurrentController != null) {
            mCurrentController.onStop();
        }
        // Cleared so that a controller switched in while stopped gets no onStart.
        mStarted = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys every controller, not only the current one.
        for (IsController controller : mControllers) {
            controller.onDestroy();
        }
    }

    /**
     * Position must be a valid index into mControllers. Asking for the current position does
     * nothing and returns false. Any other position returns true unless the install fails.
     */
    protected boolean switchController(int position) {
        boolean changed = false;
        // The null check comes first because comparing against a null Integer would unbox it and
        // throw.
        if (mCurrentControllerPosition == null || position != mCurrentControllerPosition) {
            if (mCurrentController != null) {
                // The old controller is paused, then stopped, then uninstalled, mirroring the
                // order in which the activity would wind it down.
                mCurrentController.onPause();
                mCurrentController.onStop();
                mCurrentController.uninstall(false);
            }
            mCurrentController = mControllers[position];
            if (mCurrentController.install(this, mControllerContainerId, true)) {
                // Example: when the switch happens while the activity is resumed, all three flags
                // are true, so the new controller gets onStart, onResume and onPostResume in that
                // order. While stopped, it gets none of them.
                if (mStarted) {
                    mCurrentController.onStart();
                }
                if (mResumed) {
                    mCurrentController.onResume();
                }
                if (mPostResumed) {
                    mCurrentController.onPostResume();
                }
                // The position is recorded only after a successful install.
                mCurrentControllerPosition = position;
            }
            else {
                // No controller is current after a failed install, so lifecycle forwarding stops,
                // and no position is current either.
                mCurrentController = null;
                mCurrentControllerPosition = null;
            }
            // This is true exactly when the install succeeded.
            changed = mCurrentController != null;
        }
        return changed;
    }

    protected IsController getCurrentController() {
        return mCurrentController;
    }

    protected Integer getCurrentControllerPosition() {
        return mCurrentControllerPosition;
    }

    /**
     * Subclasses override this to choose a starting tab. Null means none.
     */
    protected Integer getStartingControllerPosition() {
        return null;
    }

}
