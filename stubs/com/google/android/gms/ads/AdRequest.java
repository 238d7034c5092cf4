// Stand-in for the ads SDK, which no registry serves: with no ad network here, every load fails.
package com.google.android.gms.ads;

/** An ad request, made by its builder: new AdRequest.Builder().build(). */
public class AdRequest {

    /** Error code passed to onAdFailedToLoad when a load fails for want of an ad network. */
    public static final int NO_AD_NETWORK = 2;

    AdRequest() {
    }

    /** Posts a failed-load report to the main thread, read from the listener set when it runs. */
    static void failLater(final Object owner) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = owner instanceof AdView ? ((AdView) owner).listener : ((InterstitialAd) owner).listener;
                if (listener != null) {
                    listener.onAdFailedToLoad(NO_AD_NETWORK);
                }
            }
        });
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
