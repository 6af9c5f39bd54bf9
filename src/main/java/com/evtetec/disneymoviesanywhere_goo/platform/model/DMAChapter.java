/*
 * Gson-mapped, serializable chapter entry read from plmedia$-prefixed JSON keys and converted into
 * the player library's Chapter type. toPlayerChapterList maps a whole list by calling
 * toPlayerChapter on each entry, which copies start time, end time, thumbnail URL and title field
 * by field.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.evtetec.studios.android.cathoid.model.Chapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DMAChapter implements Serializable {
	
	@SerializedName(START_TIME) private int startTime;
	@SerializedName(END_TIME) private int endTime;
	@SerializedName(TITLE) private String title;
	@SerializedName(THUMBNAIL_URL) private String thumbnailUrl;
	
	public int getStartTime() {
		return startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public String getTitle() {
		return title;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
	
	public static List<Chapter> toPlayerChapterList(List<DMAChapter> chapters) {
		List<Chapter> playerChapters = new ArrayList<Chapter>();
		// A null input yields an empty list rather than null, so callers can iterate the result
		// directly.
		if(chapters != null) {
			for(DMAChapter chapter : chapters) {
				playerChapters.add(chapter.toPlayerChapter());
			}
		}
		
		return playerChapters;
	}
	
	/**
	 * Builds a new Chapter on each call, so reassigning its fields does not touch this object.
	 */
	public Chapter toPlayerChapter() {
		Chapter chapter = new Chapter();
		chapter.startTime = startTime;
		chapter.endTime = endTime;
		chapter.thumbnailUrl = thumbnailUrl;
		chapter.title = title;
		
		return chapter;
	}
	
	private final static String START_TIME = "plmedia$startTime";
	private final static String END_TIME = "plmedia$endTime";
	private final static String TITLE = "plmedia$title";
	private final static String THUMBNAIL_URL = "plmedia$thumbnailUrl";
}
