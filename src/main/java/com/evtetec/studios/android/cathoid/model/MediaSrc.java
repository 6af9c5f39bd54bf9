/*
 * One media source read from a SMIL document: video attributes kept as raw strings, a thumbnail
 * URL and any text streams.
 */
package com.evtetec.studios.android.cathoid.model;

import java.util.ArrayList;

public class MediaSrc {

	// Video
	public String videoUrl;
	public String videoTitle;
	public String author;
	public String videoAbstract;
	public String copyright;
	public String duration;
	public String guid;
	public String categories;
	public String keywords;
	public String provider;
	public String height;
	public String width;
	public String clipBegin;
	public String clipEnd;
	public String security;
	public String ratings;

	// Thumb
	public String thumbnailUrl;

	// Text Stream
	public ArrayList<TextStream> textStreams;

    /**
     * Treats the first text stream as the captions track, and returns null when the list is
     * missing or empty.
     */
    public TextStream getCCData() {
        if(textStreams != null && textStreams.size() > 0) {
            return textStreams.get(0);
        } else {
            return null;
        }
    }
}
