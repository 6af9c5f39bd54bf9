/*
 * Builds a vertical pick list of caption choices. It has a closed-captioning section with None and
 * English, then a subtitles section with None and one row per subtitle held in DataCache.
 * updateView rebuilds every row from scratch and marks the row matching the language and category
 * saved in shared preferences. A tap on a row moves the check mark to it, tells CCStyleSupport to
 * enable that track, and then notifies the optional listener. Each option row carries its
 * CCListItemType as its view tag, which is how the click handler knows what was chosen.
 */
package com.evtetec.studios.dma.android.player.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtetec.studios.dma.android.player.DataCache;
import com.evtetec.studios.dma.android.player.R;
import com.evtetec.studios.dma.android.player.activity.DmaCCDialogActivity;
import com.evtetec.studios.dma.android.player.model.CCListItemType;
import com.evtetec.studios.dma.android.player.model.Subtitle;
import com.evtetec.studios.dma.android.player.model.TextTrack;
import com.evtetec.studios.dma.android.player.support.CCStyleSupport;
import com.evtetec.studios.android.cathoid.utils.DeviceUtils;
import com.evtetec.studios.dma.android.player.utils.LogUtils;
import com.evtetec.studios.android.cathoid.utils.ResourceUtils;
import com.evtetec.studios.android.cathoid.utils.SharedPrefUtils;
import com.evtetec.studios.android.cathoid.utils.StringUtils;

import java.util.ArrayList;

public class CCSelectionView extends LinearLayout implements View.OnClickListener {

    public static final String tag = "CCSelectionView";

    public interface OnClosedCaptionChangeListener {
        /**
         * Called after the track has been enabled, with the item of the tapped row.
         */
        void onCloseCaptionChange(CCListItemType ccListItemType);
    }

    private OnClosedCaptionChangeListener mOnClosedCaptionChangeListener;

    public CCSelectionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CCSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public CCSelectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    public void updateView() {

        // Get the selection made by the user previously, falling back to the default language if that subtitle no longer exists.
        String userSelection = SharedPrefUtils.getString("TEXT_TRACK_LANG", null);
        String userSelectedCategory = SharedPrefUtils.getString("TEXT_TRACK_TYPE", null);

        final ArrayList<Subtitle> subtitleList = DataCache.getSubtitles();
        if (subtitleList != null && !subtitleList.isEmpty()) {

            // The fallback applies only when subtitles are loaded and the saved choice was a
            // subtitle; a saved closed-captioning choice is kept as it is. For example, a saved
            // subtitle language that is missing from the current list becomes the default language
            // label, in the subtitles category.
            if (StringUtils.areTextEqual(userSelectedCategory, CCListItemType.ContentType.CONTENT_TYPE_SUBTITLES.toString()) &&
                    !DataCache.doesSubtitleExist(userSelection)) {

                LogUtils.d("DOH", "-----> 12345 <----- us: " + userSelection + " | " + userSelectedCategory);
                userSelection = CCStyleSupport.DEFAULT_TEXT_TRACK_LANG.getLabel();
                userSelectedCategory = CCListItemType.ContentType.CONTENT_TYPE_SUBTITLES.toString();
            }
        }

        // Everything is cleared first, so calling updateView again replaces the list instead of
        // appending to it.
        removeAllViews();

        // Set up closed captioning taxonomy.
        CCListItemType ccListItemType = new CCListItemType();
        ccListItemType.displayName = "Closed Captioning:";
        ccListItemType.isSelected = false;
        ccListItemType.contentType = CCListItemType.ContentType.CONTENT_TYPE_CLOSED_CAPTIONING;

        View headerView = getHeaderView(ccListItemType);
        addView(headerView);

        View separatorView = getLineSeparator();
        addView(separatorView);

        ccListItemType = new CCListItemType();
        ccListItemType.displayName = TextTrack.Language.NONE.toString();
        ccListItemType.contentType = CCListItemType.ContentType.CONTENT_TYPE_OPTIONS;
        ccListItemType.categoryType = CCListItemType.ContentType.CONTENT_TYPE_CLOSED_CAPTIONING;
        // setSelected is given the saved category and language. The isSelected value it leaves
        // behind is what getChildView reads to decide whether the row starts with a check mark.
        ccListItemType.setSelected(userSelectedCategory, userSelection);

        View childView = getChildView(ccListItemType);
        addView(childView);

        View childSeparatorView = getLineSeparator();
        addView(childSeparatorView);

        ccListItemType = new CCListItemType();
        // English is always listed for closed captioning, independent of the subtitle data.
        ccListItemType.displayName = "English";
        ccListItemType.contentType = CCListItemType.ContentType.CONTENT_TYPE_OPTIONS;
        ccListItemType.categoryType = CCListItemType.ContentType.CONTENT_TYPE_CLOSED_CAPTIONING;
        ccListItemType.setSelected(userSelectedCategory, userSelection);

        childView = getChildView(ccListItemType);
        addView(childView);

        childSeparatorView = getLineSeparator();
        addView(childSeparatorView);

        // Set up subtitles taxonomy.
        ccListItemType = new CCListItemType();
        ccListItemType.displayName = "Subtitles";
        ccListItemType.contentType = CCListItemType.ContentType.CONTENT_TYPE_SUBTITLES;

        headerView = getHeaderView(ccListItemType);
        addView(headerView);

        separatorView = getLineSeparator();
        addView(separatorView);

        ccListItemType = new CCListItemType();
        ccListItemType.displayName = TextTrack.Language.NONE.toString();
        ccListItemType.contentType = CCListItemType.ContentType.CONTENT_TYPE_OPTIONS;
        ccListItemType.categoryType = CCListItemType.ContentType.CONTENT_TYPE_SUBTITLES;
        ccListItemType.setSelected(userSelectedCategory, userSelection);

        childView = getChildView(ccListItemType);
        addView(childView);

        // Each subtitle row is preceded by its own separator, so the list always ends on an option
        // row rather than a line.
        if (subtitleList != null) {
            for (Subtitle subtitle: subtitleList) {
                childSeparatorView = getLineSeparator();
                addView(childSeparatorView);

                ccListItemType = new CCListItemType();
                ccListItemType.displayName = subtitle.displayName;
                ccListItemType.contentType = CCListItemType.ContentType.CONTENT_TYPE_OPTIONS;
                ccListItemType.categoryType = CCListItemType.ContentType.CONTENT_TYPE_SUBTITLES;
                ccListItemType.setSelected(userSelectedCategory, userSelection);

                childView = getChildView(ccListItemType);
                addView(childView);
            }
        }
    }

