/*
 * Controller whose constructor forwards the bus, analytics, environment and cache to
 * DMAController, and whose onCreateView returns the field-injected CastReceiverView.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.debug;

import com.evtetec.common.ui.IsView;
import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class CastReceiverController extends DMAController {

    @Inject CastReceiverView mView;

    @Inject
    public CastReceiverController(Bus bus, DMAAnalytics analytics, DMAEnvironment environment, DMACache cache) {
        super(bus, analytics, environment, cache);
    }

    @Override
    protected IsView onCreateView() {
        // Returns null if called before members injection has set mView.
        return this.mView;
    }
}
