/*
 * Two ExoPlayer helpers. One maps a DRM type string to the UUID that ExoPlayer uses for that DRM
 * system. The other turns a track Format into a short, human-readable label.
 */
package com.evtetec.studios.android.cathoid.platform.exoplayer.util;

import com.google.android.exoplayer2.Format;

import java.util.Locale;
import java.util.UUID;

public class ExoUtil {
    /**
     * The Widevine DRM system id.
     */
    public static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    /**
     * "widevine" or a UUID string; anything else throws IllegalArgumentException.
     */
    public static UUID getDrmUuid(String typeString) {
        // The match ignores case, so "Widevine" also maps to the constant; any other text must
        // parse as a UUID.
        return "widevine".equalsIgnoreCase(typeString) ? WIDEVINE_UUID : UUID.fromString(typeString);
    }

    /**
     * A readable label such as "1280x720, 2.50 Mbit, en".
     */
    public static String buildTrackName(Format format) {
        StringBuilder name = new StringBuilder();
        if (format.width > 0 && format.height > 0) {
            name.append(format.width).append('x').append(format.height);
        }
        if (format.bitrate > 0) {
            // Bitrate is in bits per second, so 2500000 / 1000000 gives "2.50 Mbit". Locale.US
            // keeps the decimal separator a period.
            name.append(name.length() > 0 ? ", " : "").append(String.format(Locale.US, "%.2f Mbit", format.bitrate / 1000000f));
        }
        // "und" is the code for an undetermined language and is treated like no language at all.
        if (format.language != null && !"und".equals(format.language)) {
            name.append(name.length() > 0 ? ", " : "").append(format.language);
        }
        // A format with no size, no bitrate and no language yields "unknown" rather than an empty
        // string.
        return name.length() > 0 ? name.toString() : "unknown";
    }
}
