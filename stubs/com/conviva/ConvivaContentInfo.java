/*
 * Holds the content metadata; the tags map is stored as passed, not copied.
 */
package com.conviva;

import java.util.Map;

/** Stand-in for Conviva's content metadata. */
public class ConvivaContentInfo {
    public final String assetName;
    public final Map<String, String> tags;
    public boolean isLive;
    public String defaultReportingCdnName;
    public String streamUrl;
    public String playerName;
    public String viewerId;

    public ConvivaContentInfo(String assetName, Map<String, String> tags) {
        this.assetName = assetName;
        this.tags = tags;
    }
}
