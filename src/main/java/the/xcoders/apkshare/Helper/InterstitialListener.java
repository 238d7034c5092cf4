/*
 * Reports interstitial load results to AdManager: a failure schedules a delayed rebuild, and a
 * success zeroes the failure counter so later retries start at the 3-second delay.
 */
package the.xcoders.apkshare.Helper;

import com.google.android.gms.ads.AdListener;

class InterstitialListener extends AdListener {

    final AdManager manager;

    InterstitialListener(AdManager manager) {
        this.manager = manager;
    }

    // Load failure: schedule a new interstitial.
    @Override
    public void onAdFailedToLoad(int errorCode) {
        manager.scheduleInterstitialReload();
        super.onAdFailedToLoad(errorCode);
    }

    // Resets the retry counter.
    @Override
    public void onAdLoaded() {
        manager.interstitialLoads = 0;
        super.onAdLoaded();
    }
}
