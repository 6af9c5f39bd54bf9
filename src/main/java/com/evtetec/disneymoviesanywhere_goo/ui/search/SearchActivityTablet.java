package com.evtetec.disneymoviesanywhere_goo.ui.search;

/**
 * The tablet search differs only in its view, which the module picks.
 */
public class SearchActivityTablet extends SearchActivity {
}
