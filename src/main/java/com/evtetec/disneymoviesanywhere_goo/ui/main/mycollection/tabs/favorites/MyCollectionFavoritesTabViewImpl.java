/*
 * Shared favorites tab screen. It inflates the tab layout, finds the active-tab markers, the
 * logged-out frame and the empty panel, and sends taps back to the controller. Tapping a tab
 * switches to it, while tapping that tab's active marker reloads the current child instead. Child
 * controllers are placed in the my_collection_favorites_content container. Sort handling and
 * reaction to scrolling are left to subclasses, and onGridScroll does nothing here.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.favorites;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtetec.disneymoviesanywhere_goo.DMAView;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;

public abstract class MyCollectionFavoritesTabViewImpl extends DMAView<MyCollectionFavoritesTabController> implements MyCollectionFavoritesTabView {

    private View mMoviesActive;
    private View mVideosActive;
    private View mNotLoggedIn;
    private View mEmptyFavorites;

    private View topLayout;

    public MyCollectionFavoritesTabViewImpl(DMAAnalytics analytics) {
        super(analytics);
    }

    /*
        Controller Methods
     */

    @Override
    protected View onCreateView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.view_mycollection_favorites_tab, null);
        // Kept so that getContainer can look up the child container after the view is created.
        topLayout = v;

        View.OnClickListener movieSwitchClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getController().switchToMovies();
            }
        };

        v.findViewById(R.id.favorite_movies).setOnClickListener(movieSwitchClickListener);
        // Made visible only for the selected tab by switchToMoviesTab and switchToVideosTab; its
        // listener reloads the child instead of switching.
        mMoviesActive = v.findViewById(R.id.favorite_movies_active);
        mMoviesActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getController().reload();
            }
        });

        View.OnClickListener videoSwitchClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getController().switchToVideos();
            }
        };

        v.findViewById(R.id.favorite_videos).setOnClickListener(videoSwitchClickListener);
        mVideosActive = v.findViewById(R.id.favorite_videos_active);
        mVideosActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getController().reload();
            }
        });

        // Shown only when logged out, through setAccountStatus.
        mNotLoggedIn = v.findViewById(R.id.logged_out_frame);
        mEmptyFavorites = v.findViewById(R.id.my_collection_empty_favorites);

        return v;
    }

    @Override
    public int getContainerResourceId() {
        // Must match the id that getContainer looks up.
        return R.id.my_collection_favorites_content;
    }

    @Override
    public ViewGroup getContainer() {
        // Depends on onCreateView having run, since topLayout is assigned there.
        return (ViewGroup)topLayout.findViewById(R.id.my_collection_favorites_content);
    }

    /*
        ViewController Methods
     */

    @Override
    public void setAccountStatus(boolean loggedIn) {
        // Uses GONE rather than INVISIBLE, so the frame takes no layout space while logged in.
        mNotLoggedIn.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
    }

    @Override
    public void switchToMoviesTab() {
        // Exactly one active marker is visible at a time.
        mVideosActive.setVisibility(View.GONE);
        mMoviesActive.setVisibility(View.VISIBLE);
    }

    @Override
    public void switchToVideosTab() {
        mVideosActive.setVisibility(View.VISIBLE);
        mMoviesActive.setVisibility(View.GONE);
    }

    @Override
    public void hideEmpty() {
        // Also called by the controller at the start of every refresh, so the empty panel is
        // cleared before any reload.
        mEmptyFavorites.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyFavorites() {
        mEmptyFavorites.setVisibility(View.VISIBLE);
    }

    /*
        Default/No Op ViewController Methods
     */

    @Override
    public void onGridScroll(int offset) {
        // handset implementation
    }
}
