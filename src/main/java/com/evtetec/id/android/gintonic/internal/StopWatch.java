/*
 * Times one interval with System.nanoTime and reports it in whole milliseconds, truncated; stop
 * must follow start.
 */
package com.evtetec.id.android.gintonic.internal;

import java.util.concurrent.TimeUnit;

/**
 * Measures the time between start and stop.
 */
public class StopWatch {
    private long mStartTime;
    private long mTotalTime;

    public void start() {
        mStartTime = System.nanoTime();
        // Clearing the total means a read before stop gives 0, not the previous interval.
        mTotalTime = 0;
    }

    public void stop() {
        mTotalTime = System.nanoTime() - mStartTime;
    }

    public long getTotalTimeMillis() {
        return TimeUnit.NANOSECONDS.toMillis(mTotalTime);
    }
}
