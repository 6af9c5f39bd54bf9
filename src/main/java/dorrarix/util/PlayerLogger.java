/*
 * A contract for a log sink that takes a priority, an optional throwable, a tag and format
 * arguments.
 */
package dorrarix.util;

public interface PlayerLogger {

    public void log(@L.LOGLEVEL int priority, Throwable t, String tag, String message,
            Object... args);
}
