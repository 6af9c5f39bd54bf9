/*
 * TV variant of the player container. It supplies a TV layout and takes the player UI class from
 * the shared configuration. Except on the Amazon TV platform, it publishes media session metadata:
 * the capitalised title and the app icon, plus artwork when the session has a thumbnail URL. The
 * artwork is loaded asynchronously with Picasso, and metadata is only set once that load finishes
 * or fails. After a successful license and on pause, it asks the activity to keep playing visibly
 * behind other activities; on destroy it deactivates the media session.
 */
package com.evtetec.studios.android.cathoid.platform;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadata;
import android.os.Build;

import dorrarix.util.L;

import com.evtetec.studios.android.cathoid.PlayerManager;
import com.evtetec.studios.android.cathoid.PlayerPlatform;
import com.evtetec.studios.android.cathoid.R;
import com.evtetec.studios.android.cathoid.drm.LicenseHandler;
import com.evtetec.studios.android.cathoid.ui.PlayerUI;
import com.evtetec.studios.android.cathoid.ui.tv.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class TVPlayerContainerFragment extends PlayerContainerFragment {
    /**
     * Picasso holds Target objects weakly, so this field keeps the anonymous target reachable
     * until one of its callbacks runs.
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

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initializeMediaSession() {
        super.initializeMediaSession();

        // On the Amazon TV platform no metadata is set here at all.
        if(!PlayerPlatform.AMAZON_TV.equals(mPlayerPlatform)) {
            // Set the metadata.
            final MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
            metadataBuilder.putString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE, Utils.capitalize(mSession.getTitle()));
            metadataBuilder.putBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON, BitmapFactory.decodeResource(getResources(), R.drawable.ic_actionbar_icon_));
            metadataBuilder.putString(MediaMetadata.METADATA_KEY_TITLE, Utils.capitalize(mSession.getTitle()));

            // With a thumbnail URL, metadata is published from the Picasso callbacks rather than
            // immediately. Without one, it is published at once with just the title and icon.
            if(mSession.getTvNowPlayingThumbnailUrl() != null && !mSession.getTvNowPlayingThumbnailUrl().isEmpty()){
                mThumbnailTarget = new Target() {
                    @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // The art is added to the same final builder that already holds the title
                        // and icon, so the published metadata carries all three.
                        metadataBuilder.putBitmap(MediaMetadata.METADATA_KEY_ART, bitmap);
                        mMediaSession.setMetadata(metadataBuilder.build());
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        // A failed thumbnail load still publishes the title and icon, just without
                        // art.
                        mMediaSession.setMetadata(metadataBuilder.build());
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };
                Picasso.with(getContext()).load(mSession.getTvNowPlayingThumbnailUrl()).into(mThumbnailTarget);
            }
            else {
                mMediaSession.setMetadata(metadataBuilder.build());
            }
        }
    }

    /**
     * TV-Specific overrides
     */

    @Override
    public void onSuccess(LicenseHandler.Result videoProperties){
        super.onSuccess(videoProperties);

        // The requestVisibleBehind call is posted to the UI thread, whatever thread delivers
        // onSuccess.
        getActivity().runOnUiThread(new Runnable() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void run() {
                getActivity().requestVisibleBehind(true);
            }
        });
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onPause() {
        super.onPause();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onPauseLogic() {
        L.d();

        // If the activity may stay visible behind and the player is actively playing, the base
        // pause logic is skipped so playback continues in the background. A null player fragment,
        // a refused request or a paused player all fall through to the normal pause handling.
        final boolean enableVisibleBehind = getActivity().requestVisibleBehind(true);

        if(enableVisibleBehind && mPlayerFrag != null && mPlayerFrag.isPlaying()) {
            L.d("Video going to the background");
        }
        else {
            super.onPauseLogic();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onDestroy() {
        super.onDestroy();

        // Runs after the base destroy, and only when a session exists.
        if(mMediaSession != null) {
            mMediaSession.setActive(false);
        }
    }
}
