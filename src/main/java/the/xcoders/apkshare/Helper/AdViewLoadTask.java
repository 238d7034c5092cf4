/*
 * Posted by AdManager after a failed banner load; running it calls loadAd on the same AdView,
 * which attaches a new listener.
 */
package the.xcoders.apkshare.Helper;

import com.google.android.gms.ads.AdView;

class AdViewLoadTask implements Runnable {

    final AdManager manager;
    final AdView adView;

    AdViewLoadTask(AdManager manager, AdView adView) {
        this.manager = manager;
        this.adView = adView;
    }

    @Override
    public void run() {
        manager.loadAd(adView);
    }
}
