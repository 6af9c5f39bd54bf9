/*
 * Every method logs the same notice. load and save also forward to the shared CaptionsStyleSupport
 * returned by DataCache.getCaptionsStyleSupport, while setProperties, addNewProperties,
 * addNewProperty and reset ignore their arguments. No state is held here, so calls in any order
 * behave the same.
 */
package com.evtetec.studios.android.cathoid.support;

import dorrarix.util.L;

import com.evtetec.studios.android.cathoid.DataCache;

import java.util.HashMap;

@Deprecated
public class PreKitKatCaptionsSupport {

    public static final String tag = "CCSupport";

    @Deprecated
    public void setProperties(HashMap<String, String> hashMap) {
        L.d(tag, "This class has been deprecated. Please use DataCache.getCCStyleSupport()");
    }

    @Deprecated
    public void addNewProperties(HashMap<String, String> hashMap) {
        L.d(tag, "This class has been deprecated. Please use DataCache.getCCStyleSupport()");
    }

    @Deprecated
    public void addNewProperty(String key, String value) {
        L.d(tag, "This class has been deprecated. Please use DataCache.getCCStyleSupport()");
    }

    @Deprecated
    public void load() {
        L.d(tag, "This class has been deprecated. Please use DataCache.getCCStyleSupport()");
        // As in CaptionsStyleSupport.load, stored styles fill only the shared instance's fields
        // that are still null.
        DataCache.getCaptionsStyleSupport().load();
    }

    @Deprecated
    public void save() {
        L.d(tag, "This class has been deprecated. Please use DataCache.getCCStyleSupport()");
        DataCache.getCaptionsStyleSupport().save();
    }

    @Deprecated
    public void reset() {
        L.d(tag, "This class has been deprecated. Please use DataCache.getCCStyleSupport()");
    }
}
