/*
 * A base logger with a pair of methods for each Android Log priority, one with a throwable and one
 * without. Each method passes its Log constant to the abstract printLog, so subclasses decide how
 * a message is formatted and where it goes. A per-thread tag held in explicitTag is used up by the
 * first getTag call on that thread.
 */
package dorrarix.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

abstract class PlayerLoggerWrapper {
    /**
     * The tag is kept per thread, so a tag set on one thread never shows up in another thread's
     * log call.
     */
    final ThreadLocal<String> explicitTag = new ThreadLocal<String>();

    /**
     * Returns the tag and clears it, so a second call on the same thread returns null until a new
     * tag is set.
     */
    public String getTag() {
        String tag = this.explicitTag.get();
        if (tag != null) {
            this.explicitTag.remove();
        }
        return tag;
    }

    public void v(String message, Object... args) {
        printLog(Log.VERBOSE, null, message, args);
    }

    public void v(Throwable t, String message, Object... args) {
        printLog(Log.VERBOSE, t, message, args);
    }

    public void d(String message, Object... args) {
        printLog(Log.DEBUG, null, message, args);
    }

    public void d(Throwable t, String message, Object... args) {
        printLog(Log.DEBUG, t, message, args);
    }

    public void i(String message, Object... args) {
        printLog(Log.INFO, null, message, args);
    }

    public void i(Throwable t, String message, Object... args) {
        printLog(Log.INFO, t, message, args);
    }

    public void w(String message, Object... args) {
        printLog(Log.WARN, null, message, args);
    }

    public void w(Throwable t, String message, Object... args) {
        printLog(Log.WARN, t, message, args);
    }

    public void e(String message, Object... args) {
        printLog(Log.ERROR, null, message, args);
    }

    public void e(Throwable t, String message, Object... args) {
        printLog(Log.ERROR, t, message, args);
    }

    public void wtf(String message, Object... args) {
        printLog(Log.ASSERT, null, message, args);
    }

    public void wtf(Throwable t, String message, Object... args) {
        printLog(Log.ASSERT, t, message, args);
    }

    /**
     * The priority is passed on unchecked, so callers must give one of the Log constants.
     */
    public void log(@L.LOGLEVEL int priority, String message, Object... args) {
        printLog(priority, null, message, args);
    }

    public void log(@L.LOGLEVEL int priority, Throwable t, String message, Object... args) {
        printLog(priority, t, message, args);
    }

    protected abstract void printLog(@L.LOGLEVEL int priority, Throwable t, String message,
            Object... args);

    /**
     * The default accepts every priority, and subclasses may override it to filter.
     */
    protected boolean isLoggable(@L.LOGLEVEL int priority) {
        return true;
    }

    /**
     * Prints the throwable's full stack trace into a string. The 256-character buffer is only a
     * starting size and grows as needed.
     */
    private String getStackTraceString(Throwable t) {
        StringWriter sw = new StringWriter(256);
        PrintWriter pw = new PrintWriter(sw, false);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
