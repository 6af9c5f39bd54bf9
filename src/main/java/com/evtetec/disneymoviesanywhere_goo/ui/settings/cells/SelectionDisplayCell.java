/*
 * Renders a row that pairs a fixed category label with a changeable detail value. Callers update
 * the detail with setDetail, and the new text appears on the next getView. Tapping the row runs
 * the attached actions only and does not notify the click listener.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.cells;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.R;

public class SelectionDisplayCell extends SettingsCell implements View.OnClickListener {
    private Context mContext = DMAApplication.getAppContext();
    private final String mCategory;
    /**
     * Null until setDetail is called. A null value leaves the detail TextView empty.
     */
    private String mDetail;

    public SelectionDisplayCell(String category) {
        mCategory = category;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;

        //If the view doesn't exist, create it
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.settings_cell_selection_display, parent, false);
            mHolder = new ViewHolder();

            //Grab its ui elements
            mHolder.categoryText = (TextView) convertView.findViewById(R.id.selection_category);
            mHolder.detailText = (TextView) convertView.findViewById(R.id.selection_detail);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        mHolder.categoryText.setText(mCategory);
        mHolder.detailText.setText(mDetail);
        // This class keeps the default viewIdAboveSpace, so the call only strips a spacer left in
        // a reused row and never adds one.
        checkIfLastCell(convertView);

        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public int getType() {
        // SELECTION_DISPLAY is the fourth constant, so this returns 3.
        return SettingCellTypes.SELECTION_DISPLAY.ordinal();
    }

    public void setDetail(String detail) {
        mDetail = detail;
    }

    @Override
    public void onClick(View v) {
        performActions();
    }

    private class ViewHolder {
        TextView categoryText;
        TextView detailText;
    }
}
