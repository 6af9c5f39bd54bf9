package com.nielsen.collection;

import android.content.SharedPreferences;

import java.util.Map;

/** Stand-in for Nielsen's video beacon: accepts its setup and pings and sends nothing. */
public class NielsenVideoBeaconActivity {
    public void initialize(Map<String, String> settings, SharedPreferences preferences) {
    }

    public void ggPM(String event, String[] params) {
    }
}
