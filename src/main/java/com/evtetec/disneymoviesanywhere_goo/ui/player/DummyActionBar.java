/*
 * Overrides every method shown here with an empty body or a fixed return value. Setters have no
 * effect, and getters report nothing: no title, no tabs, no custom view, zero height and not
 * showing. Code written against ActionBar can therefore call it without a null check, but nothing
 * it sets can be read back.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.player;

import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.SpinnerAdapter;

/**
 * Action bar that does nothing and keeps no state; stands where no real action bar is available.
 */
public class DummyActionBar extends ActionBar {

    @Override public void setCustomView(View view) {}
    @Override public void setCustomView(View view, LayoutParams layoutParams) {}
    @Override public void setCustomView(int resId) {}
    @Override public void setIcon(int resId) {}
    @Override public void setIcon(Drawable icon) {}
    @Override public void setLogo(int resId) {}
    @Override public void setLogo(Drawable logo) {}
    @Override public void setListNavigationCallbacks(SpinnerAdapter adapter, OnNavigationListener callback) {}
    @Override public void setSelectedNavigationItem(int position) {}
    /**
     * -1 means no item is selected, and that stays true because setSelectedNavigationItem does
     * nothing.
     */
    @Override public int getSelectedNavigationIndex() { return -1; }
    /**
     * Always zero, even after setListNavigationCallbacks, since the adapter is not stored.
     */
    @Override public int getNavigationItemCount() { return 0; }
    @Override public void setTitle(CharSequence title) {}
    @Override public void setTitle(int resId) {}
    @Override public void setSubtitle(CharSequence subtitle) {}
    @Override public void setSubtitle(int resId) {}
    @Override public void setDisplayOptions(int options) {}
    @Override public void setDisplayOptions(int options, int mask) {}
    @Override public void setDisplayUseLogoEnabled(boolean useLogo) {}
    @Override public void setDisplayShowHomeEnabled(boolean showHome) {}
    @Override public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {}
    @Override public void setDisplayShowTitleEnabled(boolean showTitle) {}
    @Override public void setDisplayShowCustomEnabled(boolean showCustom) {}
    @Override public void setBackgroundDrawable(Drawable d) {}
    /**
     * Returns null even after setCustomView, because no view is kept.
     */
    @Override public View getCustomView() { return null; }
    @Override public CharSequence getTitle() { return null; }
    @Override public CharSequence getSubtitle() { return null; }
    /**
     * Always standard mode, whatever setNavigationMode was given.
     */
    @Override public int getNavigationMode() { return NAVIGATION_MODE_STANDARD; }
    @Override public void setNavigationMode(int mode) {}
    @Override public int getDisplayOptions() { return 0; }
    /**
     * Returns null, so a caller must not configure the result or pass it to addTab.
     */
    @Override public Tab newTab() { return null; }
    @Override public void addTab(Tab tab) {}
    @Override public void addTab(Tab tab, boolean setSelected) {}
    @Override public void addTab(Tab tab, int position) {}
    @Override public void addTab(Tab tab, int position, boolean setSelected) {}
    @Override public void removeTab(Tab tab) {}
    @Override public void removeTabAt(int position) {}
    @Override public void removeAllTabs() {}
    @Override public void selectTab(Tab tab) {}
    /**
     * With no tabs ever stored, the selected tab and any index lookup are null, and the count is
     * zero.
     */
    @Override public Tab getSelectedTab() { return null; }
    @Override public Tab getTabAt(int index) { return null; }
    @Override public int getTabCount() { return 0; }
    /**
     * A height of 0 means layouts that offset content by the bar's height offset it by nothing.
     */
    @Override public int getHeight() { return 0; }
    @Override public void show() {}
    @Override public void hide() {}
    /**
     * Stays false even after show(), since neither show nor hide keeps state.
     */
    @Override public boolean isShowing() { return false; }
    @Override public void addOnMenuVisibilityListener(OnMenuVisibilityListener listener) {}
    @Override public void removeOnMenuVisibilityListener(OnMenuVisibilityListener listener) {}
}
