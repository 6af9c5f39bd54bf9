package com.evtetec.studios.dma.android.player.model;

/**
 * Plain holder pairing a subtitle's label and source with its parsed cues.
 */
public class Subtitle {
    public String displayName; // subtitle name
    public String url; // subtitle url
    public CaptionsData captionsData; // sub title data
    public CCData ccData;
}
