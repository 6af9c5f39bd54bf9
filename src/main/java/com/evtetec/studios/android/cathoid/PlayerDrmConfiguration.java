/*
 * Bundles DRM license settings. The Builder collects six optional strings, and build copies them
 * into a new instance that has only getters. No field is validated or given a default, so any
 * setter that is never called leaves its getter returning null.
 */
package com.evtetec.studios.android.cathoid;

public class PlayerDrmConfiguration {
    /**
     * Four values for the first scheme's license requests: portal, client id, client IP and server
     * URL. Each is stored exactly as given.
     */
    private String widevinePortal;
    private String widevineClientId;
    private String widevineClientIp;
    private String widevineLicenseServerUrl;
    /**
     * The second scheme's license server URL, plus a query string that is stored separately;
     * nothing in this class joins the two.
     */
    private String amazonTvplayReadyLicenseServerUrl;
    private String amazonTvplayReadyLicenseServerQueryString;

    private PlayerDrmConfiguration(Builder builder) {
        this.widevinePortal = builder.widevinePortal;
        this.widevineClientId = builder.widevineClientId;
        this.widevineClientIp = builder.widevineClientIp;
        this.widevineLicenseServerUrl = builder.widevineLicenseServerUrl;
        this.amazonTvplayReadyLicenseServerUrl = builder.amazonTvplayReadyLicenseServerUrl;
        this.amazonTvplayReadyLicenseServerQueryString = builder.amazonTvplayReadyLicenseServerQueryString;
    }

    public String getWidevinePortal() {
        return widevinePortal;
    }

    public String getWidevineClientId() {
        return widevineClientId;
    }

    public String getWidevineClientIp() {
        return widevineClientIp;
    }

    public String getWidevineLicenseServerUrl() {
        return widevineLicenseServerUrl;
    }

    /**
     * The getter names capitalise PlayReady (getAmazonTvPlayReady…), while the field and builder
     * setter names use Tvplay, so search for both spellings when renaming.
     */
    public String getAmazonTvPlayReadyLicenseServerUrl() {
        return amazonTvplayReadyLicenseServerUrl;
    }

    public String getAmazonTvPlayReadyLicenseServerQueryString() {
        return amazonTvplayReadyLicenseServerQueryString;
    }

    public static class Builder {

        private String widevinePortal;
        private String widevineClientId;
        private String widevineClientIp;
        private String widevineLicenseServerUrl;
        private String amazonTvplayReadyLicenseServerUrl;
        private String amazonTvplayReadyLicenseServerQueryString;

        /**
         * Each call creates a new instance from the current values, so one builder can produce
         * several configurations. Setter calls made later do not change instances that were
         * already built.
         */
        public PlayerDrmConfiguration build() {
            return new PlayerDrmConfiguration(this);
        }

        public Builder setWidevinePortal(String widevinePortal) {
            this.widevinePortal = widevinePortal;
            return this;
        }

        public Builder setWidevineClientId(String widevineClientId) {
            this.widevineClientId = widevineClientId;
            return this;
        }

        public Builder setWidevineClientIp(String widevineClientIp) {
            this.widevineClientIp = widevineClientIp;
            return this;
        }

        public Builder setWidevineLicenseServerUrl(String widevineLicenseServerUrl) {
            this.widevineLicenseServerUrl = widevineLicenseServerUrl;
            return this;
        }

        public Builder setAmazonTvplayReadyLicenseServerUrl(String amazonTvplayReadyLicenseServerUrl) {
            this.amazonTvplayReadyLicenseServerUrl = amazonTvplayReadyLicenseServerUrl;
            return this;
        }

        public Builder setAmazonTvplayReadyLicenseServerQueryString(String amazonTvplayReadyLicenseServerQueryString) {
            this.amazonTvplayReadyLicenseServerQueryString = amazonTvplayReadyLicenseServerQueryString;
            return this;
        }
    }
}
