/*
 * Caption text view with several edge styles. None and drop shadow use the normal TextView drawing
 * with a shadow layer. Raised and depressed switch to custom drawing that paints the text twice,
 * first as a stroked outline and then filled on top. Uniform removes the shadow and the outline
 * and makes the current typeface bold.
 */
package com.evtetec.studios.dma.android.player.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtetec.studios.android.cathoid.utils.DeviceUtils;

public class CCTextView extends TextView {

    private Paint mTextOutlinePaint;
    private Paint mTextPaint;

    /**
     * Set true only after both paints are created, so onDraw never uses them while they are null.
     */
    private boolean mOutlineEnabled;

    public CCTextView(Context context) {
        super(context);
    }

    public CCTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CCTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNoStyle() {
        setShadowLayer(0, 0, 0, 0);
        mOutlineEnabled = false;
    }

    public void setShadowStyle(int shadowColor) {
        mOutlineEnabled = false;
        // Blur radius 3.5, with an offset of 3 to the right and 4 down, in pixels.
        setShadowLayer(3.5f, 3f, 4f, shadowColor);
    }

    public void setRaisedStyle(int outlineColor, int textColor, int textSize) {

        mTextOutlinePaint = new Paint();
        mTextOutlinePaint.setAntiAlias(true);
        mTextOutlinePaint.setTextAlign(Paint.Align.CENTER);
        mTextOutlinePaint.setTextSize(textSize);
        mTextOutlinePaint.setColor(outlineColor);
        // Raised uses a 4 dp outline; the depressed style below uses a thinner 2.5 dp one.
        mTextOutlinePaint.setStrokeWidth(DeviceUtils.getAsPixels(4f));
        mTextOutlinePaint.setStyle(Paint.Style.STROKE);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(textColor);
        mTextPaint.setStyle(Paint.Style.FILL);

        mOutlineEnabled = true;
        invalidate();
    }

    public void setDepressedStyle(int outlineColor, int textColor, int textSize) {

        mTextOutlinePaint = new Paint();
        mTextOutlinePaint.setAntiAlias(true);
        mTextOutlinePaint.setTextAlign(Paint.Align.CENTER);
        mTextOutlinePaint.setTextSize(textSize);
        mTextOutlinePaint.setColor(outlineColor);
        mTextOutlinePaint.setStrokeWidth(DeviceUtils.getAsPixels(2.5f));
        mTextOutlinePaint.setStyle(Paint.Style.STROKE);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(textColor);
        mTextPaint.setStyle(Paint.Style.FILL);

        mOutlineEnabled = true;
        invalidate();
    }

    public void setUniformStyle() {

        setNoStyle();
        setTypeface(getTypeface(), Typeface.BOLD);
    }

    @Override protected void onDraw(Canvas canvas) {

        // In outline mode the text is drawn as a single string, centered horizontally with its
        // baseline at the vertical middle. The normal TextView text drawing is skipped entirely.
        if (mOutlineEnabled) {

            canvas.drawText(getText().toString(), getWidth() / 2, getHeight() / 2, mTextOutlinePaint);
            canvas.drawText(getText().toString(), getWidth() / 2, getHeight() / 2, mTextPaint);
        } else {

            super.onDraw(canvas);
        }
    }
}
