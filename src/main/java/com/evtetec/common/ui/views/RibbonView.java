/*
 * Lays out a text label over a solid colored band and draws a forked tail just past the band's
 * right end. The constructors read styled attributes and add the TextView. The first measure pass
 * after mLeftViewAdded is cleared sizes the band from that pass's result and inserts it behind the
 * text. The next pass widens the view by the tail width. dispatchDraw paints the two tail
 * triangles at the band's right edge, and setRibbonBackgroundColor restarts the cycle.
 */
package com.evtetec.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtetec.common.ui.views.typefaced.CustomFont;
import com.evtetec.common.utils.Utils;
import com.evtetec.disneymoviesanywhere_goo.R;

/**
 * A ribbon view with text.  Creates a fold over appearance for the end of the view
 */
public class RibbonView extends RelativeLayout {
	/**
	 * Tail width, passed through Utils.dpToPx before it is used in both measuring and drawing.
	 */
	private static final int TRIANGLE_SPACE = 10;
	private TextView mTextView;
	private View mLeftView;
	private Paint mPaint;
	private int mBackgroundColor;
	private String mText;
	private int mTextSize;
	private int mTextColor;
	private int mTextLeftPadding;
	private int mTextRightSpacing;
	
	/**
	 * False until a measure pass has sized and added mLeftView; it picks the branch onMeasure
	 * takes and whether dispatchDraw draws the tail.
	 */
	private boolean mLeftViewAdded;
	private boolean mSpaceAdded;
	
	public RibbonView(Context context) {
		super(context);
		init(context, null);
	}

	public RibbonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RibbonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public void setTypeFace(Typeface typeFace) {
		mTextView.setTypeface(typeFace);
	}
	
	public void setRibbonBackgroundColor(int color) {
		mBackgroundColor = color;
		mPaint.setColor(mBackgroundColor);
		// Clearing the flag makes the next measure pass re-add the left view and paint it in the
		// new color. Its width is cleared too, so that pass measures the text alone.
		mLeftViewAdded = false;
		mLeftView.getLayoutParams().width = 0;
		invalidate();
	}
	
	public void setRibbonText(String text) {
		mTextView.setText(text);
	}
	
	private void init(Context context, AttributeSet attrs) {
		//Styleable stuff
		final TypedArray ribbonAttr = context.obtainStyledAttributes(attrs, R.styleable.RibbonView);
		// Attribute indices follow R.styleable.RibbonView: background color, text, left padding,
		// right spacing, text size, text color; both colors default to black.
		mBackgroundColor = ribbonAttr.getColor(0, Color.BLACK);
		mText = ribbonAttr.getString(1);
		mTextLeftPadding = ribbonAttr.getDimensionPixelSize(2, 0);
		mTextRightSpacing = ribbonAttr.getDimensionPixelSize(3, 0);
		// Read as a plain int and later applied in sp units, so the default 12 means 12sp.
		mTextSize = ribbonAttr.getInt(4, 12);
		mTextColor = ribbonAttr.getColor(5, Color.BLACK);
		ribbonAttr.recycle();
		
		mPaint = new Paint();
		mPaint.setColor(mBackgroundColor);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		
		//setup the view for the ribbon
		mLeftView = new View(context);
		// Zero-sized params exist from the start so setRibbonBackgroundColor can reset the width
		// before any measure pass has run.
		mLeftView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
		
		// font stuff
		final TypedArray fontAttr = context.obtainStyledAttributes(attrs,R.styleable.TypefacedView);
		final CharSequence font = fontAttr.getString(0);
		final Typeface typeface = CustomFont.getFont(context, font);
		setupTextView(typeface);
		
		fontAttr.recycle();
	}
	
	private void setupTextView(Typeface typeface) {
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = mTextLeftPadding;
		
		// Reuses an attached TextView after detaching it, so addView below never adds the same
		// child twice; otherwise builds a new one.
		if (mTextView != null && mTextView.getParent() != null) {
			((ViewGroup) mTextView.getParent()).removeView(mTextView);
		} else {
			mTextView = new TextView(getContext());
		}
		mTextView.setTypeface(typeface);
		mTextView.setText(mText);
		mTextView.setTextColor(mTextColor);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
		mTextView.setLayoutParams(textParams);
		
		addView(mTextView);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		if (!mLeftViewAdded) { // need to add view to align triangle
			mLeftViewAdded = true;
			if (mLeftView.getParent() != null) {
				((ViewGroup) mLeftView.getParent()).removeView(mLeftView); // trying to add it multiple times
			}
			mLeftView.setBackgroundColor(mBackgroundColor);
			ViewGroup.LayoutParams leftParams = mLeftView.getLayoutParams();
			// Band width is the width super.onMeasure just produced plus both paddings, e.g. 100 +
			// 8 + 12 = 120px; its height matches the view.
			leftParams.width = getMeasuredWidth() + mTextLeftPadding + mTextRightSpacing;
			leftParams.height = getMeasuredHeight();
			// Index 0 puts the band under the text in drawing order; adding a child requests
			// another layout, and that pass lands in the else branch.
			addView(mLeftView, 0);
		} else {
			// Second pass: the view becomes as wide as the band plus the tail, e.g. 120 + 20 =
			// 140px if the tail converts to 20px, keeping the measured height.
			setMeasuredDimension(mLeftView.getMeasuredWidth() + Utils.dpToPx(getContext(), TRIANGLE_SPACE), getMeasuredHeight());
		}
				
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
		if (mLeftViewAdded){
			// draw triangle
			int x = mLeftView.getMeasuredWidth();
			Point point1 = new Point(x,0);
			Point point2 = new Point(x+Utils.dpToPx(getContext(), TRIANGLE_SPACE),0);
			// The triangles meet at (x, height/2): with height 40 and a 20px tail they are
			// (x,0),(x+20,0),(x,20) and (x,20),(x+20,40),(x,40), leaving a V notch open to the
			// right.
			Point point3 = new Point(x,getMeasuredHeight()/2);
			Point point4 = new Point(x,getMeasuredHeight()/2);
			Point point5 = new Point(x+Utils.dpToPx(getContext(), TRIANGLE_SPACE),getMeasuredHeight());
			Point point6 = new Point(x,getMeasuredHeight());
			
			Path path = new Path();
			path.moveTo(point1.x, point1.y);
			path.lineTo(point2.x, point2.y);
			path.lineTo(point3.x, point3.y);
			
			Path path2 = new Path();
			path2.moveTo(point4.x, point4.y);
			path2.lineTo(point5.x, point5.y);
			path2.lineTo(point6.x, point6.y);
			
			canvas.drawPath(path, mPaint);
			canvas.drawPath(path2, mPaint);
		}
	}
}
