package com.evtetec.disneymoviesanywhere_goo.ui.videoschild;

/**
 * Tablet activity for video children
 * 
 */
public class VideosChildActivityTablet extends VideosChildActivity {

}
