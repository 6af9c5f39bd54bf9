/*
 * Stores caption text by time so that a playback position can be looked up. insert turns an H:M:S
 * begin and end into a minute key (hours times 60 plus minutes) and files a seconds range with the
 * text under that key, splitting a cue that crosses into the next minute into two ranges. getData
 * computes the same key for a position and returns the text of the first range in that minute
 * containing its seconds. clear empties the store so a parser can refill the same instance.
 */
package com.evtetec.studios.dma.android.player.model;

import android.util.SparseArray;

import com.evtetec.studios.dma.android.player.utils.LogUtils;
import com.evtetec.studios.android.cathoid.utils.StringUtils;

import java.util.ArrayList;

public class CCData {
	public static final String tag = "CCData";
	public String bgColor;
	public String fontFamily;
	public String color;
	public String fontSize;
	public String textDecoration;
	public String fontStyle;
    public String textAlign;
    public String defaultSpeaker;
    public String fontWeight;

	private final int HOUR = 0;
	private final int MINUTE = 1;
	private final int SECOND = 2;//seconds may be fractional
	/**
	 * Key is the total minute count; each list keeps its ranges in insertion order.
	 */
	private final SparseArray<ArrayList<SecondsDataMapper>>dataMap;
	
	public CCData() {
		dataMap = new SparseArray<ArrayList<SecondsDataMapper>>();
	}
	
	public void insert(String[] beginHMS, String[] endHMS, String id, String data) {
		try {
			// Either array with fewer than three parts drops the cue without any log.
			if(! checkArray(beginHMS, endHMS)) return;
			
			// Example: hour "01" and minute "30" give key 90.
			Integer beginMin = StringUtils.getInt(beginHMS[HOUR]) * 60 + StringUtils.getInt(beginHMS[MINUTE]);
			Integer endMin = StringUtils.getInt(endHMS[HOUR]) * 60 + StringUtils.getInt(endHMS[MINUTE]);
			
			// Example: 00:01:02.0 to 00:01:04.5 gives key 1 with range 2.0 to 4.5.
			if(beginMin.equals(endMin)){
				ArrayList<SecondsDataMapper> list= dataMap.get(beginMin);
				if(list == null)
					list = new ArrayList<SecondsDataMapper>();
				SecondsDataMapper s = new SecondsDataMapper(StringUtils.getFloat(beginHMS[SECOND]), StringUtils.getFloat(endHMS[SECOND]), data);
				list.add(s);
				// The put matters when the list was just created; for an existing list it stores
				// the same reference again.
				dataMap.put(beginMin, list);
			}
			else{
				ArrayList<SecondsDataMapper> list= dataMap.get(beginMin);
				if(list == null)
					list = new ArrayList<SecondsDataMapper>();
				// Example: 00:01:58.5 to 00:02:03.0 stores 58.5 to 59 under key 1 and 0 to 3.0
				// under key 2.
				SecondsDataMapper s = new SecondsDataMapper(StringUtils.getFloat(beginHMS[SECOND]), 59, data);
				list.add(s);
				dataMap.put(beginMin, list);
				
				list = dataMap.get(endMin);
				if(list == null)
					list = new ArrayList<SecondsDataMapper>();
				s = new SecondsDataMapper(0, StringUtils.getFloat(endHMS[SECOND]), data);
				list.add(s);
				dataMap.put(endMin, list);
			}
		} catch (NumberFormatException e) {
			// Parse errors are logged and swallowed; the cue is skipped.
			LogUtils.exception(e);
		}
	}
	
	public String getData(String hms[]) {
		if(checkArray(hms)) {
			try {
				// The key must be built the same way as in insert or lookups miss.
				int min = StringUtils.getInt(hms[HOUR]) * 60 +  StringUtils.getInt(hms[MINUTE]);
				float sec = StringUtils.getFloat(hms[SECOND]);
				
				ArrayList<SecondsDataMapper>list = dataMap.get(min);
				
				if(list != null) {
					// Bounds are inclusive, and when cues overlap the one inserted first wins.
					for (SecondsDataMapper s : list) {
						if(sec>= s.beginSecond && sec <= s.endSecond)
							return s.data;
					}
				}
				
				// No list for that minute or no matching range yields an empty string, as do short
				// arrays and parse errors.
				return "";
				
			} catch(NumberFormatException e) {
				LogUtils.exception(e);
			}
		}
		return "";
	}
	
	public void clear() {
		dataMap.clear();
	}
	
	private boolean checkArray(String[]...arrData) {
		if(arrData != null) {
			for(String[] a : arrData) {
				// Each array needs at least hour, minute and second parts; a null varargs array
				// also fails.
				if(a == null || a.length < 3) return false;
			}
			
			return true;
		}
		
		return false;
	}
	
	private class SecondsDataMapper {
		public SecondsDataMapper(float beginSec, float endSec, String txt) {
			beginSecond = beginSec;
			endSecond = endSec;
			data = txt;
		}
		float beginSecond;
		float endSecond;
		String data;
	}
}
