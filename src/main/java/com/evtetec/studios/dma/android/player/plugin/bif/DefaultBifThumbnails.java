/*
 * Downloads a BIF thumbnail file for an asset into a per-asset disk cache folder, then loads its
 * frame table through ScrubberUtil so frames can be read back by playback position. download
 * either reuses the cached file or fetches it on a background thread, and on success calls
 * extractFrames before notifying the caller. isDownloaded and the public extractFrames look up the
 * same cache path without any network access. mPathOfBif is the state shared by these methods:
 * extractFrames sets it, getFrameAt reads from it, and cleanup deletes the file it points to after
 * clearing the frame table.
 */
package com.evtetec.studios.dma.android.player.plugin.bif;

import android.graphics.Bitmap;

import dorrarix.util.L;

import com.evtetec.studios.dma.android.player.PlayerError;
import com.evtetec.studios.dma.android.player.PlayerManager;
import com.evtetec.studios.dma.android.player.support.DisneyRunnable;
import com.evtetec.studios.android.cathoid.utils.FileUtils;
import com.evtetec.studios.android.cathoid.utils.NetworkUtils;
import com.evtetec.studios.android.cathoid.utils.ResourceUtils;
import com.evtetec.studios.android.cathoid.utils.ScrubberUtil;
import com.evtetec.studios.android.cathoid.utils.ThreadUtils;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * DefaultBifThumbnails extracts all the frames from downloaded Bif file
 *
 */
public class DefaultBifThumbnails implements BifThumbnails {

    /**
     * Subfolder name under each asset's cache directory, and the file inside it is named by the
     * guid; for guid "abc" the file is "abc/scrubber/abc" under the disk cache dir.
     */
    public static final String FILE_PATH = "scrubber";

    /**
     * Absolute path of the last BIF file whose table was loaded; it stays null until extractFrames
     * finds a file, and getFrameAt returns null while it is null.
     */
    private String mPathOfBif;

