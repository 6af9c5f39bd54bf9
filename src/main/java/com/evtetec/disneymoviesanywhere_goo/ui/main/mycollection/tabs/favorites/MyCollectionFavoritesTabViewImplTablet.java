/*
 * Tablet variant of the favorites tab view that adds sort controls: a label, a spinner choosing
 * release date or title, and a direction checkbox. User changes go to the controller's setSort,
 * and the controller pushes its state back through setSort here. The spinner's position tag lets
 * the listener tell its own programmatic selections from user picks, so the two directions don't
 * loop. A visibility request that arrives before the view exists is kept and applied in
 * onCreateView.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.favorites;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;

public class MyCollectionFavoritesTabViewImplTablet extends MyCollectionFavoritesTabViewImpl {

    private Spinner mSortSpinner;
    private CheckBox mSortDirCheckBox;
    private View mSortBy;
    /**
     * Null means no visibility request came before the view was created; otherwise it holds the
     * value onCreateView applies.
     */
    private Boolean mSortingEnabled = null;

    public MyCollectionFavoritesTabViewImplTablet(DMAAnalytics analytics) {
        super(analytics);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater) {
        View v = super.onCreateView(inflater);

        mSortBy = v.findViewById(R.id.sort_label);

        mSortSpinner = (Spinner)v.findViewById(R.id.sort_spinner);
        String[] sorts = getResources().getStringArray(R.array.collection_sort_options);
        ArrayAdapter<String> sortAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_sort, sorts);
        sortAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_sort);
        // The tag holds the last position already acted on, so a selection report for item 0 at
        // start does not trigger a sort.
        mSortSpinner.setTag(R.id.spinner_position_tag, 0);
        mSortSpinner.setAdapter(sortAdapter);
        mSortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only a position that differs from the tag counts as a user change: setSort below
                // writes the tag before setSelection, so its own selection fails this test.
                if (((Integer)mSortSpinner.getTag(R.id.spinner_position_tag)) != position) {
                    mSortSpinner.setTag(R.id.spinner_position_tag, position);

                    switch (position) {
                        // Position 0 sorts by release date descending and position 1 by title
                        // ascending; the checkbox is set to match each direction.
                        case 0:
                            mSortDirCheckBox.setChecked(false);
                            getController().setSort("release_date", false);
                            break;
                        case 1:
                            mSortDirCheckBox.setChecked(true);
                            getController().setSort("title", true);
                            break;

                        default:
                            break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}

        });

        mSortDirCheckBox = (CheckBox)v.findViewById(R.id.sort_direction);
        mSortDirCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Direction lives in the selected state, which setSort also writes; a null
                // criterion asks the controller to keep the current sort field and change only the
                // direction.
                boolean sel = !mSortDirCheckBox.isSelected();
                mSortDirCheckBox.setSelected(sel);

                getController().setSort(null, sel);
            }

        });

        if (mSortingEnabled != null) {
            enableSorting(mSortingEnabled);
        }
        return v;
    }

    @Override
    public void enableSorting(boolean enable) {
        // Without a view the controls are not bound, so the request is stored for onCreateView.
        if (getView() != null) {
            mSortBy.setVisibility(enable ? View.VISIBLE : View.GONE);
            mSortSpinner.setVisibility(enable ? View.VISIBLE : View.GONE);
            mSortDirCheckBox.setVisibility(enable ? View.VISIBLE : View.GONE);
        } else {
            mSortingEnabled = enable;
        }
    }

    @Override
    public void setSort(String sortCriterion, boolean asc) {
        // A null criterion leaves the spinner alone; any criterion other than release_date maps to
        // position 1, e.g. title gives 1.
        if (sortCriterion != null) {
            int sortSelection =
                    "release_date".equals(sortCriterion) ?
                            0 : 1;
            mSortSpinner.setTag(R.id.spinner_position_tag, sortSelection);
            mSortSpinner.setSelection(sortSelection);
        }
        mSortDirCheckBox.setSelected(asc);
    }

}
