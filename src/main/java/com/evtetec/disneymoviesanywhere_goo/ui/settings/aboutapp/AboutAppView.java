package com.evtetec.disneymoviesanywhere_goo.ui.settings.aboutapp;

import com.evtetec.common.ui.IsView;

/**
 * The view for the about the app page.  We have three lines of text here.  Two are links, version is
 * the last line
 */
public interface AboutAppView extends IsView {

}
