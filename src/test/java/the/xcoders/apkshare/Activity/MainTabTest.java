/*
 * Robolectric tests for MainTab itself: its two-tab pager, the toolbar search, the navigation
 * drawer, back handling and recreation. setUp installs three launchable apps and opens the screen
 * through Device.start(), which runs Splash first so MainTab gets the app list it needs. No frames
 * are drawn here, so navigate() and the back test step the drawer's slide with Device.frames
 * before checking whether it is open. Intents the screen starts are read back in order with
 * Device.nextStarted.
 */
package the.xcoders.apkshare.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.adapter.ApkListAdapter;
import app.list.AppsFragment;
import the.xcoders.apkshare.Device;
import the.xcoders.apkshare.R;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTabTest {

    private MainTab main;
    private ViewPager pager;
    private DrawerLayout drawer;

    @Before
    public void setUp() throws Exception {
        Device.reset();
        Device.install("com.example.camera", "Camera", 100, true);
        Device.install("com.example.maps", "Maps", 100, true);
        Device.install("com.example.keyboard", "keyboard", 100, true);
        Device.grantStorage();
        main = Device.start();
        pager = main.findViewById(R.id.container);
        drawer = main.findViewById(R.id.drawer_layout);
    }

    /**
     * A selected tab has colorSelect text and a visible Indicator; an unselected one has colorGrey
     * text and an invisible, not gone, Indicator.
     */
    private void assertTab(int index, int colour, int indicator) {
        View tab = main.tabLayout.getTabAt(index).getCustomView();
        assertEquals(main.getResources().getColor(colour), ((TextView) tab.findViewById(R.id.txtTabName)).getCurrentTextColor());
        assertEquals(indicator, tab.findViewById(R.id.Indicator).getVisibility());
    }

    @Test
    public void tabsMoveThePagerAndColourTheSelectedTab() {
        assertEquals(2, main.tabLayout.getTabCount());
        assertEquals("All Apps", pager.getAdapter().getPageTitle(0));
        assertEquals("All Apks", pager.getAdapter().getPageTitle(1));
        main.tabLayout.getTabAt(1).select();
        Device.settle();
        assertEquals(1, pager.getCurrentItem());
        assertTab(1, R.color.colorSelect, View.VISIBLE);
        assertTab(0, R.color.colorGrey, View.INVISIBLE);

        pager.setCurrentItem(0); // a swipe back
        Device.settle();
        assertEquals(0, main.tabLayout.getSelectedTabPosition());
        assertTab(0, R.color.colorSelect, View.VISIBLE);
        assertTab(1, R.color.colorGrey, View.INVISIBLE);
    }

    @Test
    public void searchFiltersTheActivePageByLabelPrefix() {
        ApkListAdapter apps = main.appsFragment.getAdapter();
        main.searchMenuItem.expandActionView();
        // Each step waits with until, since the adapter filters off the main thread.
        main.searchView.setQuery("CA", false);
        Device.until(() -> apps.getCount() == 1);
        assertEquals("Camera", apps.getItem(0).label);

        main.searchView.setQuery("k", true);
        Device.until(() -> apps.getCount() == 1 && apps.getItem(0).label.equals("keyboard"));

        main.searchView.findViewById(R.id.search_close_btn).performClick();
        Device.until(() -> apps.getCount() == 3);

        // Showing a page again clears its filter and collapses the search.
        main.searchView.setQuery("m", false);
        Device.until(() -> apps.getCount() == 1);
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        Device.until(() -> apps.getCount() == 3);
        assertFalse(main.searchMenuItem.isActionViewExpanded());
    }

    /**
     * Opens the drawer with the first ImageButton in the toolbar, taps a drawer item, and requires
     * the drawer closed again before returning the next started activity.
     */
    private Intent navigate(int item) {
        Device.find(main.toolbar, ImageButton.class).performClick();
        Device.frames(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        Device.frames(drawer);
        assertFalse(drawer.isDrawerVisible(Gravity.START));
        return Device.nextStarted();
    }

    private static void assertView(String link, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(link), intent.getData());
    }

    @Test
    public void drawerItemsSwitchPagesShareAndOpenLinks() {
        Device.find(main.toolbar, ImageButton.class).performClick();
        Device.frames(drawer);
        Device.find(main.toolbar, ImageButton.class).performClick(); // the button closes it again
        Device.frames(drawer);
        assertFalse(drawer.isDrawerVisible(Gravity.START));
        // The drawer items move the pager: nav_apks to page 1, nav_apps back to page 0.
        navigate(R.id.nav_apks);
        assertEquals(1, pager.getCurrentItem());
        navigate(R.id.nav_apps);
        assertEquals(0, pager.getCurrentItem());

        // Sharing the app sends its store link as EXTRA_TEXT through a chooser.
        Intent share = navigate(R.id.nav_share);
        assertEquals("https://play.google.com/store/apps/details?id=the.xcoders.apkshare",
                Device.shared(share).getStringExtra(Intent.EXTRA_TEXT));
        assertView("https://play.google.com/store/apps/details?id=the.xcoders.apkshare", navigate(R.id.nav_Rate_us));
        assertView("https://play.google.com/store/apps/developer?id=Example+Studio", navigate(R.id.nav_More_us));
        assertView("https://examplestudio.example/", navigate(R.id.nav_About_us));

        // Sharing the app's own APK copies its sourceDir into Device.APKS under a package-label
        // name and shares a file URI, unlike the provider URIs the pages share.
        Intent shareApk = navigate(R.id.nav_shareApk);
        File copy = new File(Device.APKS, "the.xcoders.apkshare-apkShare.apk");
        assertEquals(new File(main.getApplicationInfo().sourceDir).length(), copy.length());
        assertEquals(Uri.fromFile(copy), Device.shared(shareApk).getParcelableExtra(Intent.EXTRA_STREAM));

        ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.txtWeb).performClick();
        assertView("https://examplestudio.example/", Device.nextStarted());
    }

    @Test
    public void backClosesTheDrawerThenReturnsToPageZeroThenExitsOnASecondPress() {
        // Back first closes an open drawer.
        drawer.openDrawer(Gravity.START);
        Device.frames(drawer);
        main.onBackPressed();
        Device.frames(drawer);
        assertFalse(drawer.isDrawerVisible(Gravity.START));

        // On page 1, back returns to page 0 without any toast.
        pager.setCurrentItem(1);
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, ShadowToast.shownToastCount());

        // On page 0 the first press only warns; 2001 ms later the wait has run out, so the next
        // press warns again instead of exiting, and only a press right after that finishes the
        // screen.
        main.onBackPressed();
        assertEquals("Please click back again to exit..!", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        main.onBackPressed(); // too late: warns again
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aRecreatedScreenKeepsBothPagesSearchAndOneRefreshReceiver() {
        // After a recreation the new MainTab must still filter and collapse the search on a page
        // change, and the make broadcast must reach just one receiver, so the old screen's
        // receiver is not left registered.
        main = Device.screen.recreate().get(); // a rotation
        Device.settle();
        ApkListAdapter apps = Device.page(main, AppsFragment.class).getAdapter();
        main.searchMenuItem.expandActionView();
        main.searchView.setQuery("CA", false);
        Device.until(() -> apps.getCount() == 1);
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(1);
        Device.settle();
        assertFalse(main.searchMenuItem.isActionViewExpanded());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("the.xcoders.apkshare.make")).size());
    }

    @Test
    public void aScreenRestoredAfterTheProcessDiedGoesBackThroughSplash() {
        Bundle state = new Bundle();
        // State saved from a live screen, restored into a MainTab with no loaded app list, must
        // finish it and start Splash to load the list again.
        Device.screen.saveInstanceState(state);
        Splash.installedApps = null; // a new process
        MainTab restored = Robolectric.buildActivity(MainTab.class).create(state).get();
        assertTrue(restored.isFinishing());
        assertEquals(Splash.class.getName(), Device.nextStarted().getComponent().getClassName());
    }
}
