/*
 * Gson-mapped wrapper that reads the JSON items array into a list of connect-account entries and
 * returns it unchanged.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConnectAccountsContent {

	@SerializedName(ITEMS) private List<ConnectAccountsContentItem> connectAccountItems;

    public List<ConnectAccountsContentItem> getConnectAccountItems() {
        return connectAccountItems;
    }

    private static final String ITEMS = "items";
}
