/*
 * Turns Vudu login and account events into string maps and sends each one to
 * DMAAnalytics.trackTealiumEvent. Each public method builds a fresh map with an "event_name" key
 * and one status key, then hands it to the injected tracker. mAnalytics is filled by the injection
 * adapter, so the methods need the object to have been injected first.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.vudu;

import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;

import java.util.HashMap;

import javax.inject.Inject;

public class VuduTrackDataController {

    @Inject
    DMAAnalytics mAnalytics;

    /**
     * VuduConnectActivity passes true only when the redirect status is "success".
     */
    public void onVuduLogin(boolean loginStat){
        HashMap<String,String> trackedData = getVuduLoginTrackedData(loginStat);
        DMAAnalytics tracker = getAnalytics();
        tracker.trackTealiumEvent(trackedData);
    }

    public void onVuduCreateAccount(){
        HashMap<String,String> trackedData = getVuduCreateAccountTrackedData();
        DMAAnalytics tracker = getAnalytics();
        tracker.trackTealiumEvent(trackedData);

    }

    public void onVuduAccountCreated(boolean successful){
        HashMap<String,String> trackedData = getVuduAccountCreatedTrackedData(successful);
        DMAAnalytics tracker = getAnalytics();
        tracker.trackTealiumEvent(trackedData);
    }

    private HashMap<String,String> getVuduAccountCreatedTrackedData(boolean stat){
        HashMap<String, String> mTrackedData = new HashMap<>();
        mTrackedData.put("event_name", "vudu_create_account_status");
        // Example: true stores "successful" and false stores "unsuccessful" under
        // "create_account_status".
        mTrackedData.put("create_account_status", stat ? "successful" : "unsuccessful");
        return mTrackedData;
    }

    private HashMap<String,String> getVuduCreateAccountTrackedData(){
        HashMap<String, String> mTrackedData = new HashMap<>();
        mTrackedData.put("event_name", "vudu_create_account_clicked");
        mTrackedData.put("create_account_clicked", "clicked");
        return mTrackedData;
    }

    private HashMap<String,String> getVuduLoginTrackedData(boolean stat){
        HashMap<String, String> mTrackedData = new HashMap<>();
        mTrackedData.put("event_name", "vudu_login_status");
        // Example: onVuduLogin(false) sends event_name "vudu_login_status" with login_status
        // "unsuccessful".
        mTrackedData.put("login_status", stat ? "successful" : "unsuccessful");
        return mTrackedData;
    }

    private DMAAnalytics getAnalytics() {
        return mAnalytics;
    }
}
