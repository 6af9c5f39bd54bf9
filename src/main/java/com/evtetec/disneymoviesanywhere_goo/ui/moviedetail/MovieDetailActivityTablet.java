/*
 * A tablet-specific movie detail activity that inherits all behavior.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.moviedetail;

public class MovieDetailActivityTablet extends MovieDetailActivity {}
