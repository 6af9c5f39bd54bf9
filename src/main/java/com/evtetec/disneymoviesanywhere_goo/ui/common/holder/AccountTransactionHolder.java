/*
 * Binds an AccountTransaction into a list row. The row shows the movie title, the purchase vendor
 * name, the acquired-date string and a thumbnail that Picasso loads into the target passed in by
 * the base holder. createNewView must run before any render call, because it inflates the layout
 * and caches the four views the other methods write to. renderForTarget starts a load only when
 * the image has no real bitmap or the row now stands for a different position. The two Picasso
 * callbacks then place either the bitmap or the error drawable.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.common.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.common.ui.PicassoHolder;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountTransaction;
import com.evtetec.disneymoviesanywhere_goo.ui.common.target.HolderTarget;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class AccountTransactionHolder extends PicassoHolder<AccountTransaction> {

    private ImageView mImage;

    /**
     * Position whose thumbnail the image view holds or is loading. The starting value -1 makes the
     * first render at any real position count as a position change.
     */
    private int mCurrentPosition = -1;

    private TextView mTitle;
    private TextView mType;
    private TextView mDate;

    public AccountTransactionHolder(Context context, Picasso picasso) {
        super(context, picasso);
    }

    @Override
    protected HolderTarget createNewTarget(AccountTransaction item, int position) {
        return HolderTarget.obtain();
    }

    @Override
    protected void renderForTarget(AccountTransaction item, int position, Target target, boolean inEditMode, boolean loadImage) {

        // A transaction without a movie clears the title, so a reused row does not keep the
        // previous transaction's text.
        if(item.getMovie() != null){
            mTitle.setText(item.getMovie().getTitle());
        } else {
            mTitle.setText(null);
        }
        mType.setText(item.getPurchaseVendorName());
        mDate.setText(item.getDateAcquiredString());

        // This holder uses a ColorDrawable as its placeholder, so only a non-color drawable counts
        // as an already loaded thumbnail.
        boolean hasBitmap = mImage.getDrawable() != null && !(mImage.getDrawable() instanceof ColorDrawable);
        boolean loadNewData = item.getMovie() != null && item.getMovie().getThumbnail() != null;
        boolean updateCurrentPosition = mCurrentPosition != position;

        // Example: a view last used at position 3 that shows a bitmap and now renders position 7
        // gets the placeholder, records 7 and starts a load. Rendering 7 again with the bitmap in
        // place loads nothing. When the movie or its thumbnail is null, no load starts and the
        // image view is left as it is.
        if ((!hasBitmap || updateCurrentPosition) && loadNewData) {
            mImage.setImageDrawable(getDrawable(R.color.list_item_holder));
            mCurrentPosition = position;

            getPicasso().load(item.getMovie().getThumbnail().getUrl()).error(R.drawable.placeholder_background).into(target);
        }
    }

    @Override
    protected void renderLoadingForTarget(int position, String previousUrl) {
        // Only a row that shows a real bitmap for another position is reset. The placeholder set
        // here makes the next renderForTarget see no bitmap and start the load.
        boolean hasBitmap = mImage.getDrawable() != null && !(mImage.getDrawable() instanceof ColorDrawable);
        if (hasBitmap) {
            if (mCurrentPosition != position) {
                mCurrentPosition = position;
                mImage.setImageDrawable(getDrawable(R.color.list_item_holder));
            }
        }
    }

    @Override
    protected void bitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Images served from Picasso's memory cache are set at once; images from any other source
        // go through fadeInBitmap.
        if (from.equals(Picasso.LoadedFrom.MEMORY)) {
            mImage.setImageBitmap(bitmap);
        } else {
            fadeInBitmap(mImage, bitmap);
        }
    }

    @Override
    protected void bitmapLoadFailed(Drawable errorDrawable) {
        mImage.setImageDrawable(errorDrawable);
    }

    @Override
    protected void prepareLoad(Drawable placeHolderDrawable) {
    }

    @Override
    public View createNewView() {
        // The view lookups here give the render methods their targets, so those methods depend on
        // this having run first.
        View v = inflate(R.layout.list_item_account_history);
        mImage = (ImageView) v.findViewById(R.id.account_history_image);
        mTitle = (TextView) v.findViewById(R.id.history_title);
        mType = (TextView) v.findViewById(R.id.history_type);
        mDate = (TextView) v.findViewById(R.id.history_date);

        return v;
    }

}
