/*
 * Renders a DomainSliderItem as a video clip card with the fixed pixel width and height given at
 * construction, using the discover or the standard card layout. item.prepareThumbnails runs before
 * getThumbImageUrl is read, both when the target is made and when the card is rendered. Image
 * reloads follow the same mCurrentUrl comparison as the movie tiles, but the request is resized to
 * the card size. The shadow overlay appears only after a bitmap has loaded.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.common.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainSliderItem;
import com.evtetec.disneymoviesanywhere_goo.ui.common.target.HolderTarget;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class DomainVideoClipItemHolder extends CollectedFavoriteHolder<DomainSliderItem> {

    private TextView mTitle;
    private TextView mBadge;

    private View mContent;

    private ImageView mImage;
    private String mCurrentUrl = "";

    private final int mHeight;
    private final int mWidth;
    private View mShadow;
    /**
     * getViewLayout unboxes this value, so it must not be null. It is set in the constructor,
     * before createNewView can call getViewLayout.
     */
    private Boolean isDiscover;

    public DomainVideoClipItemHolder(Context context, Picasso picasso, int width, int height, Boolean isADiscoverVid) {
        super(context, picasso);
        mHeight = height;
        mWidth = width;
        isDiscover = isADiscoverVid;
    }

    public View getContent() {
        return mContent;
    }

    @Override
    protected HolderTarget createNewTarget(DomainSliderItem item, int position) {
        HolderTarget target = HolderTarget.obtain();
        // Thumbnails are prepared before getThumbImageUrl is read, so the target gets the same URL
        // that renderForTarget later loads.
        item.prepareThumbnails();
        if(item.getThumbImageUrl() != null){
            target.setUrl(item.getThumbImageUrl());
        }
        return target;
    }

    @Override
    protected void renderForTarget(DomainSliderItem item, int position, Target target, boolean inEditMode, boolean loadImage) {
        configureHolder(position);
        item.prepareThumbnails();
        setRibbon(item.isFavorite(), item.isInCollection());

        boolean hasBitmap = mImage.getDrawable() != null && !(mImage.getDrawable() instanceof ColorDrawable);
        boolean loadNewData = item.getThumbImageUrl() != null && loadImage;
        boolean updateDrawable = item.getThumbImageUrl() != null && !mCurrentUrl.equals(item.getThumbImageUrl());

        // On a new or missing URL, the title is refreshed and the shadow hidden until the new
        // bitmap arrives. An unchanged URL leaves the title and shadow as they are.
        if (updateDrawable || item.getThumbImageUrl() == null) {
            mCurrentUrl = item.getThumbImageUrl() != null ? item.getThumbImageUrl() : "";
            mImage.setImageDrawable(getDrawable(R.color.list_item_holder));
            mTitle.setText(item.getTitle());
            mShadow.setVisibility(View.GONE);
        }

        if ((!hasBitmap || updateDrawable) && loadNewData) {

            // The request is resized to the card's width and height, the same size createNewView
            // gives the content frame.
            getPicasso().load(item.getThumbImageUrl()).error(R.drawable.placeholder_background).resize(mWidth, mHeight).into(target);
        }
    }

    @Override
    protected void renderLoadingForTarget(int position, String previousUrl) {
        // Here configureHolder runs before the parent hides the ribbons, the reverse of the order
        // in the other holders.
        configureHolder(position);
        super.renderLoadingForTarget(position, previousUrl);

        boolean hasBitmap = mImage.getDrawable() != null && !(mImage.getDrawable() instanceof ColorDrawable);

        if (hasBitmap) {
            // Like the movie tile, an unchanged previousUrl keeps the image. A different one
            // clears the title and hides the badge and shadow too, and the empty mCurrentUrl
            // forces a reload on the next render.
            if (!mCurrentUrl.equals(previousUrl)) {
                mCurrentUrl = "";
                mImage.setImageDrawable(getDrawable(R.color.list_item_holder));
                mTitle.setText("");
                mBadge.setVisibility(View.GONE);
                mShadow.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void bitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        if (from.equals(Picasso.LoadedFrom.MEMORY)) {
            mImage.setImageBitmap(bitmap);
        } else {
            fadeInBitmap(mImage, bitmap);
        }
        // The shadow is shown only after a successful load; an error leaves it hidden.
        mShadow.setVisibility(View.VISIBLE);
    }

    @Override
    protected void bitmapLoadFailed(Drawable errorDrawable) {
        mImage.setImageDrawable(errorDrawable);
    }

    @Override
    protected void prepareLoad(Drawable placeHolderDrawable) {

    }

    @Override
    protected int getViewLayout() {
        return isDiscover ? R.layout.card_video_discover : R.layout.card_video;
    }

    @Override
    public View createNewView() {
        final View v =  super.createNewView();
        mImage = (ImageView) v.findViewById(R.id.thumbnail_image);
        mContent = v.findViewById(R.id.content_frame);
        // The card's constructor size is written into the content frame's existing layout params,
        // so the layout must give that frame layout params.
        mContent.getLayoutParams().width = mWidth;
        mContent.getLayoutParams().height = mHeight;
        mTitle = (TextView) v.findViewById(R.id.title);
        mBadge = (TextView) v.findViewById(R.id.badge);
        mShadow =  v.findViewById(R.id.shadow);
        return  v;
    }

    protected void configureHolder(int position) {
    }
}
