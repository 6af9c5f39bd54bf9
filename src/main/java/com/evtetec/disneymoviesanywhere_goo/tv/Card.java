/*
 * Holds the data of one TV card as plain get/set properties: title, guid, image, background,
 * category and state flags. No setter depends on another, and nothing is checked or derived except
 * the image URI.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import java.net.URI;

/**
 * One item of a TV row, as CardPresenter draws it: a movie, a category tile or a placeholder.
 */
public class Card
{
	private String mTitle;
	private String mGuid;
	private String mCardImageUrl;
	/**
	 * Integer rather than int, so it can be null when the card has no local image resource.
	 */
	private Integer mCardImageResource;
	private String mBackgroundImageUrl;
	private String mCategory;
	private boolean mIsCategory;
	private boolean mDiscoverContent;
	private boolean mEmptyCollectionCard;
	private boolean mInCollection;
	/**
	 * Set to mark an item whose detail page is restricted; the card keeps it only as a flag.
	 */
	private boolean mIsDetailRestricted;

	public String getTitle()
	{
		return mTitle;
	}

	public void setTitle(String title)
	{
		mTitle = title;
	}

	public String getGuid()
	{
		return mGuid;
	}

	public void setGuid(String guid)
	{
		mGuid = guid;
	}

	public String getCardImageUrl()
	{
		return mCardImageUrl;
	}

	public void setCardImageUrl(String cardImageUrl)
	{
		mCardImageUrl = cardImageUrl;
	}

	/**
	 * Parses the image URL on each call. URI.create throws NullPointerException when no URL was
	 * set, and IllegalArgumentException when the URL is malformed.
	 */
	public URI getCardImageURI()
	{
		return URI.create(mCardImageUrl);
	}

	public Integer getCardImageResource()
	{
		return mCardImageResource;
	}

	public String getBackgroundImageUrl()
	{
		return mBackgroundImageUrl;
	}

	public void setBackgroundImageUrl(String backgroundImageUrl)
	{
		mBackgroundImageUrl = backgroundImageUrl;
	}

	public String getCategory()
	{
		return mCategory;
	}

	public void setCategory(String category)
	{
		mCategory = category;
	}

	public boolean isCategory()
	{
		return mIsCategory;
	}

	public void setIsCategory(boolean isCategory)
	{
		mIsCategory = isCategory;
	}

	public boolean isDiscoverContent()
	{
		return mDiscoverContent;
	}

	public void setDiscoverContent(boolean discoverContent)
	{
		mDiscoverContent = discoverContent;
	}

	public boolean isEmptyCollectionCard()
	{
		return mEmptyCollectionCard;
	}

	public void setEmptyCollectionCard(boolean emptyCollectionCard)
	{
		mEmptyCollectionCard = emptyCollectionCard;
	}

	public boolean isInCollection()
	{
		return mInCollection;
	}

	public void setInCollection(boolean inCollection)
	{
		mInCollection = inCollection;
	}

	public boolean isDetailRestricted()
	{
		return mIsDetailRestricted;
	}

	public void setIsDetailRestricted(boolean isDetailRestricted)
	{
		mIsDetailRestricted = isDetailRestricted;
	}
}
