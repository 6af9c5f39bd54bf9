/*
 * Holds process-wide player state in static fields: the authentication response map, media info,
 * subtitle list, playback token, caption data and caption URL, plus several support helpers.
 * Callers store values through the update methods and read them back through getters, and only
 * references are stored, so every caller shares the same objects. The subtitle lookups match on
 * displayName with StringUtils.areTextEqual and return the first match, and they tolerate a null
 * list and null entries. Only the three lazy helper getters are synchronized; every other field is
 * read and written without locking.
 */
package com.evtetec.studios.dma.android.player;

import android.content.Context;

import com.evtetec.studios.dma.android.player.model.CCData;
import com.evtetec.studios.dma.android.player.model.MediaInfo;
import com.evtetec.studios.dma.android.player.model.PlaybackToken;
import com.evtetec.studios.dma.android.player.model.Subtitle;
import com.evtetec.studios.dma.android.player.support.CCStyleSupport;
import com.evtetec.studios.dma.android.player.support.CaptionsStyleSupport;
import com.evtetec.studios.dma.android.player.support.ChapterSupport;
import com.evtetec.studios.dma.android.player.support.ThumbnailSupport;
import com.evtetec.studios.android.cathoid.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Static-only holder: the private constructor below prevents instances, and all state lives in
 * static fields for the life of the process.
 */
public final class DataCache {
  public static final String KEY_AUTH_ACCESS_TOKEN = "authenticationToken";
  public static final String KEY_AUTH_ACCESS_TOKEN_TYPE = "authenticationTokenType";
  public static final String KEY_AUTH_SWID = "swid";
  /**
   * Keys meant for getAuthValue; they index whatever map updateAuthenticationResponse last stored.
   */
  public static final String KEY_AUTH_TOKEN_SECONDS_REMAINING = "authenticationTokenSecondsRemaining";

  /**
   * Starts as an empty map, so getAuthValue returns null for every key before the first update; an
   * update may also store null, which getAuthValue handles.
   */
  private static HashMap<String, String> mAuthenticationResponseMap = new HashMap<>();
  private static MediaInfo mMediaInfo;
  private static ArrayList<Subtitle> mSubtitles;
  /**
   * Public and final, built once in the static block, so getCaptionsStyleSupport always returns
   * the same instance, unlike the three lazily created helpers below.
   */
  public static final CaptionsStyleSupport mCaptionsStyleSupport;

  static {
    mCaptionsStyleSupport = new CaptionsStyleSupport();
  }

  /** The platform environment; its value is the host prefix of url_api_base. */
  public enum ServerType {
    /**
     * getServerTypeAsString returns this value, while getServerTypeLabel returns the constant
     * name, so QA yields "qa" from one and "QA" from the other.
     */
    QA("qa"), STAGING("stg"), PRODUCTION("");

    private final String mValue;

    ServerType(String value) {
      mValue = value;
    }
  }

  public static boolean sIsAppInReleaseMode;
  private static Context mContext;
  /**
   * Final and fixed at QA, so all three server-type getters report QA; a different environment
   * needs a different initializer here.
   */
  private static final ServerType mServerType = ServerType.QA;
  private static PlaybackToken mPlaybackToken;
  private static CCData mCCData;
  private static String mCCUrl;
  private static ThumbnailSupport mThumbnailSupport;
  private static ChapterSupport mChapterSupport;
  private static CCStyleSupport mCCStyleSupport;

  private DataCache() { }

  public static void setContext(Context context) {
    // Keeps the application context rather than the one passed in, so the static field does not
    // hold on to a shorter-lived context; a null argument throws NullPointerException.
    mContext = context.getApplicationContext();
  }

  public static Context getContext() {
    return mContext;
  }

  public static ServerType getServerType() {
    return mServerType;
  }

  public static String getServerTypeAsString() {
    return mServerType.mValue;
  }

  public static String getServerTypeLabel() {
    return mServerType.name();
  }

  public static void updatePlayBackToken(PlaybackToken playbackToken) {
    mPlaybackToken = playbackToken;
  }

  public static PlaybackToken getPlaybackToken() {
    return mPlaybackToken;
  }

  public static void updateCCData(CCData ccData) {
    mCCData = ccData;
  }

  public static CCData getCCData() {
    return mCCData;
  }

  public static void updateCCUrl(String ccUrl) {
    mCCUrl = ccUrl;
  }

  public static String getCCUrl() {
    return mCCUrl;
  }

  /**
   * Synchronized on the class, so concurrent first callers share a single instance; the same
   * monitor guards the chapter and CC style getters.
   */
  public static synchronized ThumbnailSupport getThumbnailSupport() {
    if (mThumbnailSupport == null) {
      mThumbnailSupport = new ThumbnailSupport();
    }
    return mThumbnailSupport;
  }

  public static synchronized ChapterSupport getChapterSupport() {
    if (mChapterSupport == null) {
      mChapterSupport = new ChapterSupport();
    }
    return mChapterSupport;
  }

  public static synchronized CCStyleSupport getCCStyleSupport() {
    if (mCCStyleSupport == null) {
      mCCStyleSupport = new CCStyleSupport();
    }
    return mCCStyleSupport;
  }

  public static void updateAuthenticationResponse(HashMap<String, String> responseMap) {
    mAuthenticationResponseMap = responseMap;
  }

  public static String getAuthValue(String key) {
    // Null either when the stored map is null or when the key is absent; the two cases are not
    // distinguished.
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
   * Replaces the list reference without copying; storing null makes the next addSubtitle start a
   * fresh list.
   */
  public static void updateSubtitles(ArrayList<Subtitle> subtitles) {
    mSubtitles = subtitles;
  }

  public static void addSubtitle(Subtitle subtitle) {
    // Creates the list lazily so adding works before any updateSubtitles; otherwise the subtitle
    // is appended to whatever list was last stored.
    if (mSubtitles == null) {
      mSubtitles = new ArrayList<>();
    }
    mSubtitles.add(subtitle);
  }

  public static ArrayList<Subtitle> getSubtitles() {
    return mSubtitles;
  }

  /**
   * Returns the first subtitle whose displayName matches, so a later duplicate with the same name
   * is never found here.
   */
  public static Subtitle getSubtitle(String name) {
    if (mSubtitles != null) {
      for (Subtitle sub : mSubtitles) {
        if (sub != null && StringUtils.areTextEqual(name, sub.displayName)) {
          return sub;
        }
      }
    }
    return null;
  }

  public static Subtitle removeSubtitle(String name) {
    if (mSubtitles != null) {
      Iterator<Subtitle> it = mSubtitles.iterator();
      while (it.hasNext()) {
        Subtitle subtitle = it.next();
        if (subtitle != null && StringUtils.areTextEqual(name, subtitle.displayName)) {
          // Removes through the list rather than the iterator and returns at once on success, so
          // the iterator is never advanced after the list changes; if remove reports false, the
          // list is unchanged and the scan continues.
          boolean result = mSubtitles.remove(subtitle);
          if (result) {
            return subtitle;
          }
        }
      }
    }
    return null;
  }

  /**
   * Uses the same match rule as getSubtitle, so it is true exactly when getSubtitle(name) would
   * return non-null.
   */
  public static boolean doesSubtitleExist(String name) {
    if (mSubtitles != null) {
      for (Subtitle sub : mSubtitles) {
        if (sub != null && StringUtils.areTextEqual(name, sub.displayName)) {
          return true;
        }
      }
    }
    return false;
  }
}
