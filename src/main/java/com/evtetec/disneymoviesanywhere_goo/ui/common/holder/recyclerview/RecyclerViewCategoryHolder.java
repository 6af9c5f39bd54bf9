/*
 * Generic holder base whose inner RecyclerViewHolderTarget is a Picasso Target that remembers its
 * image URL. On success or failure it clears the tracked target and calls onLoadEnded with
 * mCurrentPosition, and subclasses add the bitmap handling on top of these callbacks.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.common.holder.recyclerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public abstract class RecyclerViewCategoryHolder<T> extends
        RecyclerViewPicassoHolder<T> {

    private final Context mContext;
    private final Picasso mPicasso;
    /**
     * Starts at -1 and is passed to onLoadEnded from both callbacks.
     */
    private int mCurrentPosition = -1;
    private RecyclerViewHolderTarget mCurrentTarget;

    protected abstract class RecyclerViewHolderTarget implements Target {
        private String imageUrl;

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            mCurrentTarget = null;
            onLoadEnded(mCurrentPosition);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            mCurrentTarget = null;
            onLoadEnded(mCurrentPosition);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

        public void setImageUrl(String url) {
            this.imageUrl = url;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    public RecyclerViewCategoryHolder(Context context, View itemView, Picasso picasso) {
        super(context, itemView, picasso);
        mContext = context;
        mPicasso = picasso;
        // Views are looked up during construction, after the context and Picasso are stored.
        setupView(itemView);
    }
}
