/*
 * Robolectric tests for Splash, which loads the installed apps into the static
 * Splash.installedApps and then starts MainTab. setUp installs one user app with a launcher and
 * three apps flagged as system apps, one also an updated system app, so the tests can check which
 * the load keeps. Each test either grants storage beforehand or answers the prompt through
 * Device.answerPermissions, then settles before reading the result.
 */
package the.xcoders.apkshare.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import the.xcoders.apkshare.Device;
import the.xcoders.apkshare.Helper.AppInfo;
import the.xcoders.apkshare.R;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        Device.reset();
        Device.install("com.example.camera", "Camera", 100, true);
        // Drive and Settings carry only FLAG_SYSTEM, yet the load keeps Drive and drops Settings;
        // Chrome also carries FLAG_UPDATED_SYSTEM_APP and is kept.
        Device.install("com.android.drive", "Drive", 100, false).flags |= ApplicationInfo.FLAG_SYSTEM;
        Device.install("com.android.settings", "Settings", 100, false).flags |= ApplicationInfo.FLAG_SYSTEM;
        Device.install("com.android.chrome", "Chrome", 100, false).flags |=
                ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
    }

    /**
     * Labels are sorted before comparing, so the check does not depend on the order the load
     * produced.
     */
    private static void assertLoadedAndMainTabOpened() {
        List<String> labels = new ArrayList<>();
        for (AppInfo app : Splash.installedApps) {
            labels.add(app.label);
        }
        labels.sort(null);
        // User and updated system apps, listed system apps only, and never this app itself.
        assertEquals(List.of("Camera", "Chrome", "Drive"), labels);
        assertEquals(MainTab.class.getName(), Device.nextStarted().getComponent().getClassName());
    }

    @Test
    public void startWithPermissionLoadsTheAppsAndOpensMainTab() {
        Device.grantStorage();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The window is fullscreen as soon as setup() returns.
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        Device.settle();
        assertLoadedAndMainTabOpened();
    }

    @Test
    public void startWithoutPermissionAsksThenLoadsOnGrant() {
        // Without the grant, the first thing Splash starts is the permission prompt; Allow then
        // loads the apps and opens MainTab.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Device.settle();
        Device.answerPermissions(splash, true);
        assertLoadedAndMainTabOpened();
    }

    @Test
    public void denialOrEmptyAnswerShowsTheDialogWhoseGrantAsksAgain() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // false denies and null dismisses the prompt, giving empty results; both must show the
        // dialog, and its positive button requests the permissions again.
        for (Boolean answer : new Boolean[]{false, null}) {
            Device.answerPermissions(splash, answer);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Permission necessary", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Device.settle();
            // Asked again: the next thing started is the permission prompt, not MainTab.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).peekNextStartedActivity().getAction());
        }
    }
}
