package com.evtetec.disneymoviesanywhere_goo.tv;

import android.os.Bundle;

/**
 * Hosts the parental controls, whose changes ask for the PIN.
 */
public class TvAccessControlsActivity extends TvBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null)
		{
			getFragmentManager().beginTransaction().add(android.R.id.content, new TvParentalControlsFragment()).commit();
		}
	}
}