    private View getLineSeparator() {

        View separatorView = new View(getContext());
        separatorView.setBackgroundColor(ResourceUtils.getAppColor(R.color.disney_dark_gray));
        separatorView.setPadding(
                DeviceUtils.getAsPixels(3),
                DeviceUtils.getAsPixels(5),
                DeviceUtils.getAsPixels(3),
                DeviceUtils.getAsPixels(5));

        // The separator spans the full width and is half a dp high.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.getAsPixels(0.5f));
        separatorView.setLayoutParams(params);

        return separatorView;
    }

    private View getHeaderView(CCListItemType ccListItemType) {

        View headerView = ResourceUtils.getLayout(R.layout.view_cc_list_item_header);
        final TextView titleTextView = (TextView) headerView.findViewById(R.id.title_text_view);
        final View settingsImageView = headerView.findViewById(R.id.cc_settings_image_view);

        titleTextView.setText(ccListItemType.displayName);

        // Only the closed-captioning header carries the settings icon. For subtitles the icon is
        // GONE, so it takes no space.
        if (ccListItemType.contentType == CCListItemType.ContentType.CONTENT_TYPE_CLOSED_CAPTIONING) {

            settingsImageView.setVisibility(INVISIBLE);
            settingsImageView.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View view) {

                    // Records in shared preferences that the settings dialog was requested, then
                    // starts the dialog activity from the cached context.
                    SharedPrefUtils.updateSharedPref("ccSettingDialog", true);

                    Intent intent = new Intent(CCSelectionView.this.getContext(), DmaCCDialogActivity.class);
                    DataCache.getContext().startActivity(intent);
                }
            });
        } else {

            settingsImageView.setVisibility(GONE);
        }

        return headerView;
    }

    private View getChildView(CCListItemType ccListItemType) {

        View childView = ResourceUtils.getLayout(R.layout.view_cc_list_item);
        TextView titleTextView = (TextView) childView.findViewById(R.id.title_text_view);

        titleTextView.setText(ccListItemType.displayName);

        // Rows that are not selected hide their check mark, while the selected row keeps the
        // layout's own visibility.
        if (!ccListItemType.isSelected) {
            ImageView selectedCheckMark = (ImageView) childView.findViewById(R.id.cc_check_mark_image_view);
            selectedCheckMark.setVisibility(INVISIBLE);
        }

        // The tag is read back in onClick to tell which option was tapped.
        childView.setTag(ccListItemType);
        childView.setOnClickListener(this);

        return childView;
    }

    @Override public void onClick(View view) {

        // Every child is visited, including headers and separators. setSelectorEnabled skips any
        // child without a check mark view, so only the tapped row ends up marked.
        int childViewsCount = getChildCount();
        for (int i = 0; i < childViewsCount; i++) {

            View childView = getChildAt(i);
            setSelectorEnabled(childView, view);
        }

        final CCListItemType ccListItemType = (CCListItemType) view.getTag();
        if (ccListItemType != null) {

            LogUtils.d("DOH", "DN: " + ccListItemType.displayName + " | " + ccListItemType.categoryType.toString());
            // The tapped row's display name and category string choose which track CCStyleSupport
            // enables.
            DataCache.getCCStyleSupport().enableTextTrack(ccListItemType.displayName, ccListItemType.categoryType.toString());

            if (mOnClosedCaptionChangeListener != null) {
                mOnClosedCaptionChangeListener.onCloseCaptionChange(ccListItemType);
            }
        }
    }

    private void setSelectorEnabled(View childToCompare, View childToCompareWith) {

        if (childToCompare != null && childToCompareWith != null) {

            ImageView imageView = (ImageView) childToCompare.findViewById(R.id.cc_check_mark_image_view);
            if (imageView != null) {

                // Views compare by identity here, so the check mark is shown only on the exact
                // view that was tapped.
                if (childToCompareWith.equals(childToCompare)) {
                    imageView.setVisibility(VISIBLE);
                } else {
                    imageView.setVisibility(INVISIBLE);
                }
            }
        }
    }

    /**
     * Only one listener is kept; passing null stops notifications.
     */
    public void setOnClosedCaptionChangeListener(OnClosedCaptionChangeListener onClosedCaptionChangeListener) {
        mOnClosedCaptionChangeListener = onClosedCaptionChangeListener;
    }
}
