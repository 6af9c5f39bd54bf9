/*
 * A horizontal seek bar view that draws a translucent full-length track, a white progress fill up
 * to the scrubber, and a thumb bitmap, and turns touches into progress values for an
 * OnSeekBarChangeListener. onMeasure builds the track geometry once, before the first draw.
 * setLimit fixes the accepted range, and setProgress maps a value to a clamped pixel position that
 * onDraw then paints. onTouch converts each touch x to progress and sends it through setProgress.
 * It also routes events through a GestureDetector, so a tap is reported by onSingleTapUp and a
 * drag is reported on ACTION_UP. Until setLimit is called the range is 0..0, so setProgress
 * accepts only 0.
 */
package com.evtetec.studios.android.cathoid.ui.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evtetec.studios.android.cathoid.R;
import com.evtetec.studios.android.cathoid.utils.DeviceUtils;

/**
 * Draws the whole bar itself in onDraw and registers itself as its own touch listener.
 */
public class ThumbnailSeekBar extends View implements View.OnTouchListener {
    private int mRoundedRadiusX = DeviceUtils.getAsPixels(0);
    private int mRoundedRadiusY = DeviceUtils.getAsPixels(0);
    private int mMinLimit = 0;
    private int mMaxLimit = 0;
    private int mViewHeight;
    private int mViewWidth;
    private Bitmap mScrubberBitmap;
    /**
     * Pixel x used for the thumb and the right end of the progress fill; the thumb bitmap is drawn
     * so that this x falls one third of the way across it.
     */
    private int mScrubberPosition;
    private RectF mSeekBarStrokeRectF;
    private RectF mSeekBarProgressRectF;
    private RectF mSeekBarDurationRectF;
    private Paint mSeekBarStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSeekBarProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSeekBarDurationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSeekBarScrubberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;
    private int mScrubberOffsetX;
    private GestureDetector mGestureDetector;
    private OnSeekBarChangeListener mOnSeekBarChangeListener;
    /**
     * Set by any ACTION_MOVE and cleared on ACTION_UP or ACTION_CANCEL, so it tells ACTION_UP
     * whether the gesture was a drag.
     */
    private boolean mDidUserDragScrubber;
    /**
     * Becomes true on the first onDraw that has geometry, which stops onMeasure from rebuilding
     * the rectangles and resetting the scrubber afterwards.
     */
    private boolean mIsDrawn;

    /**
     * A tap or a finished drag fires onProgressChanged followed by onStopTrackingTouch;
     * onTrackingTouch fires on every touch event.
     */
    public interface OnSeekBarChangeListener {
        void onProgressChanged(int progress);
        void onStartTrackingTouch(MotionEvent event);
        void onStopTrackingTouch(MotionEvent event);
        void onTrackingTouch(MotionEvent event, int progress);
    }

    public ThumbnailSeekBar(Context context) {
        super(context);
        setOnTouchListener(this);

        setLayerType(LAYER_TYPE_SOFTWARE, null);

        mScrubberBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_seekbar_thumb);
        mSeekBarStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSeekBarStrokePaint.setStrokeWidth(0.0F);
        mSeekBarStrokePaint.setStyle(Paint.Style.STROKE);
        mSeekBarStrokePaint.setColor(Color.WHITE);
        mSeekBarProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSeekBarProgressPaint.setStyle(Paint.Style.FILL);
        mSeekBarProgressPaint.setColor(Color.WHITE);
        mSeekBarDurationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSeekBarDurationPaint.setStyle(Paint.Style.FILL);
        mSeekBarDurationPaint.setColor(Color.argb(80, 255, 255, 255));
        // Clears the will-not-draw flag so the framework calls onDraw for this view.
        setWillNotDraw(false);

