/*
 * A TextView that applies a typeface from its layout attribute through CustomFont and remembers
 * its last text in savedText. setEnabled(false) swaps that text for an identical hint, and
 * setEnabled(true) restores it.
 */
package com.evtetec.common.ui.views.typefaced;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtetec.disneymoviesanywhere_goo.R;

public class TypefacedTextView extends TextView{
    /**
     * Holds the latest text set on the view; every setText call refreshes it, including the calls
     * that setEnabled makes.
     */
    private String savedText = "";
    public TypefacedTextView(Context context) {
        super(context);
    }

    public TypefacedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAttributeSet(attrs);
    }

    public TypefacedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupAttributeSet(attrs);
    }

    protected void setupAttributeSet(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.TypefacedView);
        CharSequence fontName = array.getString(0);

        Typeface face = CustomFont.getFont(getContext(), fontName);

        setTypeface(face);

        savedText = getText().toString();
        setHint(savedText);

        array.recycle();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
    	super.setText(text, type);

    	savedText = getText().toString();
    }

    @Override
    public void setEnabled(boolean enabled) {

    	if(enabled){
    		setHint("");
    		setText(savedText);
    	}else{
    		// Copied before setText("") runs, because that call overwrites savedText with the
    		// empty string.
    		String text = savedText;
    		setText("");
    		setHint(text);
    		savedText = text;
    	}
    }
}
