/*
 * Gson model for one image rendition: its asset type, device, size and URLs. getWebImage()
 * converts it into a cast-library WebImage. The ASSET_TYPE_ constants are the values that
 * DomainSliderItem.prepareThumbnails() compares against getAssetType().
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import android.net.Uri;

import com.google.android.gms.common.images.WebImage;
import com.google.gson.annotations.SerializedName;

public class DomainThumbnail {

    /**
     * The constants before ASSET_TYPE_BONUS_THUMB and from DEVICE on are JSON keys; the
     * ASSET_TYPE_ ones are values of the assetType key.
     */
    public static final String ASSET_TYPE = "assetType";
    public static final String ASSET_TYPE_BONUS_THUMB = "bonus-thumb";
    public static final String ASSET_TYPE_MOVIE_HERO = "movie-hero";
    public static final String ASSET_TYPE_MOVIE_SHARE = "movie-share";
    public static final String ASSET_TYPE_MOVIE_THUMB = "movie-thumb";
    public static final String ASSET_TYPE_VIDEO_HERO = "video-hero";
    public static final String ASSET_TYPE_VIDEO_TILE = "video-tile";
    public static final String DEVICE = "device";
    public static final String HEIGHT = "height";
    public static final String URL = "url";
    public static final String URL_UNSECURE = "urlUnsecure";
    public static final String WIDTH = "width";

    @SerializedName(ASSET_TYPE)
    private String assetType;
    @SerializedName(DEVICE)
    private String device;
    /**
     * width and height are primitive ints, so they stay 0 when the JSON omits them.
     */
    @SerializedName(HEIGHT)
    private int height;
    @SerializedName(URL)
    private String url;
    @SerializedName(URL_UNSECURE)
    private String urlUnsecure;
    @SerializedName(WIDTH)
    private int width;

    public String getUrl() {
        return url;
    }

    public String getAssetType() {
        return assetType;
    }

    /**
     * Builds the image from the url with width and height. If that constructor throws
     * NumberFormatException, it falls back to the URL-only constructor.
     */
    public WebImage getWebImage() {
        WebImage webImage;
        try {
            webImage = new WebImage(Uri.parse(getUrl()), width, height);
        } catch (NumberFormatException e) {
            webImage =  new WebImage(Uri.parse(getUrl()));
        }

        return webImage;
    }

}
