/*
 * Picks a player implementation for a video URL and builds the matching fragment. The choice comes
 * from the text after the last dot in the URI path. For mp4 it also depends on the Android SDK
 * level and on whether the device reports itself as an Amazon Kindle Fire. getPlayerInstance turns
 * the chosen type into a fragment and returns null when the type is UNSUPPORTED.
 */
package com.evtetec.studios.android.cathoid.platform;

import android.net.Uri;
import android.os.Build;

import dorrarix.util.L;

import com.evtetec.studios.android.cathoid.platform.exoplayer.ExoplayerFragment;
import com.evtetec.studios.android.cathoid.platform.videoview.VideoViewPlayerFragment;
import com.evtetec.studios.android.cathoid.platform.telvinex.AmazonTvPlayerFragment;

public class PlayerFactory {
    public enum PlayerType {
        EXO_PLAYER, VIDEO_VIEW, AMAZON_TV, UNSUPPORTED
    }

    /**
     * No case sets a fragment for UNSUPPORTED, so an unrecognised URL yields null and callers must
     * handle that.
     */
    public static InternalPlayer getPlayerInstance(String videoUrl) {
        PlayerType playerType = getPlayerType(videoUrl);

        BasePlayerFragment playerFragment = null;

        switch (playerType) {
            case EXO_PLAYER:
                L.d("ExoPlayer");
                playerFragment = new ExoplayerFragment();
                break;
            case VIDEO_VIEW:
                L.d("VideoView");
                playerFragment = new VideoViewPlayerFragment();
                break;
            case AMAZON_TV:
                L.d("Amazon TV");
                playerFragment = new AmazonTvPlayerFragment();
                break;
        }

        return playerFragment;
    }


    public static PlayerType getPlayerType(String videoUrl) {
        L.d("url: %s ", videoUrl);

        PlayerType playerType;

        // A null URL skips parsing entirely and defaults to ExoPlayer.
        if (videoUrl != null) {
            //Check url extension. ex: .mp4/.wvm/.mpd
            Uri videoUri = Uri.parse(videoUrl);
            // With no dot, lastIndexOf gives -1, so the substring starts at 0 and the whole path
            // becomes the "extension". That string almost always falls to UNSUPPORTED. Matching is
            // case-sensitive, so "movie.MP4" is also UNSUPPORTED.
            int lastDotIndex = videoUri.getPath().lastIndexOf(".");
            String videoExtension = videoUri.getPath().substring(lastDotIndex + 1, videoUri.getPath().length());

            L.d("extension: %s ", videoExtension);

            switch (videoExtension) {
                case "wvm":
                    playerType = PlayerType.VIDEO_VIEW;
                    break;
                case "mpd":
                    playerType = PlayerType.EXO_PLAYER;
                    break;
                // Everything after the last dot is kept, slashes included, so a path such as
                // "/live/stream.ism/manifest" yields "ism/manifest".
                case "ism/manifest":
                    playerType = PlayerType.AMAZON_TV;
                    break;
                case "mp4":
                    //Below KitKat, and on Kindle Fire devices running KitKat, use the VideoView player. Else, use ExoPlayer.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || (Build.VERSION.SDK_INT == 19 && isKindleFire())) {
                        playerType = PlayerType.VIDEO_VIEW;
                    } else {
                        playerType = PlayerType.EXO_PLAYER;
                    }
                    break;
                default:
                    playerType = PlayerType.UNSUPPORTED;
                    break;
            }

        } else {
            playerType = PlayerType.EXO_PLAYER;
        }

        return playerType;
    }

    private static boolean isKindleFire() {
        // Both comparisons are exact and case-sensitive: the manufacturer must be exactly
        // "Amazon", and the model either "Kindle Fire" or any string starting with "KF".
        return Build.MANUFACTURER.equals("Amazon") && (Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF"));
    }
}
