/*
 * Picks and creates the player fragment for a playback URL, based on the extension at the end of
 * its path. getPlayerType maps the extension to a file-type constant and then to a PlayerType,
 * checking the OS version and device for MP4. getPlayerInstance then creates the matching
 * BasePlayerFragment subclass.
 */
package com.evtetec.studios.dma.android.player.platform;

import android.net.Uri;
import android.os.Build;

import dorrarix.util.L;

import com.evtetec.studios.dma.android.player.platform.exoplayer.ExoplayerFragment;
import com.evtetec.studios.dma.android.player.platform.videoview.VideoViewPlayerFragment;
import com.evtetec.studios.dma.android.player.platform.telvinex.AmazonTvPlayerFragment;

public class PlayerFactory {

    private static final int FILE_TYPE_UNKNOWN = -1;
    private static final int FILE_TYPE_WVM = 0;
    private static final int FILE_TYPE_MP4 = 1;
    private static final int FILE_TYPE_MPD = 2;
    private static final int FILE_TYPE_ISM = 3;

    public enum PlayerType {
        EXO_PLAYER,
        VIDEO_VIEW,
        AMAZON_TV
    }

    public static InternalPlayer getPlayerInstance(String url) {
        BasePlayerFragment player = null;
        PlayerType playerType = getPlayerType(url);

        switch (playerType) {
            case EXO_PLAYER:
                L.d("ExoPlayer");
                player = new ExoplayerFragment();
                break;
            case VIDEO_VIEW:
                L.d("VideoView");
                player = new VideoViewPlayerFragment();
                break;
            case AMAZON_TV:
                L.d("Amazon TV");
                player = new AmazonTvPlayerFragment();
        }

        return player;
    }

    public static PlayerType getPlayerType(String url) {
        L.d("url: %s ", url);
        if (url == null) {
            return PlayerType.EXO_PLAYER;
        }

        Uri uri = Uri.parse(url);
        // The extension is everything after the last dot of the path: for /v/movie.ism/manifest it
        // is ism/manifest. A path with no dot gives index -1, so the whole path becomes the
        // extension and usually falls to the default case.
        int slashPos = uri.getPath().lastIndexOf(".");
        String ext = uri.getPath().substring(slashPos + 1, uri.getPath().length());
        L.d("extension: %s ", ext);
        int fileType;
        switch (ext) {
            case "mpd":
                fileType = FILE_TYPE_MPD;
                break;
            case "mp4":
                fileType = FILE_TYPE_MP4;
                break;
            case "wvm":
                fileType = FILE_TYPE_WVM;
                break;
            case "ism/manifest":
                fileType = FILE_TYPE_ISM;
                break;
            // Any other extension, for example m3u8, reaches the default branch below and gets
            // EXO_PLAYER.
            default:
                fileType = FILE_TYPE_UNKNOWN;
                break;
        }

        switch (fileType) {
            // On SDK 19 only the device check decides, so a matching device stays on VIDEO_VIEW;
            // on SDK 21 the result is always EXO_PLAYER.
            case FILE_TYPE_MP4:
                // if OS prior to Android 4.4 || Kindle Fire on Android 4.4
                // use VideoView, otherwise use ExoPlayer.
                return (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && isKindleFire())) ?
                        PlayerType.VIDEO_VIEW : PlayerType.EXO_PLAYER;

            case FILE_TYPE_WVM:
                return PlayerType.VIDEO_VIEW;
            case FILE_TYPE_ISM:
                return PlayerType.AMAZON_TV;
            default:
                return PlayerType.EXO_PLAYER;
        }
    }

    /**
     * Needs an exact manufacturer match plus a model that either equals the fixed name or starts
     * with KF; all comparisons are case-sensitive.
     */
    private static boolean isKindleFire() {
        return Build.MANUFACTURER.equals("Amazon") &&
                (Build.MODEL.equals("Kindle Fire") ||
                        Build.MODEL.startsWith("KF"));
    }
}
