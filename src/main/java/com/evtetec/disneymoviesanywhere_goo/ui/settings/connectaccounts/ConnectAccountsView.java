/*
 * Declares what ConnectAccountsController drives on screen: a loading state, content items, linked
 * providers with the purchase option and per-provider flags, and the end of a link or unlink
 * attempt.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts;

import com.evtetec.common.ui.IsView;
import com.evtetec.disneymoviesanywhere_goo.platform.model.ConnectAccountsContentItem;

import java.util.Collection;
import java.util.List;

public interface ConnectAccountsView extends IsView {
	/**
	 * Flags come in linking/purchasing pairs per provider, in the order Vudu, Amazon, Microsoft,
	 * Verizon.
	 */
	void render(Collection<String> accounts, String purchaseOptionProviderId,
							boolean vuduLinkingEnabled, boolean vuduPurchaseEnabled,
							boolean amazonLinkingEnabled, boolean amazonPurchaseEnabled,
							boolean microsoftLinkingEnabled, boolean microsoftPurchaseEnabled,
							boolean verizonLinkingEnabled, boolean verizonPurchaseEnabled);

	void setContent(List<ConnectAccountsContentItem> items);

	void onAccountLinkFinished();

	void setLoading(boolean loading);
}
