/*
 * Shows the closed caption settings fragment full screen, adding it only on first creation.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import android.os.Bundle;

/**
 * Hosts the closed caption settings.
 */
public class TvClosedCaptioningActivity extends TvBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// After a recreation the fragment manager restores the fragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null)
		{
			getFragmentManager().beginTransaction().add(android.R.id.content, new TvClosedCaptioningSettingsFragment())
					.commit();
		}
	}
}
