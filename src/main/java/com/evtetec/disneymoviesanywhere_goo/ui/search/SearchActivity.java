/*
 * Hosts the search controller and serves as its SystemFunctionality. The static start methods open
 * the phone or tablet class and may pass a query, which onCreate hands to the controller. The menu
 * callbacks and up go to the controller or back. pin and unpin go to Google Play under their own
 * request codes. The injected objects are returned through the getters the base activity uses.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.common.ui.IsController;
import com.evtetec.disneymoviesanywhere_goo.DMAControllerActivity;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectActivity;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

/**
 * Hosts the search controller; opened modally from the menus, or with a query by voice search.
 */
public class SearchActivity extends DMAControllerActivity implements SearchController.SystemFunctionality {

    /**
     * Intent extra carrying the optional search query.
     */
    private static final String QUERY_KEY = "Query";
    /**
     * The two request codes keep the results of pin and unpin apart.
     */
    private static final int PIN_REQUEST_CODE = 2;
    private static final int UNPIN_REQUEST_CODE = 3;

    @Inject SearchController mController;
    @Inject DMASession mSession;
    @Inject Bus mBus;
    @Inject DMAConsumerPlatform mUserPlatform;
    @Inject DMAAnalytics mAnalytics;
    @Inject DMAEnvironment mEnvironment;
    @Inject DMACache mCache;
    @Inject Authenticator mAuthenticator;
    @Inject VideoPlayerUtils mVideoPlayerUtils;
    @Inject GooglePlayFunctionality mGooglePlay;
    @Inject Picasso mPicasso;

    /**
     * Opens search with no query, so the controller keeps its empty state.
     */
    public static void start(Context context, boolean isTablet) {
        start(context, isTablet, null);
    }

    public static void start(Context context, boolean isTablet, String query) {
        // The tablet class is used only when isTablet is true; it differs only in its view.
        Intent intent = new Intent(context, isTablet ? SearchActivityTablet.class : SearchActivity.class);
        // A null query is stored as is; getStringExtra then returns null, and onCreate sets no
        // query.
        intent.putExtra(QUERY_KEY, query);
        context.startActivity(intent);
    }

    @Override
    protected IsController onCreateController() {
        return mController;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached before the query is set, so the controller can already reach pin, unpin and up.
        mController.attachSystemFunctionality(this);
        String query = getIntent().getStringExtra(QUERY_KEY);
        if (query != null) {
            mController.setSearchQuery(query);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The base menu is built first, then the controller adds its items. Returning true always
        // shows the menu.
        super.onCreateOptionsMenu(menu);
        mController.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The controller updates its items first; the base class then decides the result.
        mController.onPrepareOptionsMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item counts as handled; the base class's handling is not called.
        mController.onOptionsItemSelected(item);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the activity finishes, so the closing slide replaces the default exit
        // animation.
        overridePendingTransition(R.anim.stay, R.anim.slide_from_top);
    }

    @Override
    public void onUpSelected() {
        // Up behaves like back, with the same closing animation.
        onBackPressed();
    }

    @Override
    public void pin(Movie movie) {
        // Pinning needs a linked Google account. Without one the user is sent to the connect
        // screen and nothing is pinned.
        if (mSession.isGoogleLinked()) {
            mGooglePlay.pin(this, mSession.getLinkedGoogleId(), movie.getUmidEdition(), PIN_REQUEST_CODE);
        } else {
            ConnectActivity.start(this, mEnvironment.isTablet());
        }
    }

    @Override
    public void unpin(Movie movie) {
        // Unlike pin, this goes straight to Google Play with the linked id, without checking for a
        // link first.
        mGooglePlay.unpin(this, mSession.getLinkedGoogleId(), movie.getUmidEdition(), UNPIN_REQUEST_CODE);
    }

    /**
     * The getters below hand the injected objects to the base activity.
     */
    @Override
    protected DMASession getSession() {
        return mSession;
    }

    @Override
    protected Bus getBus() {
        return mBus;
    }

    @Override
    protected DMAConsumerPlatform getConsumerPlatform() {
        return mUserPlatform;
    }

    @Override
    public DMAAnalytics getAnalytics() {
        return mAnalytics;
    }

    @Override
    protected DMAEnvironment getEnvironment() {
        return mEnvironment;
    }

    @Override
    protected DMACache getCache() {
        return mCache;
    }

    @Override
    protected VideoPlayerUtils getVideoPlayerUtils() {
        return mVideoPlayerUtils;
    }

    @Override
    protected Authenticator getAuthenticator() {
        return mAuthenticator;
    }

    @Override
    protected Picasso getPicasso() {
        return mPicasso;
    }
}
