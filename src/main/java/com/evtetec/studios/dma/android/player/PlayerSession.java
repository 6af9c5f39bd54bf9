/*
 * Describes one playback request: content id, stream and cast URLs, licensor URLs, title, start
 * position, chapters, thumbnail and captions URLs, and flags for autoplay, autofinish, preroll,
 * anonymity and protection. Sessions are made with the generic Builder, whose type parameter lets
 * subclass builders keep their own type through chained setters. Caption data and the licensor
 * response code are attached after construction. Caption data can be given as raw text, which
 * CaptionsDataParser turns into CaptionsData, or as an object. Replacing caption data with null
 * clears the old object first.
 */
package com.evtetec.studios.dma.android.player;

import com.evtetec.studios.dma.android.player.model.CaptionsData;
import com.evtetec.studios.dma.android.player.model.Chapters;
import com.evtetec.studios.dma.android.player.network.parser.CaptionsDataParser;

public class PlayerSession {
  private String id;
  private String widevineLicensorUrl;
  private String playReadyLicensorUrl;
  private String url;
  private String castUrl;
  private String title;
  private int position;
  private boolean isAnonymous;
  private String bifUrl;
  private Chapters chapters;
  private boolean playPreroll;
  private boolean autoplay;
  private boolean autofinish;
  private String captionsUrl;
  private boolean isProtected;
  private String tvNowPlayingThumbnailUrl;
  private CaptionsData captionsData;
  private int licensorResponseCode;

  /**
   * Shallow copy: chapters is shared by reference. captionsData and licensorResponseCode are not
   * copied, so the copy starts with no captions and a response code of 0. A null argument throws
   * NullPointerException.
   */
  public PlayerSession(final PlayerSession playerSession) {
    this.id = playerSession.id;
    this.widevineLicensorUrl = playerSession.widevineLicensorUrl;
    this.playReadyLicensorUrl = playerSession.playReadyLicensorUrl;
    this.url = playerSession.url;
    this.castUrl = playerSession.castUrl;
    this.title = playerSession.title;
    this.position = playerSession.position;
    this.isAnonymous = playerSession.isAnonymous;
    this.bifUrl = playerSession.bifUrl;
    this.chapters = playerSession.chapters;
    this.playPreroll = playerSession.playPreroll;
    this.autoplay = playerSession.autoplay;
    this.autofinish = playerSession.autofinish;
    this.captionsUrl = playerSession.captionsUrl;
    this.isProtected = playerSession.isProtected;
    this.tvNowPlayingThumbnailUrl = playerSession.tvNowPlayingThumbnailUrl;
  }

  /**
   * Protected so subclass sessions and builders can use it; like the copy constructor, it leaves
   * captionsData null and licensorResponseCode at 0.
   */
  protected PlayerSession(final Builder builder) {
    this.id = builder.id;
    this.widevineLicensorUrl = builder.widevineLicensorUrl;
    this.playReadyLicensorUrl = builder.playReadyLicensorUrl;
    this.url = builder.url;
    this.castUrl = builder.castUrl;
    this.title = builder.title;
    this.position = builder.position;
    this.isAnonymous = builder.isAnonymous;
    this.bifUrl = builder.bifUrl;
    this.chapters = builder.chapters;
    this.playPreroll = builder.playPreroll;
    this.autoplay = builder.autoplay;
    this.autofinish = builder.autofinish;
    this.captionsUrl = builder.captionsUrl;
    this.isProtected = builder.isProtected;
    this.tvNowPlayingThumbnailUrl = builder.tvNowPlayingThumbnailUrl;
  }

  public String getId() {
    return id;
  }

  public String getWidevineLicensorUrl() {
    return widevineLicensorUrl;
  }

  public String getPlayReadyLicensorUrl() {
    return playReadyLicensorUrl;
  }

  /**
   * Sets the url of the PlayerSession.
   *
   * @param val The new content url.
   */
  public void setUrl(final String val) {
    // Only the playback URL can be changed after building; castUrl stays as it was built.
    this.url = val;
  }

  public String getUrl() {
    return url;
  }

  public String getCastUrl() {
    return castUrl;
  }

  public String getTitle() {
    return title;
  }

  public int getPosition() {
    return position;
  }

  /**
   * Any int is accepted; nothing here checks the range.
   */
  public void setPosition(final int val) {
    this.position = val;
  }

  public boolean isAnonymous() {
    return isAnonymous;
  }

  public String getBifUrl() {
    return bifUrl;
  }

  public Chapters getChapters() {
    return chapters;
  }

  /**
   * Gets if we should play the pre-roll for the current {@link PlayerSession}.
   *
   * @return True will play pre-roll, false will skip it.
   */
  public boolean getPlayPreroll() {
    // Same field as isPlayPreroll; both getters return the builder value, which defaults to false.
    return playPreroll;
  }

  public boolean isPlayPreroll() {
    return playPreroll;
  }

  public boolean isAutoplay() {
    return autoplay;
  }

  public boolean isAutofinish() {
    return autofinish;
  }

  public String getCaptionsUrl() {
    return captionsUrl;
  }

