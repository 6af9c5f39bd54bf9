/*
 * Saves a bookmark for a clip through ServerCommunication and polls the server until it holds the
 * position. It then opens My Collection, the Watched row's See all, and checks the grid shows
 * exactly that one clip by title.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.videoschild;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.evtetec.disneymoviesanywhere_goo.AppRun;
import com.evtetec.disneymoviesanywhere_goo.AppTestBase;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainSliderItem;
import com.evtetec.disneymoviesanywhere_goo.platform.player.ServerCommunication;
import com.evtetec.disneymoviesanywhere_goo.ui.main.MainActivity;

import org.junit.Test;

/** The full row of the clips the user has watched. */
public class VideosChildActivityTest extends AppTestBase {

    @Test
    public void seeAllOfWatchedShowsTheClips() throws Exception {
        MainActivity main = (MainActivity) signIn(launchMain());
        ServerCommunication.saveBookmark("c02", 30000, 600000, "Clip");
        // call throws checked exceptions that the polled lambda cannot throw, so any failure is
        // rethrown as an AssertionError and ends the wait with a failure.
        AppRun.await(() -> {
            try {
                return call("GET", "/apollo/qa/bookmarks/c02").contains("30000");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        AppRun.click(main, "My Collection");
        AppRun.awaitText(main, "Watched");
        AppRun.click(main, "See all");
        GridView grid = (GridView) AppRun.reach(VideosChildActivity.class).findViewById(R.id.grid);
        // Waits for one item that is already non-null before the cast and the title check below.
        AppRun.await(() -> grid.getAdapter().getCount() == 1 && grid.getAdapter().getItem(0) != null);
        assertEquals("Paper Dragons - First Flight", ((DomainSliderItem) grid.getAdapter().getItem(0)).getTitle());
    }
}
