package com.telvinex.OSMPUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/** Stand-in for the player SDK's HDMI listener: reports the HDMI audio plug broadcasts to its listener. */
public class VOHdmiCapableChangeListener extends BroadcastReceiver {
    public interface Listener {
        void onHdmiConnectChanged(VOSupportEncoding supportEncoding);
    }

    private final Context mContext;
    private final Listener mListener;

    public VOHdmiCapableChangeListener(Context context, Listener listener) {
        mContext = context;
        mListener = listener;
    }

    public void register() {
        mContext.registerReceiver(this, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
    }

    public void unregister() {
        mContext.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mListener.onHdmiConnectChanged(new VOSupportEncoding(
                intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS),
                intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0)));
    }
}
