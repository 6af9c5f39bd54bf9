package com.evtetec.common.ui;

/**
 * refresh() updates in place; reload() fetches the backing collection data again.
 */
public interface IsRefreshable {
    /**
     * Refresh the view without having to tear down the view or controller
     * and restart from a higher level.
     */
    void refresh();

    /**
     * Reload the collection data backing this view.
     */
    void reload();
}
