// Stand-in for the Cast Companion Library's VideoCastNotificationService: with no Cast session it
// shows no notification.
package com.google.android.libraries.cast.companionlibrary.notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class VideoCastNotificationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
