/*
 * Runs the launch screen: it goes full screen, makes sure storage read and write permissions are
 * held, then fills the static installedApps list on a background task and opens MainTab. When the
 * permissions are missing it requests them, and onRequestPermissionsResult either starts the load
 * or shows a dialog whose Grant button asks again. MainTab and AppsFragment read installedApps, so
 * it must be filled before MainTab opens, and MainTab sends the user back here when it finds the
 * list null.
 */
package the.xcoders.apkshare.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import the.xcoders.apkshare.Helper.AppInfo;
import the.xcoders.apkshare.R;

public class Splash extends AppCompatActivity {

    /**
     * Rebuilt by each loadInstalledApps call on a task's background thread, and read on the main
     * thread only after onPostExecute opens MainTab.
     */
    public static ArrayList<AppInfo> installedApps;
    /**
     * Used both for the first request and for the retry from PermissionRetryListener;
     * onRequestPermissionsResult never compares it.
     */
    int permissionRequestCode = 0;

    @SuppressLint("InlinedApi")
    final String[] permissions =
            new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};

    public static boolean hasPermissions(Context context, String... permissions) {
        // Below Android 6.0 permissions are granted at install, so the method returns true, and a
        // null context or array also gives true. Otherwise the first denied permission returns
        // false at once.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        hideSystemUi();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (!hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
        } else {
            new LoadAppsTask(this).execute();
        }
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result decides, which is the write permission since it comes first in
        // permissions. grantResults is empty when the request is interrupted, which leads to the
        // dialog.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new LoadAppsAfterPermissionTask(this).execute();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setTitle("Permission necessary");
            builder.setMessage("Storage Permission is Necessary.");
            // Grant asks again through PermissionRetryListener, which brings the result back to
            // this method.
            builder.setPositiveButton("Grant", new PermissionRetryListener(this, this.permissions));
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    public void loadInstalledApps() {
        final PackageManager packageManager = getPackageManager();
        //get a list of installed apps.
        installedApps = new ArrayList<>();
        AppInfo app;
        List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(0);

        for (int i = 0; i < packages.size(); i++) {
            ApplicationInfo pack = packages.get(i);
            // This check comes before FLAG_SYSTEM because an updated system app carries
            // FLAG_SYSTEM as well; in the other order, updated system apps would go through the
            // label filter below.
            if ((pack.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                app = new AppInfo();
            } else if ((pack.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                // Other system apps are kept only when their label equals one of the ten listed
                // names exactly, including case; all the rest are skipped.
                if (((String) packageManager.getApplicationLabel(pack)).equals("Contacts") ||
                        ((String) packageManager.getApplicationLabel(pack)).equals("Drive") ||
                        ((String) packageManager.getApplicationLabel(pack)).equals("Play Music") ||
                        ((String) packageManager.getApplicationLabel(pack)).equals("Play Movies & TV") ||
                        ((String) packageManager.getApplicationLabel(pack)).equals("Photos") ||
                        ((String) packageManager.getApplicationLabel(pack)).equals("Docs") ||
                        ((String) packageManager.getApplicationLabel(pack)).equals("Sheets") ||
                        ((String) packageManager.getApplicationLabel(pack)).equals("Slides") ||
                        ((String) packageManager.getApplicationLabel(pack)).equals("Android Pay") ||
                        ((String) packageManager.getApplicationLabel(pack)).equals("File Manager")
                        ) {
                    app = new AppInfo();
                    app.label = (String) packageManager.getApplicationLabel(pack);
                    app.packageName = pack.packageName;
                    app.path = packages.get(i).publicSourceDir;
                    app.icon = packageManager.getApplicationIcon(pack);
                    installedApps.add(app);
                    continue;
                } else {
                    continue;
                }
            } else {
                // Every non-system app is kept except this app's own package.
                if (pack.packageName.equals(getPackageName())) continue;
                app = new AppInfo();
            }
            // This fill is shared by updated system apps and non-system apps; label-matched system
            // apps are filled above and skip it through continue.
            app.label = (String) packageManager.getApplicationLabel(pack);
            app.packageName = pack.packageName;
            app.icon = packageManager.getApplicationIcon(pack);
            app.path = packages.get(i).publicSourceDir;
            installedApps.add(app);
        }
    }

    public void hideSystemUi() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // Immersive sticky mode hides the navigation bar and lets it reappear briefly after a
            // swipe. Below KitKat nothing changes here, and onCreate's FLAG_FULLSCREEN still hides
            // the status bar.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }
}
