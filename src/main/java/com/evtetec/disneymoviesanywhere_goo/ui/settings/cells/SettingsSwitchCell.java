package com.evtetec.disneymoviesanywhere_goo.ui.settings.cells;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.R;

/**
 * Row with a title, a description and a switch. Toggling the switch runs the attached actions but
 * does not notify the click listener.
 */
public class SettingsSwitchCell extends SettingsCell {
	private String mMainText;
    private String mDetailText;
    private Context mContext  = DMAApplication.getAppContext();
	
	/**
	  * CTOR
	  * 
	  * @param mainText , The title of the cell
	  * @param detailText , the description of the cell
	  */
	public SettingsSwitchCell(String mainText, String detailText) {
		mMainText = mainText;
		mDetailText = detailText;
	}

	@Override
	@SuppressWarnings("deprecation")
	public View getView(LayoutInflater mInflater, View mView, ViewGroup mParent) {
		 
		 ViewHolder mHolder = null;
		 
		 //If the view doesn't exist yet, create it
		 if (mView == null) {
	            mView = mInflater.inflate(R.layout.settings_cell_switch, mParent, false);
	            mHolder = new ViewHolder();
	            
	            //Find its ui elements
	            mHolder.mainText = (TextView) mView.findViewById(R.id.main_text);
	            mHolder.detailText = (TextView) mView.findViewById(R.id.detail_text);
	            mHolder.cellSwitch = (Switch) mView.findViewById(R.id.cell_switch);
	            mHolder.gradient = mView.findViewById(R.id.gradient);
	            mView.setTag(mHolder);
	        } else {
	            mHolder = (ViewHolder) mView.getTag();
	        }
		 
		 //Setup the cell
		 mHolder.mainText.setText(mMainText);
		 mHolder.detailText.setText(mDetailText);
		 // A new listener is set on each bind and replaces the one from an earlier cell on a
		 // recycled view, so a toggle runs this cell's actions.
		 mHolder.cellSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				 // isChecked is ignored. The actions run the same way when the switch turns on or
				 // off.
				 performActions();
			}
		});
		 //The gradient is only added if we are on a tablet, otherwise it is set to invisible
		 if (!mContext.getResources().getBoolean(R.bool.is_tablet))
			 mHolder.gradient.setVisibility(View.INVISIBLE);
		 
		 // This cell does not override viewIdAboveSpace, so the call only removes a space left by
		 // an earlier bind.
		 checkIfLastCell(mView);
		 
		 return mView;
	}

	@Override
	public int getType() {
		return SettingCellTypes.SWITCH.ordinal();
	}

	private class ViewHolder {
		public TextView mainText;
		public TextView detailText;
		public Switch cellSwitch;
		public View gradient;
	}
}
