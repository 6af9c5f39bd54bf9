/*
 * RelativeLayout that draws a translucent dark panel with a grey outline behind its children, with
 * a small triangular notch rising from the top edge. updateView builds both paths from the popover
 * type and the notch's distance from the panel's right edge, and then redraws. Until updateView is
 * first called, onDraw draws nothing. The panel's top is at 10dp, which leaves room above it for
 * the 7dp notch.
 */
package com.evtetec.studios.dma.android.player.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evtetec.studios.dma.android.player.R;
import com.evtetec.studios.android.cathoid.utils.DeviceUtils;
import com.evtetec.studios.dma.android.player.utils.LogUtils;
import com.evtetec.studios.android.cathoid.utils.ResourceUtils;

public class TringPopOverLayout extends RelativeLayout {
	public static final String tag = "TringPopOverLayout";
	
	public enum PopoverType {
		ChapterPopover, ClosedCaptioningPopover;
	}

	/**
	 * Per instance, so each instance draws with its own paints and the paths from its own last
	 * updateView call.
	 */
	private Path mPath;
	private Path mOutlinePath;
	private Paint mPaint;
	private Paint mOutlinePaint;

	public TringPopOverLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// ViewGroups skip onDraw by default, so without this the panel would never be drawn.
		setWillNotDraw(false);
		
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.argb(220, 10, 10, 10));
		mPaint.setAntiAlias(true);
		// This replaces the alpha of 220 given in setColor just above, so the fill is drawn at
		// alpha 180.
		mPaint.setAlpha(180);

		mOutlinePaint = new Paint();
		mOutlinePaint.setStyle(Paint.Style.STROKE);
		mOutlinePaint.setColor(Color.argb(255, 80, 80, 80));
		mOutlinePaint.setAntiAlias(true);
		mOutlinePaint.setStrokeWidth(2);

	}

	public TringPopOverLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setWillNotDraw(false);
		
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.argb(220, 10, 10, 10));
		mPaint.setAntiAlias(true);
		mPaint.setAlpha(180);

		mOutlinePaint = new Paint();
		mOutlinePaint.setStyle(Paint.Style.STROKE);
		mOutlinePaint.setColor(Color.argb(255, 80, 80, 80));
		mOutlinePaint.setAntiAlias(true);
		mOutlinePaint.setStrokeWidth(2);
	}

	public TringPopOverLayout(Context context) {
		super(context);
		
		setWillNotDraw(false);
		
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.argb(220, 10, 10, 10));
		mPaint.setAntiAlias(true);
		mPaint.setAlpha(180);

		mOutlinePaint = new Paint();
		mOutlinePaint.setStyle(Paint.Style.STROKE);
		mOutlinePaint.setColor(Color.argb(255, 80, 80, 80));
		mOutlinePaint.setAntiAlias(true);
		mOutlinePaint.setStrokeWidth(2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Both paths are always assigned together in updateView, so checking one is enough. The
		// outline is drawn first, and the translucent fill is drawn over it.
		if (mOutlinePath != null) {
			canvas.drawPath(mOutlinePath, mOutlinePaint);
			canvas.drawPath(mPath, mPaint);
		}
	}

	/**
	 * Each path goes down the left side, across the bottom and up the right side. It then runs
	 * left along the top to (width - offset), up to the notch tip at (width - offset - 10dp, top -
	 * 7dp), and back down to (width - offset - 20dp) before closing. So the 20dp notch base ends
	 * 'offset' pixels from the right edge, and its tip is 3dp below the view's top. An offset
	 * larger than (width - 20dp) puts the notch past the left edge.
	 */
	public void updateView(PopoverType type, int splitPositionOffsetFromRightEdge) {
		int top = DeviceUtils.getAsPixels(10);
		int height = 1;
		int splitHite = DeviceUtils.getAsPixels(7);
		int left = 0;
		int width = 1;
		
		LogUtils.d("DOH", "splitPosition: "+splitPositionOffsetFromRightEdge+" | "+ResourceUtils.getAppDimen(R.dimen.drop_down_chapter_popup_position));
		if (type == PopoverType.ChapterPopover) {
			height =  DeviceUtils.getAsPixels(120);
			// The chapter panel starts at x = 0. Its width is the device's largest resolution plus
			// 20dp, and its height is 120dp.
			width = DeviceUtils.getLargestResolution() + DeviceUtils.getAsPixels(20);
			
			mPath = new Path();
			mPath.moveTo(left, top);
			mPath.lineTo(left, top + height);
			mPath.lineTo(left + width, top + height);
			mPath.lineTo(left + width, top);			
			mPath.lineTo((left + width) - splitPositionOffsetFromRightEdge, top);
			mPath.lineTo(((left + width) - (splitPositionOffsetFromRightEdge + DeviceUtils.getAsPixels(10))), top - splitHite);
			mPath.lineTo(((left + width) - (splitPositionOffsetFromRightEdge + DeviceUtils.getAsPixels(20))), top);
			mPath.close();

			// The outline is the same shape pushed 1 px outward on the left, bottom, right and top
			// edges, so its 2 px stroke lies around the fill's border. The notch points are moved
			// only up, and the right-hand notch base point is also moved 1 px right.
			int outlineOffset = 1;
			mOutlinePath = new Path();
			mOutlinePath.moveTo(left-outlineOffset, top-outlineOffset);
			mOutlinePath.lineTo(left-outlineOffset, top + height+outlineOffset);
			mOutlinePath.lineTo(left + width+outlineOffset, top + height+outlineOffset);
			mOutlinePath.lineTo(left + width+outlineOffset, top-outlineOffset);			
			mOutlinePath.lineTo((left + width) - splitPositionOffsetFromRightEdge + outlineOffset, top - outlineOffset);
			mOutlinePath.lineTo(((left + width) - (splitPositionOffsetFromRightEdge + DeviceUtils.getAsPixels(10))), top - splitHite - outlineOffset);
			mOutlinePath.lineTo(((left + width) - (splitPositionOffsetFromRightEdge + DeviceUtils.getAsPixels(20))), top - outlineOffset);
			mOutlinePath.close();
		} else {
			// Any other popover type gets a 300 x 235dp panel that starts 5dp from the left.
			height =  DeviceUtils.getAsPixels(235);
			width = DeviceUtils.getAsPixels(300);
			left = DeviceUtils.getAsPixels(5);
			
			mPath = new Path();
			mPath.moveTo(left, top);
			mPath.lineTo(left, top + height);
			mPath.lineTo(left + width, top + height);
			mPath.lineTo(left + width, top);			
			mPath.lineTo((left + width) - splitPositionOffsetFromRightEdge, top);
			mPath.lineTo(((left + width) - (splitPositionOffsetFromRightEdge + DeviceUtils.getAsPixels(10))), top - splitHite);
			mPath.lineTo(((left + width) - (splitPositionOffsetFromRightEdge + DeviceUtils.getAsPixels(20))), top);
			mPath.close();

			int outlineOffset = 1;
			mOutlinePath = new Path();
			mOutlinePath.moveTo(left-outlineOffset, top-outlineOffset);
			mOutlinePath.lineTo(left-outlineOffset, top + height+outlineOffset);
			mOutlinePath.lineTo(left + width+outlineOffset, top + height+outlineOffset);
			mOutlinePath.lineTo(left + width+outlineOffset, top-outlineOffset);			
			mOutlinePath.lineTo((left + width) - splitPositionOffsetFromRightEdge + outlineOffset, top - outlineOffset);
			mOutlinePath.lineTo(((left + width) - (splitPositionOffsetFromRightEdge + DeviceUtils.getAsPixels(10))), top - splitHite - outlineOffset);
			mOutlinePath.lineTo(((left + width) - (splitPositionOffsetFromRightEdge + DeviceUtils.getAsPixels(20))), top - outlineOffset);
			mOutlinePath.close();			
		}

		invalidate();
	}
}
