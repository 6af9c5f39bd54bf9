/*
 * Draws a closed-caption box: a single centered CCTextView child, with a filled background
 * rectangle and a stroked window border painted behind it. updateStyle picks the caption look,
 * either from the system CaptioningManager on KitKat and later or from the app's CCStyleSupport
 * settings. It applies that look to the text view and the two paints. setText changes the caption
 * and posts a runnable that fits both rectangles to the layout's size and redraws.
 */
package com.evtetec.studios.dma.android.player.view;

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
import android.view.accessibility.CaptioningManager.CaptionStyle;
import android.widget.RelativeLayout;

import com.evtetec.studios.dma.android.player.DataCache;
import com.evtetec.studios.dma.android.player.R;
import com.evtetec.studios.dma.android.player.support.CCStyleSupport;
import com.evtetec.studios.android.cathoid.utils.DeviceUtils;
import com.evtetec.studios.android.cathoid.utils.ResourceUtils;

public class CCDLayout extends RelativeLayout {


    private CCTextView mCCTextView;

    /**
     * Inset of the background fill from each edge, so the fill sits just inside the border stroke.
     */
    private final int mFillPadding = DeviceUtils.getAsPixels(1.1f);

    private final RectF mWindowStroke = new RectF();
    private final RectF mBgFill = new RectF();

    private final Paint mWindowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Posted rather than run directly, so getWidth and getHeight reflect the layout after the new
     * text is measured. With a 200 by 80 box and a padding of 2 px, the fill becomes 2,2 to 198,78
     * and the stroke becomes 0,0 to 200,80.
     */
    private Runnable mInvalidateParentRunnable = new Runnable() {
        @Override public void run() {

            mBgFill.set(mFillPadding, mFillPadding, CCDLayout.this.getWidth() - mFillPadding, CCDLayout.this.getHeight() - mFillPadding);
            mWindowStroke.set(0, 0, CCDLayout.this.getWidth(), CCDLayout.this.getHeight());

            invalidate();
        }
    };

    public CCDLayout(Context context) {
        super(context);

        // ViewGroups skip onDraw by default, and without this the caption rectangles would never
        // be painted.
        setWillNotDraw(false);

        int margin = DeviceUtils.getAsPixels(10);

        mCCTextView = new CCTextView(getContext());
        mCCTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mCCTextView.setPadding(margin, margin, margin, margin);
        addView(mCCTextView);
    }

    public CCDLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setWillNotDraw(false);

        int margin = DeviceUtils.getAsPixels(10);

