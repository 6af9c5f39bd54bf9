/*
 * Binds a FeedItemSummary to a list cell: it sets the ribbon and a content click, picks one
 * download-state control from the item's pin status, and loads the thumbnail with Picasso into a
 * target that fades the bitmap in. mCurrentUrl links the two render paths. renderLoadingForTarget
 * swaps a shown image for the placeholder when a different URL is coming, and renderForTarget
 * skips the load when the same URL already shows a real image. setupView must run before either
 * render method, because both use the views it looks up. Subclasses act through the empty hooks,
 * and configureHolder runs first in each render.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.common.holder.recyclerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummary;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class RecyclerViewDownloadableFeedItemHolder extends
		RecyclerViewCollectedFavoriteHolder<FeedItemSummary> {

	private View mContent;
	private ImageView mImage;
	private TextView mTitle;
	private View mDownload;
	private ImageView mDownloading;
	private View mDownloadError;
	private View mDownloaded;
	/**
	 * URL of the thumbnail last requested into mImage. renderLoadingForTarget clears it when
	 * another URL is coming, so the next render treats that URL as new and loads it.
	 */
	private String mCurrentUrl = "";

	private DMAEnvironment mEnvironment;
	private final DMASession mSession;
	private final Picasso mPicasso;
	private final GooglePlayFunctionality mGooglePlay;
	/**
	 * Size that Picasso resizes every thumbnail to before it reaches the target.
	 */
	private final int mWidth;
	private final int mHeight;

	public RecyclerViewDownloadableFeedItemHolder(Context context,
			Picasso picasso, DMASession session, DMAEnvironment environment,
			GooglePlayFunctionality googlePlay, int width, int height,
			View itemView) {
		super(context, picasso, itemView);
		mEnvironment = environment;
		mSession = session;
		mPicasso = picasso;
		mGooglePlay = googlePlay;
		mWidth = width;
		mHeight = height;
	}

	@Override
	protected RecyclerViewHolderTarget createNewTarget(final FeedItemSummary item, final int position) {
		// A bitmap from Picasso's memory cache is set at once, and one from disk or network fades
		// in. The title is hidden once any bitmap shows. On failure the drawable passed to
		// .error() below is shown.
		RecyclerViewHolderTarget target = new RecyclerViewHolderTarget() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
				if(from.equals(Picasso.LoadedFrom.MEMORY)) {
					mImage.setImageBitmap(bitmap);
				} else {
					fadeInBitmap(mImage, bitmap);
				}
				mTitle.setVisibility(View.INVISIBLE);
				super.onBitmapLoaded(bitmap, from);
			}

			@Override
			public void onBitmapFailed(Drawable errorDrawable) {
				mImage.setImageDrawable(errorDrawable);
				super.onBitmapFailed(errorDrawable);
			}
		};
		// The target records the thumbnail URL, or an empty string when the item has no thumbnail.
		target.setImageUrl(item.getThumbnail() != null ? item.getThumbnail().getUrl() : "");
		return target;
	}

	@Override
	protected void renderForTarget(final FeedItemSummary item,
			final int position, Target target, boolean loadImage) {

		configureHolder(position);
		
		setRibbon(item.isFavorite(), item.isInCollection());
		
		mContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClicked(item, position);
			}
		});

		// A null status means the movie has no pin record. Each non-null value selects its own
		// control below.
		Integer pinStatus = mGooglePlay.getCurrentMoviePinStatus(item
				.getUmidEdition());

		// The download button needs a null status, collection ownership and connectivity, so it
		// never shows together with a status-based control. For example, an owned item online with
		// null status shows only the download button. A DOWNLOADED status shows the downloaded
		// mark even for an item not in the collection.
		boolean showDownloadButton = (item.isInCollection()
				&& mSession.hasConnectivity() && pinStatus == null);
		boolean showDownloadedButton = (pinStatus != null && pinStatus
				.equals(GooglePlayFunctionality.PINSTATUS_DOWNLOADED));
		boolean showDownloadingButton = (item.isInCollection()
				&& pinStatus != null && pinStatus
					.equals(GooglePlayFunctionality.PINSTATUS_DOWNLOADING));
		boolean showQueuedButton = (item.isInCollection() && pinStatus != null && pinStatus
					.equals(GooglePlayFunctionality.PINSTATUS_QUEUED));
		boolean showDownloadErrorButton = (item.isInCollection() && pinStatus != null && pinStatus
					.equals(GooglePlayFunctionality.PINSTATUS_ERROR));

		mDownloaded.setVisibility(showDownloadedButton ? View.VISIBLE
				: View.GONE);
		// With an invalid session the listener is null, so taps do nothing. Unlike the other three
		// controls, this one keeps its alpha.
		if (showDownloadedButton) {
			mDownloaded
					.setOnClickListener(mSession.isSessionValid() ? new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							onUnpin(position, item);
						}
					}
							: null);
		}

		mDownload.setVisibility(showDownloadButton ? View.VISIBLE : View.GONE);
		if (showDownloadButton) {
			// An invalid session leaves the button visible but dimmed to 0.25 alpha and not
			// clickable.
			mDownload.setAlpha(mSession.isSessionValid() ? 1f : 0.25f);
			mDownload
					.setOnClickListener(mSession.isSessionValid() ? new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							onDownloadClick(position, item);
						}
					}
							: null);
		}

		// Downloading and queued share one animated view and one click hook.
		mDownloading.setVisibility((showDownloadingButton || showQueuedButton) ? View.VISIBLE
				: View.GONE);
		if (showDownloadingButton || showQueuedButton) {
			mDownloading.setAlpha(mSession.isSessionValid() ? 1f : 0.25f);

			// Start the downloading animation in the way suited to the SDK level.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				((Animatable) mDownloading.getDrawable()).start();
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// Below M the drawable is cast to AnimationDrawable. setCallback ties redraws to
				// the view, and setVisible(true, true) restarts from the first frame before
				// start(). Below LOLLIPOP no animation is started.
				AnimationDrawable frameAnimation = (AnimationDrawable) mDownloading
						.getDrawable();
				frameAnimation.setCallback(mDownloading);
				frameAnimation.setVisible(true, true);
				frameAnimation.start();
			}

			mDownloading
					.setOnClickListener(mSession.isSessionValid() ? new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							onDownloadingClick(position, item);
						}
					}
							: null);
		}

		mDownloadError
				.setVisibility(showDownloadErrorButton ? View.VISIBLE : View.GONE);
		if (showDownloadErrorButton) {
			mDownloadError.setAlpha(mSession.isSessionValid() ? 1f : 0.25f);

			mDownloadError
					.setOnClickListener(mSession.isSessionValid() ? new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							onDownloadErrorClick(position, item);
						}
					}
							: null);
		}

		// Any ColorDrawable, such as a colour placeholder, counts as no image, so only a loaded
		// bitmap makes this true.
		boolean hasBitmap = mImage.getDrawable() != null
				&& !(mImage.getDrawable() instanceof ColorDrawable);
		boolean newUrl = item.getThumbnail() != null
				&& !mCurrentUrl.equals(item.getThumbnail().getUrl());
		boolean validData = item.getThumbnail() != null;
		// The load is skipped when a real image for the same URL is already shown, or when there
		// is no thumbnail at all; then the title shows over the placeholder.
		if (hasBitmap && !newUrl && validData) {
			mTitle.setVisibility(View.INVISIBLE);
		} else if (!validData) {
			mTitle.setText(item.getTitle());
			mTitle.setVisibility(View.VISIBLE);
			mImage.setImageDrawable(getDrawable(R.color.list_item_holder));
		} else {
			// The URL is stored before loading. A rebind with the same URL after the bitmap
			// arrives then takes the first branch and does not load again.
			mCurrentUrl = item.getThumbnail().getUrl();
			mTitle.setText(item.getTitle());
			mTitle.setVisibility(View.VISIBLE);
			mImage.setImageDrawable(getDrawable(R.color.list_item_holder));
			mPicasso.load(item.getThumbnail().getUrl())
					.error(R.drawable.placeholder_background)
					.resize(mWidth, mHeight).into(target);
		}

		// This check runs after all the visibility logic above and overrides it, hiding every
		// download control whatever the pin status. Moving it earlier would let the controls
		// reappear.
		if (!mEnvironment.isDownloadsEnabled()) {
			mDownloaded.setVisibility(View.GONE);
			mDownload.setVisibility(View.GONE);
			mDownloadError.setVisibility(View.GONE);
			mDownloading.setVisibility(View.GONE);
		}
	}

	@Override
	protected void renderLoadingForTarget(int position, String imageUrl) {
		// When the cell shows a real image for a URL other than imageUrl, it goes back to the
		// placeholder and all download controls are hidden, so a recycled cell never shows the old
		// item's art or state. If the URL is the same, or only a placeholder shows, nothing
		// changes.
		super.renderLoadingForTarget(position, imageUrl);
		configureHolder(position);
		boolean hasBitmap = mImage.getDrawable() != null
				&& !(mImage.getDrawable() instanceof ColorDrawable);
		if (hasBitmap) {
			if (!mCurrentUrl.equals(imageUrl)) {
				mCurrentUrl = "";
				mImage.setImageDrawable(getDrawable(R.color.list_item_holder));
				mDownload.setVisibility(View.GONE);
				mDownloading.setVisibility(View.GONE);
				mDownloadError.setVisibility(View.GONE);
				mDownloaded.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void setupView(View parent) {
		super.setupView(parent);
		// The lookups assume the layout has all seven ids. The render methods use these fields
		// directly.
		mContent = parent.findViewById(R.id.content_frame);
		mImage = (ImageView) parent.findViewById(R.id.thumbnail_image);
		mTitle = (TextView) parent.findViewById(R.id.title);
		mDownload = parent.findViewById(R.id.download);
		mDownloading = (ImageView) parent.findViewById(R.id.downloading);
		mDownloadError = parent.findViewById(R.id.download_error);
		mDownloaded = parent.findViewById(R.id.downloaded);
	}

	public View getContent() {
		return mContent;
	}

	/**
	 * Empty hooks for subclasses. configureHolder runs before any binding, and the click hooks run
	 * only while the session is valid.
	 */
	protected void configureHolder(int position) {
		// hook
	}

	protected void onDownloadClick(int position, FeedItemSummary movie) {
		// hook
	}

	protected void onDownloadingClick(int position, FeedItemSummary movie) {
		// hook
	}

	protected void onDownloadErrorClick(int position, FeedItemSummary movie) {
		// hook
	}

	protected void onUnpin(int position, FeedItemSummary movie) {
		// hook
	}

}
