/*
 * Stand-in for com.google.android.gms.analytics.Tracker (Google Play services analytics, not served
 * as a jar): keeps the current screen name and hands each hit, with that screen, to the log.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> params = new HashMap<String, String>(hit);
        if (screenName != null) {
            params.put("&cd", screenName);
        }
        Log.d("Analytics", trackingId + " " + params);
    }
}
