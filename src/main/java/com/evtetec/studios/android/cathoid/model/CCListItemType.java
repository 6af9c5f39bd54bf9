/*
 * Describes one row of a captions list, which is either a header for closed captioning or
 * subtitles or an option row. setSelected marks the row chosen by comparing it with a saved
 * category and display name.
 */
package com.evtetec.studios.android.cathoid.model;

import com.evtetec.studios.android.cathoid.support.CaptionsStyleSupport;
import com.evtetec.studios.android.cathoid.utils.StringUtils;

public class CCListItemType {
    public boolean isSelected;
    public String displayName;
    public ContentType contentType;
    public ContentType categoryType;

    public boolean isHeader() {
        // Only the two caption content types count as headers, so CONTENT_TYPE_OPTIONS rows are
        // never headers.
        return contentType == ContentType.CONTENT_TYPE_CLOSED_CAPTIONING || contentType == ContentType.CONTENT_TYPE_SUBTITLES;
    }

    public enum ContentType {
        CONTENT_TYPE_CLOSED_CAPTIONING, CONTENT_TYPE_SUBTITLES, CONTENT_TYPE_OPTIONS;

        @Override
        public String toString() {
            // These readable names are what setSelected compares selectedCategory against; any
            // other constant falls back to its enum name.
            switch (this) {
                case CONTENT_TYPE_CLOSED_CAPTIONING:
                    return "Closed Captioning";
                case CONTENT_TYPE_SUBTITLES:
                    return "Subtitles";
                default:
                    return super.toString();
            }
        }
    }

    /**
     * Only ever sets isSelected to true and never clears it, so a reused row keeps an earlier
     * selection. With no saved name, the closed-captioning row matching the default language is
     * chosen.
     */
    public void setSelected(String selectedCategory, String selectedDisplayName) {
        if (selectedDisplayName == null) {
            // Check if this Data is default CC and apply it
            if (this.categoryType == ContentType.CONTENT_TYPE_CLOSED_CAPTIONING) {
                if(StringUtils.areTextEqual(this.displayName, CaptionsStyleSupport.DEFAULT_TEXT_TRACK_LANG.toString())) {
                    this.isSelected = true;
                }
            }
        } else if (categoryType != null
                && StringUtils.areTextEqual(selectedCategory, categoryType.toString())
                && StringUtils.areTextEqual(selectedDisplayName, displayName)) {

            this.isSelected = true;
        }
    }
}
