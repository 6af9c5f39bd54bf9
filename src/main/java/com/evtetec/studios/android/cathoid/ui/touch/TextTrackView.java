/*
 * Hosts one centered TextTrackTextView and draws a caption window behind it: a filled background
 * rectangle, and a stroked border around the whole view. updateStyle picks the style source. On
 * KitKat and above, when the platform flag is not set, it reads the system CaptioningManager.
 * Otherwise it reads the app's CaptionsStyleSupport. The text setters and updateBackground post a
 * runnable that resizes both rectangles to the view's current size and redraws.
 */
package com.evtetec.studios.android.cathoid.ui.touch;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.accessibility.CaptioningManager;
import android.widget.RelativeLayout;

import com.evtetec.studios.android.cathoid.DataCache;
import com.evtetec.studios.android.cathoid.R;
import com.evtetec.studios.android.cathoid.support.CaptionsStyleSupport;
import com.evtetec.studios.android.cathoid.utils.DeviceUtils;
import com.evtetec.studios.android.cathoid.utils.ResourceUtils;

public class TextTrackView extends RelativeLayout {

    private TextTrackTextView mCCTextView;


    /**
     * Insets the background fill so that it sits inside the border stroke.
     */
    private final int mFillPadding = DeviceUtils.getAsPixels(1.1f);
    /**
     * Both rectangles stay empty until the posted runnable first runs, so no window is drawn
     * before text is set.
     */
    private final RectF mWindowStroke = new RectF();
    private final RectF mBgFill = new RectF();

    private final Paint mWindowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mIsAmazonTV = false;
    /**
     * Posted rather than called directly, so that the width and height are read on a later
     * UI-thread pass after the new text has been laid out.
     */
    private Runnable mInvalidateParentRunnable = new Runnable() {
        @Override
        public void run() {
            mBgFill.set(mFillPadding, mFillPadding, getWidth() - mFillPadding, getHeight() - mFillPadding);
            mWindowStroke.set(0, 0, getWidth(), getHeight());
            invalidate();
        }
    };

    public TextTrackView(Context context) {
        super(context);
        // ViewGroups skip onDraw by default; without this line, neither rectangle would be drawn.
        setWillNotDraw(false);
        int padding = DeviceUtils.getAsPixels(10);
        mCCTextView = new TextTrackTextView(getContext());
        mCCTextView.setGravity(Gravity.CENTER);
        mCCTextView.setPadding(padding,padding,padding,padding);
        addView(mCCTextView);
    }

