/*
 * Renders the sign-in/sign-out button row. getView builds or reuses the row, adds a right margin
 * on tablets and labels the button from the session's confirmed login state. A click runs the
 * attached actions and then notifies the registered listener. viewIdAboveSpace lets the shared
 * last-cell logic put bottom padding under the button.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.cells;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evtetec.common.utils.Utils;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;

public class LoginSettingsCell extends SettingsCell implements View.OnClickListener {
    private Context mContext = DMAApplication.getAppContext();
    private DMASession mSession;
    private boolean mIsTablet;

    public LoginSettingsCell(DMASession session, boolean isTablet) {
        mSession = session;
        // Fixed for the cell's lifetime, this flag alone decides whether the extra button margin
        // is applied.
        mIsTablet = isTablet;
    }

    @Override
    public View getView(LayoutInflater mInflater, View mView, ViewGroup mParent) {
        ViewHolder mHolder;

        //If the view doesn't exist yet, create it
        if (mView == null) {
            mView = mInflater.inflate(R.layout.layout_sign_in_out_button, null);
            mHolder = new ViewHolder();

            //Find its ui elements
            mHolder.button = (Button) mView.findViewById(R.id.sign_in_out_btn);
            mView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) mView.getTag();
        }
        // Runs on every bind. It removes a spacer left in a reused row, and adds a new one under
        // the button when this is the last cell.
        checkIfLastCell(mView);

        //Setup the button
        if (mIsTablet) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHolder.button.getLayoutParams();
            params.rightMargin = Utils.dpToPx(mContext, 15);
            mHolder.button.setLayoutParams(params);
        }

        mHolder.button.setOnClickListener(this);
        // The label is recomputed on each getView. It changes after a login or logout only when
        // the list redraws this row.
        if (mSession.isConfirmedLoggedIn())
            mHolder.button.setText(mContext.getString(R.string.menu_signout));
        else
            mHolder.button.setText(mContext.getString(R.string.menu_signin));

        return mView;
    }

    @Override
    public int getType() {
        // LOGIN is the sixth constant, so this returns 5.
        return SettingCellTypes.LOGIN.ordinal();
    }

    @Override
    public void onClick(View v) {
        // Actions run before the listener is told, the opposite order to
        // NormalSettingsCell.onClick.
        performActions();
        notifyListener();
    }

    @Override
    protected int viewIdAboveSpace() {
        // Returning a real id, not DEFAULT_ID, makes checkIfLastCell add the 10 dp spacer below
        // the button for the last cell.
        return R.id.sign_in_out_btn;
    }

    private class ViewHolder {
        public Button button;
    }
}
