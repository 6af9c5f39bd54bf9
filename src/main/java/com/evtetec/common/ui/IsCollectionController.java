package com.evtetec.common.ui;

/**
 * Interface for collection-based controllers.
 */
public interface IsCollectionController extends IsController {
    /**
     * Reload the collections managed by this controller.
     */
    void reload();
}
