/*
 * Renders a read-only text row whose text can be replaced with setText. getView binds the text and
 * clears any leftover spacer. On tablets it shows a gradient, aligned to SPACE_ID for the last
 * cell or to the separator otherwise. On phones the gradient is taken out of the layout. The row
 * has no click handling.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.cells;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.R;

public class TextSettingsCell extends SettingsCell {
    private String mText;
    private Context mContext = DMAApplication.getAppContext();

    //CTOR
    public TextSettingsCell(String text) {
        mText = text;
    }

    //Method to update the text on the cell
    public void setText(String text) {
        // The new text shows only after the list calls getView again for this cell.
        mText = text;
    }

    @Override
    public View getView(LayoutInflater mInflater, View mView, ViewGroup mParent) {
        ViewHolder mHolder = null;

        //If the view doesn't exist yet, create it
        if (mView == null) {
            mView = mInflater.inflate(R.layout.settings_cell_text, mParent, false);
            mHolder= new ViewHolder();

            //Find its ui elements:
            mHolder.mainText = (TextView) mView.findViewById(R.id.main_text);
            mHolder.gradient = mView.findViewById(R.id.gradient);
            mView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) mView.getTag();
        }

        //Setup the cell
        mHolder.mainText.setText(mText);
        // Called before the gradient setup. Since viewIdAboveSpace is not overridden here, it only
        // removes a spacer from a reused row.
        checkIfLastCell(mView);
        //The gradient is only displayed on tablets
        if (mContext.getResources().getBoolean(R.bool.is_tablet)) {
            mHolder.gradient.setVisibility(View.VISIBLE);
            // addRule replaces the previous ALIGN_BOTTOM anchor. A reused row can therefore switch
            // between SPACE_ID and the separator without a stale rule.
            if (mIsLastCell) {
                RelativeLayout.LayoutParams gradientParams = (RelativeLayout.LayoutParams) mHolder.gradient.getLayoutParams();
                gradientParams.addRule(RelativeLayout.ALIGN_BOTTOM, SPACE_ID);
                mHolder.gradient.setLayoutParams(gradientParams);
            } else {
                RelativeLayout.LayoutParams gradientParams = (RelativeLayout.LayoutParams) mHolder.gradient.getLayoutParams();
                gradientParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.cell_separator);
                mHolder.gradient.setLayoutParams(gradientParams);
            }
        } else {
            // GONE, unlike the INVISIBLE used by the other cells, frees the gradient's space in
            // the layout as well as hiding it.
            mHolder.gradient.setVisibility(View.GONE);
        }

        return mView;
    }

    @Override
    public int getType() {
        // TEXT is the fifth constant, so this returns 4.
        return SettingCellTypes.TEXT.ordinal();
    }

    private class ViewHolder {
        public TextView mainText;
        public View gradient;
    }
}
