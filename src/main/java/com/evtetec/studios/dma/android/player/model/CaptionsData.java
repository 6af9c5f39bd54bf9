package com.evtetec.studios.dma.android.player.model;

import android.util.SparseArray;

import dorrarix.util.L;

import com.evtetec.studios.android.cathoid.utils.StringUtils;

import java.util.ArrayList;

/**
 * Cues are keyed by absolute minute (hour*60+minute). Each minute holds a list of second ranges.
 */
public class CaptionsData{
    private final SparseArray<ArrayList<SecondsDataMapper>> dataMap;
    private final int HOUR = 0;
    private final int MINUTE = 1;
    private final int SECOND = 2;

    public static final String tag = CaptionsData.class.getSimpleName();

    public CaptionsData() {
        dataMap = new SparseArray<>();
    }

    /**
     * Inserts captions data.
     *
     * @param beginTime is time at which caption should appear, formatted by <Hour, Minute, Seconds>
     * @param endTime is time at which caption should end, formatted by <Hour, Minute, Seconds>
     * @param data is the string that should be displayed at given time
     */
    public void insert(final String[] beginTime, final String[] endTime, final String RTime, final String data ) {
        try {
            if (checkArray(beginTime, endTime)) {
                Integer minute_Begin, minute_End;

                // Example: 01:02:30.5 is stored under minute 62 with second 30.5.
                minute_Begin = StringUtils.getInt(beginTime[HOUR]) * 60 + StringUtils.getInt(beginTime[MINUTE]);
                minute_End   = StringUtils.getInt(endTime[HOUR]) * 60 + StringUtils.getInt(endTime[MINUTE]);

                if(minute_Begin.equals(minute_End)){
                    ArrayList<SecondsDataMapper> list = dataMap.get(minute_Begin);
                    if (list == null) {
                        list = new ArrayList<>();
                    }

                    list.add(new SecondsDataMapper(StringUtils.getFloat(beginTime[SECOND]), StringUtils.getFloat(endTime[SECOND]), data));
                    dataMap.put(minute_Begin, list);
                }
                else{
                    ArrayList<SecondsDataMapper> list = dataMap.get(minute_Begin);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(new SecondsDataMapper(StringUtils.getFloat(beginTime[SECOND]), (float) 59, data));
                    dataMap.put(minute_Begin, list);

                    // If the end second fails to parse here, the begin-minute half has already
                    // been stored.
                    ArrayList<SecondsDataMapper> list2 = dataMap.get(minute_End);
                    if (list2 == null) {
                        list2 = new ArrayList<>();
                    }

                    list2.add(new SecondsDataMapper(0, StringUtils.getFloat(endTime[SECOND]), data));
                    dataMap.put(minute_End, list2);
                }
            }
        } catch (NumberFormatException e) {
            L.e(e);
        }
    }

    /**
     * Fetches the string(data) for the given time
     *
     * @param time - string composed as <hour, minute, second>
     * @return - string data to display
     */
    public String getData(String[] time){
        if(checkArray(time)){
            try {
                final int mins = StringUtils.getInt(time[HOUR]) * 60 + StringUtils.getInt(time[MINUTE]);
                final float sec = StringUtils.getFloat(time[SECOND]);

                final ArrayList<SecondsDataMapper> list = dataMap.get(mins);
                if (list != null) {
                    for (SecondsDataMapper d : list) {
                        // Both bounds are inclusive. When ranges overlap, the earliest inserted
                        // cue wins.
                        if ((sec >= d.beginSecond) && (sec <= d.endSecond)) {
                            return d.data;
                        }
                    }
                }
            } catch (NumberFormatException e) {
                L.e(e);
            }
        }
        // An empty string is returned for a bad array, a parse error, or no matching cue.
        return "";
    }

    public void clear() {
        dataMap.clear();
    }

    /**
     * Checks if the array has valid data
     *
     * @return  - true - if array has valid data
     *            false - if input array is null or does not have enough data(3 elements)
     */
    private boolean checkArray(String[]... arr) {

        boolean result = false;

        if(arr != null) {
            
            result = true;

            for(String[] a:arr){
                if (a == null || (a.length < 3)) {
                    result = false;
                    break;
                }
            }

        }
        return result;
    }

    private class SecondsDataMapper {
        float beginSecond;
        float endSecond;
        String data;

        public SecondsDataMapper(final float beginSecond, final float endSecond, final String data) {
            this.beginSecond = beginSecond;
            this.endSecond = endSecond;
            this.data = data;
        }
    }

}
