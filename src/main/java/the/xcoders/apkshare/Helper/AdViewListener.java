package the.xcoders.apkshare.Helper;

import android.view.View;

import com.google.android.gms.ads.AdView;

import the.xcoders.apkshare.Activity.MainTab;

/**
 * Banner callbacks. Each loadAd call attaches a new instance bound to one AdManager and one
 * banner.
 */
class AdViewListener extends com.google.android.gms.ads.b_2 {

    final AdManager manager;
    final AdView adView;

    AdViewListener(AdManager manager, AdView adView) {
        this.manager = manager;
        this.adView = adView;
    }

    // Load failure: schedule another banner load attempt.
    @Override
    public void a(int i) {
        manager.retryAdViewLoad(adView);
        super.a(i);
    }

    // Shows the banner and resets the retry counter.
    @Override
    public void d() {
        // Shows the static MainTab banner, not the adView field.
        MainTab.adView.setVisibility(View.VISIBLE);
        manager.adViewLoads = 0;
        super.d();
    }
}
