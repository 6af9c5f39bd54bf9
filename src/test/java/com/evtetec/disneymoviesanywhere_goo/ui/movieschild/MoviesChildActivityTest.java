package com.evtetec.disneymoviesanywhere_goo.ui.movieschild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evtetec.disneymoviesanywhere_goo.AppRun;
import com.evtetec.disneymoviesanywhere_goo.AppTestBase;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainSliderItem;
import com.evtetec.disneymoviesanywhere_goo.ui.main.MainActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailActivityTest;
import com.google.android.videos.PlayMoviesActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The full row of a collection slider, and the collection the app falls back to offline. */
public class MoviesChildActivityTest extends AppTestBase {

    @Test
    public void seeAllOfMyMoviesShowsTheWholeRow() {
        mServer.grantEntitlement("m01");
        mServer.grantEntitlement("m05");
        MainActivity main = (MainActivity) signIn(launchMain());
        AppRun.click(main, "My Collection");
        AppRun.click(main, "See all");
        MoviesChildActivity screen = AppRun.reach(MoviesChildActivity.class);
        GridView grid = (GridView) screen.findViewById(R.id.grid);
        Set<String> titles = new HashSet<>();
        AppRun.await(() -> {
            titles.clear();
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (grid.getAdapter().getItem(i) != null) { // the cells of the All / On this device header hold none
                    titles.add(((DomainSliderItem) grid.getAdapter().getItem(i)).getTitle());
                }
            }
            return titles.size() == 2;
        });
        assertEquals(Set.of("The Lantern Keeper", "Clockwork Garden"), titles);
        // The first row of tiles lies below the download toggle header (the header's row is as tall as the header).
        AppRun.await(() -> grid.getChildCount() > grid.getNumColumns());
        assertTrue(grid.getChildAt(grid.getNumColumns()).getTop() >= grid.getChildAt(0).getBottom());
        // The second All / On this device pair belongs to the offline panel, hidden online: the toggle shows once.
        View offline = screen.findViewById(R.id.my_collection_offline);
        assertNotNull(offline.findViewById(R.id.btn_downloaded));
        assertFalse(offline.isShown());
    }

    /** A movie downloaded while online; at a launch without network the offline collection lists it, and a tap plays it in Play Movies. */
    @Test
    public void launchWithoutANetworkListsTheDownloadedMovieAndPlaysItInPlayMovies() {
        mServer.grantEntitlement("m05");
        MovieDetailActivityTest.download(MovieDetailActivityTest.details(signIn(launchMain()), "Clockwork Garden"));
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppRun.launch(false);
        AppRun.reach(MainActivity.class);
        MoviesChildActivity offline = AppRun.reach(MoviesChildActivity.class);
        AppRun.awaitText(offline, offline.getString(R.string.mode_offline_no_connection));
        AppRun.click(offline, "Clockwork Garden");
        PlayMoviesActivity play = AppRun.reach(PlayMoviesActivity.class);
        assertEquals("com.google.android.videos.intent.action.PLAY", play.getIntent().getAction());
        assertEquals("U05-HD", play.getIntent().getData().getQueryParameter("eidr"));
        assertEquals(Activity.RESULT_OK, shadowOf(play).getResultCode());
    }

    /** A download started from the full row, Google linked by an earlier download: the row, still open, shows it downloading, then downloaded once Play Movies is done. */
    @Test
    public void aDownloadStartedFromTheRowShowsDownloadedWhenDone() {
        mServer.grantEntitlement("m01");
        mServer.grantEntitlement("m05");
        MainActivity main = (MainActivity) signIn(launchMain());
        MovieDetailActivity detail = MovieDetailActivityTest.details(main, "Clockwork Garden");
        MovieDetailActivityTest.download(detail);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppRun.click(AppRun.back(main), "My Collection");
        AppRun.click(main, "See all");
        MoviesChildActivity screen = AppRun.reach(MoviesChildActivity.class);
        AppRun.await(() -> tile(screen, "The Lantern Keeper") != null);
        tile(screen, "The Lantern Keeper").findViewById(R.id.download).performClick();
        AppRun.returnResult(screen, AppRun.reach(PlayMoviesActivity.class));
        AppRun.back(screen);
        AppRun.await(() -> tile(screen, "The Lantern Keeper").findViewById(R.id.downloading).isShown());
        AppRun.await(() -> tile(screen, "The Lantern Keeper").findViewById(R.id.downloaded).isShown());
    }

    /** The row's tile of the movie, or null while the grid shows none. */
    private static View tile(MoviesChildActivity screen, String title) {
        GridView grid = (GridView) screen.findViewById(R.id.grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView text = (TextView) grid.getChildAt(i).findViewById(R.id.title);
            if (text != null && title.contentEquals(text.getText())) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }
}