        // This gesture listener allows us to capture the user's first touch on this view if user simply taps
        // and doesn't drag the seekbar.
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                // user tapped on seek bar
                if (mOnSeekBarChangeListener != null) {
                    // onSingleTapUp runs inside the detector call at the top of onTouch, before
                    // this ACTION_UP updates progress, so the value reported is the one set by
                    // ACTION_DOWN or by earlier moves.
                    mOnSeekBarChangeListener.onProgressChanged(mProgress);
                    mOnSeekBarChangeListener.onStopTrackingTouch(event);
                }
                return true;
            }
        });

    }

    /**
     * Same setup as the single-argument constructor; this is the form used when the view is
     * inflated from XML.
     */
    public ThumbnailSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);

        setLayerType(LAYER_TYPE_SOFTWARE, null);

        mScrubberBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_seekbar_thumb);
        mSeekBarStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSeekBarStrokePaint.setStrokeWidth(0.0F);
        mSeekBarStrokePaint.setStyle(Paint.Style.STROKE);
        mSeekBarStrokePaint.setColor(Color.WHITE);
        mSeekBarProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSeekBarProgressPaint.setStyle(Paint.Style.FILL);
        mSeekBarProgressPaint.setColor(Color.WHITE);
        mSeekBarDurationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSeekBarDurationPaint.setStyle(Paint.Style.FILL);
        mSeekBarDurationPaint.setColor(Color.argb(80, 255, 255, 255));
        setWillNotDraw(false);

        // This gesture listener allows us to capture the user's first touch on this view if user simply taps
        // and doesn't drag the seekbar.
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                // user tapped on seek bar
                if (mOnSeekBarChangeListener != null) {
                    mOnSeekBarChangeListener.onProgressChanged(mProgress);
                    mOnSeekBarChangeListener.onStopTrackingTouch(event);
                }
                return true;
            }
        });

    }

    /**
     * Same setup again, with a default style attribute passed through to View.
     */
    public ThumbnailSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);

        setLayerType(LAYER_TYPE_SOFTWARE, null);

        mScrubberBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_seekbar_thumb);
        mSeekBarStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSeekBarStrokePaint.setStrokeWidth(0.0F);
        mSeekBarStrokePaint.setStyle(Paint.Style.STROKE);
        mSeekBarStrokePaint.setColor(Color.WHITE);
        mSeekBarProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSeekBarProgressPaint.setStyle(Paint.Style.FILL);
        mSeekBarProgressPaint.setColor(Color.WHITE);
        mSeekBarDurationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSeekBarDurationPaint.setStyle(Paint.Style.FILL);
        mSeekBarDurationPaint.setColor(Color.argb(80, 255, 255, 255));
        setWillNotDraw(false);

        // This gesture listener allows us to capture the user's first touch on this view if user simply taps
        // and doesn't drag the seekbar.
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                // user tapped on seek bar
                if (mOnSeekBarChangeListener != null) {
                    mOnSeekBarChangeListener.onProgressChanged(mProgress);
                    mOnSeekBarChangeListener.onStopTrackingTouch(event);
                }
                return true;
            }
        });

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever their mode, so the local geometry below uses the offered
        // size even when super.onMeasure records something else.
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        this.setMeasuredDimension(parentWidth, parentHeight);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Later measure passes after the first draw keep the old geometry, so a size change after
        // that point does not move the track.
        if (!mIsDrawn) {
            mViewHeight = parentHeight;
            mViewWidth = parentWidth - DeviceUtils.getAsPixels(2);
            mScrubberPosition = DeviceUtils.getAsPixels(6); // arbitrary for initial draw, adjusted later to match touch position
            mScrubberOffsetX = mScrubberBitmap.getWidth() / 3;

            // For a height of 40 px the stroke rectangle spans y 10 to 30, and both bars below are
            // centered on y 20.
            mSeekBarStrokeRectF = new RectF(DeviceUtils.getAsPixels(2), mViewHeight / 4, mViewWidth, (mViewHeight / 4) * 3);
            mSeekBarDurationRectF = new RectF(DeviceUtils.getAsPixels(2), (mViewHeight / 2) - DeviceUtils.getAsPixels(1), mViewWidth, (mViewHeight / 2) + DeviceUtils.getAsPixels(1));
            // Starts with equal left and right edges, so no progress fill shows until setProgress
            // widens it.
            mSeekBarProgressRectF = new RectF(DeviceUtils.getAsPixels(2), (mViewHeight / 2) - DeviceUtils.getAsPixels(1), DeviceUtils.getAsPixels(2), (mViewHeight / 2) + DeviceUtils.getAsPixels(1));

            invalidate();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Skips drawing when a draw arrives before onMeasure has built the rectangles.
        if (mSeekBarProgressRectF == null) {
            return;
        }

        mIsDrawn = true;

        canvas.drawRect(mSeekBarDurationRectF, mSeekBarDurationPaint);
        canvas.drawRect(mSeekBarProgressRectF, mSeekBarProgressPaint);
        // Draws the thumb slightly above the view top, offset left by a third of its width.
        canvas.drawBitmap(mScrubberBitmap, mScrubberPosition - mScrubberOffsetX, 0 - DeviceUtils.getAsPixels(2), mSeekBarScrubberPaint);
    }

    public void setRoundedRadius(int x, int y) {
        this.mRoundedRadiusX = x;
        this.mRoundedRadiusY = y;
        invalidate();
    }

    /**
     * Null or recycled bitmaps are ignored and the current thumb is kept. onTouch replaces the
     * thumb with resource bitmaps on ACTION_DOWN and on ACTION_UP or ACTION_CANCEL, so a bitmap
     * set here lasts only until the next touch.
     */
    public void setScrubberBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        mScrubberBitmap = bitmap;
        invalidate();
    }

    public void setProgress(int position) {
        // Values outside the limits are dropped without changing mProgress or the drawing.
        if (position < mMinLimit || position > mMaxLimit) {
            return;
        }

        mProgress = position;

        // Example: a max of 1000, a position of 250 and a width of 300 px give pct 0.25 and x 75.
        float pct = position / (float) mMaxLimit;
        mScrubberPosition = (int)(mViewWidth * pct);

        // Clamps the x between getAsPixels(9) and the width minus getAsPixels(15) so the thumb
        // stays inside the view; mProgress keeps the unclamped value.
        if (mScrubberPosition < DeviceUtils.getAsPixels(9)) {
            mScrubberPosition = DeviceUtils.getAsPixels(9);
        }
        if (mScrubberPosition > mViewWidth - DeviceUtils.getAsPixels(15)) {
            mScrubberPosition = mViewWidth - DeviceUtils.getAsPixels(15);
        }

        // The fill runs from the left inset to the thumb position.
        mSeekBarProgressRectF = new RectF(DeviceUtils.getAsPixels(2), (mViewHeight / 2) - DeviceUtils.getAsPixels(1), mScrubberPosition, (mViewHeight / 2) + DeviceUtils.getAsPixels(1));
        invalidate();
    }

    public void setLimit(int min, int max) {
        // A range where min is not below max is rejected and the old limits stay. The current
        // progress is not checked against the new range.
        if (min >= max) {
            return;
        }

        mMinLimit = min;
        mMaxLimit = max;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Feeds the detector before updating progress so a tap's callback and isTap are settled
        // first.
        boolean isTap = mGestureDetector.onTouchEvent(event);

        int progress;

        // Maps x to progress from zero, without using mMinLimit: x 150 on a 300 px width with max
        // 1000 gives 500. A touch left of the view gives a negative value and one past the width
        // exceeds max, so setProgress drops it and the last progress stays.
        float pct = event.getX() / (float) mViewWidth;
        progress = (int)(mMaxLimit * pct);
        setProgress(progress);

        if (mOnSeekBarChangeListener != null) {
            // Runs for every event, even when setProgress rejected the value, and passes the
            // current mProgress.
            mOnSeekBarChangeListener.onTrackingTouch(event, mProgress);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mOnSeekBarChangeListener != null) {
                mOnSeekBarChangeListener.onStartTrackingTouch(event);
                // The pressed thumb is swapped in only when a listener is set.
                mScrubberBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_seekbar_thumb_pressed);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            mDidUserDragScrubber = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Reports only a completed drag. A tap was already reported through onSingleTapUp, and
            // ACTION_CANCEL just resets the state without reporting.
            if (event.getAction() == MotionEvent.ACTION_UP && mDidUserDragScrubber && !isTap && mOnSeekBarChangeListener != null) {
                mOnSeekBarChangeListener.onProgressChanged(mProgress);
                mOnSeekBarChangeListener.onStopTrackingTouch(event);
            }
            mDidUserDragScrubber = false;
            mScrubberBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_seekbar_thumb);
            invalidate();
        }
        // Consuming every event keeps the rest of the gesture coming to this view after
        // ACTION_DOWN.
        return true;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        this.mOnSeekBarChangeListener = onSeekBarChangeListener;
    }
}
