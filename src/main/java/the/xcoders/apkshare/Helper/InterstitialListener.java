package the.xcoders.apkshare.Helper;

/**
 * Attached to every new interstitial. Failures feed AdManager's 3 s, then 5 s, retry schedule.
 */
class InterstitialListener extends com.google.android.gms.ads.b_2 {

    final AdManager manager;

    InterstitialListener(AdManager manager) {
        this.manager = manager;
    }

    // Load failure: schedule a new interstitial.
    @Override
    public void a(int i) {
        manager.scheduleInterstitialReload();
        super.a(i);
    }

    // Resets the retry counter.
    @Override
    public void d() {
        manager.interstitialLoads = 0;
        super.d();
    }
}
