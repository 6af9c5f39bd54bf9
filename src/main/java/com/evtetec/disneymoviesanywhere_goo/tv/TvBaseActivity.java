/*
 * Base activity whose search key opens TvSearchActivity in place of the default search handling.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import android.app.Activity;
import android.content.Intent;

public class TvBaseActivity extends Activity
{
	@Override
	public boolean onSearchRequested()
	{
		Intent searchIntent = new Intent(this, TvSearchActivity.class);
		startActivity(searchIntent);
		return true;
	}
}
