/*
 * View contract driven by the search controller: it receives the query, the loading state,
 * options-menu callbacks and refresh requests.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.search;

import android.view.Menu;
import android.view.MenuItem;

import com.evtetec.common.ui.IsView;

public interface SearchView extends IsView {
    void setSearchQuery(String query);
    void setLoading();
    void onOptionsItemSelected(MenuItem item);
    void onCreateOptionsMenu(Menu menu);
    void onPrepareOptionsMenu(Menu menu);
    void refresh();
}
