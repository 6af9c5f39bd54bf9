package com.evtetec.disneymoviesanywhere_goo.ui.main;

import android.app.Activity;

import com.evtetec.disneymoviesanywhere_goo.AppRun;
import com.evtetec.disneymoviesanywhere_goo.AppTestBase;
import com.evtetec.disneymoviesanywhere_goo.ui.category.CategoryActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.discoverchild.DiscoverActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailActivity;

import org.junit.Test;

/** The main screen's tabs: featured rows, my collection and the movie categories. */
public class MainActivityTest extends AppTestBase {

    @Test
    public void myCollectionOfASignedOutUserOffersDiscoverClips() {
        Activity main = launchMain();
        AppRun.click(main, "My Collection");
        AppRun.click(main, "See all");
        AppRun.awaitText(AppRun.reach(DiscoverActivity.class), "Building Starfall Harbor");
    }

    @Test
    public void categoryOfTheMoviesTabOpensWithItsMovies() {
        Activity main = launchMain();
        AppRun.click(main, "Movies");
        AppRun.click(main, "Animation");
        AppRun.awaitText(AppRun.reach(CategoryActivity.class), "Clockwork Garden");
    }

    @Test
    public void movieOfACategoryOpensItsDetails() {
        Activity main = launchMain();
        AppRun.click(main, "Movies");
        AppRun.click(main, "Animation");
        AppRun.click(AppRun.reach(CategoryActivity.class), "Clockwork Garden");
        AppRun.awaitText(AppRun.reach(MovieDetailActivity.class), "A robot gardener tends the last flowers of a city.");
    }
}
