/*
 * Shows a grid of movies that can switch between the full collection and the movies downloaded to
 * this device, using one incremental-fetch adapter for each list. onCreateView inflates the layout
 * and wires two pairs of toggle buttons to the controller. It then asks the subclass for the
 * column size and installs the online adapter, so it must run before any other method that touches
 * the views. The sort criterion and direction set from the options menu are shared by refresh,
 * getSortByString and both adapters' fetch methods. Once showOffline sets isOfflineNow,
 * showAllMovies does nothing.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.movieschild;

import android.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evtetec.common.adapters.IncrementalFetchAdapter;
import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.ui.Holder;
import com.evtetec.common.ui.views.HeaderGridView;
import com.evtetec.common.ui.views.typefaced.TypefacedButton;
import com.evtetec.common.utils.DialogUtils;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAPlatform;
import com.evtetec.disneymoviesanywhere_goo.DMAView;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainSliderItem;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.platform.model.SortableMovieList;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.DomainMovieItemHolder;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.DownloadableMovieHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public abstract class MoviesChildViewImpl extends DMAView<MoviesChildController> implements MoviesChildView {
	private HeaderGridView mGrid;
	private DomainSliderItemIncrementalFetchAdapter mGridAdapter;
	private OfflineMovieIncrementalFetchAdapter mOfflineGridAdapter;
    protected Toolbar mToolbar;
    protected MenuItem mMenuItem;
    protected Menu mMenu;

    /**
     * Together with the descending default below, this gives newest-to-oldest order, the same item
     * onOptionsItemSelected treats as checked by default.
     */
    private String mSortCriterion = "sortDate";
	private boolean mSortIsAscending = false;
	/**
	 * True means the next refresh resets the visible adapter. A grid click clears it so that the
	 * data already loaded survives the following refresh, and refresh sets it back to true
	 * afterwards.
	 */
	private boolean mResetData = true;

    /**
     * Written by the subclass's calculateColumnWidth as a side effect and read by onCreateView
     * right after that call.
     */
    protected int mNumberOfColumns;
    /**
     * The starting value is always replaced in onCreateView by the subclass's calculation.
     */
    private int mColumnWidth = 140;

	private final float COLUMN_ASPECT_RATIO = 1.5f;

    private final DMAEnvironment mEnvironment;
    private final GooglePlayFunctionality mGooglePlay;
    private final DMASession mSession;
    private final Picasso mPicasso;

	private String mTitle;

	/**
	 * Derived only in setSortCriterion and read by getSortByString.
	 */
	private String mSortCriteriaAnalytics;

	private View mEmptyOnThisDevice;
    private View mOffline;
    private TextView mModeText;
    private View mProgress;
    private View mToggleHeader;


	/**
	 * Two button pairs share the same ids: one pair comes from the toggle header and the other
	 * from the main layout. showAllMovies and ShowDowloadedMovies keep their selected states
	 * matched.
	 */
	protected TypefacedButton allMoviesBtn;
	protected TypefacedButton allMoviesOfflineBtn;
	protected TypefacedButton downloadedMoviesBtn;
	protected TypefacedButton downloadedMoviesOfflineBtn;
	/**
	 * Created at most once by showOffline, so repeated offline notices do not stack dialogs.
	 */
	private AlertDialog mOfflineModeDialog = null;
	/**
	 * Set by showOffline and not cleared in this class. While it is set, showAllMovies ignores
	 * calls.
	 */
	private boolean isOfflineNow = false;

	public MoviesChildViewImpl(
        DMAAnalytics analytics,
        DMASession session,
        GooglePlayFunctionality googlePlay,
        Picasso picasso,
        DMAEnvironment environment
    ) {
		super(analytics);
        mSession = session;
		mPicasso = picasso;
        mGooglePlay = googlePlay;
        mEnvironment = environment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater) {
		// The layout is inflated without a parent, and the root view is handed back to the caller.
		View mainView = inflater.inflate(R.layout.fragment_movies_child, null, false);
		mToolbar = (Toolbar) mainView.findViewById(R.id.toolbar);
		if (mToolbar != null) {
            getActivity().setSupportActionBar(mToolbar);
            mToolbar.setNavigationIcon(R.drawable.ic_actionbar_back);
        }
        getActivity().getSupportActionBar().setHomeButtonEnabled(true);
        getActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);
        getActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
        
		mGrid = (HeaderGridView) mainView.findViewById(R.id.grid);
        mEmptyOnThisDevice = mainView.findViewById(R.id.my_collection_empty_on_this_device);
        mOffline = mainView.findViewById(R.id.my_collection_offline);
        mModeText = (TextView) mainView.findViewById(R.id.mode_text);
        mProgress = mainView.findViewById(R.id.progress_frame);

		// The toggle is inflated as a separate view because it reaches the grid only as a header,
		// through showDownloadToggle.
		mToggleHeader = inflater.inflate(R.layout.view_movies_child_toggle, null);
		allMoviesBtn = (TypefacedButton) mToggleHeader.findViewById(R.id.btn_all_movies);
		downloadedMoviesBtn = (TypefacedButton) mToggleHeader.findViewById(R.id.btn_downloaded);

		// Looking up the same ids in the main layout yields different button instances from the
		// header's copies.
		allMoviesOfflineBtn = (TypefacedButton) mainView.findViewById(R.id.btn_all_movies);
		downloadedMoviesOfflineBtn = (TypefacedButton) mainView.findViewById(R.id.btn_downloaded);

		allMoviesBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click on the already-selected button is ignored, so the controller is not
				// asked to show the list it is already showing.
				if(! allMoviesBtn.isSelected()) {
					getController().showAllMovies();
				}
			}
		});

		downloadedMoviesBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(! downloadedMoviesBtn.isSelected()) {
					getController().showDownloadedMovies();
				}
			}
		});

		allMoviesOfflineBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(! allMoviesOfflineBtn.isSelected()) {
					getController().showAllMovies();
				}
			}
		});

		downloadedMoviesOfflineBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(! downloadedMoviesOfflineBtn.isSelected()) {
					getController().showDownloadedMovies();
				}
			}
		});

		// This call must come before setNumColumns because the subclass sets mNumberOfColumns
		// inside it.
		mColumnWidth = calculateColumnWidth();
		mGrid.setColumnWidth(mColumnWidth);
		mGrid.setNumColumns(mNumberOfColumns);
		mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			    // skip the data reset on the next refresh
			    mResetData = false;
			    // get movie selected
                Object clickedItem = mGrid.getAdapter().getItem(position);
                // The online adapter holds DomainSliderItem entries and the downloads adapter
                // holds Movie entries. Any other object does nothing, apart from clearing
                // mResetData above.
                if (clickedItem instanceof DomainSliderItem) {
    			    getController().onMovieSelected((DomainSliderItem)clickedItem, Integer.valueOf(position));
                } else if (clickedItem instanceof Movie)  {
                    getController().onMovieSelected((Movie)clickedItem, Integer.valueOf(position));
                }
			}

		});

		// Both adapters are built once. Switching lists only swaps which one the grid shows, so
		// each keeps the data it has already loaded.
		mGridAdapter = new DomainSliderItemIncrementalFetchAdapter();
		mOfflineGridAdapter = new OfflineMovieIncrementalFetchAdapter();
		mGrid.setAdapter(mGridAdapter);

		return mainView;
	}

    @Override
    public void onOptionsItemSelected(MenuItem item) {
        // default to the newest-to-oldest sort item
        if (mMenuItem == null && mMenu != null) {
            mMenuItem = mMenu.findItem(R.id.toolbar_newest_to_oldest);
        }

        // Each sort item sets a criterion and a direction, for example alphabetical gives "title"
        // ascending. Any other item returns before the check icon, scroll and refresh are touched.
        switch (item.getItemId()) {
        case R.id.toolbar_newest_to_oldest:
            setSortAscending(false);
            setSortCriterion("sortDate");
            break;
        case R.id.toolbar_oldest_to_newest:
            setSortAscending(true);
            setSortCriterion("sortDate");
            break;
        case R.id.toolbar_alphabetical:
            setSortAscending(true);
            setSortCriterion("title");
            break;
        case R.id.toolbar_reversed_alphabetical:
            setSortAscending(false);
            setSortCriterion("title");
            break;
        default:
            return;
        }

        // The check icon moves from the previously chosen sort item to the one just picked.
        mMenuItem.setIcon(null);
        mMenuItem = item;

        mMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_check_black_24dp));

        // Scrolling to the top and then refreshing reloads the visible list under the new sort,
        // unless a grid click has just cleared mResetData.
        scrollGridToTop();
        refresh();
    }

    @Override
    public void setMenu(Menu menu) {
        mMenu = menu;
    }

	@Override
    public void showDownloadToggle() {
        // The toggle appears only once this is called, as a header above the grid items.
        mGrid.addHeaderView(mToggleHeader);
    }
	
	@Override
	public void showAllMovies() {
		// While the view is offline the whole switch is skipped, so the grid stays on whatever it
		// shows.
		if(!isOfflineNow) {
			allMoviesBtn.setEnabled(true);
			allMoviesOfflineBtn.setEnabled(true);
			allMoviesBtn.setSelected(true);
			downloadedMoviesBtn.setSelected(false);
			allMoviesOfflineBtn.setSelected(true);
			downloadedMoviesOfflineBtn.setSelected(false);
			mOffline.setVisibility(View.GONE);
			mEmptyOnThisDevice.setVisibility(View.GONE);


			mGrid.setAdapter(mGridAdapter);
		}
	}

	@Override
	public void ShowDowloadedMovies() {
		// This re-enables the all-movies buttons that showOffline disables. Unlike showAllMovies,
		// it neither checks the offline flag nor hides the offline and empty panels.
		allMoviesBtn.setEnabled(true);
		allMoviesOfflineBtn.setEnabled(true);
		allMoviesBtn.setSelected(false);
		downloadedMoviesBtn.setSelected(true);
		allMoviesOfflineBtn.setSelected(false);
		downloadedMoviesOfflineBtn.setSelected(true);

		mGrid.setAdapter(mOfflineGridAdapter);
	}

    /**
     * Scroll the grid to the top of the list of movies; done when sort changes.
     */
    protected void scrollGridToTop() {
    	mGrid.smoothScrollToPosition(0);
    }

    /**
     * Implementations return the column width in pixels and must also set mNumberOfColumns.
     */
    protected abstract int calculateColumnWidth();

    /**
     * Called from configureHolder of each holder the online adapter creates.
     */
    protected abstract void configureMovieHolder(DomainMovieItemHolder holder, int position);

    /**
     * Called from configureHolder of each holder the downloads adapter creates.
     */
    protected abstract void configureMovieHolder(DownloadableMovieHolder holder, int position);

    protected void setSortAscending(boolean ascending) {
        mSortIsAscending = ascending;
    }

    protected void setSortCriterion(String criterion) {
        mSortCriterion = criterion;
        // Only "title" maps to "sortbyName"; every other criterion maps to "sortByReleaseDate".
        mSortCriteriaAnalytics = mSortCriterion.equals("title") ? "sortbyName" : "sortByReleaseDate";
    }

    @Override
	public void refresh() {
		// Re-applying the current criterion keeps the analytics label in step with it.
		setSortCriterion(mSortCriterion);

		if (mResetData) {
            // Only the adapter for the list the controller reports as showing is reset.
            if (getController().isShowingDownloads()) {
                mOfflineGridAdapter.reset(false);
            } else {
                mGridAdapter.reset(false);
            }
		}

		// Reset flag.
		mResetData = true;
	}

	@Override
	public void setTitle(String title) {
		// The text goes into the title view inside the toolbar, so this needs the toolbar found in
		// onCreateView.
		mTitle = title;
		((TextView)mToolbar.findViewById(R.id.title)).setText(mTitle);
	}

	/**
	 * An empty hook that subclasses may override.
	 */
	protected void onParallaxScrollOffsetChanged(int totalOffset) {
	}

    private class DomainSliderItemIncrementalFetchAdapter extends IncrementalFetchAdapter<DomainSliderItem> {

		@Override
		protected Holder<DomainSliderItem> createNewHolder() {
			// Thumbnails use the featured thumbnail dimensions. Download and download-error clicks
			// pin the movie, while downloading clicks and unpin unpin it.
			DomainMovieItemHolder movieHolder = new DomainMovieItemHolder(getActivity(), 
                mSession,
                mEnvironment,
                mGooglePlay,
                mPicasso,
                getResources().getDimensionPixelSize(R.dimen.featured_thumbnail_width),
                getResources().getDimensionPixelSize(R.dimen.featured_thumbnail_height)) {

				@Override
				protected void configureHolder(int position) {
					configureMovieHolder(this, position);
				}

				@Override
				protected void onDownloadClick(int position, DomainSliderItem movie) {
					getController().onPinClicked(movie);
				}

				@Override
				protected void onDownloadingClick(int position, DomainSliderItem movie) {
					getController().onUnpinClicked(movie);
				}

				@Override
				protected void onDownloadErrorClick(int position, DomainSliderItem movie) {
					getController().onPinClicked(movie);
				}

				@Override
				protected void onUnpin(int position, DomainSliderItem movie) {
					getController().onUnpinClicked(movie);
				}

			};

			return movieHolder;
		}

		@Override
		protected void fetch(int startIndex, int count,
				final OnFetchResultListener<DomainSliderItem> listener) {
		    // startIndex and count are ignored: the whole list is fetched in one call and reported
		    // from index 0 with its full size. When the controller is not installed, nothing is
		    // fetched and the listener is never called.
		    if (getController().isInstalled()) {
		    	mProgress.setVisibility(View.VISIBLE);
	            // The progress frame is shown before the request and hidden on both success and
	            // error.
	            getController().fetchData(new OnResultListener<SortableMovieList>() {

					@Override
					public void onSuccess(SortableMovieList result) {
						mProgress.setVisibility(View.GONE);
						// The list is sorted locally with the current sort state before the
						// adapter sees it.
						SortableMovieList.sort(result, mSortCriterion, mSortIsAscending);
			            listener.onSuccessfulFetch(0, result.size(), result);
					}

					@Override
					public void onError(Throwable exception) {
						mProgress.setVisibility(View.GONE);
						listener.onError(exception);
					}
	            });
		    }
		}

		/**
		 * Empty, so fetch errors only reach the listener.
		 */
		@Override
		protected void onFetchError(Throwable ex) {
		}

    }

    private class OfflineMovieIncrementalFetchAdapter extends IncrementalFetchAdapter<Movie> {

		@Override
		protected Holder<Movie> createNewHolder() {
			// This holder has the same pin and unpin mapping as the online one, but it is built
			// without the Play functionality.
			final DownloadableMovieHolder movieHolder = new DownloadableMovieHolder(getActivity(),
					mSession,
                mEnvironment,
					mPicasso,
					getResources().getDimensionPixelSize(R.dimen.featured_thumbnail_width),
					getResources().getDimensionPixelSize(R.dimen.featured_thumbnail_height)) {

				@Override
				protected void configureHolder(int position) {
					configureMovieHolder(this, position);
				}

				@Override
				protected void onDownloadClick(int position, Movie movie) {
					getController().onPinClicked(movie);
				}

				@Override
				protected void onDownloadingClick(int position, Movie movie) {
					getController().onUnpinClicked(movie);
				}

				@Override
				protected void onDownloadErrorClick(int position, Movie movie) {
					getController().onPinClicked(movie);
				}

				@Override
				protected void onUnpin(int position, Movie movie) {
					getController().onUnpinClicked(movie);
				}

			};

			return movieHolder;
		}

		@Override
		protected void fetch(int startIndex, int count, final OnFetchResultListener<Movie> listener) {
		    if (getController().isInstalled()) {
		        // Unlike the online adapter, the sort criterion and direction go to the
		        // controller, and the result is used in the order it comes back.
		        getController().fetchDownloadedMovies(mSortCriterion, mSortIsAscending, new OnResultListener<List<Movie>>() {

                    @Override
                    public void onSuccess(List<Movie> result) {
                    	// This fetch does not show the progress frame, and hides it only on
                    	// success.
                    	mProgress.setVisibility(View.GONE);
                        for (Movie movie : result) {
                            // Logs every returned title at verbose level under a fixed tag.
                            Log.v("benmark", movie.getTitle());
                        }
                        listener.onSuccessfulFetch(0, result.size(), result);
                    }

                    @Override
                    public void onError(Throwable exception) {
                        listener.onError(exception);
                    }
		        });
		    }
		}

		@Override
		protected void onFetchError(Throwable ex) {
		}

    }

    @Override
    public void showEmptyOnThisDevice() {
        // Only shows the panel; showAllMovies hides it again.
        mEmptyOnThisDevice.setVisibility(View.VISIBLE);
    }

	@Override
	public void showOffline() {
		mProgress.setVisibility(View.GONE);
        // The offline panel and dialog are shown only on the AMAZON_KF platform. The flag, title,
        // buttons and navigation changes below apply on every platform.
        if (DMAPlatform.get() == DMAPlatform.AMAZON_KF) {
            mOffline.setVisibility(View.VISIBLE);
			if(null == mOfflineModeDialog) {
				mOfflineModeDialog = DialogUtils.getOfflineDialog(getActivity());
				mOfflineModeDialog.show();
			}

        }
		isOfflineNow = true;

		((TextView)mToolbar.findViewById(R.id.title)).setText(getString(R.string.mode_offline_no_connection));
		allMoviesBtn.setEnabled(false);
		allMoviesOfflineBtn.setEnabled(false);

		// The navigation icon is swapped and its click listener removed.
		mToolbar.setNavigationIcon(R.drawable.ic_actionbar_icon);
		mToolbar.setNavigationOnClickListener(null);
	}

	@Override
	public String getSortByString() {
		// For example, "title" ascending gives "sortbyName|Ascending".
		return mSortCriteriaAnalytics + "|" + (mSortIsAscending ? "Ascending" : "Descending");
	}
}
