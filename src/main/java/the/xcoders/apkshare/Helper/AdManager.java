package the.xcoders.apkshare.Helper;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdView;

import the.xcoders.apkshare.R;

public class AdManager {

    private Context context;
    private com.google.android.gms.ads.h interstitial;

    /**
     * Counts consecutive failed loads. The listeners reset them to 0 on success.
     */
    int adViewLoads = 0;
    int interstitialLoads = 0;
    boolean interstitialEnabled = true;

    public AdManager(Context context) {
        this.context = context;
        // The first interstitial is requested as soon as the manager exists.
        createInterstitial();
    }

    private com.google.android.gms.ads.d_2 buildAdRequest() {
        return new com.google.android.gms.ads.d_2.a_2().a();
    }

    final void retryAdViewLoad(AdView adView) {
        int delay;
        // The counter is read before it is incremented, so failures 1-3 wait 3000 ms and later
        // ones 5000 ms.
        if (adViewLoads > 2) {
            delay = 5000;
        } else {
            delay = 3000;
        }
        // new Handler() binds to the calling thread's Looper, so the caller's thread needs one.
        new Handler().postDelayed(new AdViewLoadTask(this, adView), delay);
        adViewLoads++;
    }

    final void createInterstitial() {
        interstitial = new com.google.android.gms.ads.h(context);
        interstitial.a(context.getString(R.string.fullpage));
        interstitial.a(buildAdRequest());
        interstitial.a(new InterstitialListener(this));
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

    public void showInterstitial() {
        if (interstitial != null && interstitial.b() && interstitialEnabled) {
            interstitial.c();
            // Replaced at once so the next call can show a newly requested ad.
            createInterstitial();
            pauseInterstitialReload();
        }
    }

    public void loadAd(AdView adView) {
        adView.a(buildAdRequest());
        adView.setAdListener(new AdViewListener(this, adView));
    }
}
