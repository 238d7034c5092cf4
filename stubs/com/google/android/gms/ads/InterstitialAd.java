// Stand-in for the ads SDK, which no registry serves: with no ad network here, every load fails.
package com.google.android.gms.ads;

import android.content.Context;

/** Interstitial ad. Nothing ever loads, so isLoaded() is false and show() shows nothing. */
public class InterstitialAd {

    AdListener listener;
    String unitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    /** Asks for an ad; the failure reaches the listener from the main thread. */
    public void loadAd(AdRequest request) {
        AdRequest.failLater(this);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
