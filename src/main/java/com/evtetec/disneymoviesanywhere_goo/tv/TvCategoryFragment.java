/*
 * Shows one catalog category as a vertical grid of box-art cards. onAttach requires the host
 * activity to implement LoadCompleted, and onCreate injects the catalog, cache and environment
 * fields, reads the category and title from the launching intent, sets the window background, then
 * calls setupFragment. setupFragment picks the column count, card size and image filter, fetches
 * the category's items asynchronously, and turns each item into a Card in the shared adapter. The
 * host is told on success and on failure, but click handling is installed only after a successful
 * load; a click either opens TvDetailsActivity for the card's guid or shows a restriction toast.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v17.leanback.app.BackgroundManager;
import android.support.v17.leanback.app.VerticalGridFragment;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.support.v17.leanback.widget.VerticalGridPresenter;
import android.support.v4.app.ActivityOptionsCompat;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAPlatform;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Entitlements;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummary;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummaryList;
import com.evtetec.disneymoviesanywhere_goo.platform.model.PaginatedFeedItemSummaries;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Thumbnail;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fragment for displaying a list of movies belonging to a single category.
 */
public class TvCategoryFragment extends VerticalGridFragment
{
	private final static String TAG = TvCategoryFragment.class.getSimpleName();

	/**
	 * Grid column count on most devices; AMAZON_TV_NUM_COLUMNS is also 4, so both branches of
	 * setupFragment give the same count.
	 */
	public static final int NUM_COLUMNS = 4;
	public static final int AMAZON_TV_NUM_COLUMNS = 4;


	/**
	 * The density key is passed to PaginatedFeedItemSummaries.prepare to choose box-art size,
	 * while IMAGE_FILTER is sent with the feed request.
	 */
	public static String BOX_ART_DENSITY = "xhdpi";
	public static String IMAGE_FILTER = "handset-xhdpi";

	public static String AMAZON_TV_BOX_ART_DENSITY = "hdpi";
	public static String AMAZON_TV_IMAGE_FILTER = "handset-hdpi";


	/**
	 * Set by the inject call at the top of onCreate and read only after it.
	 */
	@Inject
	DMACache mCache;
	@Inject
	DMACatalogPlatform mCatalogPlatform;
	@Inject
	DMAEnvironment mEnvironment;

	private ArrayObjectAdapter mAdapter;
	private String mCategory;
	/**
	 * The host activity, cast in onAttach; told when loading ends, whether or not it succeeded.
	 */
	private LoadCompleted mCompletedListener;
	/**
	 * Picasso target that hands loaded images to the BackgroundManager, kept in a field so it
	 * stays referenced while a load is pending.
	 */
	private Target mBackgroundTarget;
	private Drawable mDefaultBackground;
	private DisplayMetrics mMetrics;

	/**
	 * Callback for parent activities.
	 */
	public interface LoadCompleted
	{
		public void onLoadCompleted();
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		try
		{
			// A host that does not implement LoadCompleted fails here with a message naming it,
			// instead of later at callback time.
			mCompletedListener = (LoadCompleted) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement onLoadCompleted");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		((DMAApplication) getActivity().getApplication()).inject(this);
		// Injection runs before this call, so mCatalogPlatform and the other injected fields are
		// set by the time setupFragment uses them at the end of onCreate.
		super.onCreate(savedInstanceState);

		// Get the title of the category we are showing and use it as the title of the fragment.
		setTitle(getActivity().getIntent().getStringExtra("title"));
		// Get the category we are showing, for future API calls.
		mCategory = getActivity().getIntent().getStringExtra("category");

		BackgroundManager backgroundManager = BackgroundManager.getInstance(getActivity());
		// The BackgroundManager is attached to the window before use, and the default drawable is
		// then set directly on the window.
		backgroundManager.attach(getActivity().getWindow());
		mBackgroundTarget = new PicassoBackgroundManagerTarget(backgroundManager);
		mDefaultBackground = getResources().getDrawable(R.drawable.tv_main_bg);
		getActivity().getWindow().setBackgroundDrawable(mDefaultBackground);

		mMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);

		setupFragment();
	}

