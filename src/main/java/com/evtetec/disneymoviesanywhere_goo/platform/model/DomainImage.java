/*
 * Serializable Gson model of an image record with device, url and image keys; getLocation returns
 * the url value, not the image value.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DomainImage implements Serializable {
    public final static String DEVICE = "device";
    public final static String URL = "url";
    public final static String IMAGE = "image";

    @SerializedName(value = DEVICE) private String device;
    @SerializedName(value = URL) private String url;
    @SerializedName(value = IMAGE) private String image;

    public String getLocation() {
        return url;
    }
}
