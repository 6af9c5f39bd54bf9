package com.evtetec.common.ui;

import android.view.View;

/**
 * Holder interface that must be implemented by any Holder class for use in an adapter. It should
 * never be used directly. It should only be implemented to create classes specifically for use in
 * adapters whose ViewType is the class implementing this interface.
 *
 */
public interface Holder<T> {
    /**
     * This method returns a new view for use in the list/grid of items. Most times this will be taken
     * from directly inflating the layout.
     *
     * @return return the base view of the holder
     */
    View createNewView();

    /**
     * This method should take the objects default values from the model class and populate the view
     * and return the view back to be used in the grid/list
     *
     * @param data     data item to call methods out of to render the view
     * @param position position within the data set of the item
     * @param selected whether the item is selected
     * @param focused  whether the item is focused
     **/
    void render(T data, int position, boolean selected, boolean focused);

    /**
     * This method will be called once the row at a specific position has notified
     * that data needs to be loaded and we need to indicate to the user that something is loading
     * for this item of the data set.
     *
     * @param position position of the item that is loading
     */
    void renderLoading(int position);

}
