/*
 * Debug-settings controller that passes its four constructor dependencies to DMAController and
 * returns the injected EnvironmentView as its view. That view field is set only after
 * construction, by members injection.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.debug;

import com.evtetec.common.ui.IsView;
import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class EnvironmentController extends DMAController {
	@Inject EnvironmentView mView;
	
	@Inject
	public EnvironmentController(Bus bus, DMAAnalytics analytics, DMAEnvironment environment, DMACache cache) {
		super(bus, analytics, environment, cache);
	}	
	
	@Override
	protected IsView onCreateView() {
		return mView;
	}
}
