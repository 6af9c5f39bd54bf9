/*
 * Binds a FeedItemSummary for a video clip to a card with a thumbnail, a title, an optional badge
 * and a shadow. createNewView looks up the views and forces the content frame to the given size.
 * renderForTarget resets the text and badge when the thumbnail URL changes and starts a Picasso
 * load into the target, and bitmapLoaded shows the image together with the shadow. mCurrentUrl
 * links renders so an unchanged image is not reloaded, and isDiscover chooses which of two layouts
 * is used.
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
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummary;
import com.evtetec.disneymoviesanywhere_goo.ui.common.target.HolderTarget;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class VideoClipFeedItemHolder extends CollectedFavoriteHolder<FeedItemSummary> {

    private View                  mContent;

    private String                mCurrentUrl = "";
    private final int             mHeight;
    private final int             mWidth;
    private ImageView             mImage;
    private TextView              mTitle, mBadge;
    private View                  mShadow;
    /**
     * Unboxed in getViewLayout, so a null value passed to the constructor throws there.
     */
    private Boolean               isDiscover;

    public VideoClipFeedItemHolder(Context context, Picasso picasso, int width, int height, Boolean isADiscoverVid) {
        super(context, picasso);
        mHeight = height;
        mWidth = width;
        isDiscover = isADiscoverVid;
    }

    public View getContent() {
        return mContent;
    }

    @Override
    protected HolderTarget createNewTarget(FeedItemSummary item, int position) {
        HolderTarget target = HolderTarget.obtain();
        if (item.getThumbnail() != null) {
            target.setUrl(item.getThumbnail().getUrl());
        }
        return target;
    }

    @Override
    protected void renderForTarget(final FeedItemSummary item, int position, Target target, boolean inEditMode, boolean loadImage) {
        configureHolder(position);
        setRibbon(item.isFavorite(), item.isInCollection());
        // Any drawable other than a ColorDrawable placeholder counts as an image already shown.
        final boolean isBitmapShowing = mImage.getDrawable() != null && !(mImage.getDrawable() instanceof ColorDrawable);
        final boolean isDataValid = item.getThumbnail() != null && loadImage;
        final boolean isNewUrl = item.getThumbnail() != null && !mCurrentUrl.equals(item.getThumbnail().getUrl());
        // Example: rebinding the card from clip A to clip B resets the image, title and badge.
        // Rebinding clip A while its image is showing leaves all of them untouched.
        if (isNewUrl || item.getThumbnail() == null) {
            mCurrentUrl = item.getThumbnail() != null ? item.getThumbnail().getUrl() : "";
            mImage.setImageDrawable(getDrawable(R.color.list_item_holder));
            mTitle.setText(item.getTitle());
            if(item.getClipDuration() != null){
                // Minutes and seconds are computed but not displayed
                int dMinutes = (int)(item.getClipDuration() / 60.0f);
                int dSeconds = (int)(item.getClipDuration() % 60.0f);
            }
            // A null badge hides the badge view.
            if(item.getBadge() != null){
                // The badge background takes the color value given by the badge; the caption
                // becomes its text.
                mBadge.setBackgroundColor(item.getBadge().getColorValue());
                mBadge.setText(item.getBadge().getCaption());
                mBadge.setVisibility(View.VISIBLE);
            }else{
                mBadge.setVisibility(View.GONE);
            }
            // The shadow stays hidden until bitmapLoaded shows it, so a failed load leaves it
            // hidden.
            mShadow.setVisibility(View.GONE);
        }
        if (!isBitmapShowing || isNewUrl ) {
            // A load runs only when loadImage is true and a thumbnail exists, and either no image
            // is showing or the URL changed.
            if (isDataValid) {
                getPicasso()
                        .load(item.getThumbnail().getUrl())
                        .error(R.drawable.placeholder_background)
                        .resize(mWidth, mHeight)
                        .into(target);
            }
        }
    }

    @Override
    protected void renderLoadingForTarget(int position, String previousUrl) {
        // configureHolder runs before the base class here, the reverse of the download holders.
        configureHolder(position);
        super.renderLoadingForTarget(position, previousUrl);
        final boolean isBitmapShowing = mImage.getDrawable() != null && !(mImage.getDrawable() instanceof ColorDrawable);
        // Unlike the download holders, this reset also clears the title text and hides the badge.
        if (isBitmapShowing && !mCurrentUrl.equals(previousUrl))  {
            mCurrentUrl = "";
            mImage.setImageDrawable(getDrawable(R.color.list_item_holder));
            mTitle.setText("");
            mBadge.setVisibility(View.GONE);
            mShadow.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        if(from.equals(Picasso.LoadedFrom.MEMORY)){
            mImage.setImageBitmap(bitmap);
        }else{
            fadeInBitmap(mImage, bitmap);
        }
        // The shadow appears only after a successful load, whether from memory or faded in.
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
        // Chooses the discover card layout when isDiscover is true, otherwise the standard video
        // card.
        if(isDiscover) {
            return R.layout.card_video_discover;
        }else{
            return R.layout.card_video;
        }
    }

    @Override
    public View createNewView() {
        View v = super.createNewView();
        mImage = (ImageView) v.findViewById(R.id.thumbnail_image);
        mContent = v.findViewById(R.id.content_frame);
        // The frame is given the same width and height that the thumbnail is resized to, so the
        // image matches the card.
        mContent.getLayoutParams().width = mWidth;
        mContent.getLayoutParams().height = mHeight;
        mTitle = (TextView) v.findViewById(R.id.title);
        mBadge = (TextView) v.findViewById(R.id.badge);
        mShadow = v.findViewById(R.id.shadow);
        return v;
    }

    protected void configureHolder(int position) {

    }
}
