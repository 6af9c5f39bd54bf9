package com.evtetec.disneymoviesanywhere_goo.jobs;

import android.preference.PreferenceManager;

import com.evtetec.disneymoviesanywhere_goo.DMAApplication;

/** The app on the local QA environment: the setting is written before DMAApplication starts. */
public class QaApp extends DMAApplication {
    @Override
    public void onCreate() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("did_environment_prefix", "qa").commit();
        super.onCreate();
    }
}
