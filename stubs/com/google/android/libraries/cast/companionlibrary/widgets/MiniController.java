// Stand-in for the Cast Companion Library's MiniController: a bar that follows the media on the
// Cast device (its title, a play/pause control and its progress), shown while media is loaded.
package com.google.android.libraries.cast.companionlibrary.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;

public class MiniController extends LinearLayout implements IMiniController {

    private static final String TAG = "MiniController";

    protected ProgressBar mProgressBar;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected int mStreamType = MediaInfo.STREAM_TYPE_BUFFERED;
    private final TextView mTitle;
    private final ImageButton mPlayPause;

    public MiniController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(context);
        mTitle = new TextView(context);
        row.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mPlayPause = new ImageButton(context);
        mPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    VideoCastManager.getInstance().togglePlayback();
                } catch (Exception e) {
                    Log.e(TAG, "Could not toggle playback", e);
                }
            }
        });
        row.addView(mPlayPause);
        addView(row);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (VideoCastManager.getInstance() != null) {
            VideoCastManager.getInstance().addMiniController(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (VideoCastManager.getInstance() != null) {
            VideoCastManager.getInstance().removeMiniController(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void setPlaybackStatus(int state) {
        // Buffering shows the pause icon here, while the library's mini controller shows a loading
        // indicator while it buffers.
        boolean playing = state == MediaStatus.PLAYER_STATE_PLAYING || state == MediaStatus.PLAYER_STATE_BUFFERING;
        mPlayPause.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        mPlayPause.setContentDescription(playing ? "Pause" : "Play");
    }

    @Override
    public void setProgress(int progress, int duration) {
        mProgressBar.setMax(duration);
        mProgressBar.setProgress(progress);
    }
}
