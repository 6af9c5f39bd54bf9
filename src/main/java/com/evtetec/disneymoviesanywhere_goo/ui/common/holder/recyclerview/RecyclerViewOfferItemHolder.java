/*
 * Binds an Offer into a cell showing one thumbnail loaded with Picasso, and forwards taps on the
 * content frame to onItemClicked. Unlike the slider holders, the reload key is the position: the
 * target's callbacks set mCurrentPosition when a bitmap arrives and reset it to -1 while the
 * placeholder shows. renderForTarget skips the request only when a real bitmap already shows for
 * the same position.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.common.holder.recyclerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.interfaces.ContentContainer;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Offer;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class RecyclerViewOfferItemHolder extends RecyclerViewPicassoHolder<Offer> implements ContentContainer {

    private ImageView mImageView;
    private View mContent;
    /**
     * Position whose bitmap is on screen, or -1 when none is or while a placeholder shows.
     */
    private int mCurrentPosition = -1;

    public RecyclerViewOfferItemHolder(Context ctx, View view, Picasso picasso) {
        super(ctx, view, picasso);
    }

    @Override
    public void setupView(View itemView) {
        super.setupView(itemView);
        mImageView = (ImageView) itemView.findViewById(R.id.offer_thumbnail);
        mContent = itemView.findViewById(R.id.content_frame);
    }

    protected void configureHolder(int position) {
    }

    @Override
    public View getContent() {
        return mContent;
    }

    @Override
    protected RecyclerViewHolderTarget createNewTarget(final Offer item, final int position) {
        return new RecyclerViewHolderTarget() {
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                super.onBitmapLoaded(bitmap, from);
                if (from.equals(Picasso.LoadedFrom.MEMORY)) {
                    mImageView.setImageBitmap(bitmap);
                } else {
                    fadeInBitmap(mImageView, bitmap);
                }
                mCurrentPosition = position;
            }

            // The failed drawable replaces the image, and mCurrentPosition keeps whatever value it
            // had.
            public void onBitmapFailed(Drawable drawable) {
                super.onBitmapFailed(drawable);
                mImageView.setImageDrawable(drawable);
            }

            public void onPrepareLoad(Drawable drawable) {
                super.onPrepareLoad(drawable);
                // The placeholder is no loaded image, so a rebind while it shows loads again.
                mImageView.setImageDrawable(drawable);
                mCurrentPosition = -1;
            }
        };
    }

    @Override
    protected void renderForTarget(final Offer item, final int position, Target target, boolean isGridview) {
        configureHolder(position);
        mContent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onItemClicked(item, position);
            }
        });
        // A ColorDrawable is the loading color set below, so it does not count as a shown bitmap.
        boolean isBitmapShowing = mImageView.getDrawable() != null &&
                !(mImageView.getDrawable() instanceof ColorDrawable);
        boolean isNewUrl = mCurrentPosition != position;
        boolean hasImageUrl = item.getImageUrl() != null;

        // Example: rebinding position 5 after its bitmap loaded requests nothing, while binding
        // position 6 on the same holder resets to the color and loads. With a null URL nothing is
        // requested and the view keeps its current drawable.
        if (!(isBitmapShowing && !isNewUrl) && hasImageUrl) {
            // Set before into(); for a request not in the memory cache, onPrepareLoad resets it to
            // -1 until the bitmap arrives.
            mCurrentPosition = position;
            mImageView.setImageDrawable(getDrawable(R.color.list_item_holder));
            getPicasso().load(item.getImageUrl())
                    .placeholder(R.drawable.placeholder_background)
                    .into(target);
        }

    }

    @Override
    protected void renderLoadingForTarget(int position, String previousUrl) {
        configureHolder(position);

        boolean isBitmapValid = mImageView.getDrawable() != null &&
                !(mImageView.getDrawable() instanceof ColorDrawable);
        boolean isNewUrl = (mCurrentPosition != position);
        if (isBitmapValid && isNewUrl) {
            mImageView.setImageDrawable(getDrawable(R.color.list_item_holder));
        }
    }
}
