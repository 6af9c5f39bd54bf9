/*
 * Screen surface the controller drives: menu and title setup, switching between all and downloaded
 * lists, the download toggle, refresh, sort label, and empty or offline states.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.movieschild;

import android.view.Menu;
import android.view.MenuItem;

import com.evtetec.common.ui.IsView;

public interface MoviesChildView extends IsView {

    void setMenu(Menu menu);

    void setTitle(String title);

    void ShowDowloadedMovies();

    void showAllMovies();

    void showDownloadToggle();

    void refresh();

    void onOptionsItemSelected(MenuItem item);

    String getSortByString();

    void showEmptyOnThisDevice();

    void showOffline();
}
