/*
 * Has only static methods. Session ids come from one process-wide counter that starts at 0 and
 * rises by one for each session, and the overload of createSession that takes settings ignores
 * them.
 */
package com.conviva;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for Conviva's LivePass monitoring client: accepts the calls and sends nothing. It keeps
 * only what callers read back: each created session gets its own id.
 */
public final class LivePass {
    private static final AtomicInteger sNextSessionId = new AtomicInteger();

    private LivePass() {
    }

    public static void init(String customerKey, Context context) {
    }

    public static void initWithSettings(String customerKey, Map<String, Object> settings, Context context) {
    }

    public static void toggleTraces(boolean on) {
    }

    public static int createSession(Object streamer, ConvivaContentInfo contentInfo) {
        return sNextSessionId.getAndIncrement();
    }

    public static int createSession(Object streamer, ConvivaContentInfo contentInfo, Map<String, Object> settings) {
        return createSession(streamer, contentInfo);
    }

    public static void cleanupSession(int sessionId) {
    }

    public static void attachStreamer(int sessionId, Object streamer) {
    }

    public static void pauseMonitor(int sessionId) {
    }

    public static void playerPaused(int sessionId, boolean paused) {
    }

    public static void reportError(int sessionId, String error, int severity) {
    }

    public static void sendEvent(String eventName, Map<String, Object> attributes) {
    }
}
