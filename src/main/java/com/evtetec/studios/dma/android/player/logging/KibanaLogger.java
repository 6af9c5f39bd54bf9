/*
 * Sends log records to a remote logging endpoint through one shared Retrofit adapter, and turns
 * exceptions into such records. log(KibanaMessage) hands a message to the adapter's background
 * executor and ignores the reply through PointlessCallback. log(Exception) builds a
 * "[class.method:line] message" text and a stack trace, then either prints the trace or wraps both
 * in a KibanaMessage and passes it to log(KibanaMessage), depending on the development-mode check.
 * All members are static and the constructor is private, so the adapter and API proxy are created
 * once, when the class loads.
 */
package com.evtetec.studios.dma.android.player.logging;

import android.util.Log;

import dorrarix.util.L;
import dorrarix.util.Util;

import com.evtetec.studios.dma.android.player.cast.CastApplication;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.android.MainThreadExecutor;
import retrofit.converter.GsonConverter;

public final class KibanaLogger {

    private KibanaLogger() {
        /* private constructor */
    }

    /**
     * Built once at class load; the Gson naming policy writes field names such as developerMessage
     * as developer_message in the JSON body.
     */
    private final static RestAdapter REST_ADAPTER = new RestAdapter.Builder()
            .setEndpoint(KibanaConstants.API_URL)
            .setConverter(new GsonConverter(new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
            .setExecutors(new ThreadPoolExecutor(KibanaConstants.CORE_POOL_SIZE,
                    KibanaConstants.MAXIMUM_POOL_SIZE,
                    KibanaConstants.KEEP_ALIVE_TIME_SECONDS,
                    TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(KibanaConstants.QUEUE_CAPACITY),
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(final Runnable runnable) {
                            final Thread thread = Executors.defaultThreadFactory().newThread(runnable);
                            // Minimum priority puts upload threads behind the app's other threads
                            // when the scheduler picks what runs.
                            thread.setPriority(Thread.MIN_PRIORITY);
                            return thread;
                        }
                    },
                    new ThreadPoolExecutor.DiscardPolicy()),
                    new MainThreadExecutor()
            )
            .build();

    /**
     * Retrofit builds the KibanaAPI implementation from its annotations once, backed by the
     * adapter above.
     */
    private final static KibanaAPI KIBANA_API = REST_ADAPTER.create(KibanaAPI.class);

    public static void log(final KibanaMessage kibanaMessage) {
        // Returns at once; the request is queued on the executor, and both success and failure are
        // ignored.
        KIBANA_API.log(kibanaMessage, PointlessCallback.getInstance());
    }

    public static void log(final Exception exception) {
        // logCaller may be null, so every use below is guarded; its class, method and line fill
        // the message prefix.
        final L.LogCaller logCaller = L.buidLogCallerObj();
        String lineNumberString = "null logCaller";
        if (null != logCaller && logCaller.lineNumber > 0) {
            lineNumberString = ":" + logCaller.lineNumber;
        }

        String message = "";
        // A null exception or a null message leaves the text after the prefix empty.
        if (null != exception && null != exception.getMessage()) {
            message = exception.getMessage();
        }

        String developerMessage = "null logCaller";
        if (null != logCaller) {
            developerMessage = String.format(Locale.US,
                    "[%s.%s%s] %s",
                    logCaller.calllingClass,
                    logCaller.callingMethod,
                    lineNumberString,
                    message);
        }

        String stackTrace = "null exception";
        if (null != exception) {
            // getStackTraceString yields the full trace text, including causes, for the error
            // field.
            stackTrace = Log.getStackTraceString(exception);
        }

        if (!Util.isInDevelopmentMode(CastApplication.getAppContext())) {
            // outside development mode, print to the console
            if (null != exception) {
                exception.printStackTrace();
            }
        } else {
            // in development mode, send the log online

            final KibanaMessage.Builder builder = new KibanaMessage.Builder();

            // The displayed title and message are fixed to "silent"; the location text and stack
            // trace carry the details.
            builder.setDeveloperMessage(developerMessage)
                    .setDisplayedTitle("silent")
                    .setDisplayedMessage("silent")
                    .setError(stackTrace);

            final KibanaMessage builtKibanaMessage = builder.create();
            log(builtKibanaMessage);
        }
    }
}
