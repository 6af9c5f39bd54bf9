/*
 * Stores caption text keyed by minute of the timeline and looks it up by time. insert turns a
 * cue's HH:mm:ss start and end into minute keys plus second ranges. getData returns the first
 * stored range in the requested minute that contains the requested second.
 */
package com.evtetec.studios.android.cathoid.model;

import android.util.SparseArray;

import dorrarix.util.L;

import com.evtetec.studios.android.cathoid.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class CaptionsData {

	public static final String tag = CaptionsData.class.getSimpleName();

	private final int HOUR = 0;
	private final int MINUTE = 1;
	private final int SECOND = 2;

	private class SecondsDataMapper  {
		float beginSecond;
		float endSecond;
		String data;

		public SecondsDataMapper(float beginSecond, float endSecond, String data) {
			this.beginSecond = beginSecond;
			this.endSecond = endSecond;
			this.data = data;
		}
	}

	/**
	 * Maps each minute of the timeline (hours times 60 plus minutes) to the cues stored under it,
	 * in insertion order.
	 */
	private final SparseArray<ArrayList<SecondsDataMapper>> dataMap;

	public CaptionsData() {
		dataMap = new SparseArray<ArrayList<SecondsDataMapper>>();
	}

	/**
	 * 
	 * @param begin
	 *            : HH:mm:ss
	 * @param end
	 *            : HH:mm:ss
	 * @param data
	 */
	public void insert(String[] begin, String[] end, @SuppressWarnings("unused")String contentId, String data) {
		try {
			if (checkArray(begin, end)) {
				Integer beginMinute = (StringUtils.getInt(begin[HOUR])  *60) + StringUtils.getInt(begin[MINUTE]);
				Integer endMinute = (StringUtils.getInt(end[HOUR]) * 60) + StringUtils.getInt(end[MINUTE]);

				// A cue that ends in a later minute is split. For begin 0:1:58.5 and end 0:2:1.2,
				// minute 1 gets seconds 58.5 to 59 and minute 2 gets seconds 0 to 1.2.
				if(beginMinute.equals(endMinute)){
					ArrayList<SecondsDataMapper> datas = dataMap.get(beginMinute);
					if(datas == null)
						datas = new ArrayList<CaptionsData.SecondsDataMapper>();
					
					datas.add(new SecondsDataMapper(StringUtils.getFloat(begin[SECOND]), StringUtils.getFloat(end[SECOND]), data));
					// put stores a newly created list; for a list that already existed it puts
					// back the same object.
					dataMap.put(beginMinute, datas);
				}
				else{
					ArrayList<SecondsDataMapper> datas = dataMap.get(beginMinute);
					if(datas == null)
						datas = new ArrayList<CaptionsData.SecondsDataMapper>();
					
					datas.add(new SecondsDataMapper(StringUtils.getFloat(begin[SECOND]), 59f, data));
					dataMap.put(beginMinute, datas);
					
					datas = dataMap.get(endMinute);
					if(datas == null)
						datas = new ArrayList<CaptionsData.SecondsDataMapper>();
					
					datas.add(new SecondsDataMapper(0, StringUtils.getFloat(end[SECOND]), data));
					dataMap.put(endMinute, datas);
				} 
			}
		}
		
		catch(NumberFormatException e){
			// A NumberFormatException drops only this cue, after logging it.
			L.e(e);
		}
	}

	/**
	 * 
	 * @param time
	 *            : HH:mm:ss
	 */
	public String getData(String[] time) {
		if (checkArray(time)) {
			try{
			int mins = (StringUtils.getInt(time[HOUR]) * 60) + StringUtils.getInt(time[MINUTE]);
			float secs = StringUtils.getFloat(time[SECOND]);

			ArrayList<SecondsDataMapper> datas = dataMap.get(mins);
			
			if(datas != null){
				SecondsDataMapper data;
				for(Iterator<SecondsDataMapper> iterator = datas.iterator(); iterator.hasNext();){
					data = iterator.next();
					// Both bounds are inclusive, so where two ranges overlap, the cue that was
					// inserted first wins.
					if(secs >= data.beginSecond && secs <= data.endSecond){
						return data.data;
					}
				}
			}
			}catch(NumberFormatException e){
				L.e(e);
			}
		}
		// An array that is too short, a part that cannot be parsed, or no matching cue all give an
		// empty string.
		return "";
	}

	public void clear() {
		dataMap.clear();

	}

	/**
	 * The check fails for null varargs, a null array, or an array with fewer than three parts.
	 */
	private boolean checkArray(String[]... arrays) {
		if (arrays != null) {
			for (String[] array : arrays) {
				if (array == null || array.length < 3) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
}
