/*
 * Strokes a rounded-rectangle outline across the whole view in a settable color at a settable
 * opacity. The bounds and corner radius are built lazily in onDraw and dropped on each size
 * change, so the next draw recomputes them.
 */
package com.evtetec.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A border version of the RoundedColorView
 *
 */
public class RoundedBorderView extends View {

    private Paint mPaint;
    private int mBorderColor;
    /**
     * Layer alpha from 0 to 255; 128 starts the border at about half opacity.
     */
    private int mBorderAlpha = 128;
    private int mCornerRadius;
    private RectF mBounds;

    public RoundedBorderView(Context context) {
        super(context);
        mBorderColor = Color.BLACK;
        init();
    }

    public RoundedBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderColor = Color.BLACK;
        init();
    }

    public RoundedBorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mBorderColor = Color.BLACK;
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * The value is stored and painted as a color exactly as given; nothing is looked up from
     * resources.
     */
    public void setBorderColor(int resId) {
        mBorderColor = resId;
        invalidate();
    }

    public void setBorderOpacity(float opacity) {
        // Maps 0..1 onto 0..255 by truncation, e.g. 0.5 gives 127; values outside that range are
        // not clamped.
        mBorderAlpha = (int)(opacity * 255);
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
            // One eighteenth of the shorter side, e.g. a 360x180 view gets a 10px radius.
            mCornerRadius = Math.min(getWidth(), getHeight()) / 18;
        }

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5);
        mPaint.setColor(mBorderColor);

        // Drawing goes to an offscreen layer that is composited at mBorderAlpha on restore.
        canvas.saveLayerAlpha(0.0f, 0.0f, getWidth(), getHeight(), mBorderAlpha, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
        canvas.drawRoundRect(mBounds, mCornerRadius, mCornerRadius, mPaint);
        canvas.restore();
    }

}
