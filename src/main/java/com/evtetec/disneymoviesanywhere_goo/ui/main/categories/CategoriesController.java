/*
 * Drives the category list screen. On every resume it renders cached categories at once, or shows
 * a loading state when the cache is empty, then fetches a fresh list through the domain platform,
 * renders it and writes it back to the cache. onDeepLink only records a category key. The next
 * render opens the matching category's screen and clears the flag, so a deep link is handled once.
 * Clicks from the view come back through onCategorySelected, which logs an analytics event before
 * opening the category.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.categories;

import android.os.Bundle;

import com.evtetec.common.ui.IsView;
import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.PlatformCommand;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainCategories;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainCategory;
import com.evtetec.disneymoviesanywhere_goo.ui.category.CategoryActivity;
import com.squareup.otto.Bus;

import java.util.HashMap;

import javax.inject.Inject;

import retrofit.Callback;

public class CategoriesController extends DMAController {

    /**
     * Bundle key under which a deep link carries the category identifier.
     */
    private static final String DEEP_LINK_CATEGORY_NAME = "category";

    @Inject CategoriesView mView;
    @Inject DMADomainPlatform mDomainPlatform;

    /**
     * Set by onDeepLink and cleared by the first render that follows, whether or not a category
     * matched.
     */
    private boolean hasDeepLinkCategory;
    private String mDeepLinkCategory;
    
    /**
     * An instance of the object with all necessary dependencies injected.
     *
     * @param bus         an otto event bus for event based communication
     * @param environment {@link DMAEnvironment} application environment info
     */
    @Inject
    public CategoriesController(Bus bus, DMAAnalytics analytics, DMAEnvironment environment, DMACache cache) {
        super(bus, analytics, environment, cache);
    }

    @Override
    protected IsView onCreateView() {
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume means that returning to the screen always shows cached data
        // and then refreshed data.
        reload();
    }

    public void onCategorySelected(DomainCategory category, Integer position) {
        // The adapter position is 0-based but is reported 1-based, so the third tile in the grid
        // is logged as index 3.
        trackCategoryClicked(category, position + 1);
        CategoryActivity.start(getActivity(), category.getTitle(), category.getCategory(), category.getTile().getLocation(), getEnvironment().isTablet());
    }

    @Override
    public String getPageName() {
        return "dma:movie_categories";
    }

    @Override
    public void onDeepLink(Bundle deepLinkData) {
        hasDeepLinkCategory = true;
        // Defaults to an empty string when the bundle has no such key, so render compares against
        // a non-null value.
        mDeepLinkCategory = deepLinkData.getString(DEEP_LINK_CATEGORY_NAME, "");
    }

    private void reload() {

        DomainCategories categories = getCache().readCategories();

        // A cache hit is drawn straight away, before the network call returns.
        if (categories != null) {
            render(categories);
        }

        // The loading state appears only on a cache miss, so cached content is never hidden behind
        // it.
        if (categories == null) {
            mView.setLoading();
        }

        // The fetch runs even after a cache hit, and its result replaces the cached list on screen
        // when it arrives.
        sendCommand(mDomainPlatform, "categoriesFetch", new PlatformCommand<DMADomainPlatform, DomainCategories>() {

            @Override
            public void command(DMADomainPlatform platform, Callback<DomainCategories> callback) {
                platform.getCategories(callback);
            }

            @Override
            public void onSuccess(DomainCategories domainCategories) {
                render(domainCategories);

                // Caching after rendering lets the next reload start from this list.
                getCache().writeCategories(domainCategories);
            }

            @Override
            public void onError(Throwable error) {
                mView.showError(error);
            }
        });
    }

    private void render(DomainCategories categories) {
        mView.render(categories);

        // handle deep link click
        if (hasDeepLinkCategory) {
            // Clearing the flag before the loop means the network render that follows a cached
            // render will not open the category a second time.
            hasDeepLinkCategory = false;

            for (DomainCategory category : categories.getCategories()) {
                // Matching is done on the category key, not on the display title.
                if (category.getCategory().equals(mDeepLinkCategory)) {
                    CategoryActivity.start(getActivity(), category.getTitle(), category.getCategory(), category.getTile().getLocation(), getEnvironment().isTablet());
                }
            }
        }
    }

    private void trackCategoryClicked(DomainCategory category, Integer position) {
        // Event payload: the event name, the clicked category's key and its 1-based position as a
        // string.
        HashMap<String, String> eventData = new HashMap<>();
        eventData.put("event_name", "content_element_click");
        eventData.put("ivar_category", category.getCategory());
        eventData.put("current_category_index", position.toString());
        getAnalytics().trackTealiumEvent(eventData);
    }
}
