/*
 * Custom horizontal seek bar that draws a translucent full-length track, a white progress bar from
 * the left edge to the scrubber, and a thumb bitmap, and reports touch seeking through
 * OnSeekBarChangeListener. Both limits start at 0, so setLimit must come before setProgress will
 * accept any value other than 0. Geometry is computed in a runnable posted 100 ms after attach;
 * until it runs, onDraw draws nothing and the width used for positions is 0. Every touch goes
 * through onTouch, which moves the progress to the finger, notifies the listener and swaps the
 * thumb image on press and release. A tap is reported by the gesture detector's onSingleTapUp, and
 * a drag is reported on ACTION_UP.
 */
package com.evtetec.studios.dma.android.player.view;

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

import com.evtetec.studios.dma.android.player.R;
import com.evtetec.studios.android.cathoid.utils.DeviceUtils;

public class ThumbnailSeekBar extends View implements View.OnTouchListener {
	public static final String tag = "TringSeekbar";

	private int mViewHeight;
	private int mViewWidth;

	private int mRoundedRadiusX = DeviceUtils.getAsPixels(0);
	private int mRoundedRadiusY = DeviceUtils.getAsPixels(0);

	private int mScrubberPosition; // X position
	/**
	 * Shifts the thumb bitmap left by a third of its width, so the thumb sits over
	 * mScrubberPosition rather than starting at it.
	 */
	private int mScrubberOffsetX;

	private int mProgress; // value between MinLimit and MaxLimit
	private int mMinLimit = 0;
	private int mMaxLimit = 0;

	/**
	 * Set by any ACTION_MOVE and cleared on ACTION_UP or ACTION_CANCEL, so only a gesture that
	 * moved reports its final progress on release.
	 */
	private boolean mDidUserDragScrubber;

	private RectF mSeekBarStrokeRectF;
	private RectF mSeekBarDurationRectF;
	private RectF mSeekBarProgressRectF;

	private Paint mSeekBarStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mSeekBarProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mSeekBarDurationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mSeekBarScrubberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Bitmap mScrubberBitmap;

	private GestureDetector mGestureDetector;
	
	private OnSeekBarChangeListener mOnSeekBarChangeListener;

	/**
	 * The three constructors do the same setup, so a change to one must be repeated in the others.
	 */
	public ThumbnailSeekBar(Context context) {
		super(context);

		setOnTouchListener(this);

		setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		mScrubberBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_seekbar_thumb);

		mSeekBarStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mSeekBarStrokePaint.setStrokeWidth(0);
		mSeekBarStrokePaint.setStyle(Paint.Style.STROKE);
		mSeekBarStrokePaint.setColor(Color.WHITE);

		mSeekBarProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mSeekBarProgressPaint.setStyle(Paint.Style.FILL);
		mSeekBarProgressPaint.setColor(Color.WHITE);

		mSeekBarDurationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mSeekBarDurationPaint.setStyle(Paint.Style.FILL);
		mSeekBarDurationPaint.setColor(Color.argb(80, 255, 255, 255));

		setWillNotDraw(false);

