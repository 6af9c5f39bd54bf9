/*
 * Fills its whole bounds with a rounded rectangle in the set colour, with the colour's alpha
 * replaced by the opacity, before the layout's own drawing.
 */
package com.evtetec.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout drawn on a rounded rectangle of a settable colour and opacity (the caption
 * preview box).
 */
public class RoundedRelativeLayout extends RelativeLayout {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private int mColor = Color.BLACK;
    private float mOpacity = 1f;

    public RoundedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; without this the rectangle is never painted.
        setWillNotDraw(false);
    }

    public void setLayoutBackgroundColor(int color) {
        mColor = color;
        invalidate();
    }

    public void setBackgroundOpacity(float opacity) {
        mOpacity = opacity;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mBounds.set(0, 0, getWidth(), getHeight());
        // The corner radius is one eighteenth of the shorter side, e.g. 360 by 180 px gives 10 px.
        float radius = Math.min(getWidth(), getHeight()) / 18f;
        mPaint.setColor(mColor);
        // Overrides the colour's own alpha: opacity 0.5 gives 127.
        mPaint.setAlpha((int) (mOpacity * 255));
        canvas.drawRoundRect(mBounds, radius, radius, mPaint);
        super.onDraw(canvas);
    }
}
