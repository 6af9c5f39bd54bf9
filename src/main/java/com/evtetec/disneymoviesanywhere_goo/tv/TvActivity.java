/*
 * Main TV screen activity: start() launches it from any Context, and onCreate inflates the
 * tv_activity layout, while search comes from the base class.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evtetec.disneymoviesanywhere_goo.R;

public class TvActivity extends TvBaseActivity
{
	public static void start(Context context)
	{
		context.startActivity(new Intent(context, TvActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.tv_activity);
	}
}
