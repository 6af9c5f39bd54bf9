package com.evtetec.disneymoviesanywhere_goo.ui.movieschild;

/**
 * In the tablet version there is no difference on the MoviesChildActivity
 */
public class MoviesChildActivityTablet extends MoviesChildActivity
{

}