  /**
   * Parses the raw text and passes whatever the parser returns, including null, to the object
   * overload, so it follows that overload's clearing rule.
   */
  public void setCaptionsData(final String val) {
    CaptionsDataParser parser = new CaptionsDataParser();
    setCaptionsData(parser.parse(val));
  }

  public void setCaptionsData(final CaptionsData val) {
    // Only a null replacement calls clear on the old data; a non-null replacement just drops the
    // old reference.
    if (val == null && captionsData != null) {
      captionsData.clear();
    }
    captionsData = val;
  }

  public CaptionsData getCaptionsData() {
    return captionsData;
  }

  /**
   * Depends only on whether a CaptionsData object is held, not on what it contains.
   */
  public boolean areCaptionsAvailable() {
    return getCaptionsData() != null;
  }

  /**
   * Clears the caption data for the current {@link PlayerSession}.
   */
  public void clearCapationsData() {
    // Clears the data, then drops the reference, so areCaptionsAvailable returns false afterwards;
    // the effect matches setCaptionsData(null).
    if (captionsData != null) {
      captionsData.clear();
      captionsData = null;
    }
  }

  public boolean isProtected() {
    return isProtected;
  }

  /**
   * Sets the licensor response code.
   */
  public void setLicensorResponseCode(final int licensorErrorCode) {
    // The value is stored as given and stays until the next call; a fresh or copied session
    // reports 0.
    licensorResponseCode = licensorErrorCode;
  }

  /**
   * Gets the licensor response code. It defaults to 0.
   *
   * @return Zero or the response code set for the licensor.
   */
  public int getLicensorResponseCode() {
    return licensorResponseCode;
  }

  public String getTvNowPlayingThumbnailUrl() {
    return tvNowPlayingThumbnailUrl;
  }

  /**
   * T lets a subclass declared as Builder<Sub> get Sub back from chained setters; raw use returns
   * Builder. build() always creates a plain PlayerSession, so a builder for another session type
   * has to provide its own build.
   */
  public static class Builder<T extends Builder> {
    private String id;
    private String widevineLicensorUrl;
    private String playReadyLicensorUrl;
    private String url;
    private String castUrl;
    private String title;
    private int position;
    private boolean isAnonymous = false;
    private String bifUrl;
    private Chapters chapters;
    /**
     * Defaults: autoplay and autofinish are true; preroll, anonymity and protection are false;
     * position is 0.
     */
    private boolean autoplay = true;
    private boolean autofinish = true;
    private boolean playPreroll = false;
    private String captionsUrl;
    private boolean isProtected = false;
    private String tvNowPlayingThumbnailUrl;

    /**
     * Each call creates a new session from the current values; later setter calls do not change
     * sessions already built.
     */
    public PlayerSession build() {
      return new PlayerSession(this);
    }

    /**
     * The cast is unchecked: if T names a type this builder is not, the ClassCastException appears
     * where the caller uses the result, not here.
     */
    @SuppressWarnings("unchecked") public T setId(final String val) {
      this.id = val;
      return (T) this;
    }

    @SuppressWarnings("unchecked") public T setWidevineLicensorUrl(final String val) {
      this.widevineLicensorUrl = val;
      return (T) this;
    }

    @SuppressWarnings("unchecked") public T setPlayReadyLicensorUrl(final String val) {
      this.playReadyLicensorUrl = val;
      return (T) this;
    }

    @SuppressWarnings("unchecked") public T setUrl(final String val) {
      this.url = val;
      return (T) this;
    }

    @SuppressWarnings("unchecked") public T setCastUrl(final String val) {
      this.castUrl = val;
      return (T) this;
    }

    @SuppressWarnings("unchecked") public T setTitle(final String val) {
      this.title = val;
      return (T) this;
    }

    @SuppressWarnings("unchecked") public T setPosition(final int val) {
      this.position = val;
      return (T) this;
    }

    @SuppressWarnings("unchecked") public T setIsAnonymous(final boolean val) {
      this.isAnonymous = val;
      return (T) this;
    }

    @SuppressWarnings("unchecked") public T setBifUrl(final String val) {
      this.bifUrl = val;
      return (T) this;
    }

    @SuppressWarnings("unchecked") public T setChapters(final Chapters val) {
      this.chapters = val;
      return (T) this;
    }

    @SuppressWarnings("unchecked") public T setAutoplay(final boolean val) {
      this.autoplay = val;
      return (T) this;
    }

    @SuppressWarnings("unchecked") public T setAutofinish(final boolean val) {
      this.autofinish = val;
      return (T) this;
    }

    @SuppressWarnings("unchecked") public T setPlayPreroll(final boolean val) {
      this.playPreroll = val;
      return (T) this;
    }

    @SuppressWarnings("unchecked") public T setCaptionsUrl(final String val) {
      this.captionsUrl = val;
      return (T) this;
    }

    @SuppressWarnings("unchecked") public T setIsProtected(final boolean val) {
      this.isProtected = val;
      return (T) this;
    }

    @SuppressWarnings("unchecked") public T setTvNowPlayingThumbnailUrl(final String val) {
      this.tvNowPlayingThumbnailUrl = val;
      return (T) this;
    }
  }
}
