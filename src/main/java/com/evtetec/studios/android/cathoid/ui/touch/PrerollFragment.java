/*
 * Plays the preroll as a full-fragment VideoView that is created with the view. The host sets a
 * listener and then calls play, which reads the preroll address from the player configuration and
 * starts the video. The listener hears onPrerollStarted once playback is requested. It hears
 * onPrerollFinished when the clip completes, when it fails, or at once when no clip is configured.
 */
package com.evtetec.studios.android.cathoid.ui.touch;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import dorrarix.util.L;

import com.evtetec.studios.android.cathoid.PlayerManager;

/**
 * Plays the configured preroll clip before the main title and tells its listener when it starts
 * and ends.
 */
public class PrerollFragment extends Fragment {

    /**
     * onPrerollStarted comes only when a clip is actually started, so a host can see
     * onPrerollFinished without ever seeing a start.
     */
    public interface PrerollFinished {
        void onPrerollFinished();

        void onPrerollStarted();
    }

    /**
     * Read directly by play and by both player callbacks, so it has to be set before play(true) is
     * called.
     */
    private PrerollFinished mPrerollListener;
    private VideoView mVideoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view exists only after onCreateView, so play must not run before the fragment's view
        // is created.
        mVideoView = new VideoView(getActivity());
        return mVideoView;
    }

    public void setPrerollListener(PrerollFinished listener) {
        mPrerollListener = listener;
    }

    /**
     * With playPreroll false nothing plays. Without a configured clip the preroll ends at once.
     */
    public void play(boolean playPreroll) {
        if (!playPreroll) {
            return;
        }
        Uri prerollUri = PlayerManager.getInstance().getConfiguration().getPrerollUri();
        if (prerollUri == null) {
            L.w("No preroll configured");
            // No start is reported on this path; the host moves straight on to the main title.
            mPrerollListener.onPrerollFinished();
            return;
        }
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mPrerollListener.onPrerollFinished();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                L.e("Preroll error %s, %s", what, extra);
                mPrerollListener.onPrerollFinished();
                // Returning true marks the error as handled, so VideoView does not also call the
                // completion listener and the finish is reported only once.
                return true;
            }
        });
        mVideoView.setVideoURI(prerollUri);
        mVideoView.start();
        // Reported right after start is requested; VideoView may begin showing frames only later,
        // once the clip is prepared.
        mPrerollListener.onPrerollStarted();
    }
}
