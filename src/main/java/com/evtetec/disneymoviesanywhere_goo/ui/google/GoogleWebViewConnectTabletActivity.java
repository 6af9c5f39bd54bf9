package com.evtetec.disneymoviesanywhere_goo.ui.google;

/**
 * Activity to handle the Google Account linking workflow through a WebView on tablets
 */
public class GoogleWebViewConnectTabletActivity extends GoogleWebViewConnectActivity {

}
