/*
 * Robolectric tests for the saved-APK page, ApkListFragment, each starting from the folder that
 * setUp builds and a MainTab opened through Device.start(). setUp fills Device.APKS with three
 * APKs named the way the app saves them, one of whose packages isn't installed, plus four entries
 * the grid is expected to leave out. The tests read rows through Device.row and wait with
 * Device.settle or Device.until before asserting, since rescans and filtering finish off the main
 * thread.
 */
package app.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import the.xcoders.apkshare.Activity.MainTab;
import the.xcoders.apkshare.Device;
import the.xcoders.apkshare.R;

@RunWith(RobolectricTestRunner.class)
public class ApkPageTest {

    /** A device's media provider: deleting a row that isn't there deletes nothing. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        /**
         * Always 0, so any delete the app sends to the media provider removes no row and does not
         * fail.
         */
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private MainTab main;
    private ApkListFragment page;

    /**
     * Writes size zero bytes into Device.APKS; only the length matters, so 2048 bytes later reads
     * "2 KB" on the Camera row.
     */
    private static File save(String name, int size) throws IOException {
        File file = new File(Device.APKS, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Before
    public void setUp() throws Exception {
        // Runs first: it points external storage at the folder the page reads and empties it, so
        // no file from an earlier test becomes a row.
        Device.reset();
        // Registered before the screen starts, so the app's calls on the "media" authority reach
        // Media.
        Robolectric.setupContentProvider(Media.class, "media");
        Device.install("com.example.camera", "Camera", 100, true);
        Device.install("com.example.maps", "Maps", 100, true);
        // Names are package-label.apk; the row label is what follows the first dash, so the
        // keyboard file shows "key-board" with its own dash kept.
        save("com.example.maps-Maps.apk", 3072);
        save("com.example.camera-Camera.apk", 2048);
        save("com.example.keyboard-key-board.apk", 1024); // not installed
        // This dotfile, a name with no dash, a hidden APK and a folder are expected not to become
        // rows: assertRows finds three.
        save(".nomedia", 0);
        save("backup.apk", 10); // not saved by the app
        save(".com.example.hidden-Hidden.apk", 10);
        new File(Device.APKS, "old-dir").mkdir();
        // Granted before start(), so Splash loads at once instead of prompting.
        Device.grantStorage();
        main = Device.start();
        page = Device.page(main, ApkListFragment.class);
    }

    private View row(int position) {
        return Device.row(page.gridView, position);
    }

    /**
     * Checks the row count first, then each label in order, so missing, extra and misordered rows
     * all fail.
     */
    private void assertRows(String... labels) {
        assertEquals(labels.length, page.gridView.getCount());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((TextView) row(i).findViewById(R.id.txtName)).getText().toString());
        }
    }


    @Test
    public void gridListsTheSavedApksByLabelAndRescansOnTheMakeBroadcast() throws Exception {
        // Camera, key-board, Maps: sorted ignoring case, since plain character order would put
        // Maps before key-board.
        assertRows("Camera", "key-board", "Maps");
        assertEquals("2 KB", ((TextView) row(0).findViewById(R.id.txtPakage)).getText().toString());
        assertEquals(View.GONE, page.getView().findViewById(R.id.txtNotify).getVisibility());

        save("com.example.notes-Notes.apk", 10);
        // The make broadcast triggers the rescan; Notes, saved just before, only has to appear
        // after it.
        main.sendBroadcast(new Intent("the.xcoders.apkshare.make"));
        Device.settle();
        assertRows("Camera", "key-board", "Maps", "Notes");
        // The new adapter's rows still open their menu.
        row(3).findViewById(R.id.btnMenu).performClick();
        Device.clickPopupItem("Share");
        assertEquals(Device.providerUri("com.example.notes-Notes.apk"), Device.shared(Device.nextStarted()).getParcelableExtra(Intent.EXTRA_STREAM));

        // Empties the folder, dotfiles and the empty folder included, so the rescan finds nothing
        // and the notice shows.
        for (File file : Device.APKS.listFiles()) {
            file.delete();
        }
        main.sendBroadcast(new Intent("the.xcoders.apkshare.make"));
        Device.settle();
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.txtNotify).getVisibility());
    }

    @Test
    public void tapLaunchesTheInstalledAppOrSaysSomethingWrong() {
        // Row 2 is Maps, installed with a launcher, so its app starts; row 1 is key-board, whose
        // package is not installed, so only a toast shows.
        page.gridView.performItemClick(row(2), 2, 2);
        assertEquals("com.example.maps", Device.nextStarted().getComponent().getPackageName());
        page.gridView.performItemClick(row(1), 1, 1);
        assertEquals("Something wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void itemMenuDeletesOrSharesTheFile() {
        // Deleting key-board removes both the file and its row, leaving Camera at row 0 for the
        // share that follows.
        row(1).findViewById(R.id.btnMenu).performClick();
        Device.clickPopupItem("Delete");
        assertFalse(new File(Device.APKS, "com.example.keyboard-key-board.apk").exists());
        assertRows("Camera", "Maps");

        row(0).findViewById(R.id.btnMenu).performClick();
        Device.clickPopupItem("Share");
        assertEquals(Device.providerUri("com.example.camera-Camera.apk"), Device.shared(Device.nextStarted()).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void searchFiltersThisPageWhenItIsShown() {
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(1);
        Device.settle();
        main.findViewById(R.id.search).performClick(); // the toolbar's search button
        SearchView search = Device.find(main.findViewById(R.id.toolbar), SearchView.class);
        // "MA" keeps Maps but not Camera, which contains "ma" only inside, so the match is a
        // prefix ignoring case; until waits because the filter ends off the main thread.
        search.setQuery("MA", false);
        Device.until(() -> page.getAdapter().getCount() == 1);
        assertEquals("Maps", page.getAdapter().getItem(0).label);
    }

    @Test
    public void multiSelectSharesOrDeletesTheSelectedFiles() {
        // The long press starts the action mode with Camera checked; tapping Maps then adds it,
        // giving the count in the title.
        Device.longPress(page.gridView, 0);
        page.gridView.performItemClick(row(2), 2, 2);
        assertEquals("2 Selected", page.actionMode.getTitle().toString());
        page.actionMode.getMenu().performIdentifierAction(R.id.action_m_share_mul, 0);
        Intent send = Device.shared(Device.nextStarted());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // The expected stream list puts Maps before Camera, the reverse of grid order.
        assertEquals(List.of(Device.providerUri("com.example.maps-Maps.apk"), Device.providerUri("com.example.camera-Camera.apk")),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // A new selection starts empty: only keyboard is deleted, after Yes.
        Device.longPress(page.gridView, 1);
        assertEquals("1 Selected", page.actionMode.getTitle().toString());
        // No first, then Yes: No toasts "Delete Canceled" and keeps the file, Yes deletes it, and
        // afterwards the grid has no checked rows.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            page.actionMode.getMenu().performIdentifierAction(R.id.action_delete_mul, 0);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            Device.settle();
        }
        assertTrue(ShadowToast.showedToast("Delete Canceled"));
        assertFalse(new File(Device.APKS, "com.example.keyboard-key-board.apk").exists());
        assertRows("Camera", "Maps");
        assertEquals(0, page.gridView.getCheckedItemCount());

        Device.longPress(page.gridView, 1);
        // Select all checks every remaining row, two here.
        page.actionMode.getMenu().performIdentifierAction(R.id.select_all, 0);
        assertEquals(2, page.getAdapter().getSelectedItems().size());
    }
}
