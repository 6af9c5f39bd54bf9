package com.evtetec.disneymoviesanywhere_goo.tv;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.evtetec.disneymoviesanywhere_goo.R;

/**
 * Activity for displaying a list of movies belonging to a single category.
 */
public class TvCategoryActivity extends TvBaseActivity implements TvCategoryFragment.LoadCompleted
{
	private ProgressBar mProgressBar;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv_vertical_grid);

		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
	}

	/**
	 * Called by TvCategoryFragment once its load succeeds or fails.
	 */
	@Override
	public void onLoadCompleted()
	{
		// Hide the progress bar.
		mProgressBar.setVisibility(View.GONE);
	}
}
