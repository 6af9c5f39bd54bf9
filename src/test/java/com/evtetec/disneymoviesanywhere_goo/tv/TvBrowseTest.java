/*
 * End-to-end tests of the television screens against a local server shared by the whole class.
 * Small view-tree helpers find text, clickable items and the search box. click() returns the
 * intent each click starts, so a test can check it and then build the next screen from it by hand:
 * home to category grid to details, search to details, and settings to the about message or the
 * privacy dialog. One test also goes through the system search: the app's searchable metadata, its
 * suggestion provider, and the link a chosen suggestion makes.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import static com.evtetec.disneymoviesanywhere_goo.tv.TvStartTest.signIn;
import static com.evtetec.disneymoviesanywhere_goo.AppRun.await;
import static com.evtetec.disneymoviesanywhere_goo.AppRun.awaitText;
import static com.evtetec.disneymoviesanywhere_goo.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evtetec.disneymoviesanywhere_goo.AppRun;
import com.evtetec.disneymoviesanywhere_goo.LocalQaApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = LocalQaApplication.class, qualifiers = "television")
public class TvBrowseTest {
    /**
     * Started once before the first test and stopped after the last, so tests in this class share
     * its state.
     */
    private static LocalServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    /**
     * A TextView matches only on its whole text. A ViewGroup matches if any descendant does, and
     * any other view never matches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().equals(text);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The innermost clickable view showing the text. */
    private static View item(View view, String text) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = item(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return view.hasOnClickListeners() && shows(view, text) ? view : null;
    }

    /**
     * Returns the first EditText found in depth-first order, or null when there is none.
     */
    private static EditText searchBox(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = searchBox(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof EditText ? (EditText) view : null;
    }

    /**
     * Pending started activities are cleared first, so the intent returned is the one this click
     * started. It is null when the click only opens a dialog.
     */
    private static Intent click(Activity activity, String text) {
        shadowOf(activity).clearNextStartedActivities();
        await(() -> item(activity.getWindow().getDecorView(), text) != null);
        item(activity.getWindow().getDecorView(), text).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Activity home() throws Exception {
        // signIn() leaves its next started intent pointing at the TV home, which is built here
        // from that intent.
        final Activity home = Robolectric.buildActivity(TvActivity.class, shadowOf(signIn()).getNextStartedActivity())
                .setup().get();
        // "Sign Out" appears only once the home shows the signed-in state, so the tiles are loaded
        // before a test clicks.
        awaitText(home, "Sign Out");
        return home;
    }

    @Test
    public void aMoviesTileOpensItsCategoryGridWhoseCardsOpenDetails() throws Exception {
        Intent category = click(home(), "Classics");
        assertEquals(TvCategoryActivity.class.getName(), category.getComponent().getClassName());
        // The tile passes its category key as the "category" extra.
        assertEquals("classics", category.getStringExtra("category"));

        final Activity grid = Robolectric.buildActivity(TvCategoryActivity.class, category).setup().get();
        // The grid fills after its load, so the card is awaited before clicking.
        awaitText(grid, "Midnight Ballroom");
        Intent details = click(grid, "Midnight Ballroom");
        assertEquals(TvDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("m12", details.getStringExtra(TvDetailsActivity.EXTRA_GUID));
    }

    @Test
    public void searchShowsTheMatchingMoviesAndSuggestsThemToTheSystem() throws Exception {
        final Activity search = Robolectric.buildActivity(TvSearchActivity.class).setup().get();
        searchBox(search.getWindow().getDecorView()).setText("harbor");
        // Moves the main looper clock on by 300 ms, so work the text change posted with a delay up
        // to that runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        awaitText(search, "Starfall Harbor");
        assertEquals("m03", click(search, "Starfall Harbor").getStringExtra(TvDetailsActivity.EXTRA_GUID));

        // The system's search: the searchable of the app's search activity, its suggestions, and the
        // intent a chosen suggestion makes (as SearchView builds it), resolved as a link.
        Robolectric.setupContentProvider(TvVideoContentProvider.class, TvVideoContentProvider.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        Intent query = new Intent(Intent.ACTION_SEARCH).setPackage(app.getPackageName());
        SearchableInfo searchable = SearchableInfo.getActivityMetaData(app,
                app.getPackageManager().queryIntentActivities(query, PackageManager.GET_META_DATA).get(0).activityInfo, 0);
        // The query goes through SearchManager to the content provider registered above, as the
        // system's search would.
        Cursor suggestions = ((SearchManager) app.getSystemService(Context.SEARCH_SERVICE)).getSuggestions(searchable, "harbor");
        assertTrue(suggestions.moveToFirst());
        assertEquals("Starfall Harbor",
                suggestions.getString(suggestions.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        // The intent is built as SearchView builds one: the searchable's suggest action, and its
        // data with a slash and the row's encoded id appended.
        Intent view = new Intent(searchable.getSuggestIntentAction(), Uri.parse(searchable.getSuggestIntentData() + "/"
                + Uri.encode(suggestions.getString(suggestions.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)))));
        view.setPackage(app.getPackageName());
        // The package manager resolves which of the app's activities handles the link, and AppRun
        // starts that activity with it.
        AppRun.start(app.getPackageManager().resolveActivity(view, 0).activityInfo, view);
        TvDetailsActivity details = AppRun.reach(TvDetailsActivity.class);
        assertEquals("m03", details.getIntent().getStringExtra(TvDetailsActivity.EXTRA_GUID));
        awaitText(details, "102 min");
    }

    @Test
    public void searchLeftWhileItsResultsAreOnTheWayThenSearchedAgainShowsThem() throws Exception {
        ActivityController<TvSearchActivity> left = Robolectric.buildActivity(TvSearchActivity.class).setup();
        searchBox(left.get().getWindow().getDecorView()).setText("harbor");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The first screen is torn down while its results are still on the way; the second screen
        // below must still show them.
        left.pause().stop().destroy();

        final Activity search = Robolectric.buildActivity(TvSearchActivity.class).setup().get();
        searchBox(search.getWindow().getDecorView()).setText("harbor");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        awaitText(search, "Starfall Harbor");
    }

    @Test
    public void settingsTilesOpenAboutAndThePrivacyPolicy() throws Exception {
        Activity home = home();
        Intent about = click(home, "About the App");
        assertEquals(TvMessageActivity.MESSAGE_ABOUT, about.getStringExtra(TvMessageActivity.EXTRA_MESSAGE));
        Activity message = Robolectric.buildActivity(TvMessageActivity.class, about).setup().get();
        // The about message must contain a version line.
        assertTrue(texts(message).toString().contains("Version "));

        click(home, "Privacy Policy");
        // The privacy tile starts no activity; it opens an alert dialog whose view is a WebView.
        WebView page = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals(home.getString(com.evtetec.disneymoviesanywhere_goo.R.string.privacy_url), shadowOf(page).getLastLoadedUrl());
    }
}
