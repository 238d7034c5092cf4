/*
 * Feeds banner load results back to AdManager: a failure schedules a delayed reload of the same
 * AdView, and a success resets the retry count.
 */
package the.xcoders.apkshare.Helper;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import the.xcoders.apkshare.Activity.MainTab;

class AdViewListener extends AdListener {

    final AdManager manager;
    final AdView adView;

    AdViewListener(AdManager manager, AdView adView) {
        this.manager = manager;
        this.adView = adView;
    }

    // Load failure: schedule another banner load attempt.
    @Override
    public void onAdFailedToLoad(int errorCode) {
        manager.retryAdViewLoad(adView);
        super.onAdFailedToLoad(errorCode);
    }

    // Shows the banner and resets the retry counter.
    @Override
    public void onAdLoaded() {
        // Makes the banner held in MainTab's static field visible. Zeroing adViewLoads sends the
        // next run of failures back to the 3-second delay.
        MainTab.adView.setVisibility(View.VISIBLE);
        manager.adViewLoads = 0;
        super.onAdLoaded();
    }
}
