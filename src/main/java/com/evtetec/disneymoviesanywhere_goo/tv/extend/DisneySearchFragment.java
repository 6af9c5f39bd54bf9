package com.evtetec.disneymoviesanywhere_goo.tv.extend;

import android.support.v17.leanback.app.SearchFragment;

/**
 * The app's search screen base: the leanback search box above the result provider's rows.
 */
public class DisneySearchFragment extends SearchFragment
{
}
