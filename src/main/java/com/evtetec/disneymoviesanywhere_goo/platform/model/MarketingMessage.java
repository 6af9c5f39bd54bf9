/*
 * Gson model of a single marketing message, a key and value pair with an id, a name and a
 * last-modified timestamp, read only through getters. The public constants hold the JSON field
 * names that the @SerializedName annotations use.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MarketingMessage implements Serializable {
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String KEY = "key";
    public static final String VALUE = "value";
    /**
     * The timestamp is kept as the raw string from the JSON and is never parsed here.
     */
    public static final String LAST_MODIFIED_TIMESTAMP = "lastModifiedTimeStamp";

    @SerializedName(ID)
    private String messageId;

    @SerializedName(NAME)
    private String messageName;

    @SerializedName(KEY)
    private String messageKey;

    @SerializedName(VALUE)
    private String messageValue;

    @SerializedName(LAST_MODIFIED_TIMESTAMP)
    private String messageTimestamp;

    public String getId() {
        return messageId;
    }

    public String getName() {
        return messageName;
    }

    public String getKey() {
        return messageKey;
    }

    public String getValue() {
        return messageValue;
    }

    public String getTimestamp() {
        return messageTimestamp;
    }

}
