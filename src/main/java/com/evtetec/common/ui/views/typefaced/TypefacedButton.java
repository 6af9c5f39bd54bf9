/*
 * A Button that, when inflated with attributes, applies the typeface named by the first
 * TypefacedView styleable attribute, or the default font, through CustomFont's cache.
 */
package com.evtetec.common.ui.views.typefaced;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.evtetec.disneymoviesanywhere_goo.R;

public class TypefacedButton extends Button {
	public TypefacedButton(Context context){
		super(context);
	}

	public TypefacedButton(Context context, AttributeSet attrs){
		super(context, attrs);
		setupAttributeSet(attrs);
	}

	public TypefacedButton(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		setupAttributeSet(attrs);
	}

	protected void setupAttributeSet(AttributeSet attrs){
		TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.TypefacedView);
		CharSequence fontName = array.getString(0);

		Typeface face = CustomFont.getFont(getContext(), fontName);

		setTypeface(face);

		// Copies the layout text into the hint, so the label still shows as a hint if the text is
		// later cleared.
		String text = getText().toString();
		setHint(text);

		array.recycle();
	}
}
