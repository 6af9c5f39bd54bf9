package com.newrelic.agent.android.background;

/** Stand-in for New Relic's ApplicationStateMonitor: accepts the calls; nothing is reported. */
public class ApplicationStateMonitor {
    private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor();

    public static ApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted() {
    }

    public void activityStopped() {
    }
}
