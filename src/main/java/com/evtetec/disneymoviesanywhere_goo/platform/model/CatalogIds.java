package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

// TODO DO DO NOT use an object called Account Ids for this.
// replace name of this with something appropriate and not so confusing
public class CatalogIds {
	
	/**
	 * Read from the JSON key "accountId"; null when the config omits it.
	 */
	@SerializedName(ACCOUNT_ID) private String accountId;
	
	public String getAccountId() {
		return accountId;
	}
	
	public static final String ACCOUNT_ID = "accountId";
}
