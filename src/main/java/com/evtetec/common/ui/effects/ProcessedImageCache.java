package com.evtetec.common.ui.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.evtetec.common.request.OnResultListener;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap processing with caching.
 */
public abstract class ProcessedImageCache {

    private static final String TAG = "DMA.ProcessedImageCache";
    static final int IO_BUFFER_SIZE = 8 * 1024;

    private DiskLruCache mCache;

    /**
     * Open the specific cache disk.
     *
     * @param directory Destination where cached data is to be stored.
     * @param maxSizeInBytes Maximum number of bytes cache should consume.
     * @throws IOException If the cache cannot be opened.
     */
    public void open(File directory, final long maxSizeInBytes) throws IOException {
        // The cache uses one value per entry. get() reads and writes it at index 0.
        mCache = DiskLruCache.open(directory, 1, 1, maxSizeInBytes);
    }

    /**
     * Retrieve a processed version of the given bitmap, with caching involved.
     * We assume that a memory cache was already put in front of this to reduce calls to it.
     *
     * Caching is done to isolate the costly operation to a one-time event.
     * The work is done on a background task.
     *
     * @param context The context passed on to the processing.
     * @param key The cache key of the processed bitmap.
     * @param bitmap The source bitmap to process on a cache miss.
     * @param listener The listener to receive response bitmap, or an error that stopped it's processing.
     */
    public void get(final Context context, final String key, final Bitmap bitmap, final OnResultListener<Bitmap> listener) {
        // open() must run before this. Otherwise both cache steps throw, are caught and logged,
        // and the freshly processed bitmap is still returned.
        new AsyncTask<Void, Void, Bitmap>() {
            private Throwable mError = null;

            @Override
            protected Bitmap doInBackground(Void... param) {
                Bitmap result = null;

                try {
                    DiskLruCache.Snapshot snapshot = mCache.get(key);
                    if (snapshot != null) {    // Cache hit.
                        // Hits decode at a quarter of the width and height (1/16 of the pixels) in
                        // RGB_565. For example, a stored 1024x576 image comes back as 256x144,
                        // smaller than the bitmap returned on the miss that stored it.
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        options.inSampleSize = 4;
                        try {
                            result = BitmapFactory.decodeStream(snapshot.getInputStream(0), null, options);
                        } finally {
                            snapshot.close();
                        }
                    }
                } catch (Throwable e) {
                    mError = e;
                    Log.w(TAG, "Recoverable error when blurring image.  Unable to blur.", e);
                }

                // A hit that failed to read or decode falls through and is processed again.
                if (result == null) {    // Cache miss
                    result = process(context, bitmap);
                    // Save to cache.
                    try {
                        // DiskLruCache returns no editor while another edit of the key is open.
                        // The resulting exception is caught, so nothing is stored, but the result
                        // is still delivered.
                        DiskLruCache.Editor editor = mCache.edit(key);
                        boolean committed = false;
                        try {
                            OutputStream ost = editor.newOutputStream(0);
                            BufferedOutputStream out = new BufferedOutputStream(ost, IO_BUFFER_SIZE);
                            try {
                                // PNG is lossless, so the quality argument has no effect.
                                result.compress(Bitmap.CompressFormat.PNG, 0, out);
                            } finally {
                                out.close();
                            }
                            editor.commit();
                            committed = true;
                        } finally {
                            if (!committed) {
                                editor.abort();
                            }
                        }
                    } catch (Throwable e) {
                        mError = e;
                        Log.w(TAG, "Recoverable error when retrieving blurred image.  Unable to blur.", e);
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                // Send the response.
                if(result == null) {
                    // The listener gets the last caught error. That error may be null if nothing
                    // was thrown.
                    listener.onError(mError);
                } else {
                    listener.onSuccess(result);
                }

            }
        }.execute();

    }

    /**
     * This is called on the background thread.
     */
    protected abstract Bitmap process(final Context context, final Bitmap bitmap);

}
