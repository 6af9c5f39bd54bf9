package com.evtetec.common.ui;

import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.evtetec.disneymoviesanywhere_goo.DMAActivity;

/**
 * Provides a common foundation for controllers and allows the common controller
 * code to be shared across different apps.
 */
public abstract class CommonController implements IsController {

    /**
     * Pointer to the activity instance, maintained by the controller.
     */
    private DMAActivity mActivity;

    /**
     * Pointer to the view that will be used to render the screen.
     */
    private IsView mView;

    /**
     * True when the controller has just been installed and has not yet been started.
     */
    private boolean mFirstStartAfterInstall = true;

    /**
     * True when the controller has just been installed and has not yet been post-resumed.
     */
    private boolean mFirstPostResumeAfterInstall = true;

    /**
     * Indicates whether or not this controller is installed in a view hierarchy.
     */
    private boolean mInstalled = false;

    /**
     * Timer required for profiling.
     */
    private long mProfilingStartTimestamp = -1, mProfilingLastTimestamp = -1;

    /////////////////////////////////////////////////////////////////////////////////////////
    // IsController implementation.
    /////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean install(final DMAActivity activity, final int containerId, final boolean doNotDelay) {
        // The view is created once and reused on later installs. onBeforeViewInstall runs on every
        // attempt, even a failed one. The flags change only on success, so a failed install leaves
        // mInstalled unchanged.
        boolean result = false;

        assert activity != null : "Controller install() with null activity";

        // Stored before the view is created so that onCreateView and onBeforeViewInstall can use
        // getActivity().
        mActivity = activity;

        // Install the view.
        if (mView == null) mView = onCreateView();
        // Asserts run only when enabled. Otherwise a null view fails at mView.install with a
        // NullPointerException.
        assert mView != null : "Controller view not created";

        // Allow the controller to do some work before the view is installed.
        onBeforeViewInstall();

        // Re-arms the first-start and first-post-resume hooks so they fire again after each
        // successful install.
        if (mView.install(this, containerId, doNotDelay)) {
            mFirstStartAfterInstall = true;
            mFirstPostResumeAfterInstall = true;
            mInstalled = true;
            result = true;
        }
        return result;
    }

    /**
     * Same steps as the container-id overload, but installs into the given ViewGroup.
     */
    @Override
    public boolean install(DMAActivity activity, ViewGroup container, boolean doNotDelay) {
        boolean result = false;

        assert activity != null : "Controller install() with null activity";

        mActivity = activity;

        // Install the view.
        if (mView == null) mView = onCreateView();
        assert mView != null : "Controller view not created";

        // Allow the controller to do some work before the view is installed.
        onBeforeViewInstall();

        if (mView.install(this, container, doNotDelay)) {
            mFirstStartAfterInstall = true;
            mFirstPostResumeAfterInstall = true;
            mInstalled = true;
            result = true;
        }
        return result;
    }

    @Override
    public void uninstall(boolean doNotDelay) {
        // Requires a prior install, because mView is null until then. mActivity and the view are
        // kept for a later install.
        mView.uninstall(doNotDelay);
        mInstalled = false;
    }

    @Override
    public DMAActivity getActivity() {
        return mActivity;
    }

    @Override
    public void onStart() {
        // onFirstStartAfterInstall runs once per install, on the first onStart after it.
        if (mFirstStartAfterInstall) {
            onFirstStartAfterInstall();
        }
        mFirstStartAfterInstall = false;
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResume() {
        // Forwarded to the view. Like onPause, this requires a prior install.
        mView.onResume();
    }

    @Override
    public void onPostResume() {
        // The hook runs before the view's onPostResume. The flag is cleared only afterwards, so if
        // either one throws, the hook fires again on the next call.
        if (mFirstPostResumeAfterInstall) {
            onFirstPostResumeAfterInstall();
        }
        mView.onPostResume();
        mFirstPostResumeAfterInstall = false;
    }

    @Override
    public void onPause() {
        mView.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    @Override
    public void onOptionsItemSelected(MenuItem item) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean isInstalled() {
        return mInstalled;
    }

    /**
     * Starts logging profiling timestamps.
     */
    protected void startProfiling(String tag, String message) {
        // elapsedRealtime counts time since boot, including deep sleep, so intervals are
        // unaffected by wall-clock changes.
        mProfilingStartTimestamp = SystemClock.elapsedRealtime();
        Log.v(tag + " (PROFILING)", message + " (0 ms)");
        mProfilingLastTimestamp = mProfilingStartTimestamp;
    }

    /**
     * Logs a profiling timestamp. A timestamp must have been previously started using startProfiling().
     * If startProfiling() was not called, this method does nothing.
     */
    protected void logProfiling(String tag, String message) {
        // -1 means profiling was never started. Example: start at 1000, logs at 1250 and 1400
        // print "(250 ms : operation took 250 ms)" and "(400 ms : operation took 150 ms)".
        if (mProfilingStartTimestamp >= 0) {
            long newTime = SystemClock.elapsedRealtime();
            Log.v(tag + " (PROFILING)", message + " (" + (newTime - mProfilingStartTimestamp) + " ms : operation took " + (newTime - mProfilingLastTimestamp) + " ms)");
            mProfilingLastTimestamp = newTime;
        }
    }

    /////////////////////////////////////////////////////////////////////////
    //
    // Sub-classes should override the methods below to get
    // specific control over their activity life cycle.
    //
    /////////////////////////////////////////////////////////////////////////

    /**
     * Called after the controller has been setup, but prior to the render
     * view being installed.
     */
    protected void onBeforeViewInstall() {

    }

    /**
     * Called from onStart() the first time after the controller has been installed
     * in a container.
     */
    protected void onFirstStartAfterInstall() {
    }

    /**
     * Called from onPostResume() immediately after the controller has been
     * installed in a container for the very first time.
     */
    protected void onFirstPostResumeAfterInstall() {
    }

    /**
     * Called the first time a controller is installed in a container.
     * This method should create and return a view that will be used to
     * render the controller's contents.
     */
    protected abstract IsView onCreateView();
}
