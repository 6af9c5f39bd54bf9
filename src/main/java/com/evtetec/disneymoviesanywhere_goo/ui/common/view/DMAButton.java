/*
 * Button whose setAlpha takes a value from 0 to 255 rather than View's 0 to 1 range, and applies
 * it both to the background drawable and to the alpha byte of the text color, keeping the text's
 * RGB.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.evtetec.common.ui.views.typefaced.TypefacedButton;

public class DMAButton extends TypefacedButton {

	public DMAButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public DMAButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DMAButton(Context context) {
		super(context);
	}
	
	@Override
	public void setAlpha(float alpha) {
		// The alpha argument is treated as a value from 0 to 255
		// and applied to both the background and the text color.
		int newAlpha= (int) alpha;

	    String alphaString;
	    if (alpha == 0) {
            alphaString = "00";
        } else {
            alphaString = Integer.toHexString(newAlpha);
        }
	    // Padding to two hex digits keeps the alpha byte in place, so 10 becomes "0a".
	    if (alphaString.length() == 1) {
            alphaString = "0" + alphaString;
        }

	    if (getBackground() != null) {
            getBackground().setAlpha(newAlpha);
        }

	    // Strip the existing alpha component from the text color
	    String currentColorString = Integer.toHexString(getCurrentTextColor());
	    // Colors with a small high byte give fewer than eight hex digits, and padding restores the
	    // AARRGGBB layout before the old alpha byte is dropped.
	    while (currentColorString.length() < 7) {
	        currentColorString = "0" + currentColorString;
	    }
	    if (currentColorString.length() == 8) {
            currentColorString = currentColorString.substring(2);
        } else if (currentColorString.length() == 7) {
		    currentColorString = "0" + currentColorString;
		    currentColorString = currentColorString.substring(2);
	    }
	    // With alpha 128 and text color 0xFF112233, "ff112233" is cut to "112233", giving
	    // #80112233.
	    String hexString = "#" + alphaString + currentColorString;
	    int textColor = Color.parseColor(hexString);

	    setTextColor(textColor);
	}
}
