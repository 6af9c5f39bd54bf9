/*
 * Leanback presenter that builds TVImageCardView cards and fills them from Card items.
 * onCreateViewHolder styles a focusable card. onBindViewHolder chooses the image size by card kind
 * and hands it to the nested ViewHolder's updateCard, which sets the title, placeholder, image and
 * ribbon. onUnbindViewHolder clears the images. Every resource lookup goes through a static
 * context taken from BaseApplication when the class loads, so that context must exist before first
 * use.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v17.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import com.evtetec.common.BaseApplication;
import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.squareup.picasso.Picasso;

import java.net.URI;

import javax.inject.Inject;

public class CardPresenter extends Presenter
{
	private static final String TAG = "CardPresenter";
	@Inject
	static Picasso mPicasso;
	private static Context mContext = BaseApplication.getAppContext();
	private int cardWidth;
	private int cardHeight;

	public CardPresenter()
	{
		// This is the default size for ordinary cards; discover and empty-collection cards replace
		// it at bind time.
		cardWidth = mContext.getResources().getInteger(R.integer.discover_card_width);
		cardHeight = mContext.getResources().getInteger(R.integer.discover_card_height);
	}

	public CardPresenter(int cardWidth, int cardHeight)
	{
		this.cardWidth = cardWidth;
		this.cardHeight = cardHeight;
	}

	public int getCardWidth()
	{
		return this.cardWidth;
	}

	public int getCardHeight()
	{
		return this.cardHeight;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent)
	{
		TVImageCardView cardView = new TVImageCardView(parent.getContext());

		cardView.setFocusable(true);
		cardView.setFocusableInTouchMode(true);
		cardView.setBackgroundColor(mContext.getResources().getColor(R.color.disney_blue_dark));
		cardView.setInfoAreaBackground(mContext.getResources().getDrawable(R.drawable.tv_card_bg));
		return new ViewHolder(cardView);
	}

	@Override
	public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item)
	{
		// Discover content is tested first, so it wins when both flags are set. For example, such
		// a card always uses discover_card_width and discover_card_height rather than this
		// presenter's size.
		Card movie = (Card) item;

		if (movie.isDiscoverContent())
		{
			((ViewHolder) viewHolder).updateCard(movie, mContext.getResources().getInteger(R.integer.discover_card_width),
					mContext.getResources().getInteger(R.integer.discover_card_height));
		}
		else if (movie.isEmptyCollectionCard())
		{
			((ViewHolder) viewHolder).updateCard(movie,
					mContext.getResources().getInteger(R.integer.empty_card_width),
					mContext.getResources().getInteger(R.integer.empty_card_height));
		}
		else
		{
			((ViewHolder) viewHolder).updateCard(movie, cardWidth, cardHeight);
		}
	}

	@Override
	public void onUnbindViewHolder(Presenter.ViewHolder viewHolder)
	{
		((TVImageCardView) viewHolder.view).setMainImage(null);
		((TVImageCardView) viewHolder.view).setBadgeImage(null);
		((TVImageCardView) viewHolder.view).setRibbonImage(null);
	}

	@Override
	public void onViewAttachedToWindow(Presenter.ViewHolder viewHolder)
	{
	}

	static class ViewHolder extends Presenter.ViewHolder
	{
		private TVImageCardView mCardView;
		private Drawable mDefaultCardImage;
		private Card mCard;

		public ViewHolder(View view)
		{
			super(view);
			mCardView = (TVImageCardView) view;
			mDefaultCardImage = mContext.getResources().getDrawable(R.drawable.tv_card_bg);
		}

		public void updateCard(Card card, int cardWidth, int cardHeight)
		{
			L.d();

			mCard = card;

			mCardView.setTitleText(mCard.getTitle());
			// The default drawable goes in first, so the card shows it while a remote image loads
			// or when neither a URL nor a resource is set.
			mCardView.setMainImage(mDefaultCardImage);

			// A URL takes priority over a local resource. The image dimensions are set only when
			// one of the two exists.
			if (mCard.getCardImageUrl() != null)
			{
				mCardView.setMainImageDimensions(cardWidth, cardHeight);
				updateCardViewImage(mCard.getCardImageURI(), cardWidth, cardHeight);
			}
			else if (mCard.getCardImageResource() != null)
			{
				mCardView.setMainImageDimensions(cardWidth, cardHeight);
				mCardView.setMainImage(mContext.getResources().getDrawable(mCard.getCardImageResource()));
			}

			// set up the ribbon image
			if (mCard.isInCollection())
			{
				mCardView.setRibbonImage(mContext.getResources().getDrawable(R.drawable.ic_tv_ribbon_collect));
			}
		}

		public Card getCard()
		{
			return mCard;
		}

		public TVImageCardView getCardView()
		{
			return mCardView;
		}

		protected void updateCardViewImage(URI url, int width, int height)
		{
			L.d("url: %s wxh: %sx%s", url.toString(), width, height);
			// RGB_565 uses two bytes per pixel instead of four. If loading fails the default
			// drawable is shown, and noFade swaps in the result without animation.
			Picasso.with(mContext).load(url.toString()).config(Bitmap.Config.RGB_565).error(mDefaultCardImage).noFade()
					.into(mCardView.getMainImageView());
		}

	}

}
