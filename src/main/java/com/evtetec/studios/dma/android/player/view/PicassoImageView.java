/*
 * An ImageView that loads a bitmap through Picasso into one reusable Target, reading a file from
 * its disk cache directory when present and otherwise the URL, and saving network results back
 * there with SaveBitmapToFileTask when disk caching is on. setImageUrl and setImageFromFile return
 * early when the same source is already loaded and cancel the previous request when the source
 * changes. The Target's callbacks set mIsBitmapLoaded, notify the OnImageLoadListener and show the
 * bitmap. A Picasso set with setPicasso is used when present, otherwise Picasso.with. Detaching
 * cancels the request and clears the URL, directory, target and image.
 */
package com.evtetec.studios.dma.android.player.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evtetec.studios.dma.android.player.tasks.SaveBitmapToFileTask;
import com.evtetec.studios.dma.android.player.utils.LogUtils;
import com.evtetec.studios.android.cathoid.utils.ResourceUtils;
import com.evtetec.studios.android.cathoid.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;

/*
 * Custom view that has all the logic to download / cache / load bitmaps with picasso
 *
 */
public class PicassoImageView extends ImageView {
	public static final String tag = "PicassoImageView";
    private static final String DEFAULT_CACHE_DIR = "imgCache";
    private OnImageLoadListener mLoadListener;
    private Picasso mPicasso;
    private String mUrlToLoad;
    /**
     * When true, requests use RGB_565 decoding.
     */
    private boolean mShouldResizeImage = true;
    /**
     * When true, a loaded bitmap is not written to disk again.
     */
    private boolean mDoesFileAlreadyExists;
    /**
     * Set by the Target callback and read before reloading the same source.
     */
    private volatile boolean mIsBitmapLoaded;
    /**
     * Off by default; turned on by the boolean constructor, setDiskCacheEnabled or a usable
     * setDiskCacheDir.
     */
    private boolean mIsDiskCacheEnabled;
    private File mParentDir = ResourceUtils.getDiskCacheDir(DEFAULT_CACHE_DIR);
    private Target mTarget;

