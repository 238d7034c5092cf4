/*
 * Runs the selection mode of the apps grid in AppsFragment. Its menu can make APK files for the
 * checked apps or check every app. The adapter's checked set follows the grid through
 * toggleChecked and is cleared when the mode ends. Making a file resolves each checked app's
 * installed APK and hands it to fragment.startApkTask unless a saved file with that label exists.
 */
package app.list;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import the.xcoders.apkshare.Helper.AppInfo;
import the.xcoders.apkshare.R;

class MakeApkCallback implements AbsListView.MultiChoiceModeListener {
    final AppsFragment fragment;

    MakeApkCallback(AppsFragment appsFragment) {
        fragment = appsFragment;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_make_mul:
                SparseBooleanArray checkedItems = fragment.adapter.getCheckedItems();
                // Keys are walked from the highest position down to zero, and only entries with a
                // true value are handled.
                int itemIndex = checkedItems.size() - 1;
                while (itemIndex >= 0) {
                    if (checkedItems.valueAt(itemIndex)) {
                        AppInfo app = fragment.adapter.getItem(checkedItems.keyAt(itemIndex));
                        PackageManager manager = null;
                        File sourceFile = null;

                        try {
                            // The APK path comes from the launcher activity: launch intent, then
                            // the first matching ResolveInfo, then publicSourceDir. If the app has
                            // no launcher activity, this throws, the toast shows and sourceFile
                            // stays null, so the item is skipped.
                            manager = fragment.context.getPackageManager();
                            Intent intent = manager.getLaunchIntentForPackage(app.packageName);
                            List< ResolveInfo > list = manager.queryIntentActivities(intent, 0);
                            ResolveInfo info = list.get(0);

                            String sourceDir = info.activityInfo.applicationInfo.publicSourceDir;
                            sourceFile = new File(sourceDir);
                        } catch (Exception e) {
                            Toast.makeText(fragment.context, "Make fail", Toast.LENGTH_SHORT).show();
                        }

                        // Copies only when the APK was found and no file already carries this
                        // label after its '-'. findApkPath returns "NIL" when nothing matches.
                        if(sourceFile != null && fragment.findApkPath(new File(Environment.getExternalStorageDirectory()+"/ApkShare/Apks/"), app.getLabel()).equals("NIL")){
                            fragment.startApkTask(fragment.context, sourceFile, app.label, app.packageName);
                            // This appears as soon as the copy starts, before the copy has
                            // finished.
                            Toast.makeText(fragment.context, "Apk created!", Toast.LENGTH_SHORT).show();
                        }
                        // Ending the mode also runs onDestroyActionMode, which clears the
                        // adapter's checked set.
                        fragment.actionMode.finish();
                    }
                    itemIndex--;
                }
                return true;
            case R.id.select_all:
                // Each setItemChecked marks the grid cell and, in modal mode, reports the change
                // to onItemCheckedStateChanged. checkAll then sets every index in the adapter's
                // set.
                for (int i = 0; i < fragment.apps.size(); i++) {
                    fragment.gridView.setItemChecked(i, true);
                }
                fragment.adapter.checkAll();
                fragment.adapter.notifyDataSetChanged();
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.m_make_share, menu);
        // Stored so the fragment and this callback can end the mode later.
        fragment.actionMode = mode;
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        fragment.adapter.clearChecked();
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // The title uses the grid's own count. The adapter toggles instead of using `checked`, so
        // the two stay in step only while every change passes through this method.
        mode.setTitle(fragment.gridView.getCheckedItemCount() + " Selected");
        fragment.adapter.toggleChecked(position);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework that the menu was not changed.
        return false;
    }
}
