package com.enrique.stackblur;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the StackBlur library's StackBlurManager: blurs with a two-pass box blur in Java
 * instead of RenderScript.
 */
public class StackBlurManager {

    private final Bitmap mImage;
    private Bitmap mResult;

    public StackBlurManager(Bitmap image) {
        mImage = image;
        mResult = image;
    }

    public Bitmap processRenderScript(Context context, float radius) {
        int w = mImage.getWidth();
        int h = mImage.getHeight();
        int r = Math.max(1, (int) radius);
        int[] pixels = new int[w * h];
        mImage.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] pass = new int[w * h];
        blur(pixels, pass, w, h, r, 1, w);
        blur(pass, pixels, h, w, r, w, 1);
        mResult = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        return mResult;
    }

    public Bitmap returnBlurredImage() {
        return mResult;
    }

    // Averages each line over a window of 2r+1 pixels; step walks along a line, stride between
    // lines.
    private static void blur(int[] in, int[] out, int length, int lines, int r, int step, int stride) {
        for (int line = 0; line < lines; line++) {
            int base = line * stride;
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int p = in[base + k * step];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
