package com.evtetec.disneymoviesanywhere_goo.ui.settings.cells;

/**
 * Enum class that lists the types of cell widgets that the application can display
 */
public enum SettingCellTypes {
    /**
     * getType returns these ordinals, so reordering the constants changes every cell's view type
     * number.
     */
    HEADER, SWITCH, NORMAL, SELECTION_DISPLAY, TEXT, LOGIN
}
