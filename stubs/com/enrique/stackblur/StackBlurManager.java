// Stand-in for the StackBlur library's StackBlurManager: blurs a bitmap with a triangle kernel
// (two box passes of half the radius on each axis), in Java on every device.
package com.enrique.stackblur;

import android.content.Context;
import android.graphics.Bitmap;

public class StackBlurManager {

    private final Bitmap mImage;
    private Bitmap mResult;

    public StackBlurManager(Bitmap image) {
        mImage = image;
    }

    /**
     * The context is ignored here; the library uses it to run the blur in RenderScript.
     */
    public Bitmap processRenderScript(Context context, float radius) {
        int w = mImage.getWidth();
        int h = mImage.getHeight();
        int[] pixels = new int[w * h];
        mImage.getPixels(pixels, 0, w, 0, 0, w, h);
        // A radius of 5 becomes a box radius of round(2.5) = 3. Any radius under 1 rounds to 0, so
        // the pixels are copied into the result unblurred.
        int boxRadius = Math.round(radius / 2);
        if (boxRadius > 0) {
            int[] tmp = new int[w * h];
            for (int pass = 0; pass < 2; pass++) {
                boxBlur(pixels, tmp, w, h, boxRadius, true);
                boxBlur(tmp, pixels, w, h, boxRadius, false);
            }
        }
        mResult = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mResult.setPixels(pixels, 0, w, 0, 0, w, h);
        return mResult;
    }

    public Bitmap returnBlurredImage() {
        return mResult;
    }

    // Each output pixel is the mean of the 2r+1 pixels around it along one axis; edges repeat.
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        int div = 2 * r + 1;
        int[] sum = new int[4];
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * w : line;
            java.util.Arrays.fill(sum, 0);
            for (int i = -r; i <= r; i++) {
                add(sum, in[start + clamp(i, len) * step], 1);
            }
            for (int i = 0; i < len; i++) {
                out[start + i * step] = (sum[0] / div) << 24 | (sum[1] / div) << 16 | (sum[2] / div) << 8 | sum[3] / div;
                add(sum, in[start + clamp(i + r + 1, len) * step], 1);
                add(sum, in[start + clamp(i - r, len) * step], -1);
            }
        }
    }

    private static void add(int[] sum, int pixel, int sign) {
        sum[0] += sign * (pixel >>> 24);
        sum[1] += sign * ((pixel >> 16) & 0xff);
        sum[2] += sign * ((pixel >> 8) & 0xff);
        sum[3] += sign * (pixel & 0xff);
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
