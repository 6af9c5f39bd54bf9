/*
 * Binds a Movie to a list cell with the same download controls and thumbnail handling as the
 * feed-item holder. The differences are that the pin status comes from the movie itself and that
 * reuse is keyed on adapter position instead of URL. mCurrentPosition is shared by renderForTarget
 * and renderLoadingForTarget: the loading path resets the image when the position changes, and the
 * render path skips the load when the same position already shows a real image. setupView must run
 * before either render method.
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
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class RecyclerViewDownloadableMovieHolder extends
		RecyclerViewCollectedFavoriteHolder<Movie> {

	private View mContent;
	private ImageView mImage;
	private TextView mTitle;
	private View mDownload;
	private ImageView mDownloading;
	private View mDownloadError;
	private View mDownloaded;
	/**
	 * Adapter position whose thumbnail was last requested. -1 means none yet, so the first render
	 * loads.
	 */
	private int mCurrentPosition = -1;

	private DMAEnvironment mEnvironment;
	private final DMASession mSession;
	private final Picasso mPicasso;
	private final int mWidth;
	private final int mHeight;

	public RecyclerViewDownloadableMovieHolder(Context context,
			Picasso picasso, DMASession session, DMAEnvironment env, int width,
			int height, View itemView) {
		super(context, picasso, itemView);
		mEnvironment = env;
		mSession = session;
		mPicasso = picasso;
		mWidth = width;
		mHeight = height;
	}

	@Override
	protected RecyclerViewHolderTarget createNewTarget(final Movie item, final int position) {
		// Memory-cache hits are set directly and other sources fade in. The title hides once a
		// bitmap shows, and the error drawable replaces the image on failure.
		return new RecyclerViewHolderTarget() {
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
	}

	@Override
	protected void renderForTarget(final Movie item, final int position,
			Target target, boolean loadImage) {

		configureHolder(position);
		
		setRibbon(item.isFavorite(), item.isInCollection());
		
		mContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClicked(item, position);
			}
		});

		// Read from the model, with no lookup per bind. Null means no pin record.
		Integer pinStatus = item.getPinStatus();
		// Download needs ownership, connectivity and a null status. Downloaded needs only a
		// DOWNLOADED status. For example, a queued owned movie shows the animated downloading
		// view.
		boolean showDownloadButton = (item.isInCollection()
				&& mSession.hasConnectivity() && pinStatus == null);
		boolean showDownloadedButton = (pinStatus != null && pinStatus
				.equals(GooglePlayFunctionality.PINSTATUS_DOWNLOADED));
		boolean showDownloadingButton = (item.isInCollection()
				&& pinStatus != null && pinStatus
					.equals(GooglePlayFunctionality.PINSTATUS_DOWNLOADING));
		boolean showQueuedButton = (item.isInCollection()
				&& pinStatus != null && pinStatus
					.equals(GooglePlayFunctionality.PINSTATUS_QUEUED));
		boolean showDownloadErrorButton = (item.isInCollection()
				&& pinStatus != null && pinStatus
					.equals(GooglePlayFunctionality.PINSTATUS_ERROR));

		mDownloaded.setVisibility(showDownloadedButton ? View.VISIBLE
				: View.GONE);
		if (showDownloadedButton) {
			// An invalid session gives a null listener, so the mark still shows but taps do
			// nothing.
			mDownloaded.setOnClickListener(mSession
					.isSessionValid() ? new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onUnpin(position, item);
				}
			} : null);
		}
		
		mDownload
				.setVisibility(showDownloadButton ? View.VISIBLE : View.GONE);
		if (showDownloadButton) {
			// An invalid session dims the control to 0.25 alpha and leaves it unclickable.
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

		mDownloading
				.setVisibility((showDownloadingButton || showQueuedButton) ? View.VISIBLE
						: View.GONE);
		if (showDownloadingButton || showQueuedButton) {
			mDownloading.setAlpha(mSession.isSessionValid() ? 1f : 0.25f);

			// Start the downloading animation in the way suited to the SDK level.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				((Animatable) mDownloading.getDrawable()).start();
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// Below M the drawable must be an AnimationDrawable. It is rebound to the view and
				// restarted from its first frame. Below LOLLIPOP it stays still.
				AnimationDrawable frameAnimation = (AnimationDrawable)mDownloading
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
				.setVisibility(showDownloadErrorButton ? View.VISIBLE
						: View.GONE);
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

		// A ColorDrawable placeholder counts as no image.
		boolean hasBitmap = mImage.getDrawable() != null
				&& !(mImage.getDrawable() instanceof ColorDrawable);
		// Keyed on position, so a different movie bound at the same position with a real image
		// shown keeps the old image.
		boolean newPosition = mCurrentPosition != position;
		boolean validData = item.getThumbnail() != null;
		// The load is skipped when the same position already shows a real image, or when there is
		// no thumbnail; then the title shows over the placeholder.
		if (hasBitmap && !newPosition && validData) {
			mTitle.setVisibility(View.INVISIBLE);
		} else if (!validData) {
			mTitle.setText(item.getTitle());
			mTitle.setVisibility(View.VISIBLE);
			mImage.setImageDrawable(getDrawable(R.color.list_item_holder));
		} else {
			// Recording the position before loading lets a rebind at this position skip reloading
			// once the bitmap shows.
			mCurrentPosition = position;
			mTitle.setText(item.getTitle());
			mTitle.setVisibility(View.VISIBLE);
			mImage.setImageDrawable(getDrawable(R.color.list_item_holder));
			mPicasso.load(item.getThumbnail().getUrl())
					.error(R.drawable.placeholder_background)
					.resize(mWidth, mHeight).into(target);
		}

		// Hides all four controls after the logic above when downloads are off, so this block must
		// stay last.
		if (!mEnvironment.isDownloadsEnabled()) {
			mDownloaded.setVisibility(View.GONE);
			mDownload.setVisibility(View.GONE);
			mDownloadError.setVisibility(View.GONE);
			mDownloading.setVisibility(View.GONE);
		}
	}

	@Override
	protected void renderLoadingForTarget(int position, String imageUrl) {
		super.renderLoadingForTarget(position, imageUrl);
		configureHolder(position);
		boolean hasBitmap = mImage.getDrawable() != null
				&& !(mImage.getDrawable() instanceof ColorDrawable);
		if (hasBitmap) {
			// Unlike the feed-item holder, this stores the new position here. The following
			// renderForTarget still loads, because the placeholder makes hasBitmap false.
			if (mCurrentPosition != position) {
				mCurrentPosition = position;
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
	 * Empty hooks for subclasses. Click hooks fire only while the session is valid.
	 */
	protected void configureHolder(int position) {
		// hook
	}

	protected void onDownloadClick(int position, Movie movie) {
		// hook
	}

	protected void onDownloadingClick(int position, Movie movie) {
		// hook
	}

	protected void onDownloadErrorClick(int position, Movie movie) {
		// hook
	}

	protected void onUnpin(int position, Movie movie) {
		// hook
	}
}
