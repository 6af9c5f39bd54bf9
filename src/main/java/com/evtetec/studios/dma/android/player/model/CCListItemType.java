package com.evtetec.studios.dma.android.player.model;

import com.evtetec.studios.dma.android.player.support.CaptionsStyleSupport;
import com.evtetec.studios.android.cathoid.utils.StringUtils;

// Data Object for item for the Closed-Captioning-List
/* a data object for mapping various data-type
    into 1 = { HEADER / OPTION }
    2 = { CATEGORY } :  used to show on captioning-list. Header stores this value and assign it to option.
    3 = { selected }
*/
public class CCListItemType {
    /**
     * setSelected matches categories by toString, so changing these labels changes which options
     * get selected.
     */
    public enum ContentType{
        CONTENT_TYPE_CLOSED_CAPTIONING, CONTENT_TYPE_SUBTITLES,CONTENT_TYPE_OPTIONS;
        @Override
        public String toString() {
            String toStr = null;
            switch (this)
            {
                case CONTENT_TYPE_CLOSED_CAPTIONING:
                    toStr= "Closed Captioning";
                    break;
                case CONTENT_TYPE_SUBTITLES:
                    toStr= "Subtitles";
                    break;
                default:
                    // CONTENT_TYPE_OPTIONS falls back to its enum name.
                    toStr = super.toString();
                    break;
            }
            return toStr;
        }
    };
    public String displayName;               // display name for header/option
    public ContentType contentType;          // define either its HEADER/OPTION type
    public ContentType categoryType;         // if option attached to list, this value represent parent-category
    public boolean isSelected;               // if Options attribute select in list, else false;

    /**
     * A null contentType is not a header.
     */
    public boolean isHeader(){
        return ((contentType == ContentType.CONTENT_TYPE_CLOSED_CAPTIONING) || (contentType == ContentType.CONTENT_TYPE_SUBTITLES));
    }
    /**
     * The contentType parameter is compared with the category label, such as "Subtitles". This
     * method only ever sets isSelected to true, so callers must reset it.
     */
    public void setSelected(String contentType, String contentSubType){
        // With no subtype, only the closed-captioning option named after the default text-track
        // language is selected.
        if(contentSubType == null){
            if (categoryType == ContentType.CONTENT_TYPE_CLOSED_CAPTIONING) {
                if(StringUtils.areTextEqual(this.displayName , CaptionsStyleSupport.DEFAULT_TEXT_TRACK_LANG.toString())) {
                    this.isSelected = true;
                }
            }
        }
        else {
            if(categoryType != null){
                if(StringUtils.areTextEqual(contentType,categoryType.toString())){
                    if(StringUtils.areTextEqual(contentSubType,this.displayName)){
                        isSelected = true;
                    }
                }
            }
        }
    }
}
