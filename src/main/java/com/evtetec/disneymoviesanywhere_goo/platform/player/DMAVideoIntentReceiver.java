/*
 * Handles a broadcast by building a CastHelper for the given context and passing the broadcast to
 * it. When the intent's action is the quick-rewind action, it then calls the helper's quickRewind.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtetec.disneymoviesanywhere_goo.platform.cast.CastHelper;

/**
 * DMAVideoIntentReceiver provides re-adjustment (quick rewind) during video playback
 */
public class DMAVideoIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        CastHelper mCastHelper = new CastHelper(context);
        mCastHelper.onReceive(context);

        String action = intent.getAction();
        // An intent with no action stops here, after the helper has already been given the
        // broadcast.
        if (action == null) {
            return;
        }
        switch (action) {
            case "com.evtetec.disneymoviesanywhere_goo.platform.cast.action.quickRewind":
                mCastHelper.quickRewind();
                break;
        }
    }

}
