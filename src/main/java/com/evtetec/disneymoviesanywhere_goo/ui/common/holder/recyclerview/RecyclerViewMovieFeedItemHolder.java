/*
 * Binds one feed item into a recycled row, setting its thumbnail, title, ribbon and click
 * listener, and loads the thumbnail with Picasso into the target that createNewTarget builds.
 * setupView must run before any render call, because it looks up the image, title and content
 * views that every other method uses. The holder tracks which position's image was last requested
 * in mCurrentPosition. It treats any ColorDrawable in the image as the placeholder and any other
 * drawable as a real bitmap. renderLoadingForTarget and renderForTarget use these two facts to
 * decide whether a load can be skipped.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.common.holder.recyclerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummary;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class RecyclerViewMovieFeedItemHolder extends RecyclerViewCollectedFavoriteHolder<FeedItemSummary> {

    private ImageView mImage;
    private TextView mTitle;
    private View mContent;
    /**
     * -1 matches no adapter position, so the first bind of a new holder always counts as a
     * position change.
     */
    private int mCurrentPosition = -1;
    /**
     * Width and height in pixels are passed to Picasso's resize, so every thumbnail is decoded to
     * this size.
     */
    private final int mWidth;
    private final int mHeight;

    public RecyclerViewMovieFeedItemHolder(Context context, Picasso picasso, int widthInPixels, int heightInPixels, View view) {
        super(context, picasso, view);
        mWidth = widthInPixels;
        mHeight = heightInPixels;
    }

    /**
     * Returns null until setupView has run.
     */
    public View getContent() {
        return mContent;
    }

    @Override
    protected RecyclerViewPicassoHolder<FeedItemSummary>.RecyclerViewHolderTarget createNewTarget(final FeedItemSummary item,
                                                                                                  final int position) {
        // Each target keeps the base class behaviour by calling super first, then updates this
        // holder's views.
        return new RecyclerViewPicassoHolder<FeedItemSummary>.RecyclerViewHolderTarget() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                super.onBitmapLoaded(bitmap, from);
                // INVISIBLE hides the title but keeps its space in the layout.
                mTitle.setVisibility(View.INVISIBLE);
                // A memory-cache hit is shown at once; disk or network loads are faded in.
                if (from.equals(Picasso.LoadedFrom.MEMORY)) {
                    mImage.setImageBitmap(bitmap);
                } else {
                    fadeInBitmap(mImage, bitmap);
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                super.onBitmapFailed(errorDrawable);
                // Picasso hands over the error drawable configured by error(...) in
                // renderForTarget.
                mImage.setImageDrawable(errorDrawable);
            }
        };

    }

    @Override
    protected void renderForTarget(final FeedItemSummary item, int position, Target target, boolean loadImage) {
        // Runs the subclass hook before any view is changed for this position.
        configureHolder(position);
        mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 is passed as the position whatever the adapter position is.
                onItemClicked(item, -1);
            }
        });
        setRibbon(item.isFavorite(), item.isInCollection());
        boolean isBitmapShowing = mImage.getDrawable() != null && !(mImage.getDrawable() instanceof ColorDrawable);
        boolean isPositionChanged = mCurrentPosition != position;
        boolean hasThumbnail = item.getThumbnail() != null;
        // No new load starts if this position already shows a loaded image, or if the item has no
        // thumbnail. A loaded image removes the title from the layout; without a thumbnail the
        // title is shown over the placeholder.
        if (isBitmapShowing && !isPositionChanged && hasThumbnail) {
            mTitle.setVisibility(View.GONE);
        } else if (!hasThumbnail) {
            mTitle.setText(item.getTitle());
            mTitle.setVisibility(View.VISIBLE);
            mImage.setImageDrawable(getDrawable(R.color.list_item_holder));
        } else {
            mTitle.setText(item.getTitle());
            mTitle.setVisibility(View.VISIBLE);
            // The placeholder colour hides a recycled bitmap from another item while loading. It
            // also keeps isBitmapShowing false until the new bitmap lands.
            mImage.setImageDrawable(getDrawable(R.color.list_item_holder));
            // Recording the position before the load means a rebind of the same position, once its
            // bitmap shows, skips a new request.
            mCurrentPosition = position;
            getPicasso()
                    .load(item.getThumbnail().getUrl())
                    .error(R.drawable.placeholder_background)
                    .resize(mWidth, mHeight)
                    .into(target);
        }
    }

    @Override
    public void setupView(View view) {
        super.setupView(view);
        mImage = (ImageView) view.findViewById(R.id.thumbnail_image);
        mTitle = (TextView) view.findViewById(R.id.title);
        mContent = view.findViewById(R.id.content_frame);
    }

    @Override
    protected void renderLoadingForTarget(int position, String prevUrl) {
        super.renderLoadingForTarget(position, prevUrl);
        configureHolder(position);
        // If the image still shows a bitmap from another position, it is swapped for the
        // placeholder. For example, a holder showing position 3's bitmap that is now bound to
        // position 7 clears the image and sets mCurrentPosition to 7. renderForTarget(7) then
        // finds no bitmap showing and starts a load.
        boolean isBitmapShowing = mImage.getDrawable() != null && !(mImage.getDrawable() instanceof ColorDrawable);
        boolean isPositionChanged = mCurrentPosition != position;
        if (isBitmapShowing && isPositionChanged) {
            mCurrentPosition = position;
            mImage.setImageDrawable(getDrawable(R.color.list_item_holder));
        }
    }

    /**
     * No-op hook that both render paths call with the bound position; subclasses override it.
     */
    @SuppressWarnings("unused")
    protected void configureHolder(int position) {
        //override this method to add behavior during binding based on a position subclass
    }
}
