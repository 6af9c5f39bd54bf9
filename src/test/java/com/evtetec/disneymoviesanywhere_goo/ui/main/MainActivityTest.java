/*
 * Tests the main screen's tabs and what they open, built on AppTestBase helpers such as launchMain
 * and signIn, AppRun's click, reach and wait helpers, and entitlements granted on the local
 * server. Several tests grant movies before launching, so the collection and download rows have
 * content. The private helpers find a movie tile in the window's view tree by its title text. tile
 * climbs from the title to the nearest ancestor that holds the download controls; shown and
 * tileTitle wait on or check what it finds.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evtetec.disneymoviesanywhere_goo.AppRun;
import com.evtetec.disneymoviesanywhere_goo.AppTestBase;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.disid.DIDLoginControllerTest;
import com.evtetec.disneymoviesanywhere_goo.ui.category.CategoryActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.discoverchild.DiscoverActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.login.LoginActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailActivityTest;
import com.evtetec.disneymoviesanywhere_goo.ui.player.DMAPlayerActivity;
import com.evtetec.id.android.activities.DIDLightBoxActivity;
import com.evtetec.studios.android.cathoid.PlayerManager;
import com.evtetec.studios.android.cathoid.platform.PlayerContainerFragment;
import com.google.android.videos.PlayMoviesActivity;

import java.util.ArrayList;

import org.junit.Test;

/** The main screen's tabs: featured rows, my collection and the movie categories. */
public class MainActivityTest extends AppTestBase {

    /** Scrolling the featured rows up fades the billboard's buttons out; scrolling back shows them again. */
    @Test
    public void featuredBillboardButtonsFadeOutAndBackWithTheScroll() {
        Activity main = launchMain();
        ArrayList<View> found = new ArrayList<>();
        AppRun.await(() -> {
            found.clear();
            main.getWindow().getDecorView().findViewsWithText(found, "Watch trailer", View.FIND_VIEWS_WITH_TEXT);
            // Drops matches with no visible area on screen, so the button kept is one that the
            // scroll affects.
            found.removeIf(view -> !view.getGlobalVisibleRect(new Rect()));
            return !found.isEmpty();
        });
        TextView button = (TextView) found.get(0);
        // The rows' ScrollView is taken as the second child of the top layout.
        ScrollView rows = (ScrollView) ((ViewGroup) main.findViewById(R.id.topLayout)).getChildAt(1);
        // Scrolling by the content's full height must fade the button to alpha 0; back at 0 it
        // must be fully opaque, 255.
        rows.scrollTo(0, rows.getChildAt(0).getHeight());
        assertEquals(0, Color.alpha(button.getCurrentTextColor()));
        rows.scrollTo(0, 0);
        assertEquals(255, Color.alpha(button.getCurrentTextColor()));
    }

    @Test
    public void myCollectionOfASignedOutUserOffersDiscoverClips() {
        Activity main = launchMain();
        AppRun.click(main, "My Collection");
        AppRun.click(main, "See all");
        AppRun.awaitText(AppRun.reach(DiscoverActivity.class), "Building Starfall Harbor");
    }

    @Test
    public void myCollectionOfASignedOutUserAsksToSignIn() {
        Activity main = launchMain();
        AppRun.click(main, "My Collection");
        AppRun.awaitText(main, "Sign in to see your movies.");
        AppRun.click(main, "Sign in now");
        AppRun.reach(LoginActivity.class);
    }

    /** An account created from the app has a collection of its own, empty; the data's guest signed in again has his movie. */
    @Test
    public void myCollectionIsTheSignedInAccounts() throws Exception {
        // m05 is granted before launch, so the guest who signs in again at the end has that movie
        // in the collection.
        mServer.grantEntitlement("m05");
        serveIdentityHosts();
        Activity main = launchMain();
        wifi();
        shadowOf(main).clickMenuItem(R.id.overflow_signinout);
        AppRun.click(AppRun.reach(LoginActivity.class), "Create an account");
        DIDLightBoxActivity box = AppRun.reach(DIDLightBoxActivity.class);
        // Gives the light box page the registered account's data and then its success call, as the
        // page's script would.
        DIDLoginControllerTest.page(box, "setData", DIDLoginControllerTest.registered(mServer));
        DIDLoginControllerTest.page(box, "loginSuccess");
        AppRun.reach(ConnectActivity.class);
        // Back from the connect screen to main. The new account has no retailer linked, so the
        // collection asks for one.
        AppRun.click(AppRun.back(main), "My Collection");
        AppRun.awaitText(main, "Link a retailer account.");

        shadowOf(main).clickMenuItem(R.id.overflow_signinout);
        // The second menu click signs out; waiting for it keeps the following sign-in from
        // overlapping the sign-out.
        AppRun.await(() -> !session().isLoggedIn());
        AppRun.awaitText(signIn(main), "Clockwork Garden");
    }

