/*
 * Pairs a Bitmap with an arbitrary tag object; the tag uses accessors and the bitmap is a public
 * field, both null after the no-argument constructor.
 */
package com.evtetec.studios.dma.android.player.support;

import android.graphics.Bitmap;

public class DisneyBitmap {

    public DisneyBitmap() {
    }

    public DisneyBitmap(Object tag, Bitmap bitmap) {
        this.mTag = tag;
        this.bitmap = bitmap;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        this.mTag = tag;
    }

    private Object mTag;

    public Bitmap bitmap;
}
