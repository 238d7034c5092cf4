/*
 * Robolectric tests for the installed-apps page, AppsFragment, reached through a MainTab that
 * Device.start() opens. setUp installs four user apps whose APK files are 2048, 3072, 1024 and 512
 * bytes, only alarm lacking a launcher activity, and leaves a stray backup.apk in the save folder.
 * The tests check the rows, launching, the row menu that saves an app's APK as package-label.apk
 * in Device.APKS or shares it through the file provider, uninstalling, and making several apps at
 * once. Row menus are driven through menu(), which opens a popup and taps an item by title.
 */
package app.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import the.xcoders.apkshare.Activity.MainTab;
import the.xcoders.apkshare.Device;
import the.xcoders.apkshare.R;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppsPageTest {

    private MainTab main;
    private AppsFragment page;

    @Before
    public void setUp() throws Exception {
        Device.reset();
        // Each app's APK has a different length, so a size text or a saved copy's length shows
        // which app it came from.
        Device.install("com.example.camera", "Camera", 2048, true);
        Device.install("com.example.maps", "Maps", 3072, true);
        Device.install("com.example.keyboard", "key-board", 1024, true);
        // alarm alone has no launcher activity: launching, making and sharing it all fail.
        Device.install("com.example.alarm", "alarm", 512, false);
        new File(Device.APKS, "backup.apk").createNewFile(); // a file the app did not save
        Device.grantStorage();
        main = Device.start();
        page = Device.page(main, AppsFragment.class);
    }

    private View row(int position) {
        return Device.row(page.gridView, position);
    }

    /**
     * Opens the row's popup through its menu button and taps the item by title; clickPopupItem
     * settles, so work the item starts has run.
     */
    private void menu(int position, String item) {
        row(position).findViewById(R.id.btnMenu).performClick();
        Device.clickPopupItem(item);
    }

    /**
     * The name the app saves an APK under: package, dash, label.
     */
    private static File saved(String pkg, String label) {
        return new File(Device.APKS, pkg + "-" + label + ".apk");
    }

    private static Uri sharedUri(Intent chooser) {
        return Device.shared(chooser).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void gridListsTheAppsByLabelWithIconAndApkSize() {
        // alarm sorts first despite its lowercase initial, so order ignores case; 512 bytes stays
        // in bytes while 2048 shows as "2 KB".
        String[] labels = {"alarm", "Camera", "key-board", "Maps"};
        String[] sizes = {"512 B", "2 KB", "1 KB", "3 KB"};
        assertEquals(4, page.gridView.getCount());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((TextView) row(i).findViewById(R.id.txtName)).getText().toString());
            assertEquals(sizes[i], ((TextView) row(i).findViewById(R.id.txtPakage)).getText().toString());
            assertNotNull(((ImageView) row(i).findViewById(R.id.imageView)).getDrawable());
        }
        assertEquals(View.GONE, page.getView().findViewById(R.id.txtNotify).getVisibility());
    }

    @Test
    public void noAppsShowsTheNotice() {
        // With every package removed, a fresh start() reloads through Splash and the page finds
        // none.
        for (String pkg : new String[]{"com.example.camera", "com.example.maps", "com.example.keyboard", "com.example.alarm"}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(pkg);
        }
        page = Device.page(Device.start(), AppsFragment.class);
        assertEquals(0, page.gridView.getCount());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.txtNotify).getVisibility());
    }

    @Test
    public void tapLaunchesTheAppOrSaysSomethingWrong() {
        // Row 1 is Camera, which launches; row 0 is alarm, which has no launcher.
        page.gridView.performItemClick(row(1), 1, 1);
        assertEquals("com.example.camera", Device.nextStarted().getComponent().getPackageName());
        page.gridView.performItemClick(row(0), 0, 0);
        assertEquals("Something wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void makeApkSavesTheAppOnceThenOffersToShareIt() {
        // The first make copies key-board's 1024-byte APK; the APK page then counts one item,
        // leaving out the backup.apk already in the folder.
        menu(2, "Make APK");
        File keyboard = saved("com.example.keyboard", "key-board");
        assertEquals(1024, keyboard.length());
        assertTrue(ShadowToast.showedToast("Apk created!"));
        assertEquals(1, Device.page(main, ApkListFragment.class).getAdapter().getCount());

        // A second make finds the saved file: it toasts and opens a dialog whose Yes shares that
        // copy instead of copying again.
        menu(2, "Make APK");
        assertEquals("Apk Already Exits", ShadowToast.getTextOfLatestToast());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle();
        assertEquals(Device.providerUri(keyboard.getName()), sharedUri(Device.nextStarted()));
    }

    @Test
    public void shareApkExportsThenSharesOrSharesTheSavedOne() {
        // A share with no saved copy first makes it, then shares it with the APK MIME type.
        menu(3, "Share APK");
        File maps = saved("com.example.maps", "Maps");
        assertEquals("Make & Share", ShadowToast.getTextOfLatestToast());
        assertEquals(3072, maps.length());
        Intent send = Device.shared(Device.nextStarted());
        assertEquals("application/vnd.android.package-archive", send.getType());
        assertEquals(Device.providerUri(maps.getName()), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Now the copy exists, so Share asks first and Yes shares the same file.
        menu(3, "Share APK");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle();
        assertEquals(Device.providerUri(maps.getName()), sharedUri(Device.nextStarted()));

        menu(0, "Make APK"); // alarm has no launcher activity
        assertEquals("Something going wrong", ShadowToast.getTextOfLatestToast());
        menu(0, "Share APK");
        assertEquals("Something going wrong", ShadowToast.getTextOfLatestToast());

        // key-board has no saved copy in this test, so Share must copy, and with the source gone
        // the copy fails: a toast and no chooser.
        new File(Device.SDCARD, "installed/com.example.keyboard.apk").delete(); // the copy fails
        menu(2, "Share APK");
        assertEquals("Something going wrong", ShadowToast.getTextOfLatestToast());
        assertNull(Device.nextStarted());
    }

    @Test
    public void uninstallDropsTheRowOnResumeOnlyOnceThePackageIsGone() {
        // Uninstall starts ACTION_DELETE for the package; the page rereads on resume and drops the
        // row only once the package manager no longer has it.
        menu(3, "Uninstall");
        Intent uninstall = Device.nextStarted();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:com.example.maps"), uninstall.getData());

        Device.screen.pause().resume(); // cancelled: still installed
        assertEquals(4, page.getAdapter().getCount());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.maps");
        Device.screen.pause().resume();
        Device.settle();
        assertEquals(3, page.getAdapter().getCount());
        // With Maps gone the rows are alarm, Camera, key-board, so key-board moves to index 2.
        assertEquals("key-board", page.getAdapter().getItem(2).label);
    }

    @Test
    public void multiSelectMakesEveryCheckedAppNotYetSaved() throws Exception {
        // A one-byte key-board copy saved beforehand still has one byte after the make, so an app
        // already saved is skipped, not overwritten.
        File keyboard = saved("com.example.keyboard", "key-board");
        try (FileOutputStream out = new FileOutputStream(keyboard)) {
            out.write(1);
        }
        Device.longPress(page.gridView, 3); // the last row
        assertEquals("1 Selected", page.actionMode.getTitle().toString());
        // Select all from one checked row checks all four.
        page.actionMode.getMenu().performIdentifierAction(R.id.select_all, 0);
        assertEquals(4, page.getAdapter().getCheckedItems().size());

        page.actionMode.getMenu().performIdentifierAction(R.id.action_make_mul, 0);
        Device.settle();
        // "Apk created!" for Maps and Camera; alarm, the last, has no launcher: "Make fail" alone.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Make fail", ShadowToast.getTextOfLatestToast());
        assertEquals(1, keyboard.length());
        assertEquals(2048, saved("com.example.camera", "Camera").length());
        assertEquals(3072, saved("com.example.maps", "Maps").length());
        // After the make the checks are cleared in both the grid and the adapter.
        assertEquals(0, page.gridView.getCheckedItemCount());
        assertEquals(0, page.getAdapter().getCheckedItems().size());
    }
}
