package com.evtetec.studios.dma.android.player.plugin.bif;

import android.graphics.Bitmap;

import com.evtetec.studios.dma.android.player.PlayerError;

/**
 * This class work as a client to integrate Thumbnails into player
 *
 */

public interface BifThumbnails {

    /**
     * Download callback for returning in case of sucess and failure
     *
     */
    interface DownloadCallback {

        /**
         * Call when download is sucessful for given guid
         *
         * @param guid guid of the downloaded thumbnails
         */
        void onSucess(String guid);

        /**
         * call when failture occur on download
         * @param error playerError
         */
        void onFailure(PlayerError error);
    }

    /**
     * Its call when bif thumbnail start downloading
     *
     * @param guid defines what guid it should download
     * @param url location which it calls to download
     */
    void download(String guid, String url, DownloadCallback downloadCallback);

    /**
     * check given thumbnail is download for the given guid or not
     *
     * @param guid given guid
     * @return true if the thumbnail file is downloaded
     */
    boolean isDownloaded(String guid);

    /**
     * Gives Bitmap for particular progress
     * @param guid given guid
     * @param progress defines which progress index to load
     * @return if progress exists and is downloaded then Bitmap will return otherwise null
     */
    Bitmap getFrameAt(final String guid, final int progress);

    /**
     * Extract frame will be used by Thumbnail module to extract list of frames for the downloaded file
     *
     * @param guid given guid
     */
    void extractFrames(String guid);

    /**
     * It will call when you quit the application and which this bif thumbnails wont be used again
     */
    void cleanup();

}
