package com.evtetec.disneymoviesanywhere_goo.tv;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.evtetec.common.utils.DialogUtils;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.actions.SettingsAction;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.cells.SettingsCell;

/**
 * Represents an action that will trigger the display of a TV specific custom
 * dialog.
 */
public class TVSelectionDialogAction<T extends SettingsCell> extends SettingsAction
{

	private ViewGroup mCustomView;
	private String mTitle;
	private Activity mContext;
	/**
	 * Stored by setSelectedIndex, but nothing in this class reads it.
	 */
	private int mSelectedIndex;
	protected AlertDialog mDialog;
	private RadioButton mCurrentRadioBtn;
	private T mCellAttachedTo;
	private OnItemSelectedListener<T> mListener;

	public TVSelectionDialogAction(Activity context, String title, ListView view)
	{
		mContext = context;
		mCustomView = view;
		mTitle = title;
	}

	@Override
    public void performAction()
	{
		// A view can have only one parent. Detaching it from the earlier dialog lets performAction
		// reuse the same view; otherwise adding it again throws IllegalStateException.
		if(mCustomView.getParent() != null){
			((ViewGroup)mCustomView.getParent()).removeView(mCustomView);
		}
		DialogUtils.StyledDialogDataHolder builder = new DialogUtils.StyledDialogDataHolder()
		.title(mTitle)
		.negativeText(mContext.getString(R.string.cancel_choice));
		
		builder.customView(mCustomView);
		// The dialog is kept so dismissDialog can close it. Before the first performAction,
		// dismissDialog does nothing.
		mDialog = DialogUtils.showTVDialog(mContext, builder);
    }
	
	public void setSelectedIndex(int selectedIndex){
    	mSelectedIndex = selectedIndex;
    }
	
	public void dismissDialog(){
		if(mDialog != null){
			mDialog.dismiss();
		}
	}
	
	/**
	 * Defines the action to perform when an item in the dialog has been
	 * selected.
	 */
	public interface OnItemSelectedListener<T>
	{
		/**
		 * Triggered when an item in the dialog is being selected.
		 * 
		 * @param cell
		 *            The cell for the item being selected.
		 * @param value
		 *            The value associated to the row for the item being
		 *            selected.
		 * @param position
		 *            The position of the item being selected.
		 */
		void onItemSelected(T cell, String value, int position);
	}
	
}
