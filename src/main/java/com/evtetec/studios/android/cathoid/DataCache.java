/*
 * Keeps static state shared across the process: an authentication response map, the current
 * MediaInfo, a list of Subtitle objects and one CaptionsStyleSupport. The update methods store the
 * references they receive without copying them, so later changes the caller makes show through
 * here. Subtitle lookups scan the list in order, skip null entries and compare displayName with
 * StringUtils.areTextEqual, so the first match wins.
 */
package com.evtetec.studios.android.cathoid;

import com.evtetec.studios.android.cathoid.model.MediaInfo;
import com.evtetec.studios.android.cathoid.model.Subtitle;
import com.evtetec.studios.android.cathoid.support.CaptionsStyleSupport;
import com.evtetec.studios.android.cathoid.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class DataCache {

    public static final String KEY_AUTH_ACCESS_TOKEN = "authenticationToken";
    public static final String KEY_AUTH_ACCESS_TOKEN_TYPE = "authenticationTokenType";
    public static final String KEY_AUTH_SWID = "swid";
    public static final String KEY_AUTH_TOKEN_SECONDS_REMAINING = "authenticationTokenSecondsRemaining";

    // The user's Sign-in credentials. Needed for authentication information such as
    // TYPE, TOKEN, SWID.
    private static HashMap<String, String> mAuthenticationResponseMap = new HashMap<>();
    private static MediaInfo mMediaInfo;
    private static ArrayList<Subtitle> mSubtitles;

    public static final CaptionsStyleSupport mCaptionsStyleSupport = new CaptionsStyleSupport();

    //prevent instantiation
    private DataCache() {

    }

    public static void updateAuthenticationResponse(HashMap<String, String> authenticationResponse) {
        // A null map is accepted, and getAuthValue then returns null for every key.
        mAuthenticationResponseMap = authenticationResponse;
    }

    /*@return String representing the value of the key that is requested. Otherwise null.*/
    public static String getAuthValue(String key) {
        return mAuthenticationResponseMap == null ? null : mAuthenticationResponseMap.get(key);
    }

    public static void updateMediaInfo(MediaInfo mediaInfo) {
        mMediaInfo = mediaInfo;
    }

    public static MediaInfo getMediaInfo() {
        return mMediaInfo;
    }

    public static CaptionsStyleSupport getCaptionsStyleSupport() {
        return mCaptionsStyleSupport;
    }

    /**
     * Replaces the whole list. Passing null empties the cache until addSubtitle creates a fresh
     * list.
     */
    public static void updateSubtitles(ArrayList<Subtitle> subtitleArrayList) {
        mSubtitles = subtitleArrayList;
    }

    public static void addSubtitle(Subtitle subtitle) {
        // The list is created lazily so that adding works before any updateSubtitles call. Names
        // are not checked for duplicates, so one name can appear twice, and lookups then only ever
        // see the first entry.
        if (mSubtitles == null) {
            mSubtitles = new ArrayList<>();
        }

        mSubtitles.add(subtitle);
    }

    public static ArrayList<Subtitle> getSubtitles() {
        // Returns the live list, or null if none was set, so changes a caller makes to it affect
        // later lookups.
        return mSubtitles;
    }

    public static Subtitle getSubtitle(String subtitleName) {
        if (mSubtitles != null) {
            for (Subtitle subtitle : mSubtitles) {
                if (subtitle != null && StringUtils.areTextEqual(subtitleName, subtitle.displayName)) {
                    return subtitle;
                }
            }
        }
        return null;
    }

    public static Subtitle removeSubtitle(String subtitleName) {
        if (mSubtitles != null) {
            for (Subtitle subtitle : mSubtitles) {
                // Returning right after remove ends the for-each before its iterator advances over
                // the changed list, which would otherwise throw ConcurrentModificationException.
                // As a result, at most one entry is removed per call.
                if (subtitle != null && StringUtils.areTextEqual(subtitleName, subtitle.displayName)
                        && mSubtitles.remove(subtitle)) {
                    return subtitle;
                }
            }
        }
        return null;
    }

    /**
     * Runs the same scan as getSubtitle but reports only whether a match exists.
     */
    public static boolean doesSubtitleExist(String subtitleName) {
        if (mSubtitles != null) {
            for (Subtitle subtitle : mSubtitles) {
                if (subtitle != null && StringUtils.areTextEqual(subtitleName, subtitle.displayName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