    public PicassoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Creates the default cache directory only if missing, logging only when creation
        // succeeds.
        if (mParentDir != null && !mParentDir.exists() && mParentDir.mkdirs()) {
            LogUtils.d(tag, "mParentDir: " + mParentDir.getPath());
        }
    }


    public PicassoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (mParentDir != null && !mParentDir.exists() && mParentDir.mkdirs()) {
            LogUtils.d(tag, "mParentDir: " + mParentDir.getPath());
        }
    }

    public PicassoImageView(Context context, boolean isDiskCacheEnabled) {
        super(context);
        if (mParentDir != null && !mParentDir.exists() && mParentDir.mkdirs()) {
            LogUtils.d(tag, "mParentDir: " + mParentDir.getPath());
        }
        this.mIsDiskCacheEnabled = isDiskCacheEnabled;
    }

    public PicassoImageView(Context context) {
        super(context);
        if (mParentDir != null && !mParentDir.exists() && mParentDir.mkdirs()) {
            LogUtils.d(tag, "mParentDir: " + mParentDir.getPath());
        }
    }

    private void initializeTarget() {
        // Kept in a field because Picasso holds Target references weakly, so a target held nowhere
        // else could be collected before it fires.
        if (mTarget == null) {
            mTarget = new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                    mIsBitmapLoaded = true;
                    if (mLoadListener != null) {
                        mLoadListener.onImageLoad(true);
                    }
                    setImageBitmap(bitmap);
                    // Only network results are saved, under a filename derived from the URL by
                    // getFilenameForKey, the same name setImageUrl looks up later.
                    if (!mDoesFileAlreadyExists && mIsDiskCacheEnabled) {
                        new SaveBitmapToFileTask(mParentDir, SaveBitmapToFileTask.getFilenameForKey(mUrlToLoad))
                                .execute(bitmap);
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    LogUtils.d(tag, "onBitmapFailed");
                    if (mLoadListener != null) {
                        // The bitmap is left as it was and mIsBitmapLoaded stays false, so asking
                        // for the same URL again retries.
                        mLoadListener.onImageLoad(false);
                    }
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTarget != null) {
            if (mPicasso != null) {
                mPicasso.cancelRequest(mTarget);
            } else {
                Picasso.with(getContext()).cancelRequest(mTarget);
            }
        }
        mUrlToLoad = null;
        mParentDir = null;
        // With the target cleared, the next load builds a new one through initializeTarget.
        mTarget = null;
        setImageBitmap(null);
    }

    public void setShouldResizeImage(boolean shouldResizeImage) {
        this.mShouldResizeImage = shouldResizeImage;
    }

    private void cancelRequest() {
        if (mTarget != null) {
            if (mPicasso != null) {
                mPicasso.cancelRequest(mTarget);
            } else {
                Picasso.with(getContext()).cancelRequest(mTarget);
            }
        }
    }

    /**
     * filename names a file inside mParentDir; disk caching stays off afterwards until re-enabled.
     * If the file does not exist nothing is requested and mIsBitmapLoaded stays false.
     */
    public void setImageFromFile(String filename) {
        // This is done because we never want to save a file that is already available.
        mDoesFileAlreadyExists = true;
        mIsDiskCacheEnabled = false;

        if (TextUtils.isEmpty(filename)) {
            // Cancel request here!
            cancelRequest();
        } else {
            if (StringUtils.areTextEqual(filename, mUrlToLoad)) {
                if (mIsBitmapLoaded) {
                    return;
                }
            } else {
                cancelRequest();
            }
            mIsBitmapLoaded = false;
            mUrlToLoad = filename;
            initializeTarget();

            File file = new File(mParentDir, filename);
            if (file.exists() && file.isFile()) {
                if (mPicasso != null) {
                    loadIntoTarget(mPicasso.load(file));
                } else {
                    loadIntoTarget(Picasso.with(getContext()).load(file));
                }
            }
        }
    }

    public void setImageUrl(String urlString) {
        // Example: with URL A loaded, setImageUrl(A) returns at once; setImageUrl(B) cancels A,
        // clears the image, loads B's cached file if present and otherwise fetches B from the
        // network.
        if (TextUtils.isEmpty(urlString)) {
            // Cancel request here!
            cancelRequest();
            setImageBitmap(null);
        } else {
            if (StringUtils.areTextEqual(urlString, mUrlToLoad)) {
                if (mIsBitmapLoaded) {
                    return;
                }
            } else {
                cancelRequest();
                setImageBitmap(null);
            }

            mIsBitmapLoaded = false;
            mUrlToLoad = urlString;
            initializeTarget();

            File file = new File(mParentDir, SaveBitmapToFileTask.getFilenameForKey(urlString));
            // Is file on disk?
            if (file.exists() && file.isFile()) {
                mDoesFileAlreadyExists = true;
                if (mPicasso != null) {
                    loadIntoTarget(mPicasso.load(file));
                } else {
                    loadIntoTarget(Picasso.with(getContext()).load(file));
                }
            } else {
                // Load from web
                mDoesFileAlreadyExists = false;
                if (mPicasso != null) {
                    loadIntoTarget(mPicasso.load(urlString));
                } else {
                    loadIntoTarget(Picasso.with(getContext()).load(urlString));
                }
            }
        }
    }

    public void setDiskCacheDir(File dir) {
        // A null directory leaves the caching flag unchanged, as does a directory that neither
        // exists nor can be created.
        this.mParentDir = dir;

        if (this.mParentDir != null) {
            if (this.mParentDir.exists()) {
                LogUtils.d(tag, "mParentDir: " + mParentDir.getPath());
                this.mIsDiskCacheEnabled = true;
            } else if (mParentDir.mkdirs()) {
                LogUtils.d(tag, "mParentDir: " + mParentDir.getPath());
                this.mIsDiskCacheEnabled = true;
            }
        }
    }

    /**
     * Loads the request into the target, using RGB_565 when resizing is enabled.
     */
    private void loadIntoTarget(RequestCreator load) {
        if (load != null) {
            // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap memory at
            // the cost of alpha and colour depth.
            if (mShouldResizeImage) {
                load.config(Bitmap.Config.RGB_565).into(mTarget);
            } else {
                load.into(mTarget);
            }
        }
    }

    public void setDiskCacheEnabled(boolean isDiskCacheEnabled) {
        mIsDiskCacheEnabled = isDiskCacheEnabled;
    }

    public void setPicasso(Picasso picasso) {
        mPicasso = picasso;
    }

    public void setOnImageLoadListener(OnImageLoadListener listener) {
        this.mLoadListener = listener;
    }

    public interface OnImageLoadListener {
        /**
         * didLoad is true when a bitmap arrived and false when Picasso reported failure.
         */
        void onImageLoad(boolean didLoad);
    }
}
