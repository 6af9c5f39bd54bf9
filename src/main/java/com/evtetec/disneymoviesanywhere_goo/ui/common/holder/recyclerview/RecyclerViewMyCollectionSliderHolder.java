/*
 * Binds a DomainSliderItem into a collection slider cell. The cell shows a Picasso thumbnail with
 * the title until the bitmap loads, the ribbon set from the favorite and collection flags, and the
 * download icon matching the movie's pin status in GooglePlayFunctionality. renderForTarget wires
 * taps, picks icons and starts the request into the target from createNewTarget; that target's
 * callbacks draw the result. mCurrentUrl decides whether a render must request again, and
 * mCurrentPosition decides whether the loading state clears the image. The icon click methods and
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

public class RecyclerViewMyCollectionSliderHolder extends RecyclerViewCollectedFavoriteHolder<DomainSliderItem> {

	private ImageView mImage;
	private View mContent;
	private TextView mTitle;
	/**
	 * Last position that requested an image or cleared it for loading, -1 initially;
	 * renderLoadingForTarget compares positions against it.
	 */
	private int mCurrentPosition = -1;
	/**
	 * URL last requested, or null when nothing was requested or the item lacked a URL; null forces
	 * the next render with a URL to load.
	 */
	private String mCurrentUrl;
	/**
	 * Size in pixels that every Picasso request is resized to.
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
	 * The child view fields are filled only by setupView, which must therefore run before
	 * rendering.
	 */
	public RecyclerViewMyCollectionSliderHolder(Context ctx,Picasso picasso,DMASession session,DMAEnvironment environment, GooglePlayFunctionality googlePlay, int width, int height, View view) {
		super(ctx, picasso, view);
		this.mEnvironment = environment;
        this.mSession = session;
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
			
			// Shows the error drawable Picasso supplies, placeholder_background from the request,
			// and leaves the title visible.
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
                // Example: a collected movie with an edition id, online and with no pin status
                // shows download; if the status is error, the error icon shows instead; if it is
                // not collected, none of download, downloading or error shows.
                showDownload  = item.getUmidEdition() != null && item.isInCollection() && mSession.hasConnectivity() && downloadStatus == null;
                // The downloaded icon depends only on the status, not on collection membership.
                showDownloaded = downloadStatus != null && downloadStatus.equals(GooglePlayFunctionality.PINSTATUS_DOWNLOADED);
                showDownloading = item.isInCollection() && downloadStatus != null && downloadStatus.equals(GooglePlayFunctionality.PINSTATUS_DOWNLOADING);
                showDownloadingQueued = item.isInCollection() && downloadStatus != null && downloadStatus.equals(GooglePlayFunctionality.PINSTATUS_QUEUED);
                showDownloadError = item.isInCollection() && downloadStatus != null && downloadStatus.equals(GooglePlayFunctionality.PINSTATUS_ERROR);

                // Every icon is explicitly hidden when its flag is false, clearing leftovers from
                // whatever item the recycled holder showed before.
                mDownloaded.setVisibility(showDownloaded ? View.VISIBLE : View.GONE);
                if (showDownloaded) {
                    // With an invalid session the listener is null, so tapping does nothing; the
                    // downloaded icon is not dimmed.
                    mDownloaded.setOnClickListener(mSession.isSessionValid() ? new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onUnpin(position, item);
                        }
                    } : null);
                }

                mDownload.setVisibility(showDownload ? View.VISIBLE : View.GONE);
                if (showDownload) {
                    // Without a valid session the icon is dimmed to 0.25 alpha and has no click
                    // handler.
                    mDownload.setAlpha(mSession.isSessionValid() ? 1.0f : 0.25f);
                    mDownload.setOnClickListener(mSession.isSessionValid() ? new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onDownloadClick(position, item);
                        }
                    } : null);
                }

                // One animated icon stands for both the queued and the downloading status.
                mDownloading.setVisibility((showDownloading || showDownloadingQueued) ? View.VISIBLE : View.GONE);
                if (showDownloading || showDownloadingQueued) {
                    mDownloading.setAlpha(mSession.isSessionValid() ? 1.0f : 0.25f);
                    // The cast requires an Animatable drawable from M onward and an
                    // AnimationDrawable on Lollipop to M; it throws otherwise. Pre-Lollipop
                    // devices show the icon still. setVisible(true, true) restarts the frame
                    // animation from its first frame.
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

	        // A ColorDrawable is what the loading paths leave here, so it is treated as no image.
	        boolean isBitmapShowing = mImage.getDrawable() != null && 
	        		!(mImage.getDrawable() instanceof ColorDrawable);
	        // The reload key is the image URL.
	        boolean isNewUrl = mCurrentUrl == null || !mCurrentUrl.equals(item.getImageUrl());
	        boolean hasImageUrl = item.getImageUrl() != null;
	        
	        	// A null image URL requests nothing and shows the placeholder with the title.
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
                    // The position and URL are stored before loading so a rebind of the same URL
                    // while the bitmap shows skips the request.
                    mCurrentPosition = position;
                    mCurrentUrl = item.getImageUrl();
                    mTitle.setText(item.getTitle());
                    mTitle.setVisibility(View.VISIBLE);
                    // This color makes isBitmapShowing false until a bitmap arrives, so a rebind
                    // before then requests again.
                    mImage.setImageDrawable(getDrawable(R.color.list_item_holder));
                    
                    // Picasso loads into the target from createNewTarget at mWidth by mHeight, and
                    // uses placeholder_background on error.
                    mPicasso.load(item.getImageUrl())
                    	.error(R.drawable.placeholder_background)
                        .resize(mWidth, mHeight)
                    	.into(target);
	        	}

         
	    	
	        }
            // Applied last and outside the item block, so disabled downloads always hide all four
            // icons, even for a null item.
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
	 * Root frame that takes the item click listener and the first-cell padding.
	 */
	public View getContent() {
		return mContent;
	}

    /**
     * Empty hooks for icon taps, reached only when the session was valid at bind time.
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
	 * Empty hook run at the start of both render paths.
	 */
	protected void configureHolder(int position) {
	}

	/**
	 * Sets a 12dp left padding for position 0 and zero otherwise, on the holder passed in rather
	 * than this one.
	 */
	public void configureMovieHolder(Context ctx, RecyclerViewMyCollectionSliderHolder holder, int position) {
		View v = holder.getContent();
		v.setPadding(position == 0 ? Utils.dpToPx(ctx, 12) : 0, 0, 0, 0);
	}

}
