package com.evtetec.disneymoviesanywhere_goo.ui.settings.cells;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.evtetec.common.utils.Utils;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.actions.SettingsAction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Base class for settings list rows. getView creates or rebinds the row view, and getType gives
 * the adapter its view type.
 */
public abstract class SettingsCell {
    /**
     * Fixed id for the bottom padding Space, which checkIfLastCell uses to find and remove it.
     */
    protected static final int SPACE_ID = 2;
    /**
     * -1 means "no id". It marks an unset cell id, and also a cell with no view to place the space
     * under.
     */
    public static final int DEFAULT_ID = -1;
    protected ArrayList<SettingsAction> mActions = new ArrayList<>();
    /**
     * A weak reference, so the cell does not keep its listener alive. It starts out holding null
     * so it is never itself null.
     */
    protected WeakReference<OnSettingClickListener> mClickListener = new WeakReference<>(null);

    protected int mCellId = DEFAULT_ID;
    protected boolean mIsClicked;
    protected boolean mIsLastCell;

    public abstract View getView(LayoutInflater mInflater, View mView, ViewGroup mParent);
    public abstract int getType();

    public interface OnSettingClickListener {
        void onSettingClicked(SettingsCell cell);
    }

    // Methods
    public void isClicked(boolean isClicked) {
        // The cell only stores this flag. It takes effect the next time getView runs.
        mIsClicked = isClicked;
    }

    public void setIsLastCell(boolean isLastCell) {
        mIsLastCell = isLastCell;
    }

    public int getCellId() {
        return mCellId;
    }

    public void setCellId(int cellId) {
        mCellId = cellId;
    }

    public void attachAction(SettingsAction action) {
        mActions.add(action);
    }

    public void setOnSettingClickListener(OnSettingClickListener listener) {
        mClickListener = new WeakReference<>(listener);
    }

    /**
     * Method to determine if some form of hack has to be performed to add padding to the end of the list
     *
     * @param mView , the adapter's view
     */
    protected void checkIfLastCell(View mView) {
        //The View could have been used before, so if it already has a space added to it, remove that space.
        View cellBottomSpace = mView.findViewById(SPACE_ID);
        // findViewById searches the whole cell, so the space is removed from whatever parent
        // currently holds it.
        if (cellBottomSpace != null) {
            ViewGroup parrent = (ViewGroup)cellBottomSpace.getParent();
            parrent.removeView(cellBottomSpace);
        }
        //Cells that don't override viewIdAboveSpace() can't have a space added to them.
        if (mIsLastCell && viewIdAboveSpace() != DEFAULT_ID) {
            //Create a new Space, set its height to 10 dp, and place it as the last object.
            RelativeLayout relLayout = (RelativeLayout) mView;
            Space spacer = new Space(mView.getContext());
            spacer.setId(SPACE_ID);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Utils.dpToPx(mView.getContext(), 10));
            params.addRule(RelativeLayout.BELOW, viewIdAboveSpace());
            spacer.setLayoutParams(params);
            relLayout.addView(spacer);
        }
    }

    protected void notifyListener() {
        // If no listener was set, or it has been garbage collected, the click is not reported.
        if (mClickListener.get() != null)
            mClickListener.get().onSettingClicked(this);
    }

    protected void performActions() {
        // Actions run in the order they were attached. With none attached, nothing happens.
        for (SettingsAction action : mActions)
            action.performAction();
    }

    /**
     * Override this if this type currently needs padding after the cell. Have the method return the id of the last component.
     * If this method isn't overridden, padding won't be added
     *
     * @return the id of the view for the padding to be placed beneath. If it isn't implemented, -1 is returned
     */
    protected int viewIdAboveSpace() {
        return DEFAULT_ID;
    }
}
