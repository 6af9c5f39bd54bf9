/*
 * Renders a tappable settings row with a text label, a tablet-only gradient and an arrow. getView
 * inflates or reuses the row, then colours the text and shows the arrow from the shared clicked
 * flag. It anchors the gradient to the bottom spacer for the last cell, or to the separator
 * otherwise. The clicked flag is set from outside through isClicked and appears only on the next
 * getView. A click notifies the listener first and then runs the attached actions.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.cells;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.R;

public class NormalSettingsCell extends SettingsCell implements View.OnClickListener {
    private String mMainText;
    private boolean mNoGradient;
    private boolean mNoArrow;
    private Context mContext = DMAApplication.getAppContext();
    private int cellId;

    /**
     * CTOR
     *
     * @param mainText , the name of the setting cell
     */
    public NormalSettingsCell(String mainText) {
        mMainText = mainText;
        this.cellId = DEFAULT_ID;
    }

    /**
     * noGradient hides the gradient even on tablets. noArrow keeps the arrow hidden even when the
     * row is clicked.
     */
    public NormalSettingsCell(String mainText, boolean noGradient, boolean noArrow) {
        mMainText = mainText;
        this.cellId = DEFAULT_ID;
        mNoGradient = noGradient;
        mNoArrow = noArrow;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(LayoutInflater mInflater, View mView, ViewGroup mParent) {
        ViewHolder mHolder;

        //If the view doesn't exist yet, create it
        if (mView == null) {
            mView = mInflater.inflate(R.layout.settings_cell_normal, mParent, false);
            mHolder = new ViewHolder();

            //Find its ui elements
            mHolder.mainText = (TextView) mView.findViewById(R.id.main_text);
            mHolder.gradient = mView.findViewById(R.id.gradient);
            mHolder.arrow = (ImageView) mView.findViewById(R.id.arrow_image);
            mView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) mView.getTag();
        }

        //Setup the cell
        mHolder.mainText.setText(mMainText);
        // Reset to visible first so a recycled row that was hidden for another cell shows again.
        // The arrow's visibility changes only when the gradient is shown. For example, a clicked
        // tablet row with noArrow false shows the arrow, while noArrow true keeps it invisible.
        mHolder.gradient.setVisibility(View.VISIBLE);
        //The gradient is only displayed on tablets
        if ((!mContext.getResources().getBoolean(R.bool.is_tablet)) || mNoGradient)
            mHolder.gradient.setVisibility(View.INVISIBLE);
        else //The arrow only shows if it is clicked
            mHolder.arrow.setVisibility(mIsClicked && !mNoArrow ? View.VISIBLE : View.INVISIBLE);

        //When the text is clicked, turn it blue
        if (mIsClicked)
            mHolder.mainText.setTextColor(mContext.getResources().getColor(R.color.disney_blue));
        else
            mHolder.mainText.setTextColor(mContext.getResources().getColor(R.color.dark_grey));

        // Must run before the gradient rules below. It removes or adds the spacer with id SPACE_ID
        // that the last-cell branch aligns to.
        checkIfLastCell(mView);
        if (mIsLastCell) {
            // addRule overwrites any earlier ALIGN_BOTTOM anchor. A recycled row can therefore
            // switch between the spacer and the separator without keeping a stale rule.
            RelativeLayout.LayoutParams gradientParams = (RelativeLayout.LayoutParams) mHolder.gradient.getLayoutParams();
            gradientParams.addRule(RelativeLayout.ALIGN_BOTTOM, SPACE_ID);
            mHolder.gradient.setLayoutParams(gradientParams);
        } else {
            RelativeLayout.LayoutParams gradientParams = (RelativeLayout.LayoutParams) mHolder.gradient.getLayoutParams();
            gradientParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.cell_separator);
            mHolder.gradient.setLayoutParams(gradientParams);
        }

        // Reattached on every bind so a recycled row forwards taps to the cell now bound to it.
        mView.setOnClickListener(this);
        return mView;
    }

    @Override
    public int getType() {
        // NORMAL is the third constant, so this returns 2.
        return SettingCellTypes.NORMAL.ordinal();
    }

    @Override
    public void onClick(View v) {
        notifyListener();
        performActions();
    }

    @Override
    protected int viewIdAboveSpace() {
        // For the last cell, the spacer is placed under the separator.
        return R.id.cell_separator;
    }

    private class ViewHolder {
        public TextView mainText;
        public View gradient;
        public ImageView arrow;
    }
}
