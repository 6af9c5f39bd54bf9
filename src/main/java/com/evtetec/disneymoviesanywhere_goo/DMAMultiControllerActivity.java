/*
 * Activity that owns a fixed array of controllers from the subclass and shows one of them at a
 * time in a container, forwarding its own lifecycle callbacks to the current one. Three flags
 * record how far the activity has got (started, resumed, post-resumed), so switchController can
 * wind the old controller down and bring the new one up to the same stage. The current position is
 * saved in the instance state and restored in onCreate; onPostCreate falls back to
 * getStartingControllerPosition() only when nothing was restored. Subclasses supply the
 * controllers and the container id, and call switchController to show one.
 */
package com.evtetec.disneymoviesanywhere_goo;

import android.os.Bundle;

import com.evtetec.common.ui.IsController;

public abstract class DMAMultiControllerActivity extends DMAActivity
{
    /**
     * Filled in onCreate and iterated in onDestroy, so onCreateControllers must not return null.
     */
    protected IsController[] mControllers;
    protected IsController mCurrentController;
    /**
     * Null until a switch succeeds, and set back to null when an install fails.
     */
    protected Integer mCurrentControllerPosition;
    /**
     * Stays null when nothing was restored and the subclass default also returns null.
     */
    protected Integer mStartingControllerPosition;
    protected boolean mStarted = false;
    protected boolean mResumed = false;
    protected boolean mPostResumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mControllers = onCreateControllers();

        if((savedInstanceState != null) && savedInstanceState.containsKey("startingControllerPosition"))
        {
            // A restored position takes precedence over getStartingControllerPosition() in
            // onPostCreate. If the key was never saved, the subclass default is used.
            mStartingControllerPosition = savedInstanceState.getInt("startingControllerPosition");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        if(mCurrentControllerPosition != null)
        {
            outState.putInt("startingControllerPosition", mCurrentControllerPosition);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        if(mStartingControllerPosition == null)
        {
            mStartingControllerPosition = getStartingControllerPosition();
        }
    }

    @Override
    public void onRestart()
    {
        super.onRestart();

        // Clears all three flags so the onStart, onResume and onPostResume calls that follow a
        // restart set them again from scratch.
        mStarted = false;
        mResumed = false;
        mPostResumed = false;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Only an installed controller receives lifecycle calls.
        if((mCurrentController != null) && mCurrentController.isInstalled())
        {
            mCurrentController.onStart();
        }

        mStarted = true;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if((mCurrentController != null) && mCurrentController.isInstalled())
        {
            mCurrentController.onResume();
        }

        mResumed = true;
    }

    @Override
    public void onPostResume()
    {
        super.onPostResume();

        if((mCurrentController != null) && mCurrentController.isInstalled())
        {
            mCurrentController.onPostResume();
        }

        mPostResumed = true;
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if((mCurrentController != null) && mCurrentController.isInstalled())
        {
            mCurrentController.onPause();
        }

        mResumed = false;
        mPostResumed = false;
    }

    @Override
    public void onStop()
    {
        super.onStop();

        if((mCurrentController != null) && mCurrentController.isInstalled())
        {
            mCurrentController.onStop();
        }

        mStarted = false;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Every controller is destroyed, whether or not it was ever installed.
        for(IsController controller : mControllers)
        {
            controller.onDestroy();
        }
    }

    protected boolean switchController(int newControllerPosition)
    {
        boolean switchSuccessful = false;

        // Asking for the position that is already current does nothing and returns false.
        if((mCurrentControllerPosition == null) || (newControllerPosition != mCurrentControllerPosition))
        {
            int containerId = getControllerContainerId();

            if(mCurrentController != null)
            {
                // The old controller is paused only if the activity is resumed, and stopped only
                // if it is started, which mirrors the calls it received.
                if(mStarted)
                {
                    if(mResumed)
                    {
                        mCurrentController.onPause();
                    }

                    mCurrentController.onStop();
                }

                mCurrentController.uninstall(false);
            }

            mCurrentController = mControllers[newControllerPosition];
            // If install fails, there is no current controller and no current position, and the
            // method returns false.
            if (mCurrentController.install(this, containerId, true))
            {
                // The new controller is brought up to the activity's stage: for example, started
                // and resumed but not yet post-resumed gives onStart and onResume only.
                if (mStarted) {

                    mCurrentController.onStart();

                    if (mResumed)
                    {
                        mCurrentController.onResume();

                        if (mPostResumed)
                        {
                            mCurrentController.onPostResume();
                        }
                    }
                }

                mCurrentControllerPosition = newControllerPosition;
            }
            else
            {
                mCurrentController = null;
                mCurrentControllerPosition = null;
            }
            // True exactly when the install succeeded.
            switchSuccessful = (mCurrentController != null);
        }

        return switchSuccessful;
    }

    protected IsController getCurrentController()
    {
        return mCurrentController;
    }

    protected IsController getControllerAtIndex(int index)
    {
        // No bounds check: an index outside the array throws ArrayIndexOutOfBoundsException.
        return mControllers[index];
    }

    protected Integer getCurrentControllerPosition()
    {
        return mCurrentControllerPosition;
    }

    protected Integer getStartingControllerPosition()
    {
        // The default of null means no starting controller is chosen.
        return null;
    }

    protected abstract int getControllerContainerId();

    protected abstract IsController[] onCreateControllers();
}
