/*
 * Loads AdMob banners and one full-screen interstitial, retrying failed loads after a delay.
 * Listener classes report load results back into the counters here. Runnable tasks posted on a
 * Handler do the delayed reloads and re-enable interstitials. The counters and the flag are
 * package-private so those helpers can update them.
 */
package the.xcoders.apkshare.Helper;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import the.xcoders.apkshare.R;

public class AdManager {

    private Context context;
    private InterstitialAd interstitial;

    int adViewLoads = 0;
    int interstitialLoads = 0;
    boolean interstitialEnabled = true;

    public AdManager(Context context) {
        this.context = context;
        createInterstitial();
    }

    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * The first three retries (counter 0 to 2) wait 3 s and later ones wait 5 s. The counter rises
     * only after posting, so the fourth failure is the first to wait 5 s.
     */
    final void retryAdViewLoad(AdView adView) {
        int delay;
        if (adViewLoads > 2) {
            delay = 5000;
        } else {
            delay = 3000;
        }
        new Handler().postDelayed(new AdViewLoadTask(this, adView), delay);
        adViewLoads++;
    }

    final void createInterstitial() {
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(context.getString(R.string.fullpage));
        interstitial.loadAd(buildAdRequest());
        interstitial.setAdListener(new InterstitialListener(this));
    }

    final void scheduleInterstitialReload() {
        int delay;
        if (interstitialLoads > 2) {
            delay = 5000;
        } else {
            delay = 3000;
        }
        new Handler().postDelayed(new InterstitialReloadTask(this), delay);
        interstitialLoads++;
    }

    // Blocks showing another interstitial for five seconds.
    private void pauseInterstitialReload() {
        interstitialEnabled = false;
        new Handler().postDelayed(new ReenableTask(this), 5000);
    }

    /**
     * Shows only a loaded ad, then starts loading the next one at once and blocks further shows
     * for five seconds.
     */
    public void showInterstitial() {
        if (interstitial != null && interstitial.isLoaded() && interstitialEnabled) {
            interstitial.show();
            createInterstitial();
            pauseInterstitialReload();
        }
    }

    public void loadAd(AdView adView) {
        adView.loadAd(buildAdRequest());
        adView.setAdListener(new AdViewListener(this, adView));
    }
}
