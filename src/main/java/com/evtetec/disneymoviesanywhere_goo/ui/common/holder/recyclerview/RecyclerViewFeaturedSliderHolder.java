/*
 * Binds a DomainSliderItem into a slider cell. The cell shows a Picasso thumbnail, with the title
 * as a fallback until the bitmap arrives, the ribbon from setRibbon, and at most one of four
 * download icons picked from the movie's pin status in GooglePlayFunctionality. renderForTarget
 * sets listeners and icons and starts the image request into the target from createNewTarget,
 * whose callbacks draw the bitmap and hide the title. mCurrentUrl and mCurrentPosition keep state
 * across binds so that an image already shown is not requested again. The click methods and
 * configureHolder are empty hooks for subclasses.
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

import com.evtetec.common.utils.Utils;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainSliderItem;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class RecyclerViewFeaturedSliderHolder extends RecyclerViewCollectedFavoriteHolder<DomainSliderItem> {

	private ImageView mImage;
	private View mContent;
	private TextView mTitle;
	/**
	 * Position of the last image request or loading clear, -1 before either.
	 * renderLoadingForTarget compares against it, while renderForTarget keys on mCurrentUrl
	 * instead.
	 */
	private int mCurrentPosition = -1;
	/**
	 * URL of the last image requested. It is null before any request and after binding an item
	 * without a URL, so the next bind that has a URL always loads.
	 */
	private String mCurrentUrl;
	/**
	 * Pixel size handed to Picasso's resize on every request.
	 */
	private final int mWidth, mHeight;
	private final Picasso mPicasso;
    private View mDownload;
    private View mDownloaded;
    private ImageView mDownloading;
    private View mDownloadError;
    private DMAEnvironment mEnvironment;
    private final DMASession mSession;
    private final GooglePlayFunctionality mGooglePlay;

	/**
	 * Only stores collaborators; the view fields stay null until setupView runs, so setupView must
	 * come before any render.
	 */
	public RecyclerViewFeaturedSliderHolder(Context ctx, Picasso picasso, DMASession mSession,DMAEnvironment environment, GooglePlayFunctionality googlePlay, int width, int height, View view) {
		super(ctx, picasso, view);
		this.mEnvironment = environment;
        this.mSession = mSession;
		this.mPicasso = picasso;
		mGooglePlay = googlePlay;
		mWidth = width;
		mHeight = height;
	}

	@Override
	public void setupView(View itemView) {
		super.setupView(itemView);
		mContent = itemView.findViewById(R.id.content_frame);
		mImage = (ImageView) itemView.findViewById(R.id.thumbnail_image);
		mTitle = (TextView) itemView.findViewById(R.id.title);
        mDownload = itemView.findViewById(R.id.download);
        mDownloading = (ImageView) itemView.findViewById(R.id.downloading);
        mDownloadError = itemView.findViewById(R.id.download_error);
        mDownloaded = itemView.findViewById(R.id.downloaded);
	}

	@Override
	protected RecyclerViewHolderTarget createNewTarget(final DomainSliderItem item, final int position) {
		return new RecyclerViewHolderTarget() {
			public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
				if (from.equals(Picasso.LoadedFrom.MEMORY)) {
					mImage.setImageBitmap(bitmap);
				} else {
					fadeInBitmap(mImage, bitmap);
				}
				mTitle.setVisibility(View.INVISIBLE);
				super.onBitmapLoaded(bitmap, from);
			}
			
			// On failure Picasso passes the request's error drawable, placeholder_background, and
			// the title stays visible over it.
			public void onBitmapFailed(Drawable drawable) {
				mImage.setImageDrawable(drawable);
				super.onBitmapFailed(drawable);
			};
		};
	}

		@Override
	protected void renderForTarget(final DomainSliderItem item, final int position, Target target,boolean isGridview) {
			configureHolder(position);
			if(item != null) {
				setRibbon(item.isFavorite(),item.isInCollection());
	        mContent.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View view) {
	                onItemClicked(item, position);
	            }
	        });
                boolean showDownload;
                boolean showDownloaded;
                boolean showDownloading;
                boolean showDownloadingQueued;
                boolean showDownloadError;

                // Pin states: 1 downloading, 2 pinned, 3 error, 4 queued
                Integer downloadStatus = mGooglePlay.getCurrentMoviePinStatus(item.getUmidEdition());
                // Download is offered only for a collected movie with an edition id, connectivity
                // and no pin status at all. For example, a collected movie online with status null
                // shows the download icon; the same movie with the queued status shows the spinner
                // instead.
                showDownload  = item.getUmidEdition() != null && item.isInCollection() && mSession.hasConnectivity() && downloadStatus == null;
                // Unlike the other three states, downloaded does not require the item to be in the
                // collection.
                showDownloaded = downloadStatus != null && downloadStatus.equals(GooglePlayFunctionality.PINSTATUS_DOWNLOADED);
                showDownloading = item.isInCollection() && downloadStatus != null && downloadStatus.equals(GooglePlayFunctionality.PINSTATUS_DOWNLOADING);
                showDownloadingQueued = item.isInCollection() && downloadStatus != null && downloadStatus.equals(GooglePlayFunctionality.PINSTATUS_QUEUED);
                showDownloadError = item.isInCollection() && downloadStatus != null && downloadStatus.equals(GooglePlayFunctionality.PINSTATUS_ERROR);

                // Each icon is set to GONE whenever its state is false, so a recycled holder never
                // keeps an icon from the previous item.
                mDownloaded.setVisibility(showDownloaded ? View.VISIBLE : View.GONE);
                if (showDownloaded) {
                    // Without a valid session no listener is attached, so a tap calls nothing.
                    // This icon is the only one whose alpha is left unchanged.
                    mDownloaded.setOnClickListener(mSession.isSessionValid() ? new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           onUnpin(position, item);
                        }
                    } : null);
                }

                mDownload.setVisibility(showDownload ? View.VISIBLE : View.GONE);
                if (showDownload) {
                    // A signed-out user sees the icon at a quarter opacity with no click handler.
                    mDownload.setAlpha(mSession.isSessionValid() ? 1.0f : 0.25f);
                    mDownload.setOnClickListener(mSession.isSessionValid() ? new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onDownloadClick(position, item);
                        }
                    } : null);
                }

                // Queued and downloading share the same animated icon.
                mDownloading.setVisibility((showDownloading || showDownloadingQueued) ? View.VISIBLE : View.GONE);
                if (showDownloading || showDownloadingQueued) {
                    mDownloading.setAlpha(mSession.isSessionValid() ? 1.0f : 0.25f);

                    // On M and later the drawable must be Animatable, and on Lollipop up to M it
                    // must be an AnimationDrawable, or the cast throws. Below Lollipop the icon
                    // shows without animating. On the Lollipop path, setCallback and
                    // setVisible(true, true) restart the frames from the first one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ((Animatable) mDownloading.getDrawable()).start();
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        AnimationDrawable frameAnimation = (AnimationDrawable) mDownloading.getDrawable();
                        frameAnimation.setCallback(mDownloading);
                        frameAnimation.setVisible(true, true);
                        frameAnimation.start();

                    }

                    mDownloading.setOnClickListener(mSession.isSessionValid() ? new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           onDownloadingClick(position, item);
                        }
                    } : null);
                }

                mDownloadError.setVisibility(showDownloadError ? View.VISIBLE : View.GONE);
                if (showDownloadError) {
                    mDownloadError.setAlpha(mSession.isSessionValid() ? 1.0f : 0.25f);
                    mDownloadError.setOnClickListener(mSession.isSessionValid() ? new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                          onDownloadErrorClick(position, item);
                        }
                    } : null);
                }

	        // A ColorDrawable counts as no image, because the loading paths set the
	        // list_item_holder color here.
	        boolean isBitmapShowing = mImage.getDrawable() != null && 
	        		!(mImage.getDrawable() instanceof ColorDrawable);
	        // The image URL is the key. A holder rebound to the same URL with a real image keeps
	        // that image.
	        boolean isNewUrl = mCurrentUrl == null || !mCurrentUrl.equals(item.getImageUrl());
	        boolean hasImageUrl = item.getImageUrl() != null;
	        
	        	// With no image URL nothing is requested and the placeholder shows with the title.
	        	if (!hasImageUrl) {
	        		mCurrentUrl = null;
	        		mTitle.setText(item.getTitle());
	        		mTitle.setVisibility(View.VISIBLE);
	        		mImage.setImageResource(R.drawable.placeholder_background);
	        	} else if (isBitmapShowing && !isNewUrl) {
	        		// Bitmap is already showing, so we don't need to do anything - no
	        		// loading needed
	        		mTitle.setVisibility(View.INVISIBLE);
	        	} else {
                    // The position and URL are recorded first, so a later rebind to the same URL
                    // while the bitmap shows skips the reload.
                    mCurrentPosition = position;
                    mCurrentUrl = item.getImageUrl();
                    mTitle.setText(item.getTitle());
                    mTitle.setVisibility(View.VISIBLE);
                    // The color drawable makes isBitmapShowing false until the target delivers a
                    // bitmap, so rebinding before then requests again.
                    mImage.setImageDrawable(getDrawable(R.color.list_item_holder));
                    
                    // The result goes to the target from createNewTarget, scaled to mWidth by
                    // mHeight.
                    mPicasso.load(item.getImageUrl())
                    	.error(R.drawable.placeholder_background)
                        .resize(mWidth, mHeight)
                    	.into(target);
	        	}

         
	    	
	        }
            // Runs after the item block and even when item is null, so disabled downloads hide all
            // four icons whatever was chosen above.
            if (!mEnvironment.isDownloadsEnabled()) {
                mDownloaded.setVisibility(View.GONE);
                mDownload.setVisibility(View.GONE);
                mDownloadError.setVisibility(View.GONE);
                mDownloading.setVisibility(View.GONE);
            }
	    }

	@Override
	protected void renderLoadingForTarget(int position, String previousUrl) {
		super.renderLoadingForTarget(position, previousUrl);
		configureHolder(position);
		// If we're showing the loading screen, we should clear out the
		// background image
		
		boolean isBitmapValid = mImage.getDrawable() != null &&
				!(mImage.getDrawable() instanceof ColorDrawable);
		boolean isNewUrl = (mCurrentPosition != position);
		if (isBitmapValid && isNewUrl) {
            mCurrentPosition = position;
            mImage.setImageDrawable(getDrawable(R.color.list_item_holder));
            mDownload.setVisibility(View.GONE);
            mDownloading.setVisibility(View.GONE);
            mDownloadError.setVisibility(View.GONE);
            mDownloaded.setVisibility(View.GONE);
		}
	}

	/**
	 * Root frame that receives the item click listener and the first-cell padding.
	 */
	public View getContent() {
		return mContent;
	}

	/**
	 * Empty hook called first by both render paths, for subclasses to adjust the cell per
	 * position.
	 */
	protected void configureHolder(int position) {
	}

    /**
     * Empty hooks for taps on the download, downloading, error and downloaded icons; the taps
     * reach them only while the session is valid.
     */
    protected void onDownloadClick(int position, DomainSliderItem movie) {
    }

    protected void onDownloadingClick(int position, DomainSliderItem movie) {
    }

    protected void onDownloadErrorClick(int position, DomainSliderItem movie) {
    }

    protected void onUnpin(int position, DomainSliderItem movie) {
    }

    /**
     * Gives only position 0 a 12dp left padding and sets zero for the rest, so a recycled holder
     * drops padding it had at position 0. It changes the holder passed in, not this one.
     */
    public void configureMovieHolder(Context ctx, RecyclerViewFeaturedSliderHolder holder, int position) {
		View v = holder.getContent();
		v.setPadding(position == 0 ? Utils.dpToPx(ctx, 12) : 0, 0, 0, 0);
	}

}
