package com.evtetec.studios.android.cathoid.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class Util
{
    public static final int DEBUG = 0;
    public static final int PRODUCTION = 1;
    
    /**
     * -1 means not yet determined. The first call with a non-null ctx caches DEBUG or PRODUCTION;
     * until then, calls return false because -1 is not DEBUG.
     */
    protected static int mMode = -1;
    
    public static boolean isInDebugMode(Context ctx) {
        if(mMode == -1 && ctx != null) {
            mMode = (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? DEBUG : PRODUCTION;
        }

        return mMode == DEBUG;
    }
}
