/*
 * Sets one font on the paint for both measuring and drawing the spanned text, loaded from the
 * asset path "fonts/" plus the given file name.
 */
package com.evtetec.common.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import dorrarix.util.Typefaces;

/**
 * Draws its text in a font from the assets' fonts folder, e.g. "Matterhorn_Bold.otf".
 */
public class TypefaceSpan extends MetricAffectingSpan {

    private final Typeface mTypeface;

    public TypefaceSpan(Context context, String fontFileName) {
        mTypeface = Typefaces.get(context, "fonts/" + fontFileName);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Measuring with the same font as drawing keeps line widths and line breaks matching the
        // drawn glyphs.
        paint.setTypeface(mTypeface);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(mTypeface);
    }
}
