// Stand-in for the ads SDK, which no registry serves: with no ad network here, every load fails.
package com.google.android.gms.ads;

/** Ad listener: onAdFailedToLoad reports a failed load, onAdLoaded a loaded ad. */
public class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
