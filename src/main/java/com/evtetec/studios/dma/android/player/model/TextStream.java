/*
 * A text stream's type and URL; MediaSrc.getCCData returns the first one.
 */
package com.evtetec.studios.dma.android.player.model;

public class TextStream {
    public String type;
    public String url;
}
