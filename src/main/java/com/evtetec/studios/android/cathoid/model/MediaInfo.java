/*
 * Collects what a SMIL response yields: lock and concurrency values, a title, error text and the
 * list of media sources.
 */
package com.evtetec.studios.android.cathoid.model;

import java.util.ArrayList;

public class MediaInfo {

	public String updateLockInterval;
	public String concurrencyServiceUrl;
	public String lockId;
	public String lockSequenceToken;
	public String lock;
	public String title;
	public String errorMessage;
	public final ArrayList<MediaSrc> mediaSrcList;

	public MediaInfo() {
		errorMessage = "";
        mediaSrcList = new ArrayList<MediaSrc>();
	}

	/**
	 * Leaves the lock, concurrency and title fields untouched.
	 */
	public void clear() {
		errorMessage = "";
		mediaSrcList.clear();
	}
}
