/*
 * Binds a Movie to the same movie card layout and indicators used for feed items. The difference
 * is that the pin status comes from the Movie itself rather than from a lookup, and thumbnails are
 * resized to the width and height given to the constructor. createNewView caches the child views,
 * and renderForTarget sets the ribbon, the download indicator and its handler, then starts a
 * Picasso load into the target. bitmapLoaded and bitmapLoadFailed show the result, and
 * renderLoadingForTarget blanks a reused card. mCurrentUrl links these calls so the same thumbnail
 * is not fetched twice.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.common.holder;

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
import com.evtetec.disneymoviesanywhere_goo.ui.common.target.HolderTarget;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class DownloadableMovieHolder extends CollectedFavoriteHolder<Movie> {

    private final DMASession mSession;
    private DMAEnvironment mEnvironment;
    private final int             mHeight;
    private final int             mWidth;
    /**
     * Thumbnail URL currently bound. It is emptied when a recycled card is reset, so the next bind
     * reloads.
     */
    private String                mCurrentUrl = "";

    /**
     * These fields are filled only by createNewView and must be set before either render method
     * runs.
     */
    private View                  mContent;
    private ImageView             mImage;
    private TextView              mTitle;
    private View                  mDownload, mDownloadError, mDownloaded;
    private ImageView             mDownloading;

    public DownloadableMovieHolder(Context context, DMASession session, DMAEnvironment environment, Picasso picasso, int width, int height) {
        super(context, picasso);
        mEnvironment = environment;
        mSession = session;
        mWidth = width;
        mHeight = height;
    }

    @Override
    protected HolderTarget createNewTarget(Movie item, int position) {
        // A target without a URL is returned when the movie has no thumbnail.
        HolderTarget target = HolderTarget.obtain();
        if (item.getThumbnail() != null) {
            target.setUrl(item.getThumbnail().getUrl());
        }
        return target;
    }

    @Override
    protected void renderForTarget(final Movie item, final int position, Target target, boolean inEditMode, boolean loadImage) {
        configureHolder(position);
        setRibbon(item.isFavorite(), item.isInCollection());
        // The status is read from the Movie as it was handed in, so the indicator reflects the
        // state the Movie object carries.
        Integer pinStatus = item.getPinStatus();
        // A download is offered only for an owned movie, while online, with no pin status at all.
        // The downloaded state needs no ownership check, but downloading, queued and error do.
        final boolean downloadable = item.isInCollection() && mSession.hasConnectivity() && pinStatus == null;
        final boolean downloaded = pinStatus != null && pinStatus.equals(GooglePlayFunctionality.PINSTATUS_DOWNLOADED);
        final boolean downloading = item.isInCollection() && pinStatus != null && pinStatus.equals(GooglePlayFunctionality.PINSTATUS_DOWNLOADING);
        final boolean queued = item.isInCollection() && pinStatus != null && pinStatus.equals(GooglePlayFunctionality.PINSTATUS_QUEUED);
        final boolean downloadError = item.isInCollection() && pinStatus != null && pinStatus.equals(GooglePlayFunctionality.PINSTATUS_ERROR);
        // In edit mode, queued and errored cards are dimmed to 0.4 alpha like unpinned ones; only
        // downloaded or downloading cards stay opaque.
        if (inEditMode) {
            mContent.setAlpha(downloaded || downloading ? 1f : 0.4f);
        }else {
            mContent.setAlpha(1f);
        }
        mDownloaded.setVisibility(downloaded ? View.VISIBLE : View.GONE);
        if(downloaded) {
            // The listener is replaced on every bind, with null when the session is invalid, so a
            // handler from an earlier movie never stays on this icon.
            mDownloaded.setOnClickListener(mSession.isSessionValid() ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUnpin(position, item);
                }
            } : null);
        }
        mDownload.setVisibility(downloadable ? View.VISIBLE : View.GONE);
        if (downloadable) {
            // 0.25 alpha marks the button as unavailable while the session is invalid.
            mDownload.setAlpha(mSession.isSessionValid() ? 1f : 0.25f);
            mDownload.setOnClickListener(mSession.isSessionValid() ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDownloadClick(position, item);
                }
            } : null);
        }
        mDownloading.setVisibility(downloading || queued ? View.VISIBLE : View.GONE);
        if (downloading || queued) {
            mDownloading.setAlpha(mSession.isSessionValid() ? 1f : 0.25f);
            // The animation is started on API 21 and above, by a different path for API 23 and up
            // than for 21 and 22; older versions show a static icon. Each path casts the view's
            // drawable and fails on a different type.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                ((Animatable) mDownloading.getDrawable()).start();
            }else if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                AnimationDrawable frameAnimation =
                        (AnimationDrawable) mDownloading.getDrawable();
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
        mDownloadError.setVisibility(downloadError ? View.VISIBLE : View.GONE);
        if (downloadError) {
            mDownloadError.setAlpha(mSession.isSessionValid() ? 1f : 0.25f);
            mDownloadError.setOnClickListener(mSession.isSessionValid() ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDownloadErrorClick(position, item);
                }
            } : null);
        }
        // A bitmap counts as showing when the drawable is anything other than a ColorDrawable
        // placeholder.
        final boolean isBitmapShowing = mImage.getDrawable() != null && !(mImage.getDrawable() instanceof ColorDrawable);
        final boolean isDataValid = item.getThumbnail() != null && loadImage;
        final boolean isNewUrl = item.getThumbnail() != null && !mCurrentUrl.equals(item.getThumbnail().getUrl());
        // A missing thumbnail also resets the card: mCurrentUrl is emptied, the placeholder is
        // shown and the title is displayed instead.
        if (isNewUrl || item.getThumbnail() == null) {
            mCurrentUrl = item.getThumbnail() != null ? item.getThumbnail().getUrl() : "";
            mImage.setImageDrawable(getDrawable(R.color.list_item_holder));
            mTitle.setText(item.getTitle());
            mTitle.setVisibility(View.VISIBLE);
        }
        // Example: a bind with loadImage false stores the new URL but loads nothing. The next bind
        // has isNewUrl false, yet isBitmapShowing is false, so the load happens then.
        if (!isBitmapShowing || isNewUrl ) {
            if (isDataValid) {
                getPicasso()
                        .load(item.getThumbnail().getUrl())
                        .error(R.drawable.placeholder_background)
                        .resize(mWidth, mHeight)
                        .into(target);
            }
        }
        // Turning downloads off overrides all four indicator states computed above.
        if(!mEnvironment.isDownloadsEnabled()){
            mDownloaded.setVisibility(View.GONE);
            // Not Downloadable
            mDownload.setVisibility(View.GONE);
            // Not Error
            mDownloadError.setVisibility(View.GONE);
            // Not Downloading
            mDownloading.setVisibility(View.GONE);
        }
    }

    @Override
    protected void renderLoadingForTarget(int position, String previousUrl) {
        super.renderLoadingForTarget(position, previousUrl);
        configureHolder(position);
        final boolean isBitmapShowing = mImage.getDrawable() != null && !(mImage.getDrawable() instanceof ColorDrawable);
        // Nothing changes unless a loaded image from a different URL is still showing. All four
        // indicators are hidden until the next renderForTarget decides them again.
        if (isBitmapShowing && !mCurrentUrl.equals(previousUrl))  {
            mCurrentUrl = "";
            mImage.setImageDrawable(getDrawable(R.color.list_item_holder));
            mDownload.setVisibility(View.GONE);
            mDownloading.setVisibility(View.GONE);
            mDownloadError.setVisibility(View.GONE);
            mDownloaded.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Images from the memory cache are shown directly; those from disk or network fade in.
        if(from.equals(Picasso.LoadedFrom.MEMORY)){
            mImage.setImageBitmap(bitmap);
        }else{
            fadeInBitmap(mImage, bitmap);
        }
        // The title stays laid out but hidden once the image covers the card.
        mTitle.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void bitmapLoadFailed(Drawable errorDrawable) {
        // Receives the placeholder_background drawable set through error() in the load request.
        mImage.setImageDrawable(errorDrawable);

    }

    @Override
    protected void prepareLoad(Drawable placeHolderDrawable) {

    }

    @Override
    protected int getViewLayout() {
        return R.layout.holder_movie;
    }

    @Override
    public View createNewView() {
        // The base class builds the root view, and each child is found by id once per view.
        View view = super.createNewView();
        mContent = view.findViewById(R.id.content_frame);
        mImage = (ImageView) view.findViewById(R.id.thumbnail_image);
        mTitle = (TextView) view.findViewById(R.id.title);
        mDownload = view.findViewById(R.id.download);
        mDownloading = (ImageView) view.findViewById(R.id.downloading);
        mDownloadError = view.findViewById(R.id.download_error);
        mDownloaded = view.findViewById(R.id.downloaded);
        return view;
    }

    public View getContent() {
        return mContent;
    }

    /**
     * Subclass hook called with the position before each render; empty here.
     */
    protected void configureHolder(int position) {

    }

    /**
     * Hooks for the four indicators: download, downloading or queued, error, and unpin. They are
     * reached only through listeners set while the session was valid, and do nothing here.
     */
    protected void onDownloadClick(int position,  Movie movie) {

    }

    protected void onDownloadingClick(int position,  Movie movie) {

    }

    protected void onDownloadErrorClick(int position,  Movie movie) {

    }

    protected void onUnpin(int position,  Movie movie) {

    }
}
