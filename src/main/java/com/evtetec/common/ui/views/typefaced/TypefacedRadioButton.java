/*
 * A RadioButton that, when inflated with attributes, takes its typeface from the first
 * TypefacedView styleable attribute via CustomFont, falling back to the default font when that
 * attribute is absent.
 */
package com.evtetec.common.ui.views.typefaced;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.evtetec.disneymoviesanywhere_goo.R;

public class TypefacedRadioButton extends RadioButton {
	public TypefacedRadioButton(Context context) {
		super(context);
	}

	public TypefacedRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupAttributeSet(attrs);
	}

	public TypefacedRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupAttributeSet(attrs);
	}

	protected void setupAttributeSet(AttributeSet attrs) {
		TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.TypefacedView);
		CharSequence fontName = array.getString(0);

		Typeface face = CustomFont.getFont(getContext(), fontName);

		setTypeface(face);

		// The layout text is mirrored into the hint so the label stays visible if the text is
		// later emptied.
		String text = getText().toString();
		setHint(text);

		array.recycle();
	}
}
