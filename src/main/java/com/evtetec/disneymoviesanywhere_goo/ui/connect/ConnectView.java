/*
 * Methods a connect screen implements so its caller can show or hide it, set a background with a
 * fallback, list providers, toggle loading and report errors.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.connect;

import com.evtetec.common.ui.IsView;

import java.util.Collection;

/**
 * View interface for authentication.
 */
public interface ConnectView extends IsView {

	void show();

	void setBackgroundImage(String imageUrl, String fallbackImage);

	void hide();

	void onAccountLinkFinished();

	void showProviders(Collection<String> supportedProviders);

	void setLoading(boolean loading);

	@Override
	public void showError(String errorMessage);
	@Override
	public void showError(Throwable t);
}
