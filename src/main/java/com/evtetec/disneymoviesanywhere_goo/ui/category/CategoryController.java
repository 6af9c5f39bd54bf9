/*
 * Drives a screen that lists the movies of one category. initialize stores the host callbacks and
 * the category key, sets the title and reports a page view. fetchData uses that key to request the
 * category from the domain platform, hands a non-empty movie list to the caller's listener and
 * chooses a banner image. Clicks on movies, pins and the up action are forwarded to the host, and
 * restricted movies show a dialog instead. The view is reloaded on the first onPostResume, on pin
 * changes while resumed, and on login or logout.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.category;

import android.view.Menu;
import android.view.MenuItem;

import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.ui.IsView;
import com.evtetec.common.utils.DialogUtils;
import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.PlatformCommand;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainSliderItem;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainSpecificCategoryResponse;
import com.evtetec.disneymoviesanywhere_goo.platform.model.SortableMovieList;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.squareup.otto.Bus;

import java.util.HashMap;

import javax.inject.Inject;

import retrofit.Callback;

public class CategoryController extends DMAController {
    
    /**
     * The isSuccessful flag is ignored, so both successful and failed pin changes reload the view,
     * but only while isInstalled() returns true.
     */
    private GooglePlayFunctionality.OnPinStatusChangedListener mPinStatusChangedListener =
            new GooglePlayFunctionality.OnPinStatusChangedListener() {
        @Override
        public void onPinStatusChanged(boolean isSuccessful) {
            if(isInstalled()) {
                onMoviePinStatusChanged();
            }
        }
    };

    /**
     * The actions the hosting screen performs for this controller
     */
    public interface SystemFunctionality {
        
        /**
         * Show the detail of a movie
         * @param movie 
         */
        public void showMovieDetails(DomainSliderItem movie);
        
        /**
         * pin a movie
         * @param movie
         */
        public void pin(DomainSliderItem movie);
        
        /**
         * unpin a movie
         * 
         * @param movie
         */
        public void unpin(DomainSliderItem movie);
        
        public void onUpSelected();

    }
    
    /**
     * The injection adapter sets these fields after construction, so they are null inside the
     * constructor.
     */
    @Inject CategoryView mView;
    @Inject DMADomainPlatform mDomainPlatform;
    @Inject GooglePlayFunctionality mGooglePlay;
    
    /**
     * Cleared after the first onPostResume so that later resumes keep the current content instead
     * of reloading it.
     */
    private boolean mFirstStart = true;
    private String mCategory;
    private String mCategoryTitle;
    /**
     * Set by initialize and used without a null check by the movie, up and pin handlers, so
     * initialize must run before any of them.
     */
    private SystemFunctionality mSystemFunctionality;

    @Inject
    public CategoryController(Bus bus, DMAAnalytics analytics, DMAEnvironment env, DMACache cache) {
        super(bus, analytics, env, cache);
    }

    @Override
    protected IsView onCreateView() {
        return mView;
    }
    
    /**
     * Registering here and removing in onPause keeps the pin listener attached only between resume
     * and pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Listen for movie pin status changes
        mGooglePlay.registerOnPinStatusChangedListener(mPinStatusChangedListener);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Stop listening for movie pin status changes
        mGooglePlay.unregisterOnPinStatusChangedListener(mPinStatusChangedListener);
    }
    
    @Override
    public void onPostResume() {
        super.onPostResume();
        // Don't refresh on every start
        if (mFirstStart) {
            refresh();
            mFirstStart = false;
        }
    }
    
    @Override
    public void onOptionsItemSelected(MenuItem item) {
        mView.onOptionsItemSelected(item);
    }
    
    public void setMenu(Menu menu) {
        mView.setMenu(menu);
    }

    @Override
    public String getPageName() {
        return "dma:movie_category";
    }
    
    /**
     * The category key stored here is used later by fetchData, and the host callbacks by the click
     * handlers.
     */
    public void initialize(SystemFunctionality systemFunctionality, String category, String title) {
    	mSystemFunctionality = systemFunctionality;
    	
        mCategory = category;
        mCategoryTitle = title;
        
        // A null title leaves the view's current title in place, but mCategoryTitle still becomes
        // null and is later sent as ivar_category on clicks.
        if(title != null){
        	mView.setTitle(mCategoryTitle);
        }
        
        HashMap<String, String> data = new HashMap<String, String>();
        // For a category "action" the page_name is "dma:movie_category:action".
        data.put("page_name", getPageName() + ":" + category);
        data.put("ivar_category", category);
        
        // Send analytics tracking data
        getAnalytics().trackTealiumView(getActivity(), data);
    }
    
    /**
     * Refresh the view
     */
    public void refresh() {
        mView.refresh();
    }
    
    /**
     * Handle the movie cell being clicked
     * @param movie
     */
    public void onMovieSelected(DomainSliderItem movie, Integer selectedPosition) {
        
        // Send analytics tracking data
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("event_name", "content_element_click");
        data.put("ivar_category", mCategoryTitle);
        // A null selectedPosition throws a NullPointerException here, before any dialog is shown
        // or navigation happens.
        data.put("current_category_index", selectedPosition.toString());
        data.put("movie_title", movie.getTitle());
        // Each click also reports the sort label the view currently shows.
        data.put("sort_by", mView.getSortByString());
        getAnalytics().trackTealiumEvent(data);
        
        // Only load movie details when allowed
        if (movie.isDetailRestricted()) {
			// For a restricted movie, an OK-only dialog built from the title and body in the app
			// feature config replaces the details screen.
			String restrictionTitle = getEnvironment().getConfig().getFeatureOptions().getAppFeatures().getDetailRestrictionMessageTitle();
			String restrictionBody = getEnvironment().getConfig().getFeatureOptions().getAppFeatures().getDetailRestrictionMessageBody();
			DialogUtils.StyledDialogDataHolder dialogData = new DialogUtils.StyledDialogDataHolder()
				.title(restrictionTitle)
				.message(restrictionBody)
				.positiveText(getActivity().getString(R.string.dialog_ok));
			DialogUtils.showStyledDialog(getActivity(), dialogData);
        } else {
        	mSystemFunctionality.showMovieDetails(movie);
        }
    }
    
    public void onUpSelected() {
        mSystemFunctionality.onUpSelected();
    }
    
    public void onPinClicked(DomainSliderItem movie) {
        mSystemFunctionality.pin(movie);
    }
    
    public void onUnpinClicked(DomainSliderItem movie) {
        mSystemFunctionality.unpin(movie);
    }
    
    /**
     * Called when a movie has been pinned or unpinned
     */
    public void onMoviePinStatusChanged() {
        refresh();
    }
    
    /**
     * Any Disney ID login or logout reloads the view after the base class has handled the event.
     */
    @Override
    protected void onDisneyIDLoggedIn() {
        super.onDisneyIDLoggedIn();
        refresh();
    }
    
    @Override
    protected void onDisneyIDLoggedOut() {
        super.onDisneyIDLoggedOut();
        refresh();
    }
    
    /**
     * command() sends the request for mCategory, and onSuccess or onError handles the reply. The
     * listener only ever gets a non-empty movie list, since an empty list or a failure goes to the
     * view's error display instead.
     */
    public void fetchData(final OnResultListener<SortableMovieList> listener) {
    	sendCommand(mDomainPlatform, "categoryFetch", new PlatformCommand<DMADomainPlatform, DomainSpecificCategoryResponse>() {
            @Override
            public void command(DMADomainPlatform object, Callback<DomainSpecificCategoryResponse> callback) {
                object.getCategory(mCategory, callback);
            }
            
            @Override
            public void onSuccess(DomainSpecificCategoryResponse response) {
                // An empty movie list is treated as a category that was not found, so neither the
                // listener nor the banner is updated.
                if(response.getMovies().isEmpty()) {
                    mView.showError(getActivity().getString(R.string.error_category_not_found));
                } else {
                    listener.onSuccess(response.getMovies());

                    // If there are no heroes, the banner is left as it was.
                    if ((response.getHeroes() != null) && !(response.getHeroes().isEmpty())) {
                        // Prefer the second banner when the first one is the iPad variant
                        if (response.getHeroes().get(0).getLocation().contains("ipad")
                                && response.getHeroes().size() > 1) {
                            mView.setBannerUrl(response.getHeroes().get(1).getLocation());
                        } else {
                            mView.setBannerUrl(response.getHeroes().get(0).getLocation());
                        }
                    }
                }
            }
            
            @Override
            public void onError(Throwable t) {
                // Failures are shown only in the view, and the listener is never told about them.
                mView.showError(t);
            }
        });
    }

}
