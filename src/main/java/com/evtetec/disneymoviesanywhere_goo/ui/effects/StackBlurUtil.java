/*
 * Blurs a bitmap through StackBlurManager's RenderScript path with radius 25f and returns the
 * blurred result.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.enrique.stackblur.StackBlurManager;

public class StackBlurUtil {
  public static Bitmap process(Context context, Bitmap bitmap) {
    // On API 17 and below the input bitmap is returned as is, with no blur.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
      StackBlurManager stackBlurManager = new StackBlurManager(bitmap);
      stackBlurManager.processRenderScript(context, 25f);
      bitmap = stackBlurManager.returnBlurredImage();
    }
    return bitmap;
  }
}
