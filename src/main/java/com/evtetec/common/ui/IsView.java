package com.evtetec.common.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.view.ViewGroup;

/**
 * Interface implemented by all views.
 */
public interface IsView {
    /**
     * Causes the view to create and install itself into a parent container.
     *
     * @param controller The controller that handles the view's logic.
     * @param containerId The resID of a parent view container into which the view should be installed.
     *
     * @return True if the view was successfully installed, false otherwise.
     */
    boolean install(IsController controller, int containerId, boolean doNotDelay);

    /**
     * Causes the view to create and install itself into a parent container.
     *
     * @param controller The controller that handles the view's logic.
     * @param container The parent view container into which the view should be installed.
     *
     * @return True if the view was successfully installed, false otherwise.
     */
    boolean install(IsController controller, ViewGroup container, boolean doNotDelay);

    /**
     * Causes the view to uninstall itself from its parent container.
     */
    void uninstall(boolean doNotDelay);

    /**
     * Returns a pointer to the activity associated with this view.
     *
     * @return An activity pointer, or null if the view has not been installed yet.
     */
    Activity getActivity();

    /**
     * Returns the Android resources instance.
     * @return The resources instance associated with this view.
     */
    Resources getResources();

    /**
     * Show the specified error message on top of the view.
     * @param errorMessages The message to be shown
     */
    void showError(final String errorMessages);

    /**
     * Show the error message as specified by the passed in throwable.
     * @param throwable The error type
     */
    void showError(final Throwable throwable);

    // Corresponding lifecycle events -
    void onPostResume();

    /**
     * Called from the controller's onResume() lifecycle event.
     */
    void onResume();

    /**
     * Called from the controller's onPause() lifecycle event.
     */
    void onPause();

    /**
     * True if the view is installed, false otherwise.
     *
     * @return True if the view is installed, false otherwise.
     */
    boolean isInstalled();
}
