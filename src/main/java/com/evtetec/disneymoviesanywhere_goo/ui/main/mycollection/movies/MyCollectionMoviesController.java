/*
 * Holds the sort state of a movie grid in the user's collection and connects a subclass-supplied
 * view to a host that opens movie details. Refresh, clear and scroll-to-top calls go straight to
 * the view returned by getView. The sort method only records a criterion and direction, which are
 * read back when a movie is selected. Selecting a movie turns that state into an analytics string
 * and passes it, with the subclass's section, to the attached SystemFunctionality, so
 * attachSystemFunctionality must be called before onMovieSelected.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.movies;

import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.ui.IsRefreshable;
import com.evtetec.common.ui.IsView;
import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.squareup.otto.Bus;

import java.util.List;

public abstract class MyCollectionMoviesController extends DMAController implements IsRefreshable {

    /**
     * Stays null until attachSystemFunctionality is called, and onMovieSelected uses it without a
     * null check.
     */
    private SystemFunctionality mSystemFunctionality;
    /**
     * Defaults to release date descending, which getSortByString reports as
     * "sortByReleaseDate|Descending".
     */
    String mSortCriterion = "release_date";
    boolean mAscending = false;


    public interface SystemFunctionality {
        void showMovieDetails(Movie movie, String sortBy, String section);
    }

    public MyCollectionMoviesController(Bus bus, DMAAnalytics analytics, DMAEnvironment environment, DMACache cache) {
        super(bus, analytics, environment, cache);
    }

    public void attachSystemFunctionality(SystemFunctionality system) {
        mSystemFunctionality = system;
    }

    @Override
    protected IsView onCreateView() {
        return getView();
    }

    @Override
    public void refresh() {
        getView().refresh();
    }

    public void clear() {
        getView().clear();
    }

    /**
     * Only stores the values and does not refresh the view or reorder anything itself.
     */
    public void sort(String sortBy, boolean ascending) {
        mSortCriterion = sortBy;
        mAscending = ascending;
    }

    public String getSortCriterion() {
        return mSortCriterion;
    }

    public boolean getSortAscending() {
        return mAscending;
    }

    public void refreshAndScrollToTop() {
        getView().refreshAndScrollToTop();
    }

    public void onMovieSelected(Movie movie) {
        mSystemFunctionality.showMovieDetails(movie, getSortByString(), getSection());
    }

    public void onLoading(boolean imageReset) {

    }

    public void onPinMovieClick(Movie movie) {
    }

    public void onUnpinMovieClick(Movie movie) {
    }

    public void onGridScroll(int scrollYDelta) {

    }

    public void enableSorting(boolean enable) {

    }

    public boolean isSortingEnabled() {
        return true;
    }

    public abstract void fetchMovies(OnResultListener<List<Movie>> listener);

    protected abstract MyCollectionMoviesView getView();

    protected abstract String getSection();

    /**
     * Joins the analytics name of the criterion and the direction with a bar; for example "title"
     * ascending gives "sortByName|Ascending".
     */
    protected String getSortByString() {
        String sortBy = getAnalyticsSortCriterion() + "|";
        return sortBy + (getSortAscending() ? "Ascending" : "Descending");
    }

    private String getAnalyticsSortCriterion() {
        String analyticsSortByString;
        // A criterion other than the two known keys maps to an empty name, giving for example
        // "|Descending". A null criterion would make this string switch throw
        // NullPointerException.
        switch (getSortCriterion()) {
            case "release_date":
                analyticsSortByString = "sortByReleaseDate";
                break;
            case "title":
                analyticsSortByString = "sortByName";
                break;
            default:
                analyticsSortByString = "";
        }
        return analyticsSortByString;
    }
}
