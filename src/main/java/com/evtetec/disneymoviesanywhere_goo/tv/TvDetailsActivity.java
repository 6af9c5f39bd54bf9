/*
 * Hosts TvDetailsFragment for one movie and hides the progress bar when the fragment reports that
 * its load is done. It also receives the result of the purchase flow started with
 * PURCHASE_REQUEST_CODE: success is passed to the fragment, cancellation is ignored, and any other
 * result code is shown in an error toast.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.R;

/**
 * Activity for displaying all of the information related to a single movie.
 */
public class TvDetailsActivity extends TvBaseActivity implements TvDetailsFragment.LoadCompleted
{
	public static final String EXTRA_GUID = "guid";
	public static final String SHARED_ELEMENT_NAME = "hero";
	public static final int PURCHASE_REQUEST_CODE = 1;
	public final static String EXTRA_BUY_AFTER_SIGN_IN = "buyAfterSignIn";

	private TvDetailsFragment mDetailsFragment;
	private ProgressBar mProgressBar;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tv_activity_details);
		mDetailsFragment = (TvDetailsFragment) getFragmentManager().findFragmentById(R.id.details_fragment);

		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		// Sets RESULT_OK up front, so the activity that started this one gets OK unless a later
		// call changes it.
		setResult(RESULT_OK);
	}

	@Override
	public void onLoadCompleted()
	{
		// Hide the progress bar.
		mProgressBar.setVisibility(View.GONE);
	}

	// ========== onActivityResult ========== //

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		L.d("requestCode = %s, resultCode = %s", requestCode, resultCode);

		// Results for other request codes are only passed to super and logged.
		if (requestCode == PURCHASE_REQUEST_CODE)
		{
			if (resultCode == RESULT_OK)
			{
				mDetailsFragment.onPurchaseMovieSuccess();
			}
			else if (resultCode != Activity.RESULT_CANCELED)
			{
				Toast.makeText(this, getString(R.string.error_purchase_unspecified, resultCode), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}


}
