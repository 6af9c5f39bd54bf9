/*
 * Holds the parameters for one playback of a video: stream, cast, preview-image, caption and DRM
 * licensor URLs, title, start position and playback flags. Instances are made through the nested
 * Builder, whose setters return the builder cast to its type parameter so chained calls keep a
 * subclass builder's type, and build() hands the builder to the protected constructor, which
 * copies its values. After construction only the url, position, captions data and licensor
 * response code can change. Captions are held as parsed CaptionsData or cleared back to null, and
 * areCaptionsAvailable reports which.
 */
package com.evtetec.studios.android.cathoid;

import com.evtetec.studios.android.cathoid.model.CaptionsData;
import com.evtetec.studios.android.cathoid.model.Chapters;
import com.evtetec.studios.android.cathoid.network.parser.CaptionsDataParser;

/**
 * Video player needs many parameters to do its job. These consolidate those parameters together.
 *
 * @see PlayerSession.Builder to create a PlayerSession instance
 */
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


    /**
     * Not set by the builder or the copy constructor; it starts as null and is filled later
     * through setCaptionsData.
     */
    private CaptionsData captionsData;
    /**
     * Starts at 0 and is written only by setLicensorResponseCode.
     */
    private int licensorResponseCode;


    /**
     * Copies every builder-provided field; captionsData and licensorResponseCode are not copied,
     * so the copy starts with null captions and a code of 0. The chapters reference is shared with
     * the source session.
     */
    public PlayerSession(PlayerSession playerSession) {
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
     * Reached through Builder.build() or a subclass constructor; fields are read from the builder
     * once, so later setter calls on the builder do not change this instance.
     */
    protected PlayerSession(Builder builder) {
        id = builder.id;
        widevineLicensorUrl = builder.widevineLicensorUrl;
        playReadyLicensorUrl = builder.playReadyLicensorUrl;
        url = builder.url;
        castUrl = builder.castUrl;
        title = builder.title;
        position = builder.position;
        isAnonymous = builder.isAnonymous;
        bifUrl = builder.bifUrl;
        chapters = builder.chapters;
        playPreroll = builder.playPreroll;
        autoplay = builder.autoplay;
        autofinish = builder.autofinish;
        captionsUrl = builder.captionsUrl;
        isProtected = builder.isProtected;
        tvNowPlayingThumbnailUrl = builder.tvNowPlayingThumbnailUrl;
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
     * Replacing the url here leaves castUrl and both licensor urls unchanged.
     */
    public void setUrl(String url) {
        this.url = url;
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
     * One of the few values that can change after build, so a session can be updated in place with
     * a new start position.
     */
    public void setPosition(int position) {
        this.position = position;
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
     * Returns the same flag as isPlayPreroll.
     */
    public boolean getPlayPreroll() {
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
     * Parses the string with a new CaptionsDataParser and passes the result to the other overload,
     * so if the parser returns null, any held captions are cleared.
     */
    public void setCaptionsData(String captionsDataStr) {
        setCaptionsData(new CaptionsDataParser().parse(captionsDataStr));
    }


    public void setCaptionsData(CaptionsData captionsData) {
        // The old captions are cleared only when they are replaced by null; replacing them with
        // another non-null instance drops the old reference without calling clear().
        if (captionsData == null && this.captionsData != null) {
            this.captionsData.clear();
        }
        this.captionsData = captionsData;
    }


    public CaptionsData getCaptionsData() {
        return captionsData;
    }


    /**
     * True whenever a CaptionsData object is held, whatever its contents.
     */
    public boolean areCaptionsAvailable() {
        return getCaptionsData() != null;
    }


    /**
     * Same effect as setCaptionsData(null): clears the held data, then drops the reference; does
     * nothing when none is held.
     */
    public void clearCapationsData() {
        if (captionsData != null) {
            captionsData.clear();
            captionsData = null;
        }
    }


    public boolean isProtected() {
        return isProtected;
    }


    /**
     * Stored as given; the getter returns 0 until this is called.
     */
    public void setLicensorResponseCode(int licensorErrorCode) {
        licensorResponseCode = licensorErrorCode;
    }


    public int getLicensorResponseCode() {
        return licensorResponseCode;
    }

    public String getTvNowPlayingThumbnailUrl() {
        return tvNowPlayingThumbnailUrl;
    }

    /**
     * T is the concrete builder subclass, so each setter can return T and a chain started on a
     * subclass keeps its extra setters. Defaults: autoplay and autofinish true, the other flags
     * false, position 0, and every string and chapters null.
     */
    public static class Builder<T extends Builder> {
        private boolean isAnonymous = false;
        private boolean autoplay = true;
        private boolean autofinish = true;
        private boolean playPreroll = false;
        private boolean isProtected = false;

        private String id;
        private String widevineLicensorUrl;
        private String playReadyLicensorUrl;
        private String url;
        private String castUrl;
        private String title;
        private int position;
        private String bifUrl;
        private Chapters chapters;
        private String captionsUrl;
        private String tvNowPlayingThumbnailUrl;

        public Builder() {
        }

        /**
         * Each call creates a new PlayerSession from the current values, so one builder can
         * produce several sessions.
         */
        public PlayerSession build() {
            return new PlayerSession(this);
        }

        public T setId(String id) {
            this.id = id;
            // Unchecked cast to the type parameter, repeated in every setter below; with a raw
            // Builder, T erases to Builder.
            return ((T) this);
        }

        public T setWidevineLicensorUrl(String widevineLicensorUrl) {
            this.widevineLicensorUrl = widevineLicensorUrl;
            return ((T) this);
        }

        public T setPlayReadyLicensorUrl(String playReadyLicensorUrl) {
            this.playReadyLicensorUrl = playReadyLicensorUrl;
            return ((T) this);
        }
        public T setUrl(String url) {
            this.url = url;
            return ((T) this);
        }
        public T setCastUrl(String castUrl) {
            this.castUrl = castUrl;
            return ((T) this);
        }
        public T setTitle(String title) {
            this.title = title;
            return ((T) this);
        }
        public T setPosition(int position) {
            this.position = position;
            return ((T) this);
        }
        public T setIsAnonymous(boolean anonymous) {
            isAnonymous = anonymous;
            return ((T) this);
        }
        public T setBifUrl(String bifUrl) {
            this.bifUrl = bifUrl;
            return ((T) this);
        }
        public T setChapters(Chapters chapters) {
            this.chapters = chapters;
            return ((T) this);
        }
        public T setAutoplay(boolean autoplay) {
            this.autoplay = autoplay;
            return ((T) this);
        }
        public T setAutofinish(boolean autofinish) {
            this.autofinish = autofinish;
            return ((T) this);
        }
        public T setPlayPreroll(boolean playPreroll) {
            this.playPreroll = playPreroll;
            return ((T) this);
        }
        public T setCaptionsUrl(String captionsUrl) {
            this.captionsUrl = captionsUrl;
            return ((T) this);
        }
        public T setIsProtected(boolean isProtected) {
            this.isProtected = isProtected;
            return ((T) this);
        }
        public T setTvNowPlayingThumbnailUrl(String tvNowPlayingThumbnailUrl) {
            this.tvNowPlayingThumbnailUrl = tvNowPlayingThumbnailUrl;
            return ((T) this);
        }
    }
}
