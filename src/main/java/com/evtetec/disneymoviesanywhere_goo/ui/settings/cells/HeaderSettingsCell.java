/*
 * Renders a settings header row. getView inflates a row holding a title and a gradient view, or
 * reuses one, then fills in the title. The gradient shows only on tablets, unless the cell was
 * built with isNoGradient set to true.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.cells;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.R;

public class HeaderSettingsCell extends SettingsCell {
    private String mHeaderTitle;
    private boolean mNoGradient;
    /**
     * Application context, read only for the is_tablet resource flag in getView.
     */
    private Context mContext = DMAApplication.getAppContext();

    /**
     * CTOR
     *
     * @param headerTitle , the title of the header
     */
    public HeaderSettingsCell(String headerTitle) {
        mHeaderTitle = headerTitle;
    }

    public HeaderSettingsCell(String headerTitle, boolean isNoGradient) {
        mHeaderTitle = headerTitle;
        mNoGradient = isNoGradient;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(LayoutInflater mInflater, View mView, ViewGroup mParent) {
        ViewHolder mHeaderHolder = null;

        //If the view doesn't exist yet, create it
        if (mView == null) {
            mView = mInflater.inflate(R.layout.settings_cell_header, mParent, false);
            mHeaderHolder = new ViewHolder();

            //Find its ui elements:
            mHeaderHolder.headerTitle = (TextView) mView.findViewById(R.id.header_title);
            mHeaderHolder.gradient = mView.findViewById(R.id.gradient);
            // The holder in the tag spares later findViewById calls. A reused row must have been
            // built by this class, because the else branch casts its tag to this ViewHolder.
            mView.setTag(mHeaderHolder);
        } else {
            mHeaderHolder = (ViewHolder) mView.getTag();
        }

        mHeaderHolder.headerTitle.setText(mHeaderTitle);
        // Visibility is set on both branches so a reused row never keeps another cell's state.
        // INVISIBLE still reserves the gradient's space in the layout.
        if ((!mContext.getResources().getBoolean(R.bool.is_tablet)) || mNoGradient)
            mHeaderHolder.gradient.setVisibility(View.INVISIBLE);
        else
            mHeaderHolder.gradient.setVisibility(View.VISIBLE);

        return mView;
    }

    @Override
    public int getType() {
        // HEADER is the first constant of SettingCellTypes, so this returns 0.
        return SettingCellTypes.HEADER.ordinal();
    }

    private class ViewHolder {
        public TextView headerTitle;
        public View gradient;
    }
}
