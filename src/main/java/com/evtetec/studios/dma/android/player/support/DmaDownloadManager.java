/*
 * Fetches a video file into a per-guid "scrubber" folder of the disk cache and then passes it to
 * the thumbnail support for frame extraction. If the file already exists, the runnable is called
 * at once, on the caller's thread, with the guid and path. Otherwise, when a network is available,
 * the download runs through ThreadUtils.executeAsync. After a fresh download the runnable is not
 * called; being non-null only decides whether frames are extracted. With no file and no network
 * nothing happens.
 */
package com.evtetec.studios.dma.android.player.support;

import com.evtetec.studios.dma.android.player.DataCache;
import com.evtetec.studios.dma.android.player.cast.CastApplication;
import com.evtetec.studios.dma.android.player.utils.LogUtils;
import com.evtetec.studios.android.cathoid.utils.FileUtils;
import com.evtetec.studios.android.cathoid.utils.NetworkUtils;
import com.evtetec.studios.android.cathoid.utils.ResourceUtils;
import com.evtetec.studios.android.cathoid.utils.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DmaDownloadManager {

    public static final String tag = "DmaDownloadManager";

    public static void downloadFileInApp(final String guid, final String fileURL, final DisneyRunnable runnable){
        LogUtils.d(tag, "downloadFileInApp: " + guid + " fileURL: " + fileURL);
        // The file name is the guid itself, so guid "abc" maps to abc/scrubber/abc under the cache
        // directory.
        final File parentDir = ResourceUtils.getDiskCacheDir(guid + File.separator + "scrubber");
        parentDir.mkdirs();
        File videoFile;
        if ((videoFile = new File(parentDir, guid)).exists()) {
            LogUtils.d(tag, "no need to download file already exists");
            if (runnable != null) {
                runnable.run(guid, videoFile.getAbsolutePath());
            }
        } else if (NetworkUtils.isNetworkAvailable(CastApplication.getAppContext())) {
            ThreadUtils.executeAsync(new DisneyRunnable() {
                @Override
                public void run() {
                    LogUtils.d(tag, "downloading file...");
                    URL url = null;
                    try {
                        // A malformed URL is only logged, and url stays null, so nothing is
                        // downloaded.
                        url = new URL(fileURL);
                    } catch (MalformedURLException e) {
                        LogUtils.exception(e);
                    }

                    if (url != null) {
                        File videoFile = new File(parentDir, guid);
                        HttpURLConnection conn = null;
                        FileOutputStream fos = null;
                        try {
                            conn = (HttpURLConnection) url.openConnection();
                            conn.setRequestMethod("GET");
                            conn.setDoOutput(false);
                            conn.connect();

                            // The file is created before the response stream is fetched, so an
                            // error status that makes getInputStream throw still leaves an empty
                            // file behind.
                            fos = new FileOutputStream(videoFile);

                            InputStream is = conn.getInputStream();

                            byte[] buffer = new byte[1024];
                            int len1 = 0;

                            // Copies in 1 KB chunks until read returns -1 at end of stream.
                            while ((len1 = is.read(buffer)) > 0) {
                                fos.write(buffer, 0, len1);
                            }

                            // Closed here so all bytes are on disk before extraction reads the
                            // file; the later closeQuietly in finally repeats the close.
                            fos.flush();
                            fos.close();
                            LogUtils.d(tag, "download complete...");
                            // The runnable is used only as a flag here; extraction gets the guid
                            // and absolute path directly.
                            if (null != runnable)
                                DataCache.getThumbnailSupport().extractFrames(guid, videoFile.getAbsolutePath());
                        } catch (IOException e1) {
                            // an existing file is reused, so drop a partial or empty one
                            videoFile.delete();
                            LogUtils.exception(e1);
                        } finally {
                            FileUtils.closeQuietly(fos);
                            // also closes the connection's input stream
                            if (conn != null) {
                                conn.disconnect();
                            }
                        }
                    }
                }
            });
        }
    }
}
