package com.telvinex.osmpSamplePlayer;

import android.content.Context;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stand-in for the player SDK sample's file helpers. */
public final class CommonFunc {
    private static final String TAG = "CommonFunc";

    private CommonFunc() {
    }

    /** The app's data folder. */
    public static String getUserPath(Context context) {
        return context.getApplicationInfo().dataDir;
    }

    /** Copies an asset into the data folder; false when the asset can't be had. */
    public static boolean copyfile(Context context, String assetName, String fileName) {
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(getUserPath(context) + "/" + fileName)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.w(TAG, "Can't copy " + assetName + ": " + e.getMessage());
            return false;
        }
    }
}
