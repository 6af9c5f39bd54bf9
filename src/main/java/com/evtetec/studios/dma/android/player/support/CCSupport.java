/*
 * Deprecated shim for closed caption styles. setProperties, addNewProperties, addNewProperty and
 * reset only log a deprecation notice and discard their arguments, while load() and save() also
 * forward to the shared style object from DataCache.getCCStyleSupport().
 */
package com.evtetec.studios.dma.android.player.support;

import com.evtetec.studios.dma.android.player.DataCache;
import com.evtetec.studios.dma.android.player.utils.LogUtils;

import java.util.HashMap;

/**
 * This class has been deprecated. To initiate any changes to the ClosedCaption Styles,
 * the user can call DataCache.getCCStyleSupport().
 */

@Deprecated
public class CCSupport {

    /**
     * Log tag for the deprecation notices.
     */
    public static final String tag = "CCSupport";

    @Deprecated
    public void setProperties(HashMap<String, String> properties) {
        LogUtils.d(tag, "This class has been deprecated. Please use DataCache.getCCStyleSupport()");
    }

    @Deprecated
    public void addNewProperties(HashMap<String, String> properties) {
        LogUtils.d(tag, "This class has been deprecated. Please use DataCache.getCCStyleSupport()");
    }

    @Deprecated
    public void addNewProperty(String key, String value) {
        LogUtils.d(tag, "This class has been deprecated. Please use DataCache.getCCStyleSupport()");
    }

    @Deprecated
    public void load() {
        LogUtils.d(tag, "This class has been deprecated. Please use DataCache.getCCStyleSupport()");
        // Fills only the still-null style fields of the shared instance from preferences.
        DataCache.getCCStyleSupport().load();
    }

    @Deprecated
    public void save() {
        LogUtils.d(tag, "This class has been deprecated. Please use DataCache.getCCStyleSupport()");
        // Writes the shared instance's current style values to preferences.
        DataCache.getCCStyleSupport().save();
    }

    @Deprecated
    public void reset() {
        LogUtils.d(tag, "This class has been deprecated. Please use DataCache.getCCStyleSupport()");
    }
}
