/*
 * A text stream's type and source URL, as read from SMIL.
 */
package com.evtetec.studios.android.cathoid.model;

public class TextStream {

	public String type;
	public String url;
}
