/*
 * Stand-in for Google Analytics' Tracker: it logs each hit it is sent, with its tracking id,
 * under the tag "Analytics" instead of sending it.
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

    /**
     * The screen that later hits are sent from.
     */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(params);
        if (screenName != null) {
            hit.put("screenName", screenName);
        }
        Log.i("Analytics", trackingId + " " + hit);
    }
}
