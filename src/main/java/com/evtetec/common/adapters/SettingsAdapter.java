/*
 * Builds list rows for settings cells. Each SettingsCell supplies its own view and reports its
 * type, which the list uses to recycle views only between cells of the same type.
 */
package com.evtetec.common.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtetec.disneymoviesanywhere_goo.ui.settings.cells.SettingCellTypes;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.cells.SettingsCell;

import java.util.List;

/**
 * Provides list views for the settings cells.
 */
public class SettingsAdapter extends BaseAdapter {
    /**
     * The list is held by reference, not copied. setSettingsCells swaps it and refreshes the list.
     */
    private List<SettingsCell> mSettingsCells;

    public SettingsAdapter(List<SettingsCell> settingsCells) {
        mSettingsCells = settingsCells;
    }

    public void setSettingsCells(List<SettingsCell> settingsCells) {
        mSettingsCells = settingsCells;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // The type count equals the number of SettingCellTypes constants, so each cell's getType
        // must return a value from 0 to that count minus 1.
        return SettingCellTypes.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return mSettingsCells.get(position).getType();
    }

    @Override
    public int getCount() {
        return mSettingsCells.size();
    }

    @Override
    public Object getItem(int i) {
        return mSettingsCells.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Because getItemViewType is reported, the recycled view passed in comes from a cell of
        // the same type, and each cell decides whether to reuse it.
        return mSettingsCells.get(i).getView(LayoutInflater.from(viewGroup.getContext()), view, viewGroup);
    }
}
