package com.evtetec.disneymoviesanywhere_goo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The host's part of a run: starts the activities the app asks for, runs its main thread, reads and draws screens. */
public final class AppRun {
    /** The screen on top, whose window the host draws as time goes (scrolls and animations move on draw). */
    private static Activity sTop;
    private AppRun() {
    }

    /** The manifest's launcher (leanback launcher on TV), started as a launcher would. */
    public static Activity launch(boolean tv) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = tv ? RuntimeEnvironment.getApplication().getPackageManager().getLeanbackLaunchIntentForPackage(pkg)
                : RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        return start(intent);
    }

    public static Activity start(Intent intent) {
        sTop = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        return sTop;
    }

    public static Activity start(ActivityInfo info, Intent intent) {
        intent.setClassName(info.packageName, info.name);
        return start(intent);
    }

    /** The screen under one that finished is on top again. */
    public static <T extends Activity> T back(T screen) {
        sTop = screen;
        return screen;
    }

    /** Runs the app until it starts an activity, then starts that one (as the system would). */
    public static Activity next() {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return start(resolve(started[0]));
    }

    /** Runs the app until it starts the screen, which ends on top of those it started before. */
    public static <T extends Activity> T reach(Class<T> screen) {
        Intent[] started = new Intent[1];
        await(() -> {
            while ((started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                started[0] = resolve(started[0]);
                if (started[0].getComponent() != null && started[0].getComponent().getClassName().equals(screen.getName())) {
                    return true;
                }
            }
            return false;
        });
        return screen.cast(start(started[0]));
    }

    /** An intent that names no screen goes to the installed one that takes it, as the system would choose. */
    private static Intent resolve(Intent intent) {
        ResolveInfo info = intent.getComponent() == null ? RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) : null;
        return info == null ? intent : new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /** Hands the finished screen's result to the screen that started it for one (as the system would). */
    public static void returnResult(Activity caller, Activity finished) {
        Intent request = new Intent(finished.getIntent());
        if (!request.getComponent().getPackageName().equals(caller.getPackageName())) {
            request.setComponent(null); // another app's screen, which the system chose for the caller
        }
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Runs the main thread, its clock going with real time, and the app's network calls, until the condition holds (30 s at most). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (sTop != null && !sTop.isFinishing()) {
                View root = sTop.getWindow().getDecorView();
                root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
            }
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("The app did not get there in 30 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the screen (a dialog over it too) shows the text. */
    public static void awaitText(Activity activity, String text) {
        try {
            await(() -> texts(activity).stream().anyMatch(t -> t.contains(text)));
        } catch (AssertionError e) {
            throw new AssertionError(activity.getClass().getSimpleName() + " never showed '" + text + "'; it shows " + texts(activity));
        }
    }

    /** Taps the text on screen as a user would (in the latest dialog first, scrolling down to it): the click goes to the nearest clickable view holding it, or to the list item holding it. */
    public static void click(Activity activity, String text) {
        View[] found = new View[1];
        try {
            await(() -> {
                List<View> windows = windows(activity);
                for (int i = windows.size() - 1; i >= 0 && found[0] == null; i--) {
                    found[0] = find(windows.get(i), text);
                }
                if (found[0] == null) {
                    scroll(windows.get(windows.size() - 1));
                }
                return found[0] != null;
            });
        } catch (AssertionError e) {
            throw new AssertionError(activity.getClass().getSimpleName() + " never showed '" + text + "' on screen; it shows " + texts(activity));
        }
        if (!found[0].isClickable() && found[0].getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) found[0].getParent();
            int position = list.getPositionForView(found[0]);
            list.performItemClick(found[0], position, list.getItemIdAtPosition(position));
        } else {
            found[0].performClick();
        }
    }

    /** Touches the view, down then up at its middle, as a finger would (for views that act on touches, not clicks). */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    /** Scrolls the first list on screen that goes further down by half its height, as a user looking for something. */
    private static boolean scroll(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return false;
        }
        if (view.canScrollVertically(1)) {
            if (view instanceof AbsListView) {
                ((AbsListView) view).scrollListBy(view.getHeight() / 2);
            } else {
                view.scrollBy(0, view.getHeight() / 2);
            }
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (scroll(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.getGlobalVisibleRect(new Rect())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable() || v.getParent() instanceof AdapterView) {
                    return v;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        for (View window : windows(activity)) {
            collect(window, out);
        }
        return out;
    }

    /** The activity's window and those of the dialogs showing over it, the latest last. */
    private static List<View> windows(Activity activity) {
        List<View> out = new ArrayList<>();
        out.add(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            while (owner != activity && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (dialog.isShowing() && owner == activity) {
                out.add(dialog.getWindow().getDecorView());
            }
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG. */
    public static File savePng(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
