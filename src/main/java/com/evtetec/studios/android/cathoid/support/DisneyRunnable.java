package com.evtetec.studios.android.cathoid.support;

/**
 * This is a template class that must be overridden to provide custom implementation.
 */
public class DisneyRunnable implements Runnable {
    protected Object object;
    protected Object[] objects;

    public DisneyRunnable() {

    }

    public DisneyRunnable(Object object) {
        this.object = object;
    }

    public DisneyRunnable(Object[] objects) {
        this.objects = objects;
    }

    /**
     * Runs the runnable without parameters
     */
    @Override
    public void run() {

    }

    /**
     * Runs the runnable with 1 parameter
     */
    public void run(Object object) {

    }

    /**
     * Runs the runnable with array parameter
     */
    public void run(Object... objects) {

    }
}
