// Stand-in for the leanback library's BackgroundManager: one per activity, it sets the background
// of the window it is attached to.
package android.support.v17.leanback.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Window;

import java.util.Map;
import java.util.WeakHashMap;

public final class BackgroundManager {

    private static final Map<Activity, BackgroundManager> sManagers = new WeakHashMap<>();

    private Window mWindow;

    private BackgroundManager() {
    }

    public static synchronized BackgroundManager getInstance(Activity activity) {
        BackgroundManager manager = sManagers.get(activity);
        if (manager == null) {
            manager = new BackgroundManager();
            sManagers.put(activity, manager);
        }
        return manager;
    }

    /**
     * Attaching again just swaps the window here, whereas the leanback class throws
     * IllegalStateException once it is already attached.
     */
    public void attach(Window window) {
        mWindow = window;
    }

    public void setDrawable(Drawable drawable) {
        if (mWindow == null) {
            throw new IllegalStateException("BackgroundManager must be attached to a window");
        }
        mWindow.setBackgroundDrawable(drawable);
    }

    public void setBitmap(Bitmap bitmap) {
        if (mWindow == null) {
            throw new IllegalStateException("BackgroundManager must be attached to a window");
        }
        setDrawable(new BitmapDrawable(mWindow.getContext().getResources(), bitmap));
    }
}
