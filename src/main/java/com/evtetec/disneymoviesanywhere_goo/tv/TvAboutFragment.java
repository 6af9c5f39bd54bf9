/*
 * Builds the about screen as a badge plus one multi-line message, with a button that finishes the
 * host activity. The message is assembled in onCreate from the app version, string resources and
 * fixed legal headings with their web addresses.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import android.os.Bundle;
import android.view.View;

import com.evtetec.common.utils.Utils;
import com.evtetec.disneymoviesanywhere_goo.R;

public class TvAboutFragment extends TvMessageFragment
{
	private static final String TAG = "TvAboutFragment";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setBadgeDrawable(getResources().getDrawable(R.drawable.tv_badge_main));
		// Each block ends with two newlines so a blank line separates it from the next block, and
		// lines within a block end with one newline; the last block ends with none, so no blank
		// line trails the text.
		StringBuilder sb = new StringBuilder();
		sb.append("Version " + Utils.getAppVersionName() + "\n");
		sb.append(getString(R.string.about_the_app_published) + "\n");
		sb.append(getString(R.string.about_the_app_disney) + "\n\n");
		sb.append(getString(R.string.about_the_app_visit_us_at) + "\n");
		sb.append(getString(R.string.about_the_app_url_1) + "\n\n");
		sb.append(getString(R.string.about_the_app_customer_support) + "\n");
		sb.append(getString(R.string.about_the_app_url_2) + "\n\n");
		sb.append("The Walt Disney Company Terms of Use:\n" + "www.disneytermsofuse.com" + "\n\n");
		sb.append("The Walt Disney Company Privacy Policy:\n" + "www.disneyprivacycenter.com" + "\n\n");
		sb.append("Disney Movies Anywhere Terms & Conditions:\n" + "www.disneymoviesanywhere.com/terms-and-conditions");
		setMessage(sb.toString());
		setTextSize(13);
		setButtonText("Close");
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
