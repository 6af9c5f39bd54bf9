/*
 * Event that reports a Disney ID session change as one of the int codes declared below.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.events;

public class DisneyIDLoginChangeEvent {

    /**
     * Codes run from 1 to 7; the constructor does not check them, so any int can be carried and
     * receivers must handle unknown values.
     */
    public static final int LOGIN = 1;
    public static final int LOGOUT = 2;
    public static final int CANCEL = 3;
    public static final int ERROR = 4;
    public static final int PROFILE_UPDATED = 5;
    public static final int TIMEOUT = 6;
    public static final int CREATE_ACCOUNT = 7;

    private final int mEvent;

    public DisneyIDLoginChangeEvent(int event) {
        mEvent = event;
    }

    public int getEvent() {
        return mEvent;
    }

}
