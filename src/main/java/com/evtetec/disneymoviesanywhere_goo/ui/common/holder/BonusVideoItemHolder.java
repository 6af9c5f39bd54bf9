/*
 * Renders a Movie bonus clip as a card with its title, an optional minutes-and-seconds duration,
 * the favorite/collected ribbon from CollectedFavoriteHolder and a thumbnail loaded through
 * Picasso. The parent's createNewView inflates the layout named by getViewLayout, and this class
 * then looks up its own views in that layout. Unlike the other holders, every render resets the
 * thumbnail to the color placeholder and starts a new load, without checking for an image already
 * shown. configureHolder is an empty hook that receives the position before each render.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.common.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.evtetec.common.ui.views.typefaced.TypefacedTextView;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.ui.common.target.HolderTarget;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class BonusVideoItemHolder extends CollectedFavoriteHolder<Movie> {

    private ImageView mBonusThumbnail;
    private TypefacedTextView mBonusTitle;
    private TypefacedTextView mBonusTime;

    private View mContent;

    public BonusVideoItemHolder(Context context, Picasso picasso) {
        super(context, picasso);
    }

    /**
     * Returns the content frame found in createNewView, so it is null until the view has been
     * created.
     */
    public View getContent() {
        return mContent;
    }

    @Override
    protected HolderTarget createNewTarget(Movie item, int position) {
        return HolderTarget.obtain();
    }

    @Override
    protected void renderForTarget(Movie item, int position, Target target, boolean inEditMode, boolean loadImage) {
        configureHolder(position);

        mBonusTitle.setText(item.getTitle());

        if(item.getClipDuration() != null){
            mBonusTime.setVisibility(View.VISIBLE);
            // The duration is split as seconds: for 125.0, 125/60 truncates to 2 and 125 % 60
            // gives 5, so 2 and 5 are passed to the time_format string.
            mBonusTime.setText(getResources().getString(R.string.time_format, (int) (item.getClipDuration().floatValue() / 60), (int) (item.getClipDuration().floatValue() % 60)));
        } else {
            // GONE rather than INVISIBLE, so a clip without a duration leaves no empty space for
            // the time text.
            mBonusTime.setVisibility(View.GONE);
        }

        setRibbon(item.isFavorite(), item.isInCollection());

        // Clearing to the placeholder first means a reused card never keeps the previous clip's
        // image, whether or not this clip has a thumbnail.
        mBonusThumbnail.setImageDrawable(getDrawable(R.color.list_item_holder));
        if(item.getThumbnail() != null) {
            getPicasso().load(item.getThumbnail().getUrl()).error(R.drawable.placeholder_background).into(target);
        }
    }

    @Override
    protected void renderLoadingForTarget(int position, String previousUrl) {
        // The parent hides all ribbons while the row is loading.
        super.renderLoadingForTarget(position, previousUrl);

        configureHolder(position);

        mBonusThumbnail.setImageDrawable(getDrawable(R.color.list_item_holder));
    }

    @Override
    protected void bitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        if (from.equals(Picasso.LoadedFrom.MEMORY)) {
            mBonusThumbnail.setImageBitmap(bitmap);
        } else {
            fadeInBitmap(mBonusThumbnail, bitmap);
        }
    }

    @Override
    protected void bitmapLoadFailed(Drawable errorDrawable) {
        mBonusThumbnail.setImageDrawable(errorDrawable);
    }

    @Override
    protected void prepareLoad(Drawable placeHolderDrawable) {
    }

    @Override
    public View createNewView() {
        // The parent inflates view_bonus_video_item and binds the ribbon views; the lookups below
        // need that inflated view.
        View v = super.createNewView();
        mBonusThumbnail = (ImageView) v.findViewById(R.id.bonus_video_thumbnail);
        mBonusTitle = (TypefacedTextView) v.findViewById(R.id.bonus_video_title);
        mBonusTime = (TypefacedTextView) v.findViewById(R.id.bonus_video_time);
        mContent = v.findViewById(R.id.content_frame);
        return v;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.view_bonus_video_item;
    }

    protected void configureHolder(int position) {

    }
}
