/*
 * Message screen that lists three numbered steps for connecting a store account, with a button
 * that finishes the host activity.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import android.os.Bundle;
import android.view.View;

import com.evtetec.disneymoviesanywhere_goo.R;

public class TvGoogleLinkMessageFragment extends TvMessageFragment
{
	private static final String TAG = "TvGoogleLinkMessageFragment";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setBadgeDrawable(getResources().getDrawable(R.drawable.tv_badge_main));
		setTitle("Connect to Google Play");
		StringBuilder sb = new StringBuilder();
		// Double newlines put a blank line between steps; the last step has none.
		sb.append("1. Sign in to DisneyMoviesAnywhere.com/Connect" + "\n\n");
		sb.append("2. Select [Google Play] and Connect" + "\n\n");
		sb.append("3. Now you're ready to buy movies");
		setMessage(sb.toString());
		setButtonText("OK");
		setButtonClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				getActivity().finish();
			}
		});
	}
}