        mCCTextView = new CCTextView(getContext());
        mCCTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mCCTextView.setPadding(margin, margin, margin, margin);
        addView(mCCTextView);
    }

    public CCDLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setWillNotDraw(false);

        int margin = DeviceUtils.getAsPixels(10);

        mCCTextView = new CCTextView(getContext());
        mCCTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mCCTextView.setPadding(margin, margin, margin, margin);
        addView(mCCTextView);
    }

    @Override protected void onDraw(Canvas canvas) {
        // This runs before the child is drawn, so the rectangles stay behind the caption text. The
        // fill is painted before the stroke so that the border stays on top.
        super.onDraw(canvas);

        canvas.drawRect(mBgFill, mBgPaint);
        canvas.drawRect(mWindowStroke, mWindowPaint);
    }

    public void updateStyle() {

        if (DeviceUtils.isOsKitKatOrAbove()) {
            initializeWithCaptioningManager();
        } else {
            initializeWithCCDStyleSupport();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initializeWithCaptioningManager() {

        // This path styles only the text view. The window and background paints are cleared.
        CaptioningManager captioningManager = ResourceUtils.getCaptioningManager();
        // When no CaptioningManager is available nothing is changed, and the previous style stays.
        if (captioningManager != null) {
            mWindowPaint.setColor(Color.TRANSPARENT);
            mBgPaint.setColor(Color.TRANSPARENT);

            CaptionStyle captionStyle = captioningManager.getUserStyle();
            if (captionStyle != null) {

                mCCTextView.setBackgroundColor(captionStyle.backgroundColor);
                mCCTextView.setTextColor(captionStyle.foregroundColor);
                mCCTextView.setTypeface(captionStyle.getTypeface());

                // Only the drop-shadow edge type is applied here. Other edge types clear the
                // current shadow.
                if (captionStyle.edgeType == CaptionStyle.EDGE_TYPE_DROP_SHADOW) {
                    mCCTextView.setShadowStyle(captionStyle.edgeColor);
                } else {
                    mCCTextView.setNoStyle();
                }
            }

            int textSize;
            // Only the exact scales 0.25, 0.5, 1.0 and 1.5 match. Any other value, such as 2.0 or
            // 0.75, falls through to the very large size.
            float fontScale = captioningManager.getFontScale();
            if (fontScale == 0.25f) { // Very small.
                textSize = ResourceUtils.getAppDimen(R.dimen.cc_text_size_very_small);
            } else if (fontScale == 0.5f) { // Small.
                textSize = ResourceUtils.getAppDimen(R.dimen.cc_text_size_small);
            } else if (fontScale == 1.0f) { // Normal.
                textSize = ResourceUtils.getAppDimen(R.dimen.cc_text_size_normal);
            } else if (fontScale == 1.5f) { // Large.
                textSize = ResourceUtils.getAppDimen(R.dimen.cc_text_size_large);
            } else { // Very large.
                textSize = ResourceUtils.getAppDimen(R.dimen.cc_text_size_very_large);
            }
            mCCTextView.setTextSize(textSize);
        }
    }

    private void initializeWithCCDStyleSupport() {

        final CCStyleSupport ccStyleSupport = DataCache.getCCStyleSupport();
        // load is called first so the getters below read the current saved settings.
        ccStyleSupport.load();

        mCCTextView.setTypeface(ccStyleSupport.getTypeface());
        mCCTextView.setAlpha(ccStyleSupport.getTextOpacity());
        mCCTextView.setTextSize(ccStyleSupport.getTextSize());
        mCCTextView.setTextColor(ccStyleSupport.getTextColor());

        // A value not listed here leaves the text view's previous edge style in place.
        switch (ccStyleSupport.getTextEdgeStyle()) {
            case None: {
                mCCTextView.setNoStyle();
                break;
            }
            case DropShadow: {
                mCCTextView.setShadowStyle(Color.BLACK);
                break;
            }
            case Depressed: {
                // Depressed draws a gray outline under text in the chosen color. Raised swaps the
                // roles: it outlines in the text color and fills in light gray. Both pass three
                // times the configured size as the paint text size.
                mCCTextView.setDepressedStyle(Color.GRAY, ccStyleSupport.getTextColor(), ccStyleSupport.getTextSize() * 3);
                break;
            }
            case Raised: {
                mCCTextView.setRaisedStyle(ccStyleSupport.getTextColor(), Color.LTGRAY, ccStyleSupport.getTextSize() * 3);
                break;
            }
            case Uniform:
                mCCTextView.setUniformStyle();
                break;
        }

        mWindowPaint.setColor(ccStyleSupport.getWindowColor());
        // setAlpha must follow setColor, because setColor also sets the alpha from the color and
        // would discard the opacity.
        mWindowPaint.setAlpha(ccStyleSupport.getWindowOpacity());
        mWindowPaint.setStrokeWidth(DeviceUtils.getAsPixels(4));
        mWindowPaint.setStyle(Paint.Style.STROKE);

        mBgPaint.setColor(ccStyleSupport.getBgColor());
        mBgPaint.setAlpha(ccStyleSupport.getBgOpacity());
        mBgPaint.setStyle(Paint.Style.FILL);
    }

    public void setText(Spanned text) {

        // The tag holds the last Spanned shown. When equals reports the same text, nothing is
        // reset or redrawn, which avoids needless layout and repaint on repeated caption updates.
        if (mCCTextView.getTag() == null || !mCCTextView.getTag().equals(text)) {

            mCCTextView.setTag(text);
            mCCTextView.setText(text);
            post(mInvalidateParentRunnable);
        }
    }

    public void setText(String text) {

        // Unlike the Spanned version, a plain string is always applied and always triggers a
        // redraw.
        mCCTextView.setText(text);
        post(mInvalidateParentRunnable);
    }
}
