package com.newrelic.agent.android.instrumentation;

import java.net.URLConnection;

/** Stand-in for New Relic's HttpInstrumentation: hands the connection back unwatched. */
public final class HttpInstrumentation {
    private HttpInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
