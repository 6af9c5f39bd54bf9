/*
 * Gson-mapped token check: an authenticated flag, false when absent, and a refresh TTL kept as
 * text. getIntTTL parses that text and throws NumberFormatException when it is null or not an
 * integer.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

public class TokenStatus {
	
	public static final String AUTHENTICATED = "authenticated";
	public static final String TTL = "ttlRefresh";
	@SerializedName(AUTHENTICATED)
	protected boolean authenticated;
	@SerializedName(TTL)
	protected String ttl;
	
	
	public boolean getAuthStatus(){
		return authenticated;
	}
	public String getTTL(){
		return ttl;
	}
	public int getIntTTL(){
		return Integer.parseInt(ttl);
	}
}
