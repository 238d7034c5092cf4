/*
 * Checks that the ad manager retries failed banner and interstitial loads, first twice after 3
 * seconds and then after 5 seconds, and keeps the banner hidden. The ads SDK classes in this build
 * fail every load by posting a report to the main thread. The helper advances the main looper one
 * millisecond at a time until the failure count moves, then returns the elapsed uptime. The test
 * ends by calling both onAdLoaded callbacks, which show the banner and zero both counters.
 */
package the.xcoders.apkshare.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import the.xcoders.apkshare.Activity.MainTab;
import the.xcoders.apkshare.Device;
import the.xcoders.apkshare.R;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /** Milliseconds until the next failed load of both ads. */
    private static long millisUntilNextFailure(AdManager ads) {
        long start = SystemClock.uptimeMillis();
        int failures = ads.adViewLoads;
        while (ads.adViewLoads == failures) {
            // idleFor runs each main-looper task due within the step, so the result is exact to
            // the millisecond.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        // Both counters rise by one in the same step, so the two failures are handled together.
        assertEquals(failures + 1, ads.adViewLoads);
        assertEquals(failures + 1, ads.interstitialLoads);
        return SystemClock.uptimeMillis() - start;
    }

    @Test
    public void failedLoadsRetryAfterThreeThenFiveSecondsAndALoadedBannerShows() throws Exception {
        Device.reset();
        Device.grantStorage();
        MainTab main = Device.start();
        Field field = MainTab.class.getDeclaredField("adHelper");
        field.setAccessible(true);
        // The field is static, so no instance is passed.
        AdManager ads = (AdManager) field.get(null);
        AdView banner = main.findViewById(R.id.banner);

        // Both requests were made when the screen opened, and each failure schedules the next try.
        assertEquals(1, ads.adViewLoads);
        // This wait only drains the failure posted for the opening request, so its duration is not
        // a retry delay and is not checked.
        millisUntilNextFailure(ads);
        assertEquals(3000, millisUntilNextFailure(ads));
        assertEquals(3000, millisUntilNextFailure(ads));
        assertEquals(5000, millisUntilNextFailure(ads));
        assertEquals(5000, millisUntilNextFailure(ads));
        assertEquals(View.GONE, banner.getVisibility());

        MainTab.refreshAd(); // nothing loaded: nothing is shown and nothing is blocked
        assertTrue(ads.interstitialEnabled);

        // These ad classes never load anything, so success is simulated by calling the listeners
        // directly.
        new AdViewListener(ads, banner).onAdLoaded();
        new InterstitialListener(ads).onAdLoaded();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(0, ads.adViewLoads);
        assertEquals(0, ads.interstitialLoads);
    }
}
