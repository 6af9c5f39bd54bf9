/*
 * Fills the leanback details description with a movie's title, year, runtime, rating, synopsis and
 * a status ribbon. onBindDescription stores the view holder and its context, then calls the
 * private formatters, which return an empty string for missing data, and setupRibbon. setupRibbon
 * reads strings and colors through the stored context, so it depends on a bind having set that
 * context first.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import android.content.Context;
import android.support.v17.leanback.widget.AbstractDetailsDescriptionPresenter;
import android.view.View;
import android.widget.TextView;

import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DetailsDescriptionPresenter extends AbstractDetailsDescriptionPresenter
{
	/**
	 * This is the most recently bound holder, returned by getViewHolder; it stays null until the
	 * first bind.
	 */
	private ViewHolder mViewHolder;
	private Context mContext;
	
	@Override
	protected void onBindDescription(ViewHolder viewHolder, Object itemData)
	{
		mViewHolder = viewHolder;
		mContext = viewHolder.view.getContext();
		// A null item leaves whatever text the views already held.
		Movie movie = (Movie)itemData;
		if (movie != null)
		{
			viewHolder.getTitle().setText(movie.getTitle());
			// Use our own Text Views to override the Leanback defaults
			((TextView)viewHolder.view.findViewById(R.id.lb_details_description_release_date)).setText(getReleaseDateText(movie));
			((TextView)viewHolder.view.findViewById(R.id.lb_details_description_video_duration)).setText(getRuntimeText(movie));
			((TextView)viewHolder.view.findViewById(R.id.lb_details_description_content_rating)).setText(getRatingText(movie));
			((TextView)viewHolder.view.findViewById(R.id.lb_details_description_synopsis)).setText(movie.getDescription());
			((TextView)(viewHolder.view.findViewById(R.id.lb_details_description_cast))).setVisibility(View.GONE);
			setupRibbon(movie,(TextView)viewHolder.view.findViewById(R.id.lb_details_description_ribbon));
		}
	}
	
	public ViewHolder getViewHolder()
	{
		return mViewHolder;
	}
	
	/**
	 * Takes the text before the first dash of the theatrical date. If that is not exactly four
	 * characters, it falls back to the home release date the same way, and it blanks anything
	 * still not four long. For example, theatrical "TBD" gives length 3 and moves to the home
	 * date; a null home date then yields "". A home value like "1234-56-78" would yield "1234".
	 */
	private String getReleaseDateText(Movie movie)
	{
		String releaseDateText = "";
		
		if (movie.getTheatricalReleaseDate() == null)
		{
			releaseDateText = "";
		}
		else
		{	
			releaseDateText = movie.getTheatricalReleaseDate().split("-")[0];
		}
		
		if (releaseDateText.length() != 4)
		{
			if (movie.getHomeReleaseDate() == null)
			{
				releaseDateText = "";
			}
			else
			{	
				releaseDateText = movie.getHomeReleaseDate().split("-")[0];
			}
		}
		
		if (releaseDateText.length() != 4)
		{
			releaseDateText = "";
		}
		
		return releaseDateText;
	}
	
	/**
	 * Appends " min" to the runtime as it is, with no numeric check; for example, "102" becomes
	 * "102 min". A null or empty runtime gives an empty string.
	 */
	private String getRuntimeText(Movie movie)
	{
		String runtimeText = "";
		
		if ((movie.getMinutesRuntime() != null) && (!movie.getMinutesRuntime().isEmpty()))
		{
			runtimeText = movie.getMinutesRuntime() + " min";
		}
		else
		{
			runtimeText = "";
		}
		
		return runtimeText;
	}
	
	/**
	 * Maps each listed rating value to its display label. Any value not in the switch falls to
	 * default and yields an empty string.
	 */
	private String getRatingText(Movie movie)
	{
		String ratingString = "";
		switch(movie.getRating())
		{
			case DAMovieRatingG:
				ratingString = "G";
				break;
				
			case DAMovieRatingPG:
				ratingString = "PG";
				break;
				
			case DAMovieRatingPG13:
				ratingString = "PG-13";
				break;
				
			case DAMovieRatingTVY:
				ratingString = "TV-Y";
				break;
				
			case DAMovieRatingTVY7:
				ratingString = "TV-Y7";
				break;
				
			case DAMovieRatingTVY7FV:
				ratingString = "TV-Y7 FV";
				break;
				
			case DAMovieRatingTVG:
				ratingString = "TV-G";
				break;
				
			case DAMovieRatingTVPG:
				ratingString = "TV-PG";
				break;
				
			case DAMovieRatingTV14:
				ratingString = "TV-14";
				break;
				
			default:
				ratingString = "";
				break;
		}
		
		return ratingString;
	}
	
	private String getCastText(Movie movie)
	{
		return movie.getCast();
	}
	
	/**
	 * Picks the ribbon text and background color from the title restriction. Titles in the
	 * collection, or with no restriction at all, get a hidden ribbon, and REGULAR hides it too.
	 */
	private void setupRibbon(Movie movie, TextView mRibbon){
		// set up the ribbon image
		if (movie.isInCollection() || movie.getTitleRestriction() == null)
		{
			mRibbon.setVisibility(View.GONE);
		}
		else
		{
			switch (movie.getTitleRestriction())
			{
			case REGULAR:
				mRibbon.setVisibility(View.GONE);
				break;
			case IN_THEATERS:
				// The pre-order wording needs both a pre-order flag and availability on at least
				// one of the two named stores.
				boolean preOrderAvailable = movie.isPreorderAvailable() && (movie.isAvailableForPurchaseOn("Google") || movie.isAvailableForPurchaseOn("Amazon"));
				String title = preOrderAvailable ? mContext.getString(R.string.movie_details_in_theaters_preorder) : mContext.getString(R.string.movie_details_in_theaters);
				mRibbon.setText(title);
				mRibbon.setBackgroundColor(mContext.getResources().getColor(R.color.ribbon_purple));
				break;
			case COMING_SOON_TO_THEATERS:
				String releaseDate = "";
				if (movie.getTheatricalReleaseDate() != null)
				{
					releaseDate = movie.getTheatricalReleaseDate();
					// Parses the yyyy-MM-dd date, then reuses the same formatter with "MMMM d" to
					// get the month name and day in the default locale, upper-cased. If parsing
					// throws, line2 stays empty, and the coming-to-theaters string is formatted
					// with an empty date.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					String line2 = "";
					Date d;
					try
					{
						d = sdf.parse(releaseDate);
						sdf.applyPattern("MMMM d");
						line2 = sdf.format(d);
					}
					catch (Exception e)
					{
					}
					releaseDate = line2.toUpperCase();
					title = String.format(mContext.getString(R.string.movie_details_coming_to_theaters), releaseDate);
				}
				else
				{
					title = mContext.getString(R.string.movie_details_coming_soon_to_theaters);
				}
				mRibbon.setText(title);
				mRibbon.setBackgroundColor(mContext.getResources().getColor(R.color.ribbon_purple));
				break;
			case COMING_SOON_TO_HOME:
				String date = "";
				if (movie.getHomeReleaseDateString() != null)
				{
					date = movie.getHomeReleaseDateString().toUpperCase();
				}
				boolean hasPreOrder = movie.isPreorderAvailable() && (movie.isAvailableForPurchaseOn("Google") || movie.isAvailableForPurchaseOn("Amazon"));
				String secondLine = mContext.getString(R.string.movie_details_coming_soon);
				if (hasPreOrder)
				{
					secondLine = mContext.getString(R.string.movie_details_preorder_now);
				}

				title = String.format(
						hasPreOrder ? mContext.getString(R.string.movie_details_coming_to_home_preorder) : mContext
								.getString(R.string.movie_details_coming_to_home), date);

				// An empty home date shows only the second-line text, either coming soon or
				// preorder now. Otherwise the formatted title carries the upper-cased date.
				mRibbon.setText(date.isEmpty() ? secondLine : title);
				mRibbon.setBackgroundColor(mContext.getResources().getColor(R.color.ribbon_orange));
				break;
			case VAULT:
				// With an end date, the ribbon announces the return from the vault, using the
				// "soon" string when that date is empty. Without an end date, it just says the
				// title is in the vault.
				if (movie.getPreparedRestrictionEndDate() != null)
				{
					String vaultDate = "";
					if(movie.getPreparedRestrictionEndDate() != null){
						vaultDate = movie.getPreparedRestrictionEndDate().toUpperCase();
					}
					vaultDate = vaultDate.isEmpty() ? mContext.getString(R.string.movie_details_soon) : vaultDate;
					title = String.format(mContext.getString(R.string.movie_details_returning_from_vault),
							vaultDate);
				}
				else
				{
					title = mContext.getString(R.string.movie_details_in_the_vault);
				}
				mRibbon.setText(title);
				mRibbon.setBackgroundColor(mContext.getResources().getColor(R.color.ribbon_red));
				break;
			case RETURNING_TO_VAULT:
			{
				String vaultDate = "";
				// Here the restriction start date is used, and a missing or empty value is
				// replaced by the "soon" string.
				if(movie.getPreparedRestrictionStartDate() != null){
					vaultDate = movie.getPreparedRestrictionStartDate().toUpperCase();
				}
				vaultDate = vaultDate.isEmpty() ? mContext.getString(R.string.movie_details_soon) : vaultDate;
				title = String.format(
						mContext.getString(R.string.movie_details_returning_to_vault),
						vaultDate);
				mRibbon.setText(title);
				mRibbon.setBackgroundColor(mContext.getResources().getColor(R.color.disney_blue_dark));
				break;
			}
			case MORATORIUM:
				mRibbon.setBackgroundColor(mContext.getResources().getColor(R.color.ribbon_red));
				mRibbon.setText(mContext.getString(R.string.movie_details_not_available));
				break;
			default:
				break;
			}
		}
	}
}