    public TextTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        int padding = DeviceUtils.getAsPixels(10);
        mCCTextView = new TextTrackTextView(getContext());
        mCCTextView.setGravity(Gravity.CENTER);
        mCCTextView.setPadding(padding,padding,padding,padding);
        addView(mCCTextView);
    }

    public TextTrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        int padding = DeviceUtils.getAsPixels(10);
        mCCTextView = new TextTrackTextView(getContext());
        mCCTextView.setGravity(Gravity.CENTER);
        mCCTextView.setPadding(padding,padding,padding,padding);
        addView(mCCTextView);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A ViewGroup draws its children after onDraw, so both rectangles end up under the caption
        // text.
        super.onDraw(canvas);
        canvas.drawRect(mBgFill, mBgPaint);
        canvas.drawRect(mWindowStroke, mWindowPaint);
    }

    public void setPlatform(boolean isAmazonTV) {
        mIsAmazonTV = isAmazonTV;
    }

    public void updateStyle() {
        // Any call made before setPlatform treats the device as non-Amazon.
        if(DeviceUtils.isOsKitKatOrAbove() && !mIsAmazonTV) {
            initializeWithCaptioningManager();
        } else {
            initializeWithCaptionsStyleSupport();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initializeWithCaptioningManager() {
        // With no manager, nothing changes. With no user style, only the paints are cleared and
        // the text size below is applied.
        CaptioningManager captioningManager = ResourceUtils.getCaptioningManager();
        if (captioningManager != null) {
            // Both window paints are cleared, so in this mode only the text view's own background
            // color shows.
            mWindowPaint.setColor(Color.TRANSPARENT);
            mBgPaint.setColor(Color.TRANSPARENT);
            CaptioningManager.CaptionStyle userStyle = captioningManager.getUserStyle();
            if (userStyle != null) {
                mCCTextView.setBackgroundColor(userStyle.backgroundColor);
                mCCTextView.setTextColor(userStyle.foregroundColor);
                mCCTextView.setTypeface(userStyle.getTypeface());
                // Only the drop shadow edge type is mapped, so any other edge type clears the
                // earlier edge style.
                if (userStyle.edgeType == CaptioningManager.CaptionStyle.EDGE_TYPE_DROP_SHADOW) {
                    mCCTextView.setShadowStyle(userStyle.edgeColor);
                } else {
                    mCCTextView.setNoStyle();
                }
            }
            int textSize;
            float fontScale = captioningManager.getFontScale();
            // Font scales are matched exactly. Any value other than the four listed, such as 2.0
            // or 0.75, falls through to the very large size.
            if (fontScale == 0.25f) {
                textSize = ResourceUtils.getAppDimen(R.dimen.cc_text_size_very_small);
            } else if (fontScale == 0.5f) {
                textSize = ResourceUtils.getAppDimen(R.dimen.cc_text_size_small);
            } else if (fontScale == 1.0f) {
                textSize = ResourceUtils.getAppDimen(R.dimen.cc_text_size_normal);
            } else if (fontScale == 1.5f) {
                textSize = ResourceUtils.getAppDimen(R.dimen.cc_text_size_large);
            } else {
                textSize = ResourceUtils.getAppDimen(R.dimen.cc_text_size_very_large);
            }

            mCCTextView.setTextSize(textSize);
        }
    }

    private void initializeWithCaptionsStyleSupport() {
        CaptionsStyleSupport css = DataCache.getCaptionsStyleSupport();
        // Loaded first so that every getter below reads current values.
        css.load();
        mCCTextView.setTypeface(css.getTypeface());
        mCCTextView.setTextSize(css.getTextSize());
        mCCTextView.setTextColor(CaptionsStyleSupport.combineColorAndOpacity(
                css.getTextColor(), css.getTextHexOpacity()));
        switch (css.getTextEdgeStyle()) {
            case None:
                mCCTextView.setNoStyle();
                break;
            case DropShadow:
                mCCTextView.setShadowStyle(Color.BLACK);
                break;
            case Depressed:
                // The outline paint takes pixels while TextView.setTextSize takes scaled units, so
                // the size is converted here. The depressed fill uses the text color without its
                // opacity.
                mCCTextView.setDepressedStyle(Color.GRAY, css.getTextColor(),
                        DeviceUtils.getAsPixels(css.getTextSize()), css.getTypeface());
                break;
            case Raised:
                // In the raised style, the outline takes the opacity-combined text color and the
                // fill is light gray.
                mCCTextView.setRaisedStyle(CaptionsStyleSupport.combineColorAndOpacity(
                        css.getTextColor(), css.getTextHexOpacity()), Color.LTGRAY,
                        DeviceUtils.getAsPixels(css.getTextSize()), css.getTypeface());
                break;
            case Uniform:
                mCCTextView.setUniformStyle();
                break;
        }

        mWindowPaint.setColor(css.getWindowColor());
        // setColor replaces the paint's alpha, so the opacity must be applied after it.
        mWindowPaint.setAlpha(css.getWindowOpacity());
        // The border is stroked 4 pixels wide (via getAsPixels); half of that falls outside the
        // view's bounds.
        mWindowPaint.setStrokeWidth(DeviceUtils.getAsPixels(4));
        mWindowPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setColor(css.getBgColor());
        mBgPaint.setAlpha(css.getBgOpacity());
        mBgPaint.setStyle(Paint.Style.FILL);
    }

    public void setText(Spanned textSpanned) {
        // The last caption is kept in the text view's tag. An equal caption therefore skips the
        // text update and the repost, which matters because captions are pushed on every seek
        // update.
        if(mCCTextView.getTag() == null || !mCCTextView.getTag().equals(textSpanned)){
            mCCTextView.setTag(textSpanned);
            mCCTextView.setText(textSpanned);
            post(mInvalidateParentRunnable);
        }
    }


    public void setText(String text) {
        // Unlike the Spanned overload, this one always updates the text and reposts.
        mCCTextView.setText(text);
        post(mInvalidateParentRunnable);
    }

    public void updateBackground() {
        post(mInvalidateParentRunnable);

    }
}
