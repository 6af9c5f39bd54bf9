/*
 * Describes one image entry read by Gson and resolves it for the device. prepare() builds the full
 * URL and reads the format and density from the file name, and findNearest() picks the best match
 * for a screen from a list of prepared images. getLocation(), getDensity() and isTabletFormat()
 * return null until prepare() has run.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Image implements Serializable {
    public static final String IMAGE = "image";
    public static final String LOCATION = "location";
    @SerializedName(IMAGE)
    private String image;
    @SerializedName(LOCATION)
    private String location;
    private transient String mPreparedLocation;
    private transient String mPreparedDensity;
    private transient Boolean mIsTabletFormat;

    public String getLocation() {
        return mPreparedLocation;
    }

    public String getDensity() {
        return mPreparedDensity;
    }

    public Boolean isTabletFormat() {
        return mIsTabletFormat;
    }

    public boolean prepare(final boolean isTablet,
                           final String screenDensity,
                           final String urlRoot
    ) {

        // Takes the part before the last dot, then the text after its last underscore, then splits
        // on hyphens, so "art_tablet-xhdpi.png" yields format "tablet" and the token "xhdpi" for
        // Thumbnail.getScreenDensity(). A handset or tablet token must have a hyphen and a density
        // after it. Any other format leaves format and density null.
        boolean use = false;
        String[] parts = image.split("\\.");
        if (parts.length > 1) {
            parts = parts[(parts.length - 2)].split("_");
            if (parts.length > 0) {
                parts = parts[parts.length - 1].split("-");
                String format = parts[0];
                if (format.equals("handset") || format.equals("tablet")) {
                    mIsTabletFormat = format.equals("tablet");
                    mPreparedDensity = Thumbnail.getScreenDensity(parts[1]);
                    if (screenDensity.equals(mPreparedDensity) && (mIsTabletFormat == isTablet)) {
                        use = true;
                    }
                }
            }
        }
        // The URL is set whether or not the image matches; only the return value reports an exact
        // format-and-density match.
        mPreparedLocation = urlRoot + location;
        return use;
    }

    public static Image findNearest(final boolean isTablet,
                                    final String screenDensity,
                                    final Map<String, Integer> screenOrderDensityMap,
                                    final List<Image> images
    ) {
        // look for an exact match
        int deviceDensity = screenOrderDensityMap.get(screenDensity);
        // Among images of the device's format, an exact density rank wins and is never replaced.
        // Otherwise the smallest rank above the device beats any rank below it, and with none
        // above, the largest below wins. For device rank 3 and images ranked 1, 5, 4: 1 is taken
        // first, 5 replaces it, then 4 replaces 5, so 4 is returned. Every density compared must
        // be a key of the map.
        Integer lastMatch = -1;
        Image feed = null;
        if (images != null) {
            for (Image image : images) {
                Boolean imageIsTablet = image.isTabletFormat();
                if (imageIsTablet != null && isTablet == imageIsTablet) {
                    int imageDensity = screenOrderDensityMap.get(image.getDensity());
                    if (imageDensity == deviceDensity) {
                        feed = image;
                        lastMatch = imageDensity;
                    }
                    if (feed == null) {
                        feed = image;
                        lastMatch = imageDensity;
                    } else {
                        if ((imageDensity > deviceDensity) &&
                                ((imageDensity < lastMatch) || (lastMatch < deviceDensity))) {
                            feed = image;
                            lastMatch = imageDensity;
                        } else if ((imageDensity < deviceDensity) && (imageDensity > lastMatch)) {
                            feed = image;
                            lastMatch = imageDensity;
                        }
                    }
                }
            }
        }
        return feed;
    }
}
