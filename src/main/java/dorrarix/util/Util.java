/*
 * Delegates the development-mode check to the app's debug-mode check.
 */
package dorrarix.util;

import android.content.Context;

public class Util {
    public static boolean isInDevelopmentMode(Context ctx) {
        return com.evtetec.studios.android.cathoid.utils.Util.isInDebugMode(ctx);
    }
}
