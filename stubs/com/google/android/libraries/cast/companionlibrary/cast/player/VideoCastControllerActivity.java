// Stand-in for the Cast Companion Library's own cast controller screen (its default target
// activity): loads the media of the intent on the connected device when asked to start, and shows
// its title and a play/pause control.
package com.google.android.libraries.cast.companionlibrary.cast.player;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.utils.Utils;

import org.json.JSONObject;

public class VideoCastControllerActivity extends Activity {

    private static final String TAG = "VideoCastControllerActivity";

    private VideoCastManager mCastManager;
    private ImageButton mPlayPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCastManager = VideoCastManager.getInstance();
        MediaInfo media = Utils.bundleToMediaInfo(getIntent().getBundleExtra("media"));

        TextView title = new TextView(this);
        title.setText(media.getMetadata().getString(MediaMetadata.KEY_TITLE));
        mPlayPause = new ImageButton(this);
        mPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mCastManager.togglePlayback();
                } catch (Exception e) {
                    Log.e(TAG, "Could not toggle playback", e);
                }
                updatePlayPause();
            }
        });
        // Only a title and a play/pause button are shown; the library's screen also has a seek
        // bar, artwork and timing.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(title);
        layout.addView(mPlayPause);
        setContentView(layout);

        if (getIntent().getBooleanExtra("shouldStart", false)) {
            try {
                String customData = getIntent().getStringExtra("customData");
                mCastManager.loadMedia(media, true, getIntent().getIntExtra("startPoint", 0),
                        customData == null ? null : new JSONObject(customData));
            } catch (Exception e) {
                Log.e(TAG, "Could not load the media", e);
                finish();
            }
        }
        updatePlayPause();
    }

    private void updatePlayPause() {
        try {
            mPlayPause.setImageResource(mCastManager.isRemoteMediaPlaying()
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        } catch (Exception e) {
            Log.e(TAG, "No Cast device", e);
            finish();
        }
    }
}
