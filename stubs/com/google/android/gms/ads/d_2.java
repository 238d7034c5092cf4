// Stand-in for the ads SDK, which no registry serves: with no ad network here, every load fails.
package com.google.android.gms.ads;

/** An ad request, made by its builder: new d_2.a_2().a(). */
public class d_2 {

    /** Error code passed to a listener's a(int) when a load fails for want of an ad network. */
    public static final int NO_AD_NETWORK = 2;

    d_2() {
    }

    /** Posts a failed-load report to the main thread, read from the listener set when it runs. */
    static void failLater(final Object owner) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                b_2 listener = owner instanceof AdView ? ((AdView) owner).listener : ((h) owner).listener;
                if (listener != null) {
                    listener.a(NO_AD_NETWORK);
                }
            }
        });
    }

    public static class a_2 {

        public d_2 a() {
            return new d_2();
        }
    }
}
