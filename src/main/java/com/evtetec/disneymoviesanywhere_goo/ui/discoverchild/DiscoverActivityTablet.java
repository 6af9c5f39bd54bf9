/*
 * Tablet form of the discover screen, chosen by both start methods when isTablet is true; it
 * inherits everything unchanged.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.discoverchild;

public class DiscoverActivityTablet extends DiscoverActivity {
}
