package com.evtetec.disneymoviesanywhere_goo.ui.tour;

/**
 *  Tablet variant of TourActivity
 */
public class TourActivityTablet extends TourActivity {

}
