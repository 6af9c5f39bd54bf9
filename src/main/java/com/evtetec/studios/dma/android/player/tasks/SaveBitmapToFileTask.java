/*
 * Writes one bitmap as a PNG file on a background thread, into a parent directory and under a file
 * name fixed at construction. The caller runs the task with exactly one bitmap. The bitmap is
 * compressed into memory first, and the bytes are then written to the file in one call.
 * getFilenameForKey turns a string key into a file name made only of digits and minus signs.
 */
package com.evtetec.studios.dma.android.player.tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.evtetec.studios.dma.android.player.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveBitmapToFileTask extends AsyncTask<Bitmap, Void, Void> {

    public static final String tag = "SaveBitmapToFileTask";

    private File mParentDir;
    private String mFileName;

    public SaveBitmapToFileTask(final File parentDir, final String fileName) {

        mParentDir = parentDir;
        mFileName = fileName;
    }

    @Override protected Void doInBackground(Bitmap... bitmaps) {

        // Anything other than exactly one bitmap, or a null or empty file name, makes the task do
        // nothing.
        if (bitmaps != null && bitmaps.length == 1 && !TextUtils.isEmpty(mFileName)) {
            Bitmap bitmap = bitmaps[0];
            if (bitmap != null) {

                FileOutputStream fileOutputStream = null;
                ByteArrayOutputStream byteArrayOutputStream = null;

                File newFile = new File(mParentDir, mFileName);
                try {
                    // An existing file is left untouched rather than overwritten, so a second save
                    // under the same name is skipped without any log.
                    if (!newFile.exists() && newFile.createNewFile()) {

                        byteArrayOutputStream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);

                        fileOutputStream = new FileOutputStream(newFile);
                        fileOutputStream.write(byteArrayOutputStream.toByteArray());
                        fileOutputStream.flush();

                        LogUtils.d(tag, "File " + mFileName + " saved...");
                    }

                } catch (IOException e) {
                    LogUtils.exception(e);
                } finally {
                    if (byteArrayOutputStream!= null) {
                        try {
                            byteArrayOutputStream.close();
                        } catch (IOException e) {
                            // Do nothing...
                        }
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            // Do nothing...
                        }
                    }
                }

            }
        }

        return null;
    }

    public static String getFilenameForKey(String key) {

        // key must not be null. For example, "abcd" splits into "ab" and "cd", whose hash codes
        // are 3105 and 3169, giving "31053169". For an odd length the extra character goes to the
        // second half, and a negative hash adds a minus sign.
        int firstHalfLength = key.length() / 2;
        String localFilename = String.valueOf(key.substring(0, firstHalfLength).hashCode());
        localFilename += String.valueOf(key.substring(firstHalfLength).hashCode());

        return localFilename;
    }
}
