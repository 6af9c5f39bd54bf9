/*
 * Container fragment for TV playback that chooses its layout and UI class and adds media-session
 * metadata and visible-behind handling on top of PlayerContainerFragment. initializeMediaSession
 * publishes the capitalized title and app icon, waiting for an optional thumbnail before setting
 * the metadata. After a license success the activity asks to stay visible behind others, and
 * onPauseLogic relies on that to keep a playing video running instead of running the parent's
 * pause logic.
 */
package com.evtetec.studios.dma.android.player.platform;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadata;

import dorrarix.util.L;

import com.evtetec.studios.android.cathoid.PlayerManager;
import com.evtetec.studios.dma.android.player.R;
import com.evtetec.studios.android.cathoid.drm.LicenseHandler;
import com.evtetec.studios.android.cathoid.platform.PlayerContainerFragment;
import com.evtetec.studios.android.cathoid.ui.PlayerUI;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.apache.commons.lang3.text.WordUtils;

public class TVPlayerContainerFragment extends PlayerContainerFragment {
    /**
     * Keeps the Picasso target strongly referenced; Picasso holds targets weakly, so an anonymous
     * target with no other reference could be collected before its callback runs.
     */
    private Target mThumbnailTarget;

    @Override
    protected int getPlayerContainerLayout() {
        return R.layout.fragment_tv_player_container;
    }

    @Override
    protected Class<? extends PlayerUI> getPlayerUIClass() {
        return PlayerManager.getInstance().getConfiguration().getTvPlayerUIClass();
    }

    @Override
    @TargetApi(21)
    protected void initializeMediaSession() {
        super.initializeMediaSession();

        final MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
        metadataBuilder.putString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE, WordUtils.capitalize(mSession.getTitle()));
        metadataBuilder.putBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON, BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_actionbar_icon));
        metadataBuilder.putString(MediaMetadata.METADATA_KEY_TITLE, WordUtils.capitalize(mSession.getTitle()));

        // With a thumbnail URL, metadata is set only when Picasso reports a loaded or failed
        // bitmap, so art is added when available and the text metadata is still published on
        // failure.
        if (mSession.getTvNowPlayingThumbnailUrl() != null && !mSession.getTvNowPlayingThumbnailUrl().isEmpty()) {
            Picasso.with(getContext())
                    .load(mSession.getTvNowPlayingThumbnailUrl())
                    .into(mThumbnailTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            metadataBuilder.putBitmap(MediaMetadata.METADATA_KEY_ART, bitmap);
                            mMediaSession.setMetadata(metadataBuilder.build());
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            mMediaSession.setMetadata(metadataBuilder.build());
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    });
        }
        else {
            mMediaSession.setMetadata(metadataBuilder.build());
        }
    }


    @Override
    public void onSuccess(LicenseHandler.Result result) {
        super.onSuccess(result);
        // The request is posted to the UI thread; its result is ignored here and the request is
        // made again in onPauseLogic.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            @TargetApi(21)
            public void run() {
                getActivity().requestVisibleBehind(true);
            }
        });
    }

    @TargetApi(21)
    @Override
    public void onPause() {
        super.onPause();
    }

    @TargetApi(21)
    @Override
    protected void onPauseLogic() {
        L.d();
        // requestVisibleBehind runs first on every pause. The parent's pause logic is skipped only
        // when that request is granted and the player fragment exists and is playing, so a stopped
        // video still pauses normally.
        if (getActivity().requestVisibleBehind(true) && mPlayerFrag != null && mPlayerFrag.isPlaying()) {
            L.d("Video going to the background");
        } else {
            super.onPauseLogic();
        }
    }

    @TargetApi(21)
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMediaSession.setActive(false);
    }
}
