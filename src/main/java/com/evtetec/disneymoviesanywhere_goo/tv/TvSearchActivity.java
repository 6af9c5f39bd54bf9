/*
 * Shows TvSearchFragment full screen and keeps a reference to it across recreation. A search key
 * press while results are shown opens a fresh search screen over this one.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import android.content.Intent;
import android.os.Bundle;

/**
 * Hosts TvSearchFragment. The search key opens a fresh search once this one shows results.
 */
public class TvSearchActivity extends TvBaseActivity
{
	private TvSearchFragment mFragment;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null)
		{
			mFragment = new TvSearchFragment();
			getFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commit();
		}
		else
		{
			// After a recreation the restored fragment is looked up, since none is created here.
			mFragment = (TvSearchFragment) getFragmentManager().findFragmentById(android.R.id.content);
		}
	}

	@Override
	public boolean onSearchRequested()
	{
		if (mFragment.hasResults())
		{
			startActivity(new Intent(this, TvSearchActivity.class));
		}
		// Returning true consumes the key, so with no results the press does nothing.
		return true;
	}
}
