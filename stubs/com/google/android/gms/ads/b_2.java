// Stand-in for the ads SDK, which no registry serves: with no ad network here, every load fails.
package com.google.android.gms.ads;

/** Ad listener: a(int) reports a failed load, d() a loaded ad. */
public class b_2 {

    public void a(int errorCode) {
    }

    public void d() {
    }
}
