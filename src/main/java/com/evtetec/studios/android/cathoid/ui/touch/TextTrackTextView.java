/*
 * Renders caption text either as a plain TextView or, once a raised or depressed style is set, by
 * drawing each line twice: first as a stroked outline, then as filled text on top. The style
 * setters swap between these modes through mOutlineEnabled and the two paints that onDraw reads. A
 * drop shadow uses the TextView's own shadow layer, so it stays on the normal drawing path.
 */
package com.evtetec.studios.android.cathoid.ui.touch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtetec.studios.android.cathoid.utils.DeviceUtils;

public class TextTrackTextView extends TextView {

    private boolean mOutlineEnabled;
    private Paint mTextPaint;
    private Paint mTextOutlinePaint;

    public TextTrackTextView(Context context) {
        super(context);
    }

    public TextTrackTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextTrackTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNoStyle() {
        setShadowLayer(0, 0, 0, 0);
        mOutlineEnabled = false;
    }

    public void setShadowStyle(int shadowColor) {
        mOutlineEnabled = false;
        // Shadow radius 3.5 with an offset of 3 right and 4 down.
        setShadowLayer(3.5f, 3.0f, 4.0f, shadowColor);
    }

    /**
     * Builds a stroked paint in the shadow color and a filled paint in the text color, both
     * centered, so onDraw can use the view's midpoint as x. It differs from the depressed style
     * only in its stroke width of 4 versus 2.5. The flag is set only after both paints exist, so
     * onDraw never reads a null paint.
     */
    public void setRaisedStyle(int shaddowColor, int textColor, int size, Typeface typeface) {
        mTextOutlinePaint = new TextPaint();
        mTextOutlinePaint.setAntiAlias(true);
        mTextOutlinePaint.setTypeface(typeface);
        mTextOutlinePaint.setTextAlign(Paint.Align.CENTER);
        mTextOutlinePaint.setTextSize(size);
        mTextOutlinePaint.setColor(shaddowColor);
        mTextOutlinePaint.setStrokeWidth(DeviceUtils.getAsPixels(4f));
        mTextOutlinePaint.setStyle(Paint.Style.STROKE);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTypeface(typeface);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(size);
        mTextPaint.setColor(textColor);
        mTextPaint.setStyle(Paint.Style.FILL);
        mOutlineEnabled = true;
        invalidate();
    }

    public void setDepressedStyle(int shaddowColor, int textColor, int size, Typeface typeface) {
        mTextOutlinePaint = new TextPaint();
        mTextOutlinePaint.setAntiAlias(true);
        mTextOutlinePaint.setTypeface(typeface);
        mTextOutlinePaint.setTextAlign(Paint.Align.CENTER);
        mTextOutlinePaint.setTextSize(size);
        mTextOutlinePaint.setColor(shaddowColor);
        mTextOutlinePaint.setStrokeWidth(DeviceUtils.getAsPixels(2.5f));
        mTextOutlinePaint.setStyle(Paint.Style.STROKE);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTypeface(typeface);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(size);
        mTextPaint.setColor(textColor);
        mTextPaint.setStyle(Paint.Style.FILL);
        mOutlineEnabled = true;
        invalidate();
    }

    public void setUniformStyle() {
        setNoStyle();
        // Clearing first makes the bold text draw through the normal TextView path, not the
        // outline path.
        setTypeface(getTypeface(), Typeface.BOLD);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In outline mode, the size, typeface and colors come from the two paints rather than the
        // TextView. Spans are lost through toString, and gravity is not applied.
        if(mOutlineEnabled) {
            String[] textArray = getText().toString().split("\n");
            int x = getWidth()/2;
            // Spreads the first baseline by the line count. For example, a height of 300 with 2
            // lines puts the first baseline at y = 100.
            int y = getHeight()/(textArray.length+1);
            for (String text : textArray) {
                // The stroke is drawn first, and the fill drawn over it covers the stroke's inner
                // half, leaving only an outline around each glyph.
                canvas.drawText(text, x, y, mTextOutlinePaint);
                canvas.drawText(text, x, y, mTextPaint);
                // Ascent is negative, so this adds one full line height taken from the outline
                // paint.
                y += -mTextOutlinePaint.ascent() + mTextOutlinePaint.descent();
            }
        } else {
            super.onDraw(canvas);
        }
    }
}
