// Stand-in for the Cast Companion Library's Utils: turns a media bundle into a MediaInfo.
package com.google.android.libraries.cast.companionlibrary.utils;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Utils {

    private static final String KEY_URL = "movie-urls";
    private static final String KEY_CONTENT_TYPE = "content-type";
    private static final String KEY_STREAM_TYPE = "stream-type";
    private static final String KEY_CUSTOM_DATA = "custom-data";
    private static final String KEY_IMAGES = "images";

    public static MediaInfo bundleToMediaInfo(Bundle wrapper) {
        if (wrapper == null) {
            return null;
        }
        // Always a movie here; the library reads the media type from the bundle.
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        metadata.putString(MediaMetadata.KEY_TITLE, wrapper.getString(MediaMetadata.KEY_TITLE));
        metadata.putString(MediaMetadata.KEY_SUBTITLE, wrapper.getString(MediaMetadata.KEY_SUBTITLE));
        metadata.putString(MediaMetadata.KEY_STUDIO, wrapper.getString(MediaMetadata.KEY_STUDIO));
        List<?> images = wrapper.getParcelableArrayList(KEY_IMAGES);
        if (images != null) {
            for (Object url : images) {
                metadata.addImage(new WebImage(Uri.parse(String.valueOf(url))));
            }
        }
        JSONObject customData = null;
        String customDataString = wrapper.getString(KEY_CUSTOM_DATA);
        if (customDataString != null) {
            try {
                customData = new JSONObject(customDataString);
            } catch (JSONException e) {
                customData = null;
            }
        }
        // Tracks in the bundle are dropped here; the library rebuilds them into the MediaInfo.
        return new MediaInfo.Builder(wrapper.getString(KEY_URL))
                .setContentType(wrapper.getString(KEY_CONTENT_TYPE))
                .setStreamType(wrapper.getInt(KEY_STREAM_TYPE, MediaInfo.STREAM_TYPE_BUFFERED))
                .setMetadata(metadata)
                .setCustomData(customData)
                .build();
    }
}
