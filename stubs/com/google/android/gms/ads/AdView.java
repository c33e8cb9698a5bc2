/*
 * Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads): a plain view that shows
 * no ad. Only what the menu's loading overlay calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * No ad is fetched; the request is only logged.
     */
    public void loadAd(AdRequest adRequest) {
        Log.d("AdView", "no ad for " + adUnitId + " " + adSize);
    }
}
