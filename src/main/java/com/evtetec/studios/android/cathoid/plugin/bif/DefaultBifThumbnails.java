/*
 * Downloads a thumbnail data file for each video into a disk-cache folder, has ScrubberUtil parse
 * it, and serves a frame for a seek position. download goes through downloadFileInApp, which
 * reuses a file already on disk or fetches it over HTTP inside a task given to
 * ThreadUtils.executeAsync. On success, extractFrames stores the path in mPathOfBif and loads
 * ScrubberUtil's table before the caller's callback is invoked. getFrameAt returns null until
 * mPathOfBif is set, and cleanup clears the table and deletes the file at that path. For video id
 * "abc", the file is named "abc" inside the cache directory for "abc/scrubber".
 */
package com.evtetec.studios.android.cathoid.plugin.bif;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dorrarix.util.L;

import com.evtetec.studios.android.cathoid.PlayerError;
import com.evtetec.studios.android.cathoid.PlayerManager;
import com.evtetec.studios.android.cathoid.support.DisneyRunnable;
import com.evtetec.studios.android.cathoid.utils.FileUtils;
import com.evtetec.studios.android.cathoid.utils.NetworkUtils;
import com.evtetec.studios.android.cathoid.utils.ResourceUtils;
import com.evtetec.studios.android.cathoid.utils.ScrubberUtil;
import com.evtetec.studios.android.cathoid.utils.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Default implementation of {@link BifThumbnails} that utilizes the {@link ScrubberUtil} library
 * to parse and render the thumbnails from that data associated if a Bif file.
 */
public class DefaultBifThumbnails implements BifThumbnails {

    /**
     * Folder name to keep file associated with the cache.
     */
    public static final String FILE_PATH = "scrubber";

    /**
     * Absolute path of the last file handed to ScrubberUtil.fetchTableData. It stays null until
     * extractFrames finds a file, and cleanup deletes the file it names.
     */
    private String mPathOfBif;

    @Override
    public void download(@NonNull String videoId, @NonNull String url, @Nullable BifThumbnails.DownloadCallback callback) {
        L.d("guid = %s, url = %s", videoId, url);
        downloadFileInApp(videoId, url, new OnDownloadListener() {
            @Override
            public void success(String videoId, String pathOfBif) {
                L.d("download success");
                // Passing the known path skips the disk lookup, so the table is loaded before the
                // caller hears of success.
                extractFrames(videoId, pathOfBif);
                if (callback != null) {
                    callback.onSucess(videoId);
                }

            }

            @Override
            public void failure(PlayerError playerError) {
                L.e("download error: %s", playerError.toString());
                if (callback != null) {
                    callback.onFailure(playerError);
                }
            }
        });
    }

    @Override
    public boolean isDownloaded(@NonNull String videoId) {
        L.d("guid = %s", videoId);
        return getThumbnailFileDownloadedPath(videoId) != null;
    }

    @Override
    public Bitmap getFrameAt(String videoId, int progressPosition) {
        L.d("mPathOfBif = %s", mPathOfBif);
        if (mPathOfBif == null) {
            return null;
        } else {
            return ScrubberUtil.getFrameAtTime(videoId, mPathOfBif, progressPosition);
        }
    }

    @Override
    public void extractFrames(@NonNull String videoId) {
        // Passing null makes the private overload look the file up on disk.
        extractFrames(videoId, null);
    }

    private void extractFrames(@NonNull String videoId, String thumbnailFilePath) {
        L.d("guid = %s, thumbnailFilePath = %s", videoId, thumbnailFilePath);
        if (thumbnailFilePath == null) {
            thumbnailFilePath = getThumbnailFileDownloadedPath(videoId);
        }
        L.d("thumbnailFilePath = %s", thumbnailFilePath);
        // If no path was given and none is found on disk, mPathOfBif and the loaded table are left
        // as they were.
        if (thumbnailFilePath != null) {
            mPathOfBif = thumbnailFilePath;
            ScrubberUtil.fetchTableData(mPathOfBif);
        }
    }

