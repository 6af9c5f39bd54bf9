package com.evtetec.id.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evtetec.id.android.activities.DIDLightBoxActivity;

/**
 * Starts an SDK screen for a request. A new LightBox request first tells an open LightBox, which
 * then drops its own request and queues the new one.
 */
public class DIDActivityLauncher {
    private final Context mContext;
    private final Class<? extends Activity> mActivityClass;

    public DIDActivityLauncher(Context context, Class<? extends Activity> activityClass) {
        mContext = context;
        mActivityClass = activityClass;
    }

    public void attemptLaunchAndSaveCurrentActivity(DIDRequest request) {
        if (mActivityClass == DIDLightBoxActivity.class) {
            DIDActivityLaunchBroadcast.send(mContext);
        }
        attemptLaunch(request);
    }

    public void attemptLaunch(DIDRequest request) {
        Intent intent = new Intent(mContext, mActivityClass);
        intent.putExtra(DIDLightBoxActivity.REQUEST_EXTRA_NAME, request);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
