package com.evtetec.common.kibana;

import android.util.Log;

import com.evtetec.common.utils.logging.L;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.MainThreadExecutor;
import retrofit.converter.GsonConverter;

import static com.evtetec.common.kibana.KibanaConstants.API_URL;
import static com.evtetec.common.kibana.KibanaConstants.CORE_POOL_SIZE;
import static com.evtetec.common.kibana.KibanaConstants.KEEP_ALIVE_TIME_SECONDS;
import static com.evtetec.common.kibana.KibanaConstants.MAXIMUM_POOL_SIZE;
import static com.evtetec.common.kibana.KibanaConstants.QUEUE_CAPACITY;

/**
 * Facilitates logging to a remote Kibana server.
 * Note that all calls to this class are non-blocking and, if a network call is necessary, the network
 * call is performed on its own low priority thread.
 */
public final class KibanaLogger {
    /**
     * Fields are serialized with lower_case_with_underscores names, so authTokenSecondsRemaining
     * is sent as auth_token_seconds_remaining. Requests run on one minimum-priority thread with a
     * queue of ten. With DiscardPolicy, a request submitted while the thread is busy and the queue
     * is full is dropped silently, and its callback never runs. Callbacks run on the main thread
     * through MainThreadExecutor.
     */
    private static final KibanaAPI KIBANA_API = new RestAdapter.Builder()
            .setEndpoint(API_URL)
            .setConverter(new GsonConverter(new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
            .setExecutors(new ThreadPoolExecutor(CORE_POOL_SIZE,
                    MAXIMUM_POOL_SIZE,
                    KEEP_ALIVE_TIME_SECONDS,
                    TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(QUEUE_CAPACITY),
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            // The default factory keeps its usual naming and non-daemon threads.
                            // Only the priority is lowered.
                            Thread thread = Executors.defaultThreadFactory().newThread(r);
                            thread.setPriority(Thread.MIN_PRIORITY);
                            return thread;
                        }
                    },
                    new ThreadPoolExecutor.DiscardPolicy()),
                    new MainThreadExecutor())
            .build().create(KibanaAPI.class);

    private KibanaLogger() {
    }

    public static void log(Throwable throwable) {
        // Logged as not shown to the user, so the title and displayed message are both "silent".
        log(throwable, null);
    }

    /**
     * Log a Kibana message, ignoring the result of the request.
     *
     * @param kibanaMessage Kibana message to be sent
     */
    public static void log(KibanaMessage kibanaMessage) {
        // The outcome is ignored. A failed request is neither retried nor reported.
        KIBANA_API.log(kibanaMessage, PointlessCallback.getInstance());
    }

