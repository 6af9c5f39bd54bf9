/*
 * Binds one DomainSliderItem to a grid cell: poster image, fallback title, favourite/collection
 * ribbon and download-state icons. Each render reads the item's pin status from
 * GooglePlayFunctionality and the session's connectivity and validity. It then shows the icon
 * matching that state and wires its click to an overridable hook. The poster is loaded through
 * Picasso into the target built by createNewTarget, and mCurrentUrl remembers which URL the cell
 * already shows, so a rebind with the same URL skips reloading. renderLoadingForTarget clears the
 * cell when a different URL was showing, and the downloads flag of DMAEnvironment hides every
 * download icon at the end of each render.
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
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainSliderItem;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class DomainMovieViewHolder extends RecyclerViewCollectedFavoriteHolder<DomainSliderItem> {
    public ImageView mImage;

    private View mContent;
    private TextView mTitle;
    private View mDownload;
    private ImageView mDownloading;
    private View mDownloadError;
    private View mDownloaded;

    private final DMASession mSession;
    private final int mWidth;
    private final int mHeight;
    /**
     * URL the cell is showing or loading; the empty string means none, so any non-null URL of the
     * next item counts as new.
     */
    private String mCurrentUrl = "";
    private DMAEnvironment mEnvironment;
    private final GooglePlayFunctionality mGooglePlay;
    /**
     * Set in createNewTarget, so it holds the item of the most recently built target.
     */
    private DomainSliderItem mDomainSliderItem;

    public DomainMovieViewHolder(Context context, View itemView, DMASession mSession,
                                 DMAEnvironment environment, GooglePlayFunctionality googlePlay,
                                 Picasso picasso, int width, int height) {
        super(context, picasso, itemView);
        this.mEnvironment = environment;
        this.mSession = mSession;
        this.mGooglePlay =  googlePlay;
        this.mWidth = width;
        this.mHeight = height;
    }

    @Override
    protected RecyclerViewHolderTarget createNewTarget(final DomainSliderItem item, final int position) {
        // Stored before the target is built, so getDomainSliderItem returns this item from now on.
        mDomainSliderItem = item;
        RecyclerViewHolderTarget target = new RecyclerViewHolderTarget() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // A memory-cache hit is shown at once; disk or network loads fade in. The image is
                // set before the super call.
                if (from.equals(Picasso.LoadedFrom.MEMORY)) {
                    mImage.setImageBitmap(bitmap);
                } else {
                    fadeInBitmap(mImage, bitmap);
                }

                super.onBitmapLoaded(bitmap, from);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                mImage.setImageDrawable(errorDrawable);
                super.onBitmapFailed(errorDrawable);
            }
        };

        // The URL is recorded on the target only when present; a null URL leaves the target's URL
        // unset.
        if (item.getImageUrl() != null) {
            target.setImageUrl(item.getImageUrl());
        }

        return target;
    }

    @Override
    protected void renderForTarget(final DomainSliderItem item, final int position, Target t, boolean loadImage) {
        // Hook for subclasses, empty here, that runs before anything is drawn.
        configureHolder(position);

        setRibbon(item.isFavorite(), item.isInCollection());

        mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClicked(item, position);
            }});

        // pin status: 1 downloading, 2 downloaded, 3 error, 4 queued
        final Integer pinStatus = mGooglePlay.getCurrentMoviePinStatus(item.getUmidEdition());
        // Download is offered only for owned titles, while online, and when there is no pin status
        // at all; any status, including error, hides it.
        final boolean canDownload = item.isInCollection() && mSession.hasConnectivity()
                && pinStatus == null;
        // Unlike the other states, downloaded does not require the item to be in the collection.
        final boolean isDownloaded = pinStatus != null
                && pinStatus.equals(GooglePlayFunctionality.PINSTATUS_DOWNLOADED);
        final boolean isDownloading = item.isInCollection() && pinStatus != null
                && pinStatus.equals(GooglePlayFunctionality.PINSTATUS_DOWNLOADING);
        final boolean isQueued = item.isInCollection() && pinStatus != null
                && pinStatus.equals(GooglePlayFunctionality.PINSTATUS_QUEUED);
        final boolean isError = item.isInCollection() && pinStatus != null
                && pinStatus.equals(GooglePlayFunctionality.PINSTATUS_ERROR);

        mDownloaded.setVisibility(isDownloaded ? View.VISIBLE : View.GONE);
        // With an invalid session the icon still shows, undimmed, but its click listener is
        // removed, so tapping does nothing.
        if (isDownloaded) {
            mDownloaded.setOnClickListener(mSession.isSessionValid() ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUnpin(position, item);
                }
            } : null);
        }

        mDownload.setVisibility(canDownload ? View.VISIBLE : View.GONE);
        if (canDownload) {
            // An invalid session dims the button to a quarter opacity and removes its click
            // listener, leaving it visible but inert.
            mDownload.setAlpha(mSession.isSessionValid() ? 1f : 0.25f);
            mDownload.setOnClickListener(mSession.isSessionValid() ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDownloadClick(position, item);
                }
            } : null);
        }

        // Downloading and queued share one animated icon and one click hook.
        mDownloading.setVisibility(isDownloading || isQueued ? View.VISIBLE : View.GONE);
        if (isDownloading || isQueued) {
            mDownloading.setAlpha(mSession.isSessionValid() ? 1f : 0.25f);
            // On API 23 and up the drawable is started through Animatable. On API 21 and 22 it is
            // driven as an AnimationDrawable with the view as callback and forced visible. Below
            // 21 it is shown without starting an animation.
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

        mDownloadError.setVisibility(isError ? View.VISIBLE : View.GONE);
        if (isError) {
            mDownloadError.setAlpha(mSession.isSessionValid() ? 1f : 0.25f);
            mDownloadError.setOnClickListener(mSession.isSessionValid() ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDownloadErrorClick(position, item);
                }
            } : null);
        }

        // A ColorDrawable counts as the placeholder, so only a real bitmap makes this true.
        boolean isBitmapShowing = mImage.getDrawable() != null && !(mImage.getDrawable() instanceof ColorDrawable);
        // loadImage false makes the URL invalid for this pass, so no request is made even for a
        // new URL.
        boolean validUrl = item.getImageUrl() != null && loadImage;
        boolean newUrl = item.getImageUrl() != null && !mCurrentUrl.equals(item.getImageUrl());

        // A new URL shows the placeholder colour and the text title until the bitmap arrives; a
        // null URL shows the placeholder colour in place of the previous item's image.
        if (newUrl || item.getImageUrl() == null) {
            mCurrentUrl = item.getImageUrl() != null ? item.getImageUrl() : "";
            mImage.setImageDrawable(getDrawable(R.color.list_item_holder));
            mTitle.setText(item.getTitle());
            mTitle.setVisibility(View.VISIBLE);
        }

        // Example: a first bind with URL A while mCurrentUrl is empty sets the placeholder, shows
        // the title and loads A. Rebinding A after its bitmap arrived hides the title and makes no
        // request. A null URL resets mCurrentUrl, shows the placeholder, then hides the title here
        // because the URL is invalid.
        if ((isBitmapShowing && !newUrl) || !validUrl) {
            mTitle.setVisibility(View.INVISIBLE);
        } else {
            // When the load fails, Picasso hands placeholder_background to the target's
            // onBitmapFailed, which shows it.
            getPicasso()
                    .load(item.getImageUrl())
                    .error(R.drawable.placeholder_background)
                    .into(t);
        }

        // Runs last, so the downloads flag overrides every icon visibility chosen above.
        if(!mEnvironment.isDownloadsEnabled()) {
            mDownloaded.setVisibility(View.GONE);
            mDownload.setVisibility(View.GONE);
            mDownloadError.setVisibility(View.GONE);
            mDownloading.setVisibility(View.GONE);
        }
    }

    @Override
    protected void renderLoadingForTarget(int position, String previousUrl) {
        // The super call hides all ribbons.
        super.renderLoadingForTarget(position, previousUrl);
        configureHolder(position);
        boolean isBitmapShowing = mImage.getDrawable() != null && !(mImage.getDrawable() instanceof ColorDrawable);

        // Only when a real bitmap from another URL is showing. Clearing mCurrentUrl makes the next
        // render treat its URL as new, and the icons stay hidden until that render recomputes
        // them.
        if (isBitmapShowing && !mCurrentUrl.equals(previousUrl)) {
            mCurrentUrl = "";
            mImage.setImageDrawable(getDrawable(R.color.list_item_holder));
            mDownload.setVisibility(View.GONE);
            mDownloading.setVisibility(View.GONE);
            mDownloadError.setVisibility(View.GONE);
            mDownloaded.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupView(View itemView) {
        // Looks up this holder's views, then the super call looks up the ribbon views that
        // setRibbon needs.
        mContent = itemView.findViewById(R.id.content_frame);
        mImage = (ImageView) itemView.findViewById(R.id.thumbnail_image);
        mTitle = (TextView) itemView.findViewById(R.id.title);
        mDownload = itemView.findViewById(R.id.download);
        mDownloading= (ImageView) itemView.findViewById(R.id.downloading);
        mDownloadError = itemView.findViewById(R.id.download_error);
        mDownloaded = itemView.findViewById(R.id.downloaded);
        super.setupView(itemView);
    }

    public DomainSliderItem getDomainSliderItem() {
        return mDomainSliderItem;
    }

    public View getContent() {
        return mContent;
    }

    /**
     * configureHolder and the four click hooks below are empty here for subclasses to override.
     * The click hooks are wired only while the session is valid.
     */
    protected void configureHolder(int position) {

    }

    protected void onDownloadClick(int position, DomainSliderItem movie) {

    }

    protected void onDownloadingClick(final int position, final DomainSliderItem movie) {

    }

    protected void onDownloadErrorClick(final int position, final DomainSliderItem movie) {

    }

    protected void onUnpin(int position, DomainSliderItem movie) {

    }
}
