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
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainSliderItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class RecyclerViewVideoSliderHolder extends RecyclerViewCollectedFavoriteHolder<DomainSliderItem> implements ContentContainer {
		
	/**
	 * Member variables
	 */
	private ImageView mBonusThumbnail;
	private TypefacedTextView mBonusTitle;
	private TypefacedTextView mBonusTime;
	/**
	 * Separate from the base class's private position. It records the position whose image was
	 * last requested here.
	 */
	private int mCurrentPosition = -1;
	private View mContent;

	/**
	 * Public constructor
	 * @param context Context
	 * @param picasso Picasso instance
	 * @param view View used by this holder
	 */
	public RecyclerViewVideoSliderHolder(Context context, Picasso picasso, View view) {
		super(context, picasso, view);
	}
	
	@Override
	public View getContent() {
		return mContent;
	}

	/**
	 * Override render implementation.  The image is loaded only if it is not already shown for this position
	 * and the item has an image URL.
	 * @param item DomainSliderItem to be rendered
	 * @param target Target to load the image into
	 * @param position Position of the holder
	 */
	@Override
	protected void renderForTarget(final DomainSliderItem item, int position, Target target, boolean renderImage) {

		configureHolder(position);
		mBonusTitle.setText(item.getTitle());
		if (item.getDurationDisplay() != null) {
			mBonusTime.setVisibility(View.VISIBLE);
			mBonusTime.setText(item.getDurationDisplay());
		} else {
			mBonusTime.setText(null);
			mBonusTime.setVisibility(View.GONE);
		}
		setRibbon(item.isFavorite(), item.isInCollection());
		mContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click reports -1 instead of the adapter position.
				onItemClicked(item, -1);
			}
		});
		ImageView iv = (ImageView) itemView.findViewById(R.id.infoButtonIcon);
		if (iv != null) {
			addInfoClickListener(iv, item);
		}
		// A ColorDrawable counts as "no image", because the placeholders set in this class come
		// from color resources.
		boolean alreadyContainsImage = mBonusThumbnail.getDrawable() != null && !(mBonusThumbnail.getDrawable() instanceof ColorDrawable);
		boolean positionChanged = mCurrentPosition != position;
		boolean imageUrlNotNull = item.getImageUrl() != null;
		// Reload when no real image is shown or the holder moved to another position. A null URL
		// leaves the current drawable untouched.
		if ((!alreadyContainsImage || positionChanged) && imageUrlNotNull) {
			mCurrentPosition = position;
			// Show the placeholder color first so the previous item's bitmap is not visible while
			// the new one loads.
			mBonusThumbnail.setImageDrawable(getDrawable(R.color.list_item_holder));
			// On failure, Picasso passes the error drawable to onBitmapFailed(), which sets it on
			// the thumbnail.
			getPicasso().load(item.getImageUrl()).error(R.drawable.placeholder_background).into(target);
		}
	}

	/**
	 * Handle setting the holder's image to the loading placeholder image if it was not already in place.
	 * @param position Position of the holder
	 * @param prevUrl Previously requested image url, if any
	 */
	@Override
	protected void renderLoadingForTarget(int position, String prevUrl) {

		super.renderLoadingForTarget(position, prevUrl);
		configureHolder(position);
		boolean alreadyContainsImage = mBonusThumbnail.getDrawable() != null && !(mBonusThumbnail.getDrawable() instanceof ColorDrawable);
		// Only a real image left over from a different position is replaced with the placeholder
		// color.
		if (alreadyContainsImage && mCurrentPosition != position) {
			mBonusThumbnail.setImageDrawable(getDrawable(R.color.list_item_holder));
		} 
	}

	@Override
	protected RecyclerViewHolderTarget createNewTarget(final DomainSliderItem item, int position) {
		return new RecyclerViewHolderTarget() {

			@Override
			public void onBitmapFailed(Drawable drawable) {
				// super clears the holder's target and ends loading before the error drawable is
				// shown.
				super.onBitmapFailed(drawable);
				mBonusThumbnail.setImageDrawable(drawable);
			}

			@Override
			public void onBitmapLoaded(Bitmap bm, Picasso.LoadedFrom loadedFrom) {
				super.onBitmapLoaded(bm, loadedFrom);
				// Memory-cache hits are shown at once; only bitmaps from disk or network fade in.
				if (loadedFrom.equals(Picasso.LoadedFrom.MEMORY)) {
					mBonusThumbnail.setImageBitmap(bm);
				} else {
					fadeInBitmap(mBonusThumbnail, bm);
				}
			}
		};
	}

	/**
	 * Setup the view
	 * @param view View used by this holder
	 */
	@Override
	public void setupView(View view) {
		super.setupView(view);
		mBonusThumbnail = (ImageView) itemView.findViewById(R.id.bonus_video_thumbnail);
		mBonusTitle = (TypefacedTextView) itemView.findViewById(R.id.bonus_video_title);
		mBonusTime = (TypefacedTextView) itemView.findViewById(R.id.bonus_video_time);
		mContent = view.findViewById(R.id.content_frame);
	}

	protected void configureHolder(int position) {}

	protected void addInfoClickListener(ImageView iv, DomainSliderItem item) {}

	
}
