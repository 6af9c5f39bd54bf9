package com.kochava.android.tracker;

import android.content.Context;

/** Stand-in for the Kochava install tracker: accepts its construction and sends nothing. */
public class Feature {
    public Feature(Context context, String appId) {
    }
}
