/*
 * A static logger used across the app. Each call finds its caller by walking the stack. In
 * development builds it writes a "[method:line] text" line to logcat, tagged with the caller's
 * simple class name. Every planted PlayerLogger also receives the priority, throwable, caller
 * class and the unformatted message and args, whether or not logcat output is on. init sets the
 * tag and the logcat switch; plant adds loggers.
 */
package dorrarix.util;

import android.content.Context;
import android.support.annotation.IntDef;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static logger: writes to android.util.Log in development builds, prefixed with the calling
 * method and line, and hands every message to the planted PlayerLoggers.
 */
public class L {

    /**
     * Source-retained, so the annotation only lets lint check that priorities are android.util.Log
     * levels.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR, Log.ASSERT})
    public @interface LOGLEVEL {
    }

    /**
     * Marks an object that can be sent to a remote log.
     */
    public interface Reportable {
    }

    public static String tag = "ctv";
    /**
     * Stays false until init runs, so nothing reaches logcat before then, while planted loggers
     * still receive messages.
     */
    private static boolean sWriteToLogcat;
    /**
     * Iteration in log works on a snapshot, so a plant from another thread cannot throw
     * ConcurrentModificationException during a log call.
     */
    private static final List<PlayerLogger> sLoggers = new CopyOnWriteArrayList<>();

    public static void init(Context ctx, String tag) {
        L.tag = tag;
        sWriteToLogcat = Util.isInDevelopmentMode(ctx);
    }

    public static void plant(PlayerLogger logger) {
        sLoggers.add(logger);
    }

    public static void d() {
        // An empty message logs only the caller's method and line, which marks that a point was
        // reached.
        log(Log.DEBUG, null, "", (Object[]) null);
    }

    public static void d(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    public static void w(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    public static void e() {
        log(Log.ERROR, null, "", (Object[]) null);
    }

    public static void e(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    public static void e(Exception exception) {
        // String.valueOf turns a null message into "null", so the entry is not dropped by log's
        // null check; the throwable itself goes only to the planted loggers, not to logcat.
        log(Log.ERROR, exception, String.valueOf(exception.getMessage()), (Object[]) null);
    }

    private static void log(@LOGLEVEL int priority, Throwable t, String message, Object... args) {
        // A null message drops the whole entry, for logcat and planted loggers alike.
        if (message == null) {
            return;
        }
        LogCaller caller = buidLogCallerObj();
        if (sWriteToLogcat) {
            // Formatting happens only when args are given, so a message containing '%' with no
            // args prints as written.
            String text = args == null || args.length == 0 ? message : String.format(Locale.US, message, args);
            // A non-positive line number, such as the -1 of the fallback caller, leaves out the
            // ":line" part, as in "[onCreate] text".
            String line = caller.lineNumber > 0 ? ":" + caller.lineNumber : "";
            Log.println(priority, caller.calllingClass != null ? caller.calllingClass : tag,
                    String.format(Locale.US, "[%s%s] %s", caller.callingMethod, line, text));
        }
        for (PlayerLogger logger : sLoggers) {
            // Loggers receive the raw message and args so they can format or filter them
            // themselves.
            logger.log(priority, t, caller.calllingClass, message, args);
        }
    }

    /**
     * The first stack frame outside this class.
     */
    public static LogCaller buidLogCallerObj() {
        // The first frames belong to L's own methods; the first frame from another class is the
        // code that called d, e, w or i. For example, "com.x.PrerollFragment" becomes
        // "PrerollFragment", and nested classes keep their "$" suffix.
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String className = element.getClassName();
            if (!className.equals(L.class.getName())) {
                return new LogCaller(className.substring(className.lastIndexOf('.') + 1),
                        element.getMethodName(), element.getLineNumber());
            }
        }
        // Reached only when every frame belongs to L.
        return new LogCaller("<unknown>", "<unknown>", -1);
    }

    public static class LogCaller {
        public String calllingClass;
        public String callingMethod;
        public int lineNumber;

        public LogCaller(String calllingClass, String callingMethod, int lineNumber) {
            this.calllingClass = calllingClass;
            this.callingMethod = callingMethod;
            this.lineNumber = lineNumber;
        }
    }
}
