/*
 * Tests how the app routes its entry points, using AppTestBase and AppRun to wait for activities
 * and texts. A launcher start must land on the featured page of the main pager. Links must open
 * the movies tab with a category, or a movie's details. The search action resolves through the
 * package manager to SearchActivity, whose results grid or empty-state container is then checked.
 */
package com.evtetec.disneymoviesanywhere_goo.ui;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.evtetec.disneymoviesanywhere_goo.AppRun;
import com.evtetec.disneymoviesanywhere_goo.AppTestBase;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.ui.category.CategoryActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.main.MainActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.search.SearchActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Launch routing: the launcher, deep links and voice search. */
public class InitialActivityTest extends AppTestBase {

    @Test
    public void launchOfAReturningUserOpensFeaturedWithTheServersBillboards() {
        MainActivity main = (MainActivity) launchMain();
        AppRun.awaitText(main, "Watch trailer");
        // A returning user must land on the pager's first page.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void moviesLinkOpensTheMoviesTabAndItsCategory() {
        openLink("dma://movies?category=adventure");
        MainActivity main = AppRun.reach(MainActivity.class);
        // The category link must move the main pager to index 2 and then put a category screen on
        // top showing that category's movie.
        AppRun.await(() -> ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem() == 2);
        AppRun.awaitText(AppRun.reach(CategoryActivity.class), "Sky Pirates of Vell");
    }

    @Test
    public void purchaseLinkOpensTheMoviesDetails() {
        openLink("dma://purchase?seotitle=m03");
        // seotitle m03 must resolve to that movie's detail screen, recognised by its description
        // text.
        AppRun.awaitText(AppRun.reach(MovieDetailActivity.class), "A harbor town races to catch a falling star.");
    }

    @Test
    public void voiceSearchOpensSearchWithTheMatches() {
        GridView results = (GridView) voiceSearch("harbor").findViewById(R.id.search_grid);
        // "harbor" must yield exactly one match. The adapter is null until the first results
        // arrive, hence the null check.
        AppRun.await(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        assertEquals("Starfall Harbor", ((Movie) results.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void searchThatFindsNothingSaysSo() {
        View uhOh = voiceSearch("zzz").findViewById(R.id.uhoh_container);
        // A query with no matches shows the uh-oh container in place of results.
        AppRun.await(() -> uhOh.getVisibility() == View.VISIBLE);
    }

    /** Deleting the first character of a query searches again with the rest. */
    @Test
    public void editingTheStartOfTheQuerySearchesAgain() {
        SearchActivity search = voiceSearch("xharbor");
        View uhOh = search.findViewById(R.id.uhoh_container);
        // Waits for the first search to come back empty before editing, so the single result that
        // follows comes from the edited query.
        AppRun.await(() -> uhOh.getVisibility() == View.VISIBLE);
        ((EditText) search.findViewById(R.id.search_text)).getText().delete(0, 1);
        GridView results = (GridView) search.findViewById(R.id.search_grid);
        // "xharbor" without its first character is "harbor", which has one match, as in
        // voiceSearchOpensSearchWithTheMatches.
        AppRun.await(() -> results.getAdapter().getCount() == 1);
    }

    private SearchActivity voiceSearch(String query) {
        // Setting the package limits resolution to this app, so resolveActivity answers with the
        // app's own search handler.
        Intent intent = new Intent("com.google.android.gms.actions.SEARCH_ACTION").putExtra(SearchManager.QUERY, query);
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        AppRun.start(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo, intent);
        return AppRun.reach(SearchActivity.class);
    }
}
