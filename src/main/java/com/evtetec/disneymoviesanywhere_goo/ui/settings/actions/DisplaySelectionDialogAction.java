/*
 * Turns a caller-supplied layout of rows into a single-choice dialog for a settings cell.
 * performAction detaches the view from any earlier parent and wires each row's radio button so
 * that at most one stays checked. It then pre-checks the row at mSelectedIndex and shows the
 * dialog. Tapping OK reports the checked row's text and index to the listener, together with the
 * cell this action is attached to.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.actions;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evtetec.common.utils.DialogUtils;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.cells.SettingsCell;

public class DisplaySelectionDialogAction<T extends SettingsCell> extends SettingsAction {

    private OnItemSelectedListener<T> mListener;
    private T mCellAttachedTo;
    private Activity mContext;
    /**
     * Holds the button checked most recently; while it is null, OK does nothing.
     */
    private RadioButton mCurrentlySelectedRadioButton;
    private ViewGroup mCustomView;
    /**
     * Row to pre-check when the dialog opens. OK overwrites it with the chosen row, so the next
     * opening pre-checks that row. An index that matches no row leaves every button unchecked.
     */
    private int mSelectedIndex;
    private String mTitle;

    public DisplaySelectionDialogAction(Activity context, String title, ViewGroup customView, int selectedIndex, T cellAttachedTo, OnItemSelectedListener<T> selectedListener) {
        mListener = selectedListener;
        mCellAttachedTo = cellAttachedTo;
        mContext = context;
        mSelectedIndex = selectedIndex;
        mCustomView = customView;
        mTitle = title;
    }

    /**
     * Receives the attached cell, the chosen row's text and its zero-based index.
     */
    public interface OnItemSelectedListener<T> {
        public void onItemSelected(T cellSelectedFrom, String selectedItemSelected, int selectedItemIndex);
    }

    @Override
    public void performAction() {

        // If the mCustomView has already been added to something else, you need to remove it, or you'll get a runtime error
        if (mCustomView.getParent() != null) {
            ((ViewGroup) mCustomView.getParent()).removeView(mCustomView);
        }

        // Each child row must contain a RadioButton with id radioBtn. The tag set below is the row
        // index that OK reads back.
        for (int i = 0; i < mCustomView.getChildCount(); i++) {
            final RadioButton radioButton = (RadioButton) mCustomView.getChildAt(i).findViewById(R.id.radioBtn);
            radioButton.setTag(i);

            radioButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking B while A is current unchecks A first. A's own callback then still
                    // sees A as current and does nothing, and only after that does B become
                    // current. The isChecked flag is never read.
                    if (mCurrentlySelectedRadioButton != radioButton) {
                        if (mCurrentlySelectedRadioButton != null) {
                            mCurrentlySelectedRadioButton.setChecked(false);
                        }
                        mCurrentlySelectedRadioButton = radioButton;
                    }
                }
            });

            // Checking here fires the listener above, so the preselected row is already current
            // before the dialog shows.
            if (i == mSelectedIndex)
                radioButton.setChecked(true);
        }

        final DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                .title(mTitle)
                .customView(mCustomView)
                .positiveText(mContext.getString(R.string.ok_choice))
                .negativeText(mContext.getString(R.string.cancel_choice))
                .positiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no row checked, OK returns without calling the listener.
                        if (mCurrentlySelectedRadioButton == null) {
                            return;
                        }
                        // Example: with the third row checked the tag is 2, so the listener gets
                        // the item_text of child 2 and index 2.
                        mSelectedIndex = (Integer) mCurrentlySelectedRadioButton.getTag();
                        TextView childTitleTextView = (TextView) mCustomView.getChildAt(mSelectedIndex).findViewById(R.id.item_text);
                        mListener.onItemSelected(mCellAttachedTo, childTitleTextView.getText().toString(), mSelectedIndex);
                    }
                });

        DialogUtils.showStyledDialog(mContext, dataHolder);
    }
}
