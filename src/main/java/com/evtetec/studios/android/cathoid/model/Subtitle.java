/*
 * Pairs a subtitle's display name and URL with its parsed captions.
 */
package com.evtetec.studios.android.cathoid.model;

public class Subtitle {
    public String displayName;
    public String url;
    public CaptionsData captionsData;
}
