/*
 * Renders a DomainSliderItem as a movie tile with a ribbon, a title that stays visible until an
 * image arrives, and download badges based on the pin status GooglePlayFunctionality reports for
 * the item's edition. renderForTarget works out download flags from the pin status, collection
 * membership and connectivity. It shows the matching badges, dims them and removes their click
 * listeners when the session is not valid, and routes taps to empty protected hooks. It then
 * decides whether to reload the image by comparing the item's URL with mCurrentUrl.
 * renderLoadingForTarget clears the image and badges when the shown URL differs from previousUrl.
 * If the environment has downloads disabled, every badge is hidden at the end of each render.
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
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainSliderItem;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.ui.common.target.HolderTarget;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class DomainMovieItemHolder extends CollectedFavoriteHolder<DomainSliderItem> {

    private View mDownload;

    private final DMASession mSession;

    private View mDownloaded;
    private ImageView mDownloading;
    private View mDownloadError;

    private final GooglePlayFunctionality mGooglePlay;

    private ImageView mImage;

    /**
     * URL that the image view shows or is loading, where "" means none. Because the starting value
     * is "", the first render with a non-null URL counts as a change.
     */
    private String mCurrentUrl = "";
    private TextView mTitle;
    private View mContent;
    private DMAEnvironment mEnvironment;

    private final int mWidth;
    private final int mHeight;

    public DomainMovieItemHolder(Context context, DMASession session, DMAEnvironment environment, GooglePlayFunctionality googlePlay, Picasso picasso, int width, int height) {
        super(context, picasso);
        mEnvironment = environment;
        mSession = session;
        mGooglePlay = googlePlay;
        mWidth = width;
        mHeight = height;
    }

    @Override
    protected HolderTarget createNewTarget(DomainSliderItem item, int position) {
        HolderTarget target = HolderTarget.obtain();

        // The URL is set on the target only when the item has an image URL.
        if(item.getImageUrl() != null){
            target.setUrl(item.getImageUrl());
        }
        return target;
    }

    @Override
    protected void renderForTarget(final DomainSliderItem item, final int position, Target target, boolean inEditMode, boolean loadImage) {
        configureHolder(position);
        setRibbon(item.isFavorite(), item.isInCollection());
        // A null pin status is the only case in which the download button can appear. A downloaded
        // status does not depend on collection membership, but the downloading, queued and error
        // states do.
        Integer pinStatus = mGooglePlay.getCurrentMoviePinStatus(item.getUmidEdition());
        // pin status values: 1 downloading, 2 downloaded, 3 failed, 4 queued
        final boolean downloadable = item.isInCollection() && mSession.hasConnectivity() && pinStatus == null;
        final boolean downloaded = pinStatus != null && pinStatus.equals(GooglePlayFunctionality.PINSTATUS_DOWNLOADED);
        final boolean downloading = item.isInCollection() && (pinStatus != null && pinStatus.equals(GooglePlayFunctionality.PINSTATUS_DOWNLOADING));
        final boolean downloadQueued = item.isInCollection() && (pinStatus != null && pinStatus.equals(GooglePlayFunctionality.PINSTATUS_QUEUED));
        final boolean downloadError = item.isInCollection() && (pinStatus != null && pinStatus.equals(GooglePlayFunctionality.PINSTATUS_ERROR));

        // In edit mode, tiles that are neither downloaded nor downloading are dimmed to 0.4.
        // Outside edit mode, full opacity is restored, which a reused view needs.
        if (inEditMode) {
            mContent.setAlpha(downloaded || downloading ? 1.0f : 0.4f);
        } else {
            mContent.setAlpha(1.0f);
        }

        mDownloaded.setVisibility(downloaded ? View.VISIBLE : View.GONE);

        if (downloaded) {
            // The listener is assigned on every render so a reused view cannot keep another item's
            // handler. With no valid session it is set to null, so a tap does nothing.
            mDownloaded.setOnClickListener(mSession.isSessionValid() ? new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onUnpin(position, item);
                }
            } : null);
        }

        mDownload.setVisibility(downloadable ? View.VISIBLE : View.GONE);
        if (downloadable) {
            // An alpha of 0.25 marks the button as inactive while the session is not valid,
            // matching its null listener.
            mDownload.setAlpha(mSession.isSessionValid() ? 1.0f : 0.25f);
            mDownload.setOnClickListener(mSession.isSessionValid() ? new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDownloadClick(position, item);
                }
            } : null);
        }

        mDownloading.setVisibility(downloading || downloadQueued ? View.VISIBLE : View.GONE);
        if (downloading || downloadQueued) {
            mDownloading.setAlpha(mSession.isSessionValid() ? 1.0f : 0.25f);
            // On Marshmallow and later the drawable is started as an Animatable. On Lollipop it is
            // cast to AnimationDrawable, given the view as its callback and made visible before
            // starting. Below Lollipop it stays still.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                ((Animatable) mDownloading.getDrawable()).start();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                final AnimationDrawable frameAnimation = (AnimationDrawable) mDownloading.getDrawable();
                frameAnimation.setCallback(mDownloading);
                frameAnimation.setVisible(true, true);
                frameAnimation.start();
            }

            mDownloading.setOnClickListener(mSession.isSessionValid() ? new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDownloadingClick(position, item);
                }
            } : null);
        }

        mDownloadError.setVisibility(downloadError ? View.VISIBLE : View.GONE);
        if (downloadError) {
            mDownloadError.setAlpha(mSession.isSessionValid() ? 1.0f : 0.25f);
            mDownloadError.setOnClickListener(mSession.isSessionValid() ? new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDownloadErrorClick(position, item);
                }
            } : null);
        }

        boolean hasBitmap = mImage.getDrawable() != null && !(mImage.getDrawable() instanceof ColorDrawable);
        boolean loadNewData = item.getImageUrl() != null && loadImage;
        // True only when the item has a URL and it differs from the one the view shows or is
        // loading.
        boolean updateDrawable = item.getImageUrl() != null && !mCurrentUrl.equals(item.getImageUrl());

        // Example: shown "a", item "b" sets mCurrentUrl to "b", shows the placeholder and title,
        // and the next block loads "b". An item with no URL stores "" and shows the placeholder
        // and title, and no load follows.
        if (updateDrawable || item.getImageUrl() == null) {
            mCurrentUrl = item.getImageUrl() != null ? item.getImageUrl() : "";
            mImage.setImageDrawable(getDrawable(R.color.list_item_holder));
            mTitle.setText(item.getTitle());
            mTitle.setVisibility(View.VISIBLE);
        }

        // The load also requires loadImage. When the URL is unchanged, the image reloads only if
        // the view shows no real bitmap, such as a placeholder left by a pending or cleared load.
        if ((!hasBitmap || updateDrawable) && loadNewData) {
            getPicasso().load(item.getImageUrl()).error(R.drawable.placeholder_background).into(target);
        }

        // This runs last, so it overrides every badge visibility set above.
        if(!mEnvironment.isDownloadsEnabled()) {
            mDownloaded.setVisibility(View.GONE);
            mDownload.setVisibility(View.GONE);
            mDownloadError.setVisibility(View.GONE);
            mDownloading.setVisibility(View.GONE);
        }

    }

    @Override
    protected void renderLoadingForTarget(int position, String previousUrl) {
        // The parent hides the ribbons first.
        super.renderLoadingForTarget(position, previousUrl);
        configureHolder(position);

        boolean hasBitmap = mImage.getDrawable() != null && !(mImage.getDrawable() instanceof ColorDrawable);

        if (hasBitmap) {
            // If previousUrl matches, the bitmap and badges stay. Otherwise mCurrentUrl becomes
            // "", so the next render treats the item's URL as new and reloads it.
            if (!mCurrentUrl.equals(previousUrl)) {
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
    protected void bitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        if (from.equals(Picasso.LoadedFrom.MEMORY)) {
            mImage.setImageBitmap(bitmap);
        } else {
            fadeInBitmap(mImage, bitmap);
        }
        // Once an image is shown the title is hidden, and INVISIBLE keeps its layout space.
        // renderForTarget shows the title again when the URL changes.
        mTitle.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void bitmapLoadFailed(Drawable errorDrawable) {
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
        // The parent inflates holder_movie and binds the ribbons before these lookups.
        final View view = super.createNewView();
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

    //region Download
    protected void onUnpin(int position, DomainSliderItem movie) {}

    /**
     * Empty hook for subclasses, reached only through a listener set while the session was valid
     * at render time.
     */
    protected void onDownloadClick(int position, DomainSliderItem movie) {

    }

    /**
     * Empty hook for taps on the downloading or queued indicator.
     */
    protected void onDownloadingClick(int position, DomainSliderItem movie) {

    }

    /**
     * Empty hook for taps on the download error badge.
     */
    protected void onDownloadErrorClick(int position, DomainSliderItem movie) {

    }
    //endregion

    protected void configureHolder(int position) {
    }
}
