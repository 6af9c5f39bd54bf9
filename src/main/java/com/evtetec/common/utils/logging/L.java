package com.evtetec.common.utils.logging;

import android.content.Context;
import android.util.Log;

import com.evtetec.studios.android.cathoid.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Static wrapper over android.util.Log. A message is written only when its level is at most
 * maxLogLevel, and it is prefixed with the calling method and line, e.g. "[onCreate:42] hello".
 */
public class L
{
    /**
     * With maxLogLevel 0, calls that use this default level of 1 are dropped, and with 2 they are
     * written.
     */
    public static int DEFAULT_LOG_LEVEL = 1;

    public static String tag = "ctv";
    public static int maxLogLevel = 0;

    /**
     * Initializes the Log class, logging up to level 2 in debug mode and
     * level 0 otherwise.
     * 
     * @param ctx
     *            - The context used to check for debug mode.
     * @param tag
     *            - The default tag for log messages.
     */
    public static void init(Context ctx, String tag) {
        if(Util.isInDebugMode(ctx)){
            init(tag, 2);
        } else {
            init(tag, 0);
        }
    }

    /**
     * The value is not checked, so a negative maxLogLevel suppresses even level 0 messages.
     */
    public static void init(String tag, int maxLogLevel)
    {
        L.tag = tag;
        L.maxLogLevel = maxLogLevel;
    }

    /**
     * Log a message at the given level with the given tag.
     * 
     * @param tag
     *            The tag of the log message.
     * @param logLevel
     *            The level of the log message.
     * @param message
     *            The log message or format string.
     * @param messageArgs
     *            The format arguments of the log message.
     */
    public static void d(String tag, int logLevel, String message, Object... messageArgs)
    {
        // The level and null checks run before the stack walk, so suppressed calls never pay for
        // building the caller. A null message is dropped silently.
        if (logLevel <= maxLogLevel && message != null)
        {
            LogCaller logCaller = buidLogCallerObj();
            Log.d(createTag(tag, logCaller), createMessage(logCaller, message, messageArgs));
        }
    }

    /**
     * Log a message with the given tag at the default log level.
     * If the tag contains a format specifier, it is used as the format
     * string and the message becomes its first argument.
     * 
     * @param tag
     *            The tag of the log message.
     * @param message
     *            The log message or format string.
     * @param messageArgs
     *            The format arguments of the log message.
     */
    public static void d(String tag, String message, Object... messageArgs)
    {
        if (maxLogLevel <= L.maxLogLevel) {
			// A tag containing "%s" is used as the format string. d("%s-%s", "a", "b") formats
			// "%s-%s" with ["a", "b"] under the caller's class tag.
			if (tag.contains("%s")) {
				Object[] msg = {
					message
				};
				if (messageArgs != null) {
					if (messageArgs.length != 0) {
						msg = prepend(messageArgs, message);
					}
				}
	        	// A null tag makes createTag use the calling class name.
	        	d(null, DEFAULT_LOG_LEVEL, tag, msg);
			} else {
	        	d(tag, DEFAULT_LOG_LEVEL, message, messageArgs);
			}
		}
    }

    /**
     * Logs the message at the given level and the default tag.
     * 
     * @param logLevel
     *            The level of the log message.
     * @param message
     *            The log message or format string.
     * @param messageArgs
     *            The format arguments of the log message.
     */
    public static void d(int logLevel, String message, Object... messageArgs)
    {
        d(null, logLevel, message, messageArgs);
    }

    /**
     * Log a message at the default tag and log level.
     * 
     * @param message
     *            The log message or format string.
     * @param messageArgs
     *            The format arguments of the log message.
     */
    public static void d(String message, Object... messageArgs)
    {
        d(null, DEFAULT_LOG_LEVEL, message, messageArgs);
    }

    /**
     * Log an empty message, showing only the caller.
     */
    public static void d()
    {
        // Null args skip String.format, so the output is just "[method:line] ".
        d(null, DEFAULT_LOG_LEVEL, "", null);
    }

    public static void w(String tag, int logLevel, String message, Object... messageArgs)
    {
        if (logLevel <= maxLogLevel && message != null)
        {
            LogCaller logCaller = buidLogCallerObj();
            Log.w(createTag(tag, logCaller), createMessage(logCaller, message, messageArgs));
        }
    }

    public static void w(String tag, String message, Object... messageArgs)
    {
        if (maxLogLevel <= L.maxLogLevel) {
			// Here any '%' in the tag, not only "%s", switches to format mode.
			if (tag.contains("%")) {
				Object[] msg = {
					message
				};
				if (messageArgs != null) {
					if (messageArgs.length != 0) {
						msg = prepend(messageArgs, message);
					}
				}
				w(null, DEFAULT_LOG_LEVEL, tag, msg);
			} else {
        	    w(tag, DEFAULT_LOG_LEVEL, message, messageArgs);
			}
		}
    }

    public static void w(int logLevel, String message, Object... messageArgs)
    {
        w(null, logLevel, message, messageArgs);
    }

    public static void w(String message, Object... messageArgs)
    {
        w(null, DEFAULT_LOG_LEVEL, message, messageArgs);
    }

    public static void w()
    {
        w(null, DEFAULT_LOG_LEVEL, "", null);
    }

    public static void e(String tag, int logLevel, String message, Object... messageArgs)
    {
        if (logLevel <= maxLogLevel && message != null)
        {
            LogCaller logCaller = buidLogCallerObj();
            Log.e(createTag(tag, logCaller), createMessage(logCaller, message, messageArgs));
        }
    }

