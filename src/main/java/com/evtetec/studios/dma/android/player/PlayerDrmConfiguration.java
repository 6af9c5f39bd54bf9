/*
 * Carries Widevine settings and Amazon TV PlayReady license settings as strings, filled through
 * the nested Builder and read through getters. A built instance has no setters, so changing a
 * value means building a new instance and, for a player configuration, passing it to
 * PlayerConfiguration.setDrmConfiguration. Unset values stay null and none are checked.
 */
package com.evtetec.studios.dma.android.player;

public class PlayerDrmConfiguration {
  private String widevinePortal;
  private String widevineClientId;
  private String widevineClientIp;
  private String widevineLicenseServerUrl;
  private String amazonTvplayReadyLicenseServerUrl;
  /**
   * Kept separate from the license server URL; nothing here joins the two.
   */
  private String amazonTvplayReadyLicenseServerQueryString;

  private PlayerDrmConfiguration(Builder builder) {
    widevinePortal = builder.widevinePortal;
    widevineClientId = builder.widevineClientId;
    widevineClientIp = builder.widevineClientIp;
    widevineLicenseServerUrl = builder.widevineLicenseServerUrl;
    amazonTvplayReadyLicenseServerUrl = builder.amazonTvplayReadyLicenseServerUrl;
    amazonTvplayReadyLicenseServerQueryString = builder.amazonTvplayReadyLicenseServerQueryString;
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
   * The getter is spelled "TvPlayReady", while the matching builder setter is spelled
   * "TvplayReady".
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
     * Copies the current values, so one builder can produce several independent instances, and
     * later setter calls do not affect instances already built.
     */
    public PlayerDrmConfiguration build() {
      return new PlayerDrmConfiguration(this);
    }

    public Builder setWidevinePortal(final String val) {
      this.widevinePortal = val;
      return this;
    }

    public Builder setWidevineClientId(final String val) {
      this.widevineClientId = val;
      return this;
    }

    public Builder setWidevineClientIp(final String val) {
      this.widevineClientIp = val;
      return this;
    }

    public Builder setWidevineLicenseServerUrl(final String val) {
      this.widevineLicenseServerUrl = val;
      return this;
    }

    public Builder setAmazonTvplayReadyLicenseServerUrl(final String val) {
      this.amazonTvplayReadyLicenseServerUrl = val;
      return this;
    }

    public Builder setAmazonTvplayReadyLicenseServerQueryString(final String val) {
      this.amazonTvplayReadyLicenseServerQueryString = val;
      return this;
    }
  }
}
