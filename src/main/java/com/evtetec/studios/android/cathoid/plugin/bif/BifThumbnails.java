package com.evtetec.studios.android.cathoid.plugin.bif;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evtetec.studios.android.cathoid.PlayerError;

/**
 * An interface for downloading and extract frames to provide functionality for the thumbnail slider.
 */
public interface BifThumbnails {

    /**
     * Result of download. DefaultBifThumbnails calls it on a worker thread after a network fetch,
     * or on the calling thread when the file is already on disk.
     */
    interface DownloadCallback{

        /**
         * Called once the thumbnail data file is on disk; the video id passed to download is
         * handed back.
         */
        void onSucess(String videoId);

        /**
         * Receives the PlayerError that stopped the download, for example no network or an I/O
         * failure.
         */
        void onFailure(PlayerError error);
    }

    /**
     * Download the reference Bif to a default location in the app for parsing data
     * @param videoId  is name of the immediate parent folder.
     * @param url is the http path to the thumbnail data file
     * @param callback to communicate download success or failure
     *
     * example url = "http://cdn.example/video-id/thumbnails/video-id.0.jpg"
     *
     */
    void download(@NonNull String videoId, @NonNull String url, @Nullable DownloadCallback callback);

    /**
     * Check if the thumbnail data is downloaded
     * @param videoId associated with the thumbnail data
     * @return true false whether the data exists or not
     */
    boolean isDownloaded(@NonNull String videoId);

    /**
     * Get the associated Bitmap (thumbnail image) for the zone within the slider
     * @param videoId associated with the thumbnail data
     * @param progressPosition is the time which is used to align the image with the slider position
     * @return the thumbnail, or null if no thumbnail data has been extracted
     */
    Bitmap getFrameAt(@NonNull String videoId, int progressPosition);

    /**
     * Extract the key frame data that will be used to render the thumbnails in the slider.
     * @param videoId is the name of the immediatel parent folder.
     */
    void extractFrames(@NonNull String videoId);

    /**
     * Clear the parsed data.
     */
    void cleanup();

}
