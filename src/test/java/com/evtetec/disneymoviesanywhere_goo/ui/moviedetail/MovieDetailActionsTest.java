package com.evtetec.disneymoviesanywhere_goo.ui.moviedetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.evtetec.disneymoviesanywhere_goo.AppRun;
import com.evtetec.disneymoviesanywhere_goo.AppTestBase;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.ui.category.CategoryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The actions of a movie's detail screen menu: share. */
public class MovieDetailActionsTest extends AppTestBase {

    @Test
    public void shareOffersTheMovieToTheAppsTheUserChooses() {
        MovieDetailActivity detail = details(signIn(launchMain()), "Clockwork Garden");
        AppRun.await(() -> ((ImageView) detail.findViewById(R.id.hero_image)).getDrawable() != null);
        shadowOf(detail).clickMenuItem(R.id.actionbar_share);
        Intent chooser = awaitStarted(Intent.ACTION_CHOOSER);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Check out Clockwork Garden: https://movies.example/movies/m05", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static MovieDetailActivity details(Activity main, String title) {
        AppRun.click(main, "Movies");
        AppRun.click(main, "Animation");
        AppRun.click(AppRun.reach(CategoryActivity.class), title);
        MovieDetailActivity detail = AppRun.reach(MovieDetailActivity.class);
        AppRun.awaitText(detail, "97 min");
        return detail;
    }

    /** The next intent the app starts with this action. */
    private static Intent awaitStarted(String action) {
        Intent[] started = new Intent[1];
        AppRun.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && action.equals(started[0].getAction()));
        return started[0];
    }
}
