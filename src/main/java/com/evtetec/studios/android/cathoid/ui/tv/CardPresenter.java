/*
 * A leanback Presenter that turns Card items into focusable ImageCardViews with a title and an
 * image of a fixed size. Each ViewHolder shows a default background image at once, then asks
 * Picasso to load the card's image URI into a per-holder Target that replaces it on success or
 * puts the error drawable in on failure. A static application context, read once when the class
 * loads, supplies resources for every presenter and holder. Unbinding clears the card's main and
 * badge images so a recycled view does not keep the previous card's pictures.
 */
package com.evtetec.studios.android.cathoid.ui.tv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v17.leanback.widget.ImageCardView;
import android.support.v17.leanback.widget.Presenter;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.evtetec.studios.android.cathoid.PlayerManager;
import com.evtetec.studios.android.cathoid.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.net.URI;

public class CardPresenter extends Presenter {
    private static final String TAG = "CardPresenter";
    /**
     * Read from PlayerManager when this class is first initialized and shared by all presenters,
     * holders and targets.
     */
    private static Context mContext = PlayerManager.getInstance().getAppContext();
    /**
     * The no-argument constructor uses these defaults; the two-argument constructor takes a custom
     * size.
     */
    private static int CARD_WIDTH = 266;
    private static int CARD_HEIGHT = 400;
    private int cardWidth;
    private int cardHeight;

    /**
     * Writes Picasso results into one card view. onPrepareLoad does nothing, so the default image
     * set before loading stays visible until a result arrives.
     */
    public static class PicassoImageCardViewTarget implements Target {
        private ImageCardView mImageCardView;
        public PicassoImageCardViewTarget(ImageCardView imageCardView) {
            mImageCardView = imageCardView;
        }
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            Drawable bitmapDrawable = new BitmapDrawable(mContext.getResources(), bitmap);
            mImageCardView.setMainImage(bitmapDrawable);
        }

        @Override
        public void onBitmapFailed(Drawable drawable) {
            // Receives the error drawable given to the request, which is the holder's default card
            // image.
            mImageCardView.setMainImage(drawable);
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {
        }
    }

    public CardPresenter() {
        this.cardWidth = CARD_WIDTH;
        this.cardHeight = CARD_HEIGHT;
    }

    public CardPresenter(int width, int height) {
        this.cardWidth = width;
        this.cardHeight = height;
    }

    public int getCardWidth() {
        return cardWidth;
    }

    public int getCardHeight() {
        return cardHeight;
    }

    static class ViewHolder extends Presenter.ViewHolder {
        private ImageCardView mCardView;
        private Drawable mDefaultCardImage;
        private PicassoImageCardViewTarget mImageCardViewTarget;
        private Card mCard;
        public ViewHolder(View view) {
            super(view);
            mCardView = (ImageCardView) view;
            // One target per holder, reused on every bind of that holder.
            mImageCardViewTarget = new PicassoImageCardViewTarget(mCardView);
            mDefaultCardImage = mContext.getResources().getDrawable(R.drawable.tv_card_bg);
        }
        public void updateCard(Card card, int cardWidth, int cardHeight) {
            mCard = card;
            mCardView.setTitleText(mCard.getTitle());
            // Sets the default image first so a recycled view never shows the previous card's
            // image while the new one loads or when there is no URL.
            mCardView.setMainImage(mDefaultCardImage);
            // Cards without an image URL keep the default image and the view's own image size.
            if (mCard.getCardImageUrl() != null) {
                mCardView.setMainImageDimensions(cardWidth, cardHeight);
                updateCardViewImage(mCard.getCardImageURI(), cardWidth, cardHeight);
            }
        }
        public Card getCard() {
            return mCard;
        }
        public ImageCardView getCardView() {
            return mCardView;
        }

        /**
         * Requests the URI as a string and falls back to the default image on error.
         */
        protected void updateCardViewImage(URI uri, int cardWidth, int cardHeight) {
            Picasso.with(mContext)
                .load(uri.toString())
                .error(mDefaultCardImage)
                .into(mImageCardViewTarget);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        ImageCardView cardView = new ImageCardView(parent.getContext());
        // Focusable in touch mode as well, so the card can take focus both from a remote and on
        // touch devices.
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        cardView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.disney_blue_dark));

        // Context.getDrawable exists only from API 21, so older versions go through ContextCompat;
        // both branches load the same drawable.
        if (Build.VERSION.SDK_INT >= 21) {
            cardView.setInfoAreaBackground(mContext.getDrawable(R.drawable.tv_card_bg));
        } else {
            cardView.setInfoAreaBackground(ContextCompat.getDrawable(mContext, R.drawable.tv_card_bg));
        }

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        Log.d(TAG, "onBindViewHolder");

        // Every item in the adapter must be a Card, or this cast throws.
        Card card = (Card) item;

        ((ViewHolder)viewHolder).updateCard(card, this.cardWidth, this.cardHeight);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        // Drops the main and badge images so the view holds nothing from the card it just showed.
        Log.d(TAG, "onUnbindViewHolder");
        ((ImageCardView) viewHolder.view).setMainImage(null);
        ((ImageCardView) viewHolder.view).setBadgeImage(null);
    }

    @Override
    public void onViewAttachedToWindow(Presenter.ViewHolder holder) {
    }

}
