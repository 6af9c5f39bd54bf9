package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

/**
 * Contains details for displaying the TV login code.
 */
public class TvLoginCode {

    /**
     * All values, including the timestamp and expiry, are kept as strings exactly as received.
     */
    public static final String CODE = "code";
    public static final String UUID = "uuid";
	public static final String TIMESTAMP = "timestamp";
    public static final String EXPIRES_IN_MILLIS = "expiresInMillis";

	@SerializedName(CODE)
	private String code;
    @SerializedName(UUID)
    private String uuid;
    @SerializedName(TIMESTAMP)
	private String timestamp;
	@SerializedName(EXPIRES_IN_MILLIS)
	private String expiresInMillis;

	/**
     * Returns the UUID associated with the TV login.
     *
     * @return the UUID string.
     */
    public String getUuid() {
        return uuid;
    }

    /**
	 * Get the code associated with the TV login.
	 *
	 * @return the code string.
	 */
	public String getCode(){
		return code;
	}

	/**
	 * Get the timestamp associated with the TV login.
	 *
	 * @return the timestamp string.
	 */
	public String getTimestamp() {
		return timestamp;
	}

	/**
	 * Returns the expiration in milliseconds, or 0 if none is set.
	 *
	 * @return the expiration in milliseconds.
	 */
	public int getExpirationInMillis() {
		// Null or empty gives 0. Otherwise this throws NumberFormatException on non-numeric text
		// or on values above 2,147,483,647 ms, which is about 24.8 days.
		return Integer.parseInt((expiresInMillis != null && !expiresInMillis.isEmpty() ? expiresInMillis : "0"));
	}
}
