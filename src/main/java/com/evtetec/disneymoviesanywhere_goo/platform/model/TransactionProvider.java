/*
 * Gson-mapped provider holding only a name, read from "name".
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

public class TransactionProvider {
	
	public final static String NAME = "name";
	@SerializedName(NAME)
	private String name;
	
	public String getName() {
		return name;
	}

}
