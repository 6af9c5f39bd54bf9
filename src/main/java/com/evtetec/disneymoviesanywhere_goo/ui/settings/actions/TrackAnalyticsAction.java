/*
 * Sends a prepared map of event values to DMAAnalytics.trackTealiumEvent each time the action is
 * performed.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.actions;

import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;

import java.util.HashMap;

public class TrackAnalyticsAction extends SettingsAction {

    private DMAAnalytics mAnalytics;
    /**
     * The map is stored as passed in, not copied, so changes the caller makes later show up in
     * later events.
     */
    private HashMap<String, String> mEventMap;

    public TrackAnalyticsAction(DMAAnalytics analytics, HashMap<String, String> eventMap)
    {
        mAnalytics = analytics;
        mEventMap = eventMap;
    }

    @Override
    public void performAction() {
        mAnalytics.trackTealiumEvent(mEventMap);
    }
}
