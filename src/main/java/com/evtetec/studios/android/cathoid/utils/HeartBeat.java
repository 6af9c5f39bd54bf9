/*
 * Runs a task repeatedly at a fixed rate, in seconds, on one dedicated scheduler thread, with the
 * first delay and the period chosen by the constructor. start schedules the task and keeps its
 * handle, and stop clears that handle and cancels the task on the same worker. Both methods are
 * synchronized, so the handle is read and swapped as one step.
 */
package com.evtetec.studios.android.cathoid.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class HeartBeat {

    private static final int INITIAL_DELAY_S = 30;
    private static final int INTERVAL_S = 30;

    private final ScheduledExecutorService mWorker;
    private ScheduledFuture mHeartBeatHandle;

    private int mInitialDelay;
    private int mInterval;



    public HeartBeat(){
        mWorker = Executors.newSingleThreadScheduledExecutor();
        mInitialDelay = INITIAL_DELAY_S;
        mInterval = INTERVAL_S;
    }

    /**
     * The same value serves as both delay and period, e.g. HeartBeat(10) first fires after 10 s
     * and then every 10 s.
     */
    public HeartBeat(int interval){
        mWorker = Executors.newSingleThreadScheduledExecutor();
        mInitialDelay = interval;
        mInterval = interval;
    }

    public HeartBeat(int interval, int delay){
        mWorker = Executors.newSingleThreadScheduledExecutor();
        mInitialDelay = delay;
        mInterval = interval;
    }

    /**
     * A second start overwrites the stored handle without cancelling the earlier schedule, so stop
     * must come first.
     */
    public synchronized void start(Runnable task) {
        mHeartBeatHandle = mWorker.scheduleAtFixedRate(task, mInitialDelay, mInterval, TimeUnit.SECONDS);
    }

    public synchronized boolean stop(){
        if(mHeartBeatHandle != null){
            final ScheduledFuture handle = mHeartBeatHandle;
            mHeartBeatHandle = null;
            // Cancellation is queued on the single worker thread, so it runs only after any
            // heartbeat in progress returns. true means it was queued, not yet done.
            mWorker.schedule(new Runnable() {
                @Override
                public void run() {
                    handle.cancel(true);
                }
            }, 0, TimeUnit.SECONDS);
            return true;
        }
        return false;
    }

}
