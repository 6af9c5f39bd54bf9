package com.evtetec.common.interfaces;

import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;

/**
 * Interface used by common code to send analytics data. Implemented by
 * top level host activity.
 */
public interface AnalyticsContainer {
    /**
     * Common code reaches analytics only through this accessor on the host.
     */
    public DMAAnalytics getAnalytics();
}
