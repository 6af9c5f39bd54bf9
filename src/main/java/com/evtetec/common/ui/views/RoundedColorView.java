/*
 * Fills the view with a rounded rectangle in a settable color, white by default, at a settable
 * opacity. Like RoundedBorderView, it rebuilds its bounds and corner radius on the first draw
 * after each size change.
 */
package com.evtetec.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundedColorView extends View {

    private Paint mPaint;
    private int mBackgroundColor;
    /**
     * 255 draws fully opaque until setBackgroundAlpha is called.
     */
    private int mBackgroundAlpha = 255;
    private int mCornerRadius;
    private RectF mBounds;

    public RoundedColorView(Context context) {
        super(context);
        mBackgroundColor = Color.WHITE;
        init();
    }

    public RoundedColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackgroundColor = Color.WHITE;
        init();
    }

    public RoundedColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mBackgroundColor = Color.WHITE;
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setColor(int resId) {
        mBackgroundColor = resId;
        invalidate();
    }

    public void setBackgroundAlpha(float opacity) {
        // Maps 0..1 onto 0..255 by truncation, e.g. 0.25 gives 63; not clamped.
        mBackgroundAlpha = (int)(opacity * 255);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBounds = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mBounds == null) {
            mBounds = new RectF(0, 0, getWidth(), getHeight());
            // Integer division by 18, so a view under 18px on either side gets square corners.
            mCornerRadius = Math.min(getWidth(), getHeight()) / 18;
        }

        mPaint.setColor(mBackgroundColor);

        // The paint keeps its default fill style; the alpha is applied when the layer is
        // composited on restore.
        canvas.saveLayerAlpha(0.0f, 0.0f, getWidth(), getHeight(), mBackgroundAlpha, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(mBounds, mCornerRadius, mCornerRadius, mPaint);
        canvas.restore();
    }

}
