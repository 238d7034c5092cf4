/*
 * Handles the popup menu of an installed-app cell in ApkListAdapter. Uninstall passes the package
 * name and position to the adapter. Make and share both find the app's installed APK through its
 * launch intent and look for an earlier export matching the label. If none exists, share calls
 * exportApkToStorage and make calls exportApk. If one does, both offer it through the adapter's
 * share dialog. Any exception in those two branches becomes a failure toast. Every menu id is
 * reported as handled.
 */
package app.adapter;

import android.content.Intent;
import android.os.Environment;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import java.io.File;

import the.xcoders.apkshare.R;
import the.xcoders.apkshare.Helper.AppInfo;

class AppMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final ApkListAdapter adapter;
    /**
     * An index into the adapter's items as they were when the cell was bound. It is read again at
     * click time.
     */
    final int position;

    AppMenuItemListener(ApkListAdapter apkListAdapter, int position) {
        this.adapter = apkListAdapter;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_Uninstall) {
            AppInfo appInfo = this.adapter.items.get(this.position);
            this.adapter.uninstallPackage(appInfo.packageName, this.adapter.context, this.position);
        } else if (itemId != R.id.action_makeApk) {
            if (itemId == R.id.action_shareApk) {
                String packageName = this.adapter.items.get(this.position).packageName;
                try {
                    // getLaunchIntentForPackage returns null for an app with no launchable
                    // activity. A missing or empty result makes this branch fail into the catch
                    // toast.
                    Intent launchIntentForPackage = this.adapter.context.getPackageManager().getLaunchIntentForPackage(packageName);
                    // publicSourceDir of the first matching activity's application is the path of
                    // the installed APK file to copy.
                    File file = new File(this.adapter.context.getPackageManager().queryIntentActivities(launchIntentForPackage, 0).get(0).activityInfo.applicationInfo.publicSourceDir);
                    // "NIL" means no exported APK exists yet.
                    String apkPath = this.adapter.findApkPath(new File(Environment.getExternalStorageDirectory() + "/ApkShare/Apks/"), this.adapter.items.get(this.position).label);
                    if (apkPath.equals("NIL")) {
                        this.adapter.exportApkToStorage(this.adapter.context, file, this.adapter.items.get(this.position).label, this.adapter.items.get(this.position).getPackageName());
                        Toast.makeText(this.adapter.context, "Make & Share", Toast.LENGTH_SHORT).show();
                    } else {
                        // Reached when an export for this label already exists, so no new copy is
                        // made and that file is offered instead.
                        this.adapter.showShareDialog(apkPath);
                        Toast.makeText(this.adapter.context, "Apk Already Exits", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(this.adapter.context, "Something going wrong", Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        } else {
            // The make branch runs the same lookups as share. It differs only in calling exportApk
            // on the new copy.
            AppInfo appInfo = this.adapter.items.get(this.position);
            try {
                Intent launchIntentForPackage = this.adapter.context.getPackageManager().getLaunchIntentForPackage(appInfo.packageName);
                File file = new File(this.adapter.context.getPackageManager().queryIntentActivities(launchIntentForPackage, 0).get(0).activityInfo.applicationInfo.publicSourceDir);
                String apkPath = this.adapter.findApkPath(new File(Environment.getExternalStorageDirectory() + "/ApkShare/Apks/"), appInfo.getLabel());
                if (apkPath.equals("NIL")) {
                    this.adapter.exportApk(this.adapter.context, file, appInfo.label, appInfo.packageName);
                    Toast.makeText(this.adapter.context, "Apk created!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.adapter.context, "Apk Already Exits", Toast.LENGTH_SHORT).show();
                    this.adapter.showShareDialog(apkPath);
                }
            } catch (Exception e) {
                Toast.makeText(this.adapter.context, "Something going wrong", Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }
}
