/*
 * Empties the in-memory cache inside a Picasso instance by reading its private cache field through
 * reflection and calling clear() on it. The one-argument form passes a null tag, which turns off
 * the before-and-after size logging. Each reflection failure is logged and ends the call before
 * anything is cleared.
 */
package com.evtetec.studios.dma.android.player.picasso;

import com.evtetec.studios.dma.android.player.utils.LogUtils;
import com.squareup.picasso.Cache;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

public class PicassoTools {

    private static final String className = "com.squareup.picasso.Picasso";
    private static final String fieldName = "cache";

    public static void clearCache(Picasso p) {
        clearCache(null, p);
    }

    /**
     * A null Picasso returns at once; a non-null tag only switches on size logging, and the log
     * tag itself is always the fixed string PicassoTools.
     */
    public static void clearCache(String tag, Picasso p) {
        if (p == null) {
            return;
        }

        Class<?> picassoClass = null;
        try {
            picassoClass = Class.forName("com.squareup.picasso.Picasso");
        } catch (ClassNotFoundException e) {
            LogUtils.exception(e);
            return;
        }

        // The memory cache is a private field of Picasso, so it is reached by reflection
        Field field = null;
        try {
            field = picassoClass.getDeclaredField("cache");
            // Without setAccessible, field.get on this private field would throw
            // IllegalAccessException.
            field.setAccessible(true);
        } catch (NoSuchFieldException e) {
            LogUtils.exception(e);
            return;
        }

        Cache cache = null;
        try {
            // The value is cast to Picasso's Cache type, whose size() and clear() are used below.
            cache = (Cache) field.get(p);
        } catch (IllegalAccessException e) {
            LogUtils.exception(e);
            return;
        }

        if (tag != null) {
            LogUtils.d("PicassoTools", "B4 CacheSize: " + cache.size());
        }

        // now you need to clear the cache
        cache.clear();

        if (tag != null) {
            LogUtils.d("PicassoTools", "After CacheSize: " + cache.size());
        }
    }

}