    public static void e(String tag, String message, Object... messageArgs)
    {
        if (maxLogLevel <= L.maxLogLevel) {
			if (tag.contains("%")) {
				Object[] msg = {
					message
				};
				if (messageArgs != null) {
					if (messageArgs.length != 0) {
						msg = prepend(messageArgs, message);
					}
				}
				e(null, DEFAULT_LOG_LEVEL, tag, msg);
			} else {
				e(tag, DEFAULT_LOG_LEVEL, message, messageArgs);
			}
		}
    }

    public static void e(int logLevel, String message, Object... messageArgs)
    {
        e(null, logLevel, message, messageArgs);
    }

    public static void e(String message, Object... messageArgs)
    {
        e(null, DEFAULT_LOG_LEVEL, message, messageArgs);
    }

    public static void e()
    {
        e(null, DEFAULT_LOG_LEVEL, "", null);
    }
    public static void e(Exception exception)
    {
        // If getMessage() returns null, nothing is logged, because the inner e() drops null
        // messages.
        e(null, DEFAULT_LOG_LEVEL, exception.getMessage(), null);
    }
    public static void i(String tag, int logLevel, String message, Object... messageArgs)
    {
        if (logLevel <= maxLogLevel && message != null)
        {
            LogCaller logCaller = buidLogCallerObj();
            Log.i(createTag(tag, logCaller), createMessage(logCaller, message, messageArgs));
        }
    }

    public static void i(String tag, String message, Object... messageArgs)
    {
        if (maxLogLevel <= L.maxLogLevel) {
			if (tag.contains("%")) {
				Object[] msg = {
					message
				};
				if (messageArgs != null) {
					if (messageArgs.length != 0) {
						msg = prepend(messageArgs, message);
					}
				}
				i(null, DEFAULT_LOG_LEVEL, tag, msg);
			} else {
				i(tag, DEFAULT_LOG_LEVEL, message, messageArgs);
			}
		}
    }

    public static void i(int logLevel, String message, Object... messageArgs)
    {
        i(null, logLevel, message, messageArgs);
    }

    public static void i(String message, Object... messageArgs)
    {
        i(null, DEFAULT_LOG_LEVEL, message, messageArgs);
    }

    public static void i()
    {
        i(null, DEFAULT_LOG_LEVEL, "", null);
    }

    /**
     * Two spaces per level above 1: level 3 gives four spaces, and level 1 or lower gives "".
     */
    protected static String getSpacing(int level) {
        String space = "";
        for(int i = 1; i < level; i++) {
            space = space + "  ";
        }
        return space;
    }

    /**
     * Returns a new array of length arr.length + 1 with element at index 0. arr itself is left
     * unchanged and must not be null.
     */
    public static <T> T[] prepend(T[] arr, T element) {
    	List<T> list = new ArrayList<T>(
    		Arrays.asList(arr)
    	);
    	list.add(0, element);
    	return (T[]) list.toArray();
    }

    public static LogCaller buidLogCallerObj()
    {
        // This runs on every emitted message, so the cost of capturing the stack grows with call
        // depth.
        StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();

        int lineNumber = -1;
        String returnCallingClass = "<unknown>";
        String returnCallingMethod = "<unkown>";

        // Start with 2, because 0 will always be the enter of this method
        // (buildLogCallerObj), and 1 will be the L class
        int i = 2;
        // Overloads call each other, so a varying number of L frames sit on top. Every L frame is
        // skipped rather than a fixed depth, and the first frame outside L is the caller.
        for (i = 2; i < trace.length; i++)
        {
            Class<?> clazz = trace[i].getClass();
            String callingClass = trace[i].getClassName();

            if (!clazz.equals(L.class) && !callingClass.equals(L.class.getCanonicalName()))
            {
                // Keeps the text after the last '.', so "a.b.Foo$Bar" becomes "Foo$Bar". A name
                // without a '.' is kept whole.
                callingClass = callingClass.substring(callingClass.lastIndexOf('.') + 1);

                returnCallingClass = callingClass;
                returnCallingMethod = trace[i].getMethodName();
                lineNumber = trace[i].getLineNumber();
                break;
            }
        }

        // If no frame outside L is found, the placeholders and line -1 are returned.
        return new LogCaller(returnCallingClass, returnCallingMethod, lineNumber);
    }

    protected static String createTag(String tag, LogCaller logCaller)
    {
        String returnTag = tag;

        // An explicit tag always wins. Otherwise the calling class is used, and L.tag only when
        // that is null.
        if (tag == null)
        {
            if (tag == null && logCaller.calllingClass != null)
            {
                returnTag = logCaller.calllingClass;
            }
            else
            {
                returnTag = L.tag;
            }
        }

        return returnTag;
    }

    protected static String createMessage(LogCaller logCaller, String message, Object... args)
    {
        String msg;

        // A varargs call with no arguments passes an empty array, not null, so it still goes
        // through String.format. A literal '%' must then be written "%%".
        if (args == null)
        {
            msg = message;
        }
        else
        {
			// Locale.US keeps number formatting the same whatever the device locale.
			msg = String.format(Locale.US, message, args);
        }
        String s = "";
        // A line number of 0 or -1 (unknown) is left out, giving "[method] msg".
        if (logCaller.lineNumber > 0) {
        	s = ":" + logCaller.lineNumber;
        }

        return String.format(Locale.US, "[%s%s] %s", logCaller.callingMethod, s, msg);
    }

    /**
     * The class simple name, method name and line number of the first stack frame outside L.
     */
    public static class LogCaller
    {
        public String calllingClass;
        public String callingMethod;
        public int lineNumber;

        public LogCaller(String calllingClass, String callingMethod, int lineNumber)
        {
            this.calllingClass = calllingClass;
            this.callingMethod = callingMethod;
            this.lineNumber = lineNumber;
        }
    }
}
