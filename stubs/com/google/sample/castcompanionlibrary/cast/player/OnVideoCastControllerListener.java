// Stand-in for the older Cast Companion Library's OnVideoCastControllerListener.
package com.google.sample.castcompanionlibrary.cast.player;

import android.view.View;
import android.widget.SeekBar;

import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.google.sample.castcompanionlibrary.cast.exceptions.NoConnectionException;
import com.google.sample.castcompanionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

public interface OnVideoCastControllerListener extends SeekBar.OnSeekBarChangeListener {

    void onConfigurationChanged();

    void onPlayPauseClicked(View v) throws CastException, TransientNetworkDisconnectionException, NoConnectionException;
}
