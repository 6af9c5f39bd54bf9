/*
 * Operations the category controller calls on its screen: reload, menu handling, title, sort label
 * and banner image URL.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.category;

import android.view.Menu;
import android.view.MenuItem;

import com.evtetec.common.ui.IsView;

public interface CategoryView extends IsView{
    
    /**
     * Refresh the view
     */
    void refresh();

    void onOptionsItemSelected(MenuItem item);
    
    void setMenu(Menu menu);
    
    void setTitle(String title);

    String getSortByString();

    void setBannerUrl(String url);
}
