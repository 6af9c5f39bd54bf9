/*
 * Static file helpers that read and write whole files as UTF-8 text. An IOException is logged
 * through L and turned into a null result or a silent return instead of being thrown, so callers
 * have to check results rather than catch errors.
 */
package com.evtetec.studios.android.cathoid.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import dorrarix.util.L;

public class FileUtils {

    /**
     * Closes the stream if there is one; a failure to close is only logged.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                L.e(e);
            }
        }
    }

    /**
     * Returns the file's text, or null when it is missing or unreadable.
     */
    public static String readFromFile(File file) {
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // The loop ends when read returns -1 at end of file, and try-with-resources closes the
            // stream on every path.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            // The bytes are decoded as UTF-8, the same encoding writeToFile uses.
            return out.toString("UTF-8");
        } catch (IOException e) {
            L.e(e);
            return null;
        }
    }

    public static void writeToFile(File file, String data) {
        // FileOutputStream replaces any existing content. A failed write is only logged, so the
        // caller cannot tell that it failed.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data.getBytes("UTF-8"));
        } catch (IOException e) {
            L.e(e);
        }
    }
}
