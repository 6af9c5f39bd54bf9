package com.evtetec.common.ui;

import android.view.ViewGroup;

/**
 * A view that children install into, either through the ViewGroup or by its container resource id.
 */
public interface IsMultiControllerView extends IsView {
    /**
     * Returns a pointer to the view group container that child views should be installed into.
     *
     * @return A pointer to the view group container.
     */
    public ViewGroup getContainer();

    /**
     * Returns the resource ID of the container.
     *
     * @return The resource ID associated with the container.
     */
    public int getContainerResourceId();
}
