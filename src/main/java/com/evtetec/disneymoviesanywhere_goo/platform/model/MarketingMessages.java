/*
 * Gson model of a set of marketing messages: a list of MarketingMessage entries together with the
 * set's id, name, timestamp and media root URLs. getMessageByKey() lets callers read one message
 * value by its key instead of walking the list themselves.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MarketingMessages {
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String COLLECTION = "collection";
    public static final String LAST_MODIFIED_TIMESTAMP = "lastModifiedTimeStamp";
    public static final String MEDIA_ROOT_URL = "mediaRootUrl";
    public static final String MEDIA_ROOT_URL_SECURE = "mediaRootUrlSecure";

    @SerializedName(ID)
    private String messageId;

    @SerializedName(NAME)
    private String messageName;

    /**
     * Filled from the JSON "collection" array. It stays null if that field is missing.
     */
    @SerializedName(COLLECTION)
    private List<MarketingMessage> messages;

    @SerializedName(LAST_MODIFIED_TIMESTAMP)
    private String messageTimestamp;

    @SerializedName(MEDIA_ROOT_URL)
    private String mediaRootUrl;

    @SerializedName(MEDIA_ROOT_URL_SECURE)
    private String mediaRootUrlSecure;

    public String getId() {
        return messageId;
    }

    public String getName() {
        return messageName;
    }

    public List<MarketingMessage> getCollection() {
        return messages;
    }

    public String getTimeStamp() {
        return messageTimestamp;
    }

    public String getMediaRootURL() {
        return mediaRootUrl;
    }

    public String getMediaRootUrlSecure() {
        return mediaRootUrlSecure;
    }

    /**
     * Scans the list in order and returns the value of the first entry whose key matches, or null
     * if none does. For entries a→x, promo→y and promo→z, the key "promo" gives y. The JSON must
     * contain the collection and every entry a key, because both are dereferenced without a null
     * check.
     */
    public String getMessageByKey(String key) {
        String message = null;

        for (MarketingMessage mktMessage : messages) {
            if (mktMessage.getKey().equals(key)) {
                message = mktMessage.getValue();
                break;
            }
        }

        return message;
    }

}