    @Test
    public void clipOfMyCollectionPlays() {
        Activity main = launchMain();
        AppRun.click(main, "My Collection");
        AppRun.click(main, "Lighting the Lantern");
        DMAPlayerActivity player = AppRun.reach(DMAPlayerActivity.class);
        // Waits on the player fragment's isPlaying, then checks that the player session is the
        // clip's item, e01.
        AppRun.await(((PlayerContainerFragment) player.getSupportFragmentManager().findFragmentById(R.id.fragment_player_container))::isPlaying);
        assertEquals("e01", PlayerManager.getInstance().getCurrentSession().getId());
    }

    /** The right arrow key moves over a billboard's buttons, then pages the featured billboards. */
    @Test
    public void featuredBillboardsPageWithTheArrowKey() {
        ViewPager pager = (ViewPager) launchMain().findViewById(R.id.featuredPager);
        int shown = pager.getCurrentItem();
        // At most five presses: the early ones move focus across the billboard's buttons, and the
        // loop stops as soon as the page changes.
        for (int press = 0; press < 5 && pager.getCurrentItem() == shown; press++) {
            pager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        // With two billboards the next page wraps around; for example shown 1 gives (1 + 1) % 2 =
        // 0.
        assertEquals((shown + 1) % 2, pager.getCurrentItem());
    }

    /** The titles over the category and movie tiles are light on their dark images and placeholders. */
    @Test
    public void categoryOfTheMoviesTabOpensWithItsMovies() {
        Activity main = launchMain();
        AppRun.click(main, "Movies");
        // The same 0.7 luminance threshold as the TV test, so only light title colours pass.
        assertTrue(Color.luminance(tileTitle(main, "Animation").getCurrentTextColor()) > 0.7f);
        AppRun.click(main, "Animation");
        TextView movie = tileTitle(AppRun.reach(CategoryActivity.class), "Clockwork Garden");
        assertTrue(Color.luminance(movie.getCurrentTextColor()) > 0.7f);
    }

    /** A download started from a category, Google linked by an earlier download: the category, still open, shows it downloading, then downloaded once Play Movies is done. */
    @Test
    public void aDownloadStartedFromACategoryShowsDownloadedWhenDone() {
        mServer.grantEntitlement("m01");
        mServer.grantEntitlement("m05");
        Activity main = signIn(launchMain());
        // A first download from the details screen. The details screen is then paused and main
        // resumed by hand before going back to main.
        MovieDetailActivity detail = MovieDetailActivityTest.details(main, "Clockwork Garden");
        MovieDetailActivityTest.download(detail);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppRun.click(AppRun.back(main), "Animation");
        CategoryActivity category = AppRun.reach(CategoryActivity.class);
        AppRun.await(() -> shown(category, "The Lantern Keeper", R.id.download));
        tile(category.getWindow().getDecorView(), "The Lantern Keeper").findViewById(R.id.download).performClick();
        // The download hands off to PlayMoviesActivity, whose result is returned to the category
        // screen before going back to it.
        AppRun.returnResult(category, AppRun.reach(PlayMoviesActivity.class));
        AppRun.back(category);
        // Downloading must show first and downloaded after it; both waits poll the same tile.
        AppRun.await(() -> shown(category, "The Lantern Keeper", R.id.downloading));
        AppRun.await(() -> shown(category, "The Lantern Keeper", R.id.downloaded));
    }

    /** Whether the movie's tile on the screen shows the download control. */
    private static boolean shown(Activity screen, String title, int control) {
        View tile = tile(screen.getWindow().getDecorView(), title);
        // A missing tile answers false, so the waits keep polling while the tiles are still
        // loading instead of failing.
        return tile != null && tile.findViewById(control).isShown();
    }

    /** The movie's tile under the view (its title hidden over a loaded image too): the view that holds the title and the download controls, or null. */
    private static View tile(View view, String title) {
        // Matches both the title id and the exact text, so a row header with the same text is not
        // taken for a tile.
        if (view.getId() == R.id.title && title.contentEquals(((TextView) view).getText())) {
            // Climbs until a view holds a download control; findViewById also checks the view
            // itself.
            while (view.findViewById(R.id.download) == null) {
                view = (View) view.getParent();
            }
            return view;
        }
        // Depth-first over the children, returning the first tile found.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View tile = tile(((ViewGroup) view).getChildAt(i), title);
            if (tile != null) {
                return tile;
            }
        }
        return null;
    }

    /** The title of a tile (not a row header) showing the text. */
    private static TextView tileTitle(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        AppRun.await(() -> {
            found.clear();
            screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            // Only R.id.title views count, which leaves out row headers with the same text.
            found.removeIf(view -> view.getId() != R.id.title);
            return !found.isEmpty();
        });
        return (TextView) found.get(0);
    }

    @Test
    public void movieOfACategoryOpensItsDetails() {
        Activity main = launchMain();
        AppRun.click(main, "Movies");
        AppRun.click(main, "Animation");
        // Opens the movie from the category screen; its details are recognised by the description
        // text.
        AppRun.click(AppRun.reach(CategoryActivity.class), "Clockwork Garden");
        AppRun.awaitText(AppRun.reach(MovieDetailActivity.class), "A robot gardener tends the last flowers of a city.");
    }
}
