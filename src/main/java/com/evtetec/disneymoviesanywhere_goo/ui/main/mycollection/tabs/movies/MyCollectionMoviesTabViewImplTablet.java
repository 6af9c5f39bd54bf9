/*
 * Adds tablet sort controls to the movies tab: a label, a spinner choosing release-date or title
 * order, and a direction checkbox, all reporting choices to the controller. The spinner's last
 * handled position is kept in a view tag. This stops selections made in code, and repeated
 * selections, from calling the controller again.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.movies;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.squareup.picasso.Picasso;

public class MyCollectionMoviesTabViewImplTablet extends MyCollectionMoviesTabViewImpl {

	private View mSortBy;
	private Spinner mSortSpinner;
	private CheckBox mSortDirCheckBox;

	// sorting may have been set before we have the view created
	private Boolean mSortingEnabled = null;

	public MyCollectionMoviesTabViewImplTablet(Picasso picasso, DMAAnalytics analytics) {
		super(picasso, analytics);
	}

	@Override
	protected View onCreateView(LayoutInflater inflater) {
		View root = super.onCreateView(inflater);
		mSortBy = root.findViewById(R.id.sort_label);
		mSortSpinner = (Spinner) root.findViewById(R.id.sort_spinner);

		final String[] sortOptionsStrings = getResources().getStringArray(R.array.collection_sort_options);
		final ArrayAdapter<String> sortOptions = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_sort, sortOptionsStrings);
		sortOptions.setDropDownViewResource(R.layout.spinner_dropdown_item_sort);
		// Starts at 0, the spinner's initial position, so the selection callback fired for it does
		// nothing.
		mSortSpinner.setTag(R.id.spinner_position_tag, 0);
		mSortSpinner.setAdapter(sortOptions);
		mSortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 sorts by release date descending and position 1 by title ascending.
				// Any other position only updates the tag.
				if ((Integer) mSortSpinner.getTag(R.id.spinner_position_tag) != position) {
					mSortSpinner.setTag(R.id.spinner_position_tag, position);
					switch (position) {
					case 0:
						mSortDirCheckBox.setSelected(false);
						getController().setSort("release_date", false);
						break;
					case 1:
						mSortDirCheckBox.setSelected(true);
						getController().setSort("title", true);
						break;
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mSortDirCheckBox = (CheckBox) root.findViewById(R.id.sort_direction);
		mSortDirCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the selected state, not the checked state, and sends a null criterion
				// with the new direction.
				boolean selected = !mSortDirCheckBox.isSelected();
				mSortDirCheckBox.setSelected(selected);
				getController().setSort(null, selected);
			}
		});

		if (mSortingEnabled != null) {
			enableSorting(mSortingEnabled);
		}

		return root;
	}

	@Override
	public void enableSorting(boolean enable) {
		// Once the view exists, visibility is set directly and the stored value is not updated.
		// Before that, the value is only stored for onCreateView to replay.
		if (getView() != null) {
			mSortBy.setVisibility(enable ? View.VISIBLE : View.GONE);
			mSortSpinner.setVisibility(enable ? View.VISIBLE : View.GONE);
			mSortDirCheckBox.setVisibility(enable ? View.VISIBLE : View.GONE);
		} else {
			mSortingEnabled = enable;
		}
	}

	@Override
	public void setSort(String criterion, boolean ascending) {
		if (criterion != null) {
			// Any criterion other than release_date maps to position 1. The tag is written before
			// setSelection, so the listener sees no change and does not call the controller back.
			int pos = "release_date".equals(criterion) ? 0 : 1;
			mSortSpinner.setTag(R.id.spinner_position_tag, pos);
			mSortSpinner.setSelection(pos);
		}
		// Sets both the selected and the checked state, since the click listener reads the
		// selected state.
		mSortDirCheckBox.setSelected(ascending);
		mSortDirCheckBox.setChecked(ascending);
	}
}
