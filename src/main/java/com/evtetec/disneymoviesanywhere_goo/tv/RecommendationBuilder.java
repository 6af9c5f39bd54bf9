/*
 * Collects the fields of one recommendation through chained setters, then turns them into a
 * notification in build. Fields left unset keep their defaults of 0 or null.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.evtetec.common.BaseApplication;

/**
 * Builds a TV home screen recommendation card: a notification of the recommendation category with
 * the title, description and image of one item.
 */
public class RecommendationBuilder
{
	private int mId;
	private int mPriority;
	private int mSmallIcon;
	private String mTitle;
	private String mDescription;
	private Bitmap mBitmap;
	private PendingIntent mIntent;

	public RecommendationBuilder setId(int id)
	{
		mId = id;
		return this;
	}

	public RecommendationBuilder setPriority(int priority)
	{
		mPriority = priority;
		return this;
	}

	public RecommendationBuilder setSmallIcon(int resourceId)
	{
		mSmallIcon = resourceId;
		return this;
	}

	public RecommendationBuilder setTitle(String title)
	{
		mTitle = title;
		return this;
	}

	public RecommendationBuilder setDescription(String description)
	{
		mDescription = description;
		return this;
	}

	public RecommendationBuilder setImageBitmap(Bitmap bitmap)
	{
		mBitmap = bitmap;
		return this;
	}

	public RecommendationBuilder setIntent(PendingIntent intent)
	{
		mIntent = intent;
		return this;
	}

	/**
	 * Marked local-only so the notification stays on this device, and ongoing so it stays until it
	 * is cancelled. The content intent runs when the card is picked. It uses the application
	 * context, so it needs no activity.
	 */
	public Notification build()
	{
		return new NotificationCompat.BigPictureStyle(new NotificationCompat.Builder(BaseApplication.getAppContext())
				.setContentTitle(mTitle)
				.setContentText(mDescription)
				.setPriority(mPriority)
				.setLocalOnly(true)
				.setOngoing(true)
				.setCategory(Notification.CATEGORY_RECOMMENDATION)
				.setLargeIcon(mBitmap)
				.setSmallIcon(mSmallIcon)
				.setContentIntent(mIntent))
				.build();
	}
}
