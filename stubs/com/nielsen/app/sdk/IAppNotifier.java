package com.nielsen.app.sdk;

/** Stand-in for Nielsen's meter event callback. */
public interface IAppNotifier {
    void onAppSdkEvent(long timestamp, int code, String description);
}
