/*
 * Binds a bonus-video Movie to a list cell: title, a minutes-and-seconds duration label,
 * favourite/collection ribbon, an optional info button and a thumbnail loaded through Picasso.
 * Unlike DomainMovieViewHolder, it decides whether to reload the thumbnail by adapter position,
 * kept in mCurrentPosition, rather than by URL. renderLoadingForTarget swaps in the placeholder
 * colour when the cell is about to show a different position.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.common.holder.recyclerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.evtetec.common.ui.views.typefaced.TypefacedTextView;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.interfaces.ContentContainer;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class RecyclerViewBonusVideoItemHolder extends RecyclerViewCollectedFavoriteHolder<Movie> implements ContentContainer {
    private ImageView mBonusThumbnail;
    private TypefacedTextView mBonusTitle;
    private TypefacedTextView mBonusTime;
    private View mContent;
    /**
     * Position whose thumbnail was last requested; -1 means none, so the first render with a
     * thumbnail always loads.
     */
    private int mCurrentPosition = -1;

    public RecyclerViewBonusVideoItemHolder(Context context, Picasso picasso, View itemView) {
        super(context, picasso, itemView);
    }

    @Override
    public View getContent() {
        return mContent;
    }

    @Override
    protected RecyclerViewHolderTarget createNewTarget(Movie item, int position) {
        // No image URL is recorded on this target.
        return new RecyclerViewHolderTarget() {
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                super.onBitmapFailed(errorDrawable);
                mBonusThumbnail.setImageDrawable(errorDrawable);
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The super call runs before the bitmap is set; memory-cache hits appear at once,
                // and other sources fade in.
                super.onBitmapLoaded(bitmap, from);
                if (from.equals(Picasso.LoadedFrom.MEMORY)) {
                    mBonusThumbnail.setImageBitmap(bitmap);
                } else {
                    fadeInBitmap(mBonusThumbnail, bitmap);
                }
            }
        };
    }

    @Override
    protected void renderForTarget(final Movie item, final int position, Target t,
                                   boolean loadImage) {
        configureHolder(position);

        mBonusTitle.setText(item.getTitle());

        // Duration in seconds split into minutes and seconds, e.g. 125 gives 2 and 5. When the
        // duration is null, the time view is hidden.
        if (item.getClipDuration() != null) {
            mBonusTime.setVisibility(View.VISIBLE);
            mBonusTime.setText(
                    getResources().getString(R.string.time_format,
                            (int) (item.getClipDuration() / 60f),
                            (int) (item.getClipDuration() % 60f)));
        } else {
            mBonusTime.setVisibility(View.GONE);
        }

        setRibbon(item.isFavorite(), item.isInCollection());

        mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click reports -1 as the position rather than the adapter position.
                onItemClicked(item, -1);
            }
        });

        // The info button is looked up on every render and may be absent from the layout;
        // addInfoClickListener runs only when it is present.
        ImageView iv = (ImageView) itemView.findViewById(R.id.infoButtonIcon);
        if (iv != null) {
            addInfoClickListener(iv, item);
        }


        boolean isBitmapShowing =
                mBonusThumbnail.getDrawable() != null && !(mBonusThumbnail.getDrawable() instanceof ColorDrawable);
        boolean hasUpdatedPosition = mCurrentPosition != position;
        boolean hasValidThumbnail = item.getThumbnail() != null;

        // Example: a first render at position 3 with a thumbnail sets the placeholder, loads the
        // thumbnail and stores 3. Rendering position 3 again while its bitmap shows makes no
        // request. A null thumbnail leaves the image and mCurrentPosition untouched.
        if ((!isBitmapShowing || hasUpdatedPosition) && hasValidThumbnail) {
            mCurrentPosition = position;
            mBonusThumbnail.setImageDrawable(getDrawable(R.color.list_item_holder));
            getPicasso().load(item.getThumbnail().getUrl())
                    .error(R.drawable.placeholder_background)
                    .into(t);
        }
    }

    @Override
    protected void renderLoadingForTarget(int position, String previousUrl) {
        super.renderLoadingForTarget(position, previousUrl);
        configureHolder(position);
        boolean isBitmapShowing =
                mBonusThumbnail.getDrawable() != null && !(mBonusThumbnail.getDrawable() instanceof
                        ColorDrawable);

        // mCurrentPosition is not reset here, so the next render for this position still counts as
        // moved and reloads.
        if (isBitmapShowing && mCurrentPosition != position) {
            mBonusThumbnail.setImageDrawable(getDrawable(R.color.list_item_holder));
        }
    }

    @Override
    public void setupView(View itemView) {
        // Unlike DomainMovieViewHolder, the ribbon views are found first and this holder's own
        // views after.
        super.setupView(itemView);
        mBonusThumbnail = (ImageView) itemView.findViewById(R.id.bonus_video_thumbnail);
        mBonusTitle = (TypefacedTextView) itemView.findViewById(R.id.bonus_video_title);
        mBonusTime = (TypefacedTextView) itemView.findViewById(R.id.bonus_video_time);
        mContent = itemView.findViewById(R.id.content_frame);
    }

    /**
     * Empty hooks for subclasses. configureHolder runs at the start of each render, and
     * addInfoClickListener runs only when the info icon exists.
     */
    protected void configureHolder(int position) {

    }

    protected void addInfoClickListener(ImageView iv, final Movie item) {

    }
}
