/*
 * Converts dp to pixels by screen density, rounding: 10 dp at 1.5 gives 15.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import android.content.Context;

public class Utils
{
	public static int convertDpToPixel(Context context, int dp)
	{
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
