/*
 * Gson-mapped settings response with two sections, "connectAccounts" and "preferredRetailer", both
 * read into the same ConnectAccountsContent type; either getter returns null when its key is
 * absent.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

public class SettingsContent {

	private static final String PREFERRED_RETAILER = "preferredRetailer";
	private static final String CONNECT_ACCOUNTS = "connectAccounts";
	
	@SerializedName(CONNECT_ACCOUNTS)
	private ConnectAccountsContent connectAccountsContent;
	@SerializedName(PREFERRED_RETAILER)
	private ConnectAccountsContent preferredRetailerContent;
	
	public ConnectAccountsContent getConnectAccountsContent() {
		return connectAccountsContent;
	}
	public ConnectAccountsContent getPreferredRetailerContent() {
		return preferredRetailerContent;
	}
}