    /**
     * Log a Kibana message using the developer-provided Retrofit callback.
     *
     * @param kibanaMessage Kibana message to be sent
     * @param callback Custom retrofit callback
     */
    public static void log(KibanaMessage kibanaMessage, Callback callback) {
        KIBANA_API.log(kibanaMessage, callback);
    }
    /**
     * Log a Kibana message for the provided throwable. The stack trace is sent as the error,
     * Retrofit errors are described as JSON in the developer message and other throwables by
     * their calling location and message.
     *
     * @param throwable The throwable to log, may be null
     * @param errorString The message shown to the user, or null if nothing was shown
     */
    public static void log(Throwable throwable, String errorString) {
        String errorStacktrace = null;

        // A null throwable still sends a message, with "null exception" as the error text.
        if(throwable != null) {
            errorStacktrace = Log.getStackTraceString(throwable);
        }else {
            errorStacktrace = "null exception";
        }

        String developerMessage = "";

        // For Retrofit errors the developer message is JSON describing the request. It has a
        // status, headers and body only when a response exists.
        if (throwable instanceof RetrofitError) {
            RetrofitError error = (RetrofitError) throwable;
            RetrofitErrorLogItem item = new RetrofitErrorLogItem();
            item.requestUrl = error.getUrl();
            // Network failures have no response. statusCode then stays 0 and headers and body stay
            // null, e.g. {"statusCode":0,"requestUrl":"..."}.
            if (error.getResponse() != null) {
                item.statusCode = error.getResponse().getStatus();
                item.headers = new ArrayList<RetrofitErrorLogItem.Header>();
                for (retrofit.client.Header retrofitHeader : error.getResponse().getHeaders()) {
                    RetrofitErrorLogItem.Header headerLogItem = new RetrofitErrorLogItem.Header();
                    headerLogItem.name = retrofitHeader.getName();
                    headerLogItem.value = retrofitHeader.getValue();
                    item.headers.add(headerLogItem);
                }
                // Preset to empty so that a failed read leaves "" in the JSON rather than dropping
                // the field.
                item.body = "";
                // Any failure reading the body, including a missing body, is swallowed so the log
                // is still sent. 1000 is only the read chunk size; the whole body is read.
                try {
                    item.body = inputStreamToString(error.getResponse().getBody().in(), 1000);
                }catch(Exception e) {
                }
            }
            // Plain Gson, not the underscore policy, so the embedded JSON keeps camelCase names.
            // Null fields are left out.
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            developerMessage = gson.toJson(item);
        }
        else {
            // For other throwables the message names the calling site, e.g. "[<class>.<method>:42]
            // <message>".
            L.LogCaller caller = L.buidLogCallerObj();
            String lineNum;
            // A non-positive line number puts "null logCaller" straight after the method name,
            // e.g. "[<class>.<method>null logCaller] <message>".
            if (caller != null && caller.lineNumber > 0) {
                lineNum = ":" + caller.lineNumber;
            } else {
                lineNum = "null logCaller";
            }

            String message = "";
            if (throwable != null && throwable.getMessage() != null) {
                message = throwable.getMessage();
            }

            // Without caller information the throwable's message is not included at all.
            if (caller != null) {
                developerMessage = String.format(Locale.US,
                        "[%s.%s%s] %s",
                        caller.calllingClass,
                        caller.callingMethod,
                        lineNum,
                        message);
            } else {
                developerMessage = "null logCaller";
            }
        }

        KibanaMessage.Builder builder = new KibanaMessage.Builder();
        // The title is "toast" only when a message was shown to the user; otherwise title and
        // message are both "silent".
        KibanaMessage kibanaMessage = builder
                .setDeveloperMessage(developerMessage)
                .setDisplayedTitle((errorString != null) ? "toast" : "silent")
                .setDisplayedMessage((errorString != null) ? errorString : "silent")
                .setError(errorStacktrace)
                .create();

        KIBANA_API.log(kibanaMessage, PointlessCallback.getInstance());
    }

    /**
     * Decodes the entire stream as UTF-8, reading size chars per call. size must be positive: with
     * a zero-length buffer, read returns 0 and the loop never ends. The reader is closed even when
     * a read fails, and the IOException reaches the caller.
     */
    private static String inputStreamToString(InputStream in, int size) throws IOException{
        char buffer[] = new char[size];
        StringBuilder out = new StringBuilder();
        Reader reader = null;
        try {
            reader = new InputStreamReader(in, "UTF-8");
            try {
                int rsz = reader.read(buffer, 0, buffer.length);
                // read returns -1 only at end of stream.
                while (rsz >= 0) {
                    out.append(buffer, 0, rsz);
                    rsz = reader.read(buffer, 0, buffer.length);
                }

            } finally {
                reader.close();
            }

        }catch(UnsupportedEncodingException e) {
        }

        return out.toString();
    }

    /**
     * Description of a failed Retrofit request, serialized to JSON for the developer message.
     */
    static class RetrofitErrorLogItem {
        public int statusCode;
        public String requestUrl;
        public List<Header> headers;
        public String body;
        /**
         * One response header. Repeated names stay as separate entries, in response order.
         */
        static class Header {
            public String name;
            public String value;
        }
    }

}
