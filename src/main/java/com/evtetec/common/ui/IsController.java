package com.evtetec.common.ui;

import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.evtetec.disneymoviesanywhere_goo.DMAActivity;

/**
 * Interface implemented by all controllers.
 */
public interface IsController {

    /////////////////////////////////////////////////////////////////////////
    //
    // Controller setup & lifecycle.
    //
    /////////////////////////////////////////////////////////////////////////

    /**
     * Causes the controller to instantiate and install its view into a parent container.
     *
     * @param act        The activity instance
     * @param containerId The id of a container into which the view should be installed.
     * @param doNotDelay True if the install operation should request the Android framework
     *                   to invalidate and re-layout the associated view.
     * @return True if successful, false otherwise.
     */
    boolean install(DMAActivity act, int containerId, boolean doNotDelay);

    /**
     * Causes the controller to instantiate and install its view into a parent container.
     *
     * @param act        The activity instance
     * @param container   The ViewGroup that should be used as the parent container.
     * @param doNotDelay True if the install operation should request the Android framework
     *                   to invalidate and re-layout the associated view.
     * @return True if successful, false otherwise.
     */
    boolean install(DMAActivity act, ViewGroup container, boolean doNotDelay);

    /**
     * Removes the controller from it's parent container.
     *
     * @param doNotDelay True if the uninstall operation should cause the Android framework
     *                   to re-layout the view hierarchy to fill in the gap left by removing this
     *                   view, false if the view hierarchy does not need to re-layout.
     */
    void uninstall(boolean doNotDelay);

    /**
     * Returns a pointer to the active activity.
     *
     * @return The active activity, or null if the controller has not been installed yet.
     */
    DMAActivity getActivity();

    // Corresponding lifecycle events -
    void onStart();

    /**
     * Mirrors the host activity's lifecycle. CommonController forwards onResume, onPostResume and
     * onPause to its view, so these require install() to have succeeded first.
     */
    void onResume();

    /**
     * In CommonController the first-after-install hook runs before the view's own onPostResume.
     */
    void onPostResume();

    void onPause();

    void onStop();

    void onDestroy();

    /**
     * The menu callbacks are no-ops in CommonController; subclasses override the ones they need.
     */
    void onCreateOptionsMenu(Menu menu);

    void onPrepareOptionsMenu(Menu menu);

    void onOptionsItemSelected(MenuItem item);

    /**
     * Called when the back button is pressed.
     */
    void onBackPressed();

    /**
     * Returns true if the controller is actively installed on-screen.
     *
     * @return True if the controller is installed.
     */
    boolean isInstalled();
}