	/**
	 * Set up the fragment. Load the list of movies for this category and their data.
	 */
	private void setupFragment()
	{
		int numCols;
		int cardWidth;
		int cardHeight;
		String imageFilter;

		// True only for the AFTB device model below KitKat; that device gets the firetv card
		// dimension resources and the hdpi image filter.
		boolean isAmazonTV = Build.MODEL.equals("AFTB") && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;

		if (isAmazonTV)
		{
			numCols = AMAZON_TV_NUM_COLUMNS;
			cardWidth = getResources().getInteger(R.integer.box_art_card_width_firetv_box);
			cardHeight = getResources().getInteger(R.integer.box_art_card_height_firetv_box);
			imageFilter = AMAZON_TV_IMAGE_FILTER;
		}
		else
		{
			numCols = NUM_COLUMNS;
			cardWidth = getResources().getInteger(R.integer.box_art_card_width);
			cardHeight = getResources().getInteger(R.integer.box_art_card_height);
			imageFilter = IMAGE_FILTER;
		}

		VerticalGridPresenter gridPresenter = new VerticalGridPresenter();
		gridPresenter.setNumberOfColumns(numCols);
		setGridPresenter(gridPresenter);

		mAdapter = new ArrayObjectAdapter(new CardPresenter(cardWidth, cardHeight));

		// The adapter is attached empty; cards added later in the callback show up as they are
		// added.
		setAdapter(mAdapter);
		// Fetch the movies in the current category.
		mCatalogPlatform.getFeedItemSummaries(mCategory, imageFilter, new Callback<List<PaginatedFeedItemSummaries>>()
		{
			@Override
			public void success(List<PaginatedFeedItemSummaries> paginatedFeedSummariesList, Response response)
			{
				L.i("Finished loaded items for category: %s", mCategory);
				// Get our cached entitlement data so we can show which movies
				// are already available.
				Entitlements entitlements = mCache.readEntitlements();

				// This density check tests DMAPlatform, not the device model tested in
				// setupFragment.
				String density;
				// Get the box art image size and filter to use for this device.
				if (DMAPlatform.get() == DMAPlatform.AMAZON_TV && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
				{
					density = AMAZON_TV_BOX_ART_DENSITY;
				}
				else
				{
					density = BOX_ART_DENSITY;
				}

				// Only the first entry of the returned list is used; any further entries are
				// ignored.
				PaginatedFeedItemSummaries paginatedFeedSummaries = paginatedFeedSummariesList.get(0);
				// prepare gets the tablet flag, the density and density order map, and the ids
				// from cached entitlements; with no cached entitlements it gets null.
				paginatedFeedSummaries.prepare(mEnvironment.isTablet(), density,
						mEnvironment.getScreenDensityOrderMap(), 0, null, null, entitlements != null ? entitlements
								.asUmidSet() : null);

				FeedItemSummaryList feedItemSummaryList = paginatedFeedSummaries.getFeedItemSummaries();
				for (FeedItemSummary feedItem : feedItemSummaryList)
				{
					Thumbnail thumbnail = feedItem.getThumbnail();

					// Create a card object to build the UI from.
					Card movie = new Card();
					movie.setTitle(feedItem.getTitle());
					// Items without a thumbnail get a null image URL instead of being skipped.
					movie.setCardImageUrl(thumbnail != null ? thumbnail.getUrl() : null);
					movie.setGuid(feedItem.getGuid());
					movie.setInCollection(feedItem.isInCollection());
					movie.setIsDetailRestricted(feedItem.isDetailRestricted());
					mAdapter.add(movie);
				}

				// mCompletedListener is only set in onAttach, so it is null if no host was ever
				// attached.
				if (mCompletedListener != null)
				{
					mCompletedListener.onLoadCompleted();
				}

				// On failure no click listener is set.
				setOnItemViewClickedListener(new ItemViewClickedListener());
			}

			// On failure the adapter stays empty; the user is told and onLoadCompleted is still called.
			@Override
			public void failure(RetrofitError error)
			{
				L.e("Failed to load feed items for category: " + mCategory);
				error.printStackTrace();
				// The fragment may be detached by the time the request fails, so getActivity can
				// return null.
				if (getActivity() != null)
				{
					Toast.makeText(getActivity(), "Unable to load movies. Please try again later.", Toast.LENGTH_LONG).show();
				}
				if (mCompletedListener != null)
				{
					mCompletedListener.onLoadCompleted();
				}
			}
		});
	}

	protected void updateBackground(String uri)
	{
		// Loads the image at uri into the window background through mBackgroundTarget, falling
		// back to the default background if loading fails.
		Picasso.with(getActivity()).load(uri).error(mDefaultBackground).into(mBackgroundTarget);
	}

	private final class ItemViewClickedListener implements OnItemViewClickedListener
	{
		@Override
		public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row)
		{


			if (item instanceof Card)
			{
				// A restricted card never opens details; its toast text comes from the environment
				// config.
				if (((Card)item).isDetailRestricted())
				{
					String restrictionMessageBody = mEnvironment.getConfig().getFeatureOptions().getAppFeatures().getDetailRestrictionMessageBody();
					Toast.makeText(getActivity(), restrictionMessageBody, Toast.LENGTH_LONG).show();

				}
				else
				{
					Card movie = (Card) item;
					L.d("Item: " + item.toString());
					Intent intent = new Intent(getActivity(), TvDetailsActivity.class);
					intent.putExtra(TvDetailsActivity.EXTRA_GUID, movie.getGuid());

					// Shares the card's main image with the details screen under
					// SHARED_ELEMENT_NAME for the transition; the cast relies on each grid item
					// view being a TVImageCardView.
					Bundle bundle =
							ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
									((TVImageCardView) itemViewHolder.view).getMainImageView(), TvDetailsActivity.SHARED_ELEMENT_NAME)
									.toBundle();
					getActivity().startActivity(intent, bundle);
					// Passing 0 for both animations turns off the default window transition.
					getActivity().overridePendingTransition(0, 0);
				}

			}
		}
	}

}