    /**
     * {@inheritDoc}
     */
    @Override
    public void download(final String guid, final String url, final DownloadCallback downloadCallback) {
        L.d("guid = %s, url = %s", guid, url);
        // The listener runs on the calling thread when the file is already cached or the network
        // is down, but on a background thread after a real download, so the callback code must not
        // depend on a particular thread.
        downloadFileInApp(guid, url, new OnDownloadListener() {

            @Override
            public void success(final String guid, final String path) {
                L.d("download success");
                // Frames are loaded before onSucess so that a caller can use getFrameAt as soon as
                // it is notified.
                extractFrames(guid, path);
                if (downloadCallback != null) {
                    downloadCallback.onSucess(guid);
                }
            }

            @Override
            public void failure(final PlayerError playerError) {
                L.e("download error: %s", playerError.toString());
                if (downloadCallback != null) {
                    downloadCallback.onFailure(playerError);
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isDownloaded(final String guid) {
        L.d("guid = %s", guid);
        return getThumbnailFileDownloadedPath(guid) != null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Bitmap getFrameAt(final String guid, final int progress) {
        L.d("mPathOfBif = %s", mPathOfBif);
        // The guid and progress are passed to ScrubberUtil unchanged together with the loaded file
        // path.
        return mPathOfBif == null ? null : ScrubberUtil.getFrameAtTime(guid, mPathOfBif, progress);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void extractFrames(final String guid) {
        extractFrames(guid, null);
    }

    private void extractFrames(final String guid, final String filePath) {
        L.d("guid = %s, thumbnailFilePath = %s", guid, filePath);
        // A null path means the cached copy is wanted; if no cached file exists nothing changes,
        // so any earlier mPathOfBif and loaded table stay in place.
        String thumbnailFilePath = filePath == null ? getThumbnailFileDownloadedPath(guid) : filePath;
        L.d("thumbnailFilePath = %s", thumbnailFilePath);
        if (thumbnailFilePath != null) {
            mPathOfBif = thumbnailFilePath;
            ScrubberUtil.fetchTableData(mPathOfBif);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cleanup() {
        // The table is cleared before the file is removed; once that file is gone, isDownloaded
        // for its guid returns false.
        ScrubberUtil.clearTableData();
        if (mPathOfBif != null) {
            File bifFile = new File(mPathOfBif);
            if (bifFile.exists()) {
                bifFile.delete();
            }
        }
    }

    private String getThumbnailFileDownloadedPath(final String guid) {
        L.d("guid = %s", guid);
        // This must build the same folder and file names as downloadFileInApp, or isDownloaded
        // would not see downloaded files.
        File parentFolder = ResourceUtils.getDiskCacheDir(guid + File.separator + FILE_PATH);
        if (parentFolder.exists()) {
            File videoFile = new File(parentFolder, guid);
            if (videoFile.exists()) {
                return videoFile.getAbsolutePath();
            }
        }
        return null;
    }

    private void downloadFileInApp(final String guid, final String fileURL, final OnDownloadListener listener) {
        L.d("guid: %s, fileUrl: %s", guid, fileURL);

        final File parentFolder = ResourceUtils.getDiskCacheDir(guid + File.separator + FILE_PATH);
        // Creates both the guid and scrubber folders up front so the background thread can open
        // the output file inside them.
        parentFolder.mkdirs();
        File videoFile = new File(parentFolder, guid);

        // An existing file is reported as complete without checking its size or contents.
        if (videoFile.exists()) {
            L.d("no need to download file already exists");
            if (listener != null) {
                listener.success(guid, videoFile.getAbsolutePath());
            }
        } else if (!NetworkUtils.isNetworkAvailable(PlayerManager.getInstance().getAppContext())) {
            listener.failure(PlayerError.NETWORK_UNAVAILABLE);
        } else {

            // The download runs through ThreadUtils off the calling thread, so download returns
            // before the file is written.
            ThreadUtils.executeAsync(new DisneyRunnable() {
                @Override
                public void run() {
                    L.d("downloading file...");
                    URL url = null;
                    // A malformed URL reports IO_EXCEPTION and leaves url null, which skips the
                    // whole download block below.
                    try {
                        url = new URL(fileURL);
                    } catch (MalformedURLException e) {
                        L.e(e);
                        if (listener != null) {
                            listener.failure(PlayerError.IO_EXCEPTION);
                        }
                    }

                    if (url != null) {
                        File outputFile = new File(parentFolder, guid);
                        HttpURLConnection urlConnection = null;
                        FileOutputStream fileOutputStream = null;
                        InputStream inputStream = null;
                        try {
                            // The connection is opened through HttpInstrumentation and cast to
                            // HttpURLConnection before the GET request is set up.
                            urlConnection = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
                            urlConnection.setRequestMethod("GET");
                            urlConnection.setDoOutput(false);
                            urlConnection.connect();

                            fileOutputStream = new FileOutputStream(outputFile);

                            inputStream = urlConnection.getInputStream();

                            byte[] buffer = new byte[1024];
                            int bufferLength;

                            // Copies the body in chunks of at most 1024 bytes until read returns
                            // no more bytes; a 2500-byte body could arrive as 1024, 1024 and 452.
                            while ((bufferLength = inputStream.read(buffer)) > 0) {
                                fileOutputStream.write(buffer, 0, bufferLength);
                            }
                            fileOutputStream.flush();

                            // The stream is closed before success is reported, so the file is
                            // complete on disk when extractFrames reads it.
                            fileOutputStream.close();

                            L.d("download complete...");

                            if (listener != null) {
                                listener.success(guid, outputFile.getAbsolutePath());
                            }
                        } catch (IOException e) {
                            // an existing file counts as downloaded, so drop a partial or empty one
                            FileUtils.closeQuietly(fileOutputStream);
                            outputFile.delete();
                            if (listener != null) {
                                listener.failure(PlayerError.IO_EXCEPTION);
                            }
                            L.e(e);
                        } finally {
                            FileUtils.closeQuietly(fileOutputStream);
                            FileUtils.closeQuietly(inputStream);
                            if (urlConnection != null) {
                                urlConnection.disconnect();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Link between downloadFileInApp and download; success carries the file's absolute path, so
     * extractFrames does not have to look it up again.
     */
    interface OnDownloadListener {
        void success(String guid, String path);

        void failure(PlayerError error);
    }
}