    @Override
    public void cleanup() {
        // Clears the parsed table first, so no frame lookup depends on the file that is about to
        // be deleted.
        ScrubberUtil.clearTableData();
        // remove the downloaded file from disk
        if (mPathOfBif != null) {
            File file = new File(mPathOfBif);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Returns null when either the directory or the file is absent, which is what isDownloaded
     * tests.
     */
    private String getThumbnailFileDownloadedPath(String videoId) {
        L.d("guid = %s", videoId);
        // locate the directory the file is downloaded to
        File directory = ResourceUtils.getDiskCacheDir(videoId + File.separator + FILE_PATH);
        // look up the downloaded file inside it
        if (directory.exists()) {
            File outputFile = new File(directory, videoId);
            if (outputFile.exists()) {
                return outputFile.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * Download a reference bif thats only used to parse the data for the scrubber thumbnails.
     */
    private void downloadFileInApp(@NonNull final String videoId, @NonNull final String fileURL,
                                   final OnDownloadListener listener) {
        L.d("guid: %s, fileUrl: %s", videoId, fileURL);
        // setup the directory to be prepared for file writes
        final File directory = ResourceUtils.getDiskCacheDir(videoId + File.separator + FILE_PATH);
        // Creates the folder so that FileOutputStream can create the file inside it.
        directory.mkdirs();
        // setup the outputFile to be prepared for file writes
        File outputFile = new File(directory, videoId);
        // Any existing file counts as a finished download. This holds because the catch below
        // deletes partial files.
        if (outputFile.exists()) {
            L.d("no need to download file already exists");
            if (listener != null) {
                listener.success(videoId, outputFile.getAbsolutePath());
            }
        } else {
            // Fails before any background work is started when there is no network.
            if (!NetworkUtils.isNetworkAvailable(PlayerManager.getInstance().getAppContext())) {
                listener.failure(PlayerError.NETWORK_UNAVAILABLE);
                return;
            }
            ThreadUtils.executeAsync(new DisneyRunnable() {
                @Override
                public void run() {
                    L.d("downloading file...");
                    URL url = null;
                    try {
                        url = new URL(fileURL);
                    } catch (MalformedURLException e) {
                        L.e(e);
                        if (listener != null) {
                            listener.failure(PlayerError.IO_EXCEPTION);
                        }
                    }
                    // On a malformed URL the error is logged and the listener gets a failure.
                    if (url != null) {
                        HttpURLConnection c = null;
                        FileOutputStream fileOutputStream = null;
                        InputStream inputStream = null;
                        // Resolves to the same path as outputFile above.
                        File outputFileRef = new File(directory, videoId);
                        try {
                            c = (HttpURLConnection) url.openConnection();
                            c.setRequestMethod("GET");
                            c.setDoOutput(false);
                            c.connect();
                            // Opening the stream creates or truncates the file before any bytes
                            // arrive. A later IOException therefore leaves a file that the catch
                            // must remove.
                            fileOutputStream = new FileOutputStream(outputFileRef);
                            inputStream = c.getInputStream();

                            // setup the buffer that will be used to write the stream
                            byte[] buffer = new byte[1024];
                            // read returns -1 at end of stream, which ends the loop. For example,
                            // a 2500-byte body could be written as chunks of 1024, 1024 and 452
                            // bytes.
                            int len1;
                            // while there is stuff in the stream to be read, read from stream
                            while ((len1 = inputStream.read(buffer)) > 0) {
                                // if buffer is not empty, write to file
                                fileOutputStream.write(buffer, 0, len1);
                            }

                            // flush output stream so all written bytes reach the file
                            fileOutputStream.flush();
                            // clean up
                            fileOutputStream.close();

                            L.d("download complete...");
                            if (listener != null) {
                                // Called only after flush and close, so extractFrames reads a
                                // complete file.
                                listener.success(videoId, outputFileRef.getAbsolutePath());
                            }
                        } catch (IOException e) {
                            FileUtils.closeQuietly(fileOutputStream);
                            // Deleting the partial file keeps isDownloaded and the next download
                            // from treating a truncated file as complete.
                            outputFileRef.delete();
                            if (listener != null) {
                                listener.failure(PlayerError.IO_EXCEPTION);
                            }
                            L.e(e);
                        } finally {
                            // Runs on both the success and failure paths, releasing the stream,
                            // the input and the connection.
                            FileUtils.closeQuietly(fileOutputStream);
                            FileUtils.closeQuietly(inputStream);
                            if (c != null) {
                                c.disconnect();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * success carries the absolute path of the downloaded file, which download passes to
     * extractFrames.
     */
    interface OnDownloadListener {
        void success(String videoId, String outputFile);

        void failure(PlayerError playerError);
    }
}
