package com.evtetec.disneymoviesanywhere_goo.ui.rewards;

/**
 * Tablet Specific version of the BlueCookieWebViewActivity.
 */
public class BlueCookieWebViewActivityTablet extends BlueCookieWebViewActivity {

}
