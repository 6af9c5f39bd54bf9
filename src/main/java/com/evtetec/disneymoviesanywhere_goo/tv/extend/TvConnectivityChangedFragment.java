/*
 * Fills the shared message screen with a badge, title, text and Retry button. The button rechecks
 * the network on each press.
 */
package com.evtetec.disneymoviesanywhere_goo.tv.extend;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.tv.TvMessageFragment;
import com.evtetec.studios.android.cathoid.utils.NetworkUtils;

/**
 * Tells the user the network is gone. Retry closes the screen with RESULT_OK once it is back.
 */
public class TvConnectivityChangedFragment extends TvMessageFragment
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setBadgeDrawable(getResources().getDrawable(R.drawable.tv_badge_main));
		setTitle("No network connection");
		setMessage("Check your network connection and try again.");
		setButtonText("Retry");
		setButtonClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// While the network is still down the press does nothing and the screen stays.
				// Once it is back, the hosting activity finishes with RESULT_OK.
				if (NetworkUtils.isNetworkAvailable(getActivity()))
				{
					getActivity().setResult(Activity.RESULT_OK);
					getActivity().finish();
				}
			}
		});
	}
}
