/*
 * Keeps one Typeface per asset path for the whole process. Each typeface is created on its first
 * request and then reused.
 */
package dorrarix.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class Typefaces {
    private static final Hashtable<String, Typeface> cache = new Hashtable<>();

    public static Typeface get(Context ctx, String assetPath) {
        // Locking makes the check and the put one step, so each path is created at most once.
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                try {
                    Typeface t = Typeface.createFromAsset(ctx.getAssets(), assetPath);
                    cache.put(assetPath, t);
                } catch (Exception e) {
                    L.e("Could not get typeface: %s because: %s", assetPath, e.getMessage());
                    return null;
                }
            }
            return cache.get(assetPath);
        }
    }
}
