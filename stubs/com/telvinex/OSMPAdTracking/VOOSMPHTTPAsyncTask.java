/*
 * Each call starts a new thread that reads the reply to its end and discards it; an IOException is
 * only logged, never reported to the caller.
 */
package com.telvinex.OSMPAdTracking;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Stand-in for the player SDK's beacon sender: a GET of the URL on a background thread. */
public class VOOSMPHTTPAsyncTask {
    private static final String TAG = "VOOSMPHTTPAsyncTask";

    public void executeMultiThread(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        while (in.read() != -1) {
                        }
                    }
                } catch (IOException e) {
                    Log.w(TAG, "Beacon failed: " + e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, TAG).start();
    }
}
