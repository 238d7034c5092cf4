// Stand-in for the ads SDK, which no registry serves: with no ad network here, every load fails.
package com.google.android.gms.ads;

import android.content.Context;

/** Interstitial ad. Nothing ever loads, so b() is false and c() shows nothing. */
public class h {

    b_2 listener;
    String unitId;

    public h(Context context) {
    }

    public void a(String unitId) {
        this.unitId = unitId;
    }

    /** Asks for an ad; the failure reaches the listener from the main thread. */
    public void a(d_2 request) {
        d_2.failLater(this);
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    public boolean b() {
        return false;
    }

    public void c() {
    }
}
