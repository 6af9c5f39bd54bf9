/*
 * Gson-mapped, serializable cast entry that pairs a role with its value, read from the
 * media$-prefixed JSON keys held in the constants below.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CastMember implements Serializable {
	
	@SerializedName(ROLE) private String role;
	@SerializedName(VALUE) private String value;

	public String getRole() {
		return role;
	}

	public String getValue() {
		return value;
	}
	
	public final static String ROLE = "media$role";
	public final static String VALUE = "media$value";

}
