/*
 * Controller that hosts child controllers inside its own multi-controller view and shows one child
 * at a time. Each install first builds a fresh view with onCreateMultiControllerView, and
 * onCreateView returns that view. Lifecycle calls are forwarded to the current child. The started
 * and resumed flags record its stage, so switchController can pause and stop the old child and
 * bring the new one up. Uninstalling switches to null first, so the child is torn down before the
 * parent.
 */
package com.evtetec.disneymoviesanywhere_goo;

import android.view.ViewGroup;

import com.evtetec.common.ui.IsController;
import com.evtetec.common.ui.IsMultiControllerView;
import com.evtetec.common.ui.IsView;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.squareup.otto.Bus;

public abstract class DMAMultiControllerController extends DMAController
{
    private IsMultiControllerView mMultiControllerView;
    private IsController mCurrentController;
    private boolean mStarted = false;
    private boolean mResumed = false;

    public DMAMultiControllerController(Bus eventBus, DMAAnalytics analytics, DMAEnvironment environment,
                                        DMACache cache)
    {
        super(eventBus, analytics, environment, cache);
    }

    @Override
    public boolean install(DMAActivity activity, int containerId, boolean installing)
    {
        // The view is built before super.install, so onCreateView hands out this new view if the
        // superclass asks for it during install.
        mMultiControllerView = onCreateMultiControllerView();

        return super.install(activity, containerId, installing);
    }

    @Override
    public boolean install(DMAActivity activity, ViewGroup container, boolean installing)
    {
        mMultiControllerView = onCreateMultiControllerView();

        return super.install(activity, container, installing);
    }

    @Override
    public void uninstall(boolean uninstalling)
    {
        // Switching to null pauses, stops and uninstalls the current child and leaves none, before
        // the parent itself is uninstalled.
        switchController(null);

        super.uninstall(uninstalling);
    }

    @Override
    public IsView onCreateView()
    {
        return mMultiControllerView;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Unlike the activity version, there is no installed check here; any non-null child is
        // forwarded the call.
        if(mCurrentController != null)
        {
            mCurrentController.onStart();
        }

        mStarted = true;
    }

    @Override
    public void onStop()
    {
        super.onStop();

        if(mCurrentController != null)
        {
            mCurrentController.onStop();
        }

        mStarted = false;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if(mCurrentController != null)
        {
            mCurrentController.onResume();
        }

        mResumed = true;
    }

    @Override
    public void onPostResume()
    {
        super.onPostResume();

        // No post-resumed flag is kept, so during a switch a resumed parent gives the new child
        // onPostResume straight after onResume.
        if(mCurrentController != null)
        {
            mCurrentController.onPostResume();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if(mCurrentController != null)
        {
            mCurrentController.onPause();
        }

        mResumed = false;
    }

    protected IsController getCurrentController()
    {
        return mCurrentController;
    }

    protected void switchController(IsController newController)
    {
        // Compares by identity, so passing the current instance again is a no-op.
        if(newController != mCurrentController)
        {
            if(mCurrentController != null)
            {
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

            mCurrentController = newController;

            if(mCurrentController != null)
            {
                // The child is installed into the multi-controller view's container; lifecycle
                // calls follow only if the install returns true and the parent is started.
                if(mCurrentController.install(getActivity(), mMultiControllerView.getContainer(), true) && mStarted)
                {
                    mCurrentController.onStart();

                    if(mResumed)
                    {
                        mCurrentController.onResume();
                        mCurrentController.onPostResume();
                    }
                }
            }
            else
            {
                mCurrentController = null;
            }
        }
    }

    /**
     * Called on every install, so each install gets a new view.
     */
    protected abstract IsMultiControllerView onCreateMultiControllerView();
}