		// The listener gets the progress already set by the earlier touch events of the gesture,
		// because onTouch passes each event here before calling setProgress for it. Returning true
		// makes onTouchEvent return true on a tap, which tells onTouch not to report the release a
		// second time.
		mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent ev) {
				if (mOnSeekBarChangeListener != null) {
					mOnSeekBarChangeListener.onProgressChanged(mProgress);
					mOnSeekBarChangeListener.onStopTrackingTouch(ev);
				}
				return true;
			}
		});
	}

	public ThumbnailSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOnTouchListener(this);

		setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		mScrubberBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_seekbar_thumb);

		mSeekBarStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mSeekBarStrokePaint.setStrokeWidth(0);
		mSeekBarStrokePaint.setStyle(Paint.Style.STROKE);
		mSeekBarStrokePaint.setColor(Color.WHITE);

		mSeekBarProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mSeekBarProgressPaint.setStyle(Paint.Style.FILL);
		mSeekBarProgressPaint.setColor(Color.WHITE);

		mSeekBarDurationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mSeekBarDurationPaint.setStyle(Paint.Style.FILL);
		mSeekBarDurationPaint.setColor(Color.argb(80, 255, 255, 255));

		setWillNotDraw(false);

		mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent ev) {
				if (mOnSeekBarChangeListener != null) {
					mOnSeekBarChangeListener.onProgressChanged(mProgress);
					mOnSeekBarChangeListener.onStopTrackingTouch(ev);
				}
				return true;
			}
		});
	}

	public ThumbnailSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setOnTouchListener(this);

		setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		mScrubberBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_seekbar_thumb);

		mSeekBarStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mSeekBarStrokePaint.setStrokeWidth(0);
		mSeekBarStrokePaint.setStyle(Paint.Style.STROKE);
		mSeekBarStrokePaint.setColor(Color.WHITE);

		mSeekBarProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mSeekBarProgressPaint.setStyle(Paint.Style.FILL);
		mSeekBarProgressPaint.setColor(Color.WHITE);

		mSeekBarDurationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mSeekBarDurationPaint.setStyle(Paint.Style.FILL);
		mSeekBarDurationPaint.setColor(Color.argb(80, 255, 255, 255));

		setWillNotDraw(false);

		mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent ev) {
				if (mOnSeekBarChangeListener != null) {
					mOnSeekBarChangeListener.onProgressChanged(mProgress);
					mOnSeekBarChangeListener.onStopTrackingTouch(ev);
				}
				return true;
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		postDelayed(new Runnable() {
			public void run() {
				mViewHeight = ThumbnailSeekBar.this.getHeight();
				mViewWidth = ThumbnailSeekBar.this.getWidth() - DeviceUtils.getAsPixels(2);
				mScrubberPosition = DeviceUtils.getAsPixels(6);
				mScrubberOffsetX = mScrubberBitmap.getWidth() / 3;
				// All rectangles start 2dp from the left and end 2dp short of the full width. The
				// duration and progress bars are 2dp tall and centred vertically.
				mSeekBarStrokeRectF = new RectF(DeviceUtils.getAsPixels(2), mViewHeight / 4, mViewWidth, mViewHeight / 4 * 3);
				mSeekBarDurationRectF = new RectF(DeviceUtils.getAsPixels(2), mViewHeight / 2 - DeviceUtils.getAsPixels(1),
						mViewWidth, mViewHeight / 2 + DeviceUtils.getAsPixels(1));

				// The progress bar starts with zero width, so setProgress later replaces it with
				// one that reaches the scrubber.
				mSeekBarProgressRectF = new RectF(DeviceUtils.getAsPixels(2), mViewHeight / 2 - DeviceUtils.getAsPixels(1),
						DeviceUtils.getAsPixels(2), mViewHeight / 2 + DeviceUtils.getAsPixels(1));

				invalidate();
			}
		}, 100);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// mSeekBarProgressRectF is null until the delayed runnable in onAttachedToWindow has run,
		// so nothing is drawn before the view's size is known.
		if (mSeekBarProgressRectF != null) {
			canvas.drawRect(mSeekBarDurationRectF, mSeekBarDurationPaint);
			canvas.drawRect(mSeekBarProgressRectF, mSeekBarProgressPaint);

			// The thumb is drawn 2dp above the top of the view.
			canvas.drawBitmap(mScrubberBitmap, (float) mScrubberPosition - mScrubberOffsetX,
					(float) 0 - DeviceUtils.getAsPixels(2), mSeekBarScrubberPaint);
		}
	}

	public void setRoundedRadius(int x, int y) {
		mRoundedRadiusX = x;
		mRoundedRadiusY = y;

		invalidate();
	}

	public void setScrubberBitmap(Bitmap bmp) {
		if (bmp != null && !bmp.isRecycled()) {
			mScrubberBitmap = bmp;
			invalidate();
		}
	}

	/**
	 * Values outside [mMinLimit, mMaxLimit] are ignored, with no change and no redraw. The
	 * position is progress / mMaxLimit of the width. For example, with limits 0..1000 and a width
	 * of 500 px, a progress of 250 gives 0.25 and places the scrubber at 125 px. It is then
	 * clamped to the range from 9dp to (width - 15dp), so the thumb stays inside the view. With
	 * both limits at 0, a progress of 0 gives 0f/0 = NaN, which casts to 0 and is then raised to
	 * 9dp.
	 */
	public void setProgress(int progress) {
		if (progress >= mMinLimit && progress <= mMaxLimit) {
			mProgress = progress;

			float thePercent = (float) progress / mMaxLimit;
			mScrubberPosition = (int) (mViewWidth * thePercent);

			if (mScrubberPosition < DeviceUtils.getAsPixels(9)) {
				mScrubberPosition = DeviceUtils.getAsPixels(9);
			}

			if (mScrubberPosition > (mViewWidth - DeviceUtils.getAsPixels(15))) {
				mScrubberPosition = mViewWidth - DeviceUtils.getAsPixels(15);
			}

			mSeekBarProgressRectF = new RectF(DeviceUtils.getAsPixels(2), mViewHeight / 2 - DeviceUtils.getAsPixels(1),
					mScrubberPosition, mViewHeight / 2 + DeviceUtils.getAsPixels(1));

			invalidate();
		}
	}

	/**
	 * Limits equal to each other or given in reverse order are ignored. The current progress is
	 * not re-checked against the new limits.
	 */
	public void setLimit(int minLimit, int maxLimit) {
		if (minLimit < maxLimit) {
			mMinLimit = minLimit;
			mMaxLimit = maxLimit;

			invalidate();
		}
	}

	public int getProgress() {
		return mProgress;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean isTap = mGestureDetector.onTouchEvent(event);

		// Maps the finger's x position to a progress value on the same scale that setProgress
		// uses. For example, x = 200 on a 500 px width with a maximum of 1000 gives 0.4, so a
		// progress of 400. If the finger goes past either end, the value falls outside the limits
		// and setProgress ignores it, so the bar stops at its last valid position.
		float thePercent = event.getX() / mViewWidth;

		setProgress((int) (mMaxLimit * thePercent));

		if (mOnSeekBarChangeListener != null) {
			// This fires for every event, including DOWN and UP, with the progress after this
			// event is applied.
			mOnSeekBarChangeListener.onTrackingTouch(event, mProgress);
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (mOnSeekBarChangeListener != null) {
				mOnSeekBarChangeListener.onStartTrackingTouch(event);
				// The pressed thumb image is loaded only when a listener is set. The release
				// branch below always restores the normal image.
				mScrubberBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_seekbar_thumb_pressed);
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			mDidUserDragScrubber = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			/*
			 * Only a drag reports the final progress here; a tap is reported by the gesture detector.
			 */
			if (event.getAction() == MotionEvent.ACTION_UP && mDidUserDragScrubber && !isTap && mOnSeekBarChangeListener != null) {
				mOnSeekBarChangeListener.onProgressChanged(mProgress);
				mOnSeekBarChangeListener.onStopTrackingTouch(event);
			}
			mDidUserDragScrubber = false;
			mScrubberBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_seekbar_thumb);
			invalidate();
		}
		return true;
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
		mOnSeekBarChangeListener = onSeekBarChangeListener;
	}
	
	public interface OnSeekBarChangeListener {

		void onTrackingTouch(MotionEvent event, int progress);

		void onStartTrackingTouch(MotionEvent event);

		void onStopTrackingTouch(MotionEvent event);

		void onProgressChanged(int progress);

	}
}
