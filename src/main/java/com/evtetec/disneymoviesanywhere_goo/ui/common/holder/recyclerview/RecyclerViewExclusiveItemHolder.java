/*
 * Binds a FeedItemSummary bonus clip to a list cell: title, a minutes-and-seconds duration,
 * ribbon, content click, an optional info button, and a Picasso thumbnail loaded without resizing.
 * mCurrentPosition links the two render methods. renderLoadingForTarget puts back the placeholder
 * when a real image from another position shows, and renderForTarget then sees no image and loads.
 * setupView must run first, since the render methods use the views it finds.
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
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummary;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class RecyclerViewExclusiveItemHolder extends RecyclerViewCollectedFavoriteHolder<FeedItemSummary> implements ContentContainer {

	private View mContent;
	private ImageView mBonusThumbnail;
	private TypefacedTextView mBonusTitle;
	private TypefacedTextView mBonusTime;
	/**
	 * Adapter position whose thumbnail was last requested. -1 means none yet.
	 */
	private int mCurrentPosition = -1;

	public RecyclerViewExclusiveItemHolder(Context context, Picasso picasso, View itemView) {
		super(context, picasso, itemView);
	}

	@Override
	public View getContent() {
		return mContent;
	}

	@Override
	protected RecyclerViewHolderTarget createNewTarget(final FeedItemSummary item, final int position) {
		// Here super runs before the image is set, and no title view is touched.
		return new RecyclerViewHolderTarget() {
			@Override
			public void onBitmapFailed(Drawable errorDrawable) {
				super.onBitmapFailed(errorDrawable);
				mBonusThumbnail.setImageDrawable(errorDrawable);
			}

			@Override
			public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
				super.onBitmapLoaded(bitmap, from);
				if(from.equals(Picasso.LoadedFrom.MEMORY)) {
					mBonusThumbnail.setImageBitmap(bitmap);
				} else {
					fadeInBitmap(mBonusThumbnail, bitmap);
				}
			}
		};
	}

	@Override
	protected void renderForTarget(final FeedItemSummary item, final int position, Target target, boolean loadImage) {
		configureHolder(position);
		
		mBonusTitle.setText(item.getTitle());

		// The duration is split into minutes and seconds, so 125 gives 2 and 5. When it is null,
		// the time view is hidden.
		if (item.getClipDuration() != null) {
			mBonusTime.setVisibility(View.VISIBLE);
			mBonusTime
					.setText(getResources().getString(R.string.time_format, (int) (item.getClipDuration() / 60),
							(int) (item.getClipDuration() % 60)));
		} else {
			mBonusTime.setVisibility(View.GONE);
		}
		
		setRibbon(item.isFavorite(), item.isInCollection());
		
		mContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click always passes -1, not the bound position.
				onItemClicked(item, -1);
			}
		});
		
		// The info icon may be missing from the layout, so the hook runs only when it is found.
		ImageView iv = (ImageView)itemView.findViewById(R.id.infoButtonIcon);
		if(null != iv) {
			addInfoClickListener(iv, item);
		}

		boolean hasBitmap = mBonusThumbnail.getDrawable() != null
				&& !(mBonusThumbnail.getDrawable() instanceof ColorDrawable);
		boolean newPosition = mCurrentPosition != position;
		boolean validData = item.getThumbnail() != null;
		// The load runs when no real image shows or the position changed, and only when a
		// thumbnail exists. Rebinding the same position with its image shown does nothing. With no
		// thumbnail, whatever image is shown stays.
		if (!hasBitmap || newPosition) {
			if (validData) {
				mCurrentPosition = position;
				mBonusThumbnail.setImageDrawable(getDrawable(R.color.list_item_holder));
				getPicasso().load(item.getThumbnail().getUrl()).error(R.drawable.placeholder_background).into(target);
			}
		}
	}

	@Override
	protected void renderLoadingForTarget(int position, String imageUrl) {
		super.renderLoadingForTarget(position, imageUrl);
		configureHolder(position);
		boolean hasBitmap = mBonusThumbnail.getDrawable() != null
				&& !(mBonusThumbnail.getDrawable() instanceof ColorDrawable);
		// Only the image is reset. mCurrentPosition keeps the old value, so the next
		// renderForTarget sees a new position and loads.
		if (hasBitmap) {
			if (mCurrentPosition != position) {
				mBonusThumbnail.setImageDrawable(getDrawable(R.color.list_item_holder));
			}
		}
	}

	@Override
	public void setupView(View parent) {
		super.setupView(parent);
		mBonusThumbnail = (ImageView) parent.findViewById(R.id.bonus_video_thumbnail);
		mBonusTitle = (TypefacedTextView) parent.findViewById(R.id.bonus_video_title);
		mBonusTime = (TypefacedTextView) parent.findViewById(R.id.bonus_video_time);
		mContent = parent.findViewById(R.id.content_frame);
	}

	/**
	 * Empty hooks for subclasses. configureHolder runs first in both render methods.
	 */
	protected void configureHolder(int position) {
		// hook
	}
	
	protected void addInfoClickListener(ImageView iv, FeedItemSummary item) {
		// hook
	}
}
