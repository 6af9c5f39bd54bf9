package com.evtetec.studios.android.cathoid.ui.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The frame and time shown above the seek bar while scrubbing.
 */
public class ScrubberThumbnailView extends LinearLayout {
    private final ImageView mFrameView;
    private final TextView mTimeView;

    public ScrubberThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mFrameView = new ImageView(context);
        mTimeView = new TextView(context);
        addView(mFrameView);
        addView(mTimeView);
    }

    /**
     * A null frame (no thumbnail for that time) leaves only the time showing.
     */
    public void update(String time, Bitmap frame) {
        mTimeView.setText(time);
        mFrameView.setImageBitmap(frame);
    }
}
