/*
 * An EditText that, when inflated with attributes, applies the typeface named by the first
 * TypefacedView styleable attribute through CustomFont. The code-only constructor keeps the
 * platform font.
 */
package com.evtetec.common.ui.views.typefaced;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.evtetec.disneymoviesanywhere_goo.R;

public class TypefacedEditText extends EditText {
	public TypefacedEditText(Context context) {
		super(context);
	}

	public TypefacedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupAttributeSet(context, attrs);
	}

	public TypefacedEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupAttributeSet(context, attrs);
	}

	protected void setupAttributeSet(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TypefacedView);
		CharSequence fontName = array.getString(0);

		Typeface face = CustomFont.getFont(context, fontName);

		setTypeface(face);

		// Recycle runs last, after the font name has been read out of the TypedArray.
		array.recycle();
	}
}
