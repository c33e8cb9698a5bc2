/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics), which no registry here
 * serves with its dependencies. Only what MyAnalitics calls; nothing goes over the network.
 */
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Hands out trackers; one instance per process.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
