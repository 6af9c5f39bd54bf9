package com.evtetec.studios.dma.android.player.support;

import com.evtetec.studios.android.cathoid.utils.DeviceUtils;
import com.evtetec.studios.dma.android.player.utils.LogUtils;
import com.evtetec.studios.android.cathoid.utils.ResourceUtils;
import com.evtetec.studios.android.cathoid.utils.ScrubberUtil;

import java.io.File;

/**
 * Thumbnail support class, downloads BIF file into app files directory &
 * accesses the downloaded file to extract frames for desired time in video.
 */
public class ThumbnailSupport {

    public static final String tag = "ThumbnailSupport";
    private static final int KEY_FRAME_INCREMENT_BY = DeviceUtils.isLowRamDevice() ? 63 : 49;
    private static final int FRAME_INCREMENT_BY = KEY_FRAME_INCREMENT_BY;
    private File mParentDir;
    private String mGuid;
    private String pathOfBif;

    @Deprecated
    public void deleteOldThumbnailFiles(String previousGUID) {
    }

    public String getThumbnailFileDownloadedPath(String guid) {
        String downloadDirPath = guid + File.separator + "scrubber";
        File downloadDirectory = ResourceUtils.getDiskCacheDir(downloadDirPath);

        if (downloadDirectory.exists()) {
            File filePath = new File(downloadDirectory, guid);
            if (filePath.exists()) {
                return filePath.getAbsolutePath();
            }
        }

        return null;
    }

    public void extractFrames(String guid, String pathOfBif) {
        this.mGuid = guid;

        if (pathOfBif == null) {
            pathOfBif = getThumbnailFileDownloadedPath(guid);
        }

        if (pathOfBif != null) {
            this.pathOfBif = pathOfBif;

            ScrubberUtil.fetchTableData(this.pathOfBif);
        }
    }

    public void extractFrames(String guid) {
        extractFrames(guid, null);
    }


    /**
     * @param thumbnailFileURL The URL of the thumbnail information
     */
    public void downloadThumbnailFile(final String guid, String thumbnailFileURL) {
        DmaDownloadManager.downloadFileInApp(guid, thumbnailFileURL, new DisneyRunnable() {
            @Override
            public void run(Object object) {
                extractFrames(guid, (String) object);
            }
        });
    }


    /**
     * Get the {@link DisneyBitmap} frame for the currently set content at the given progress
     *
     * @param currentTimeInSec The playback progress to get the frame for
     * @return The {@link DisneyBitmap} frame at the given progress, or null when no BIF file is set
     */
    public DisneyBitmap getFrameAt(int currentTimeInSec) {
        DisneyBitmap bmp = null;
        if (pathOfBif != null) {
            bmp = new DisneyBitmap(currentTimeInSec, ScrubberUtil.getFrameAtTime(mGuid, pathOfBif, currentTimeInSec));
        }
        return bmp;
    }

    /**
     * Release resources when needed.
     */
    public void doCleanUp() {
        LogUtils.d(tag, "doCleanUp() " + DeviceUtils.getAvailableMemory());
        ScrubberUtil.clearTableData();

        if (pathOfBif != null) {
            File file = new File(pathOfBif);
            if (file.exists()) {
                file.delete();
            }
        }
    }


    private boolean doesFileExist(String guid) {
        return new File(mParentDir, guid).exists();
    }
}
