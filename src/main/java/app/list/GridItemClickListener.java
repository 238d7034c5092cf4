/*
 * When a saved APK cell is tapped, its AppInfo is read and the installed app with the package name
 * taken from the file name is launched.
 */
package app.list;

import android.view.View;
import android.widget.AdapterView;

import the.xcoders.apkshare.Helper.AppInfo;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final ApkListFragment fragment;

    GridItemClickListener(ApkListFragment apkListFragment) {
        fragment = apkListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppInfo app = (AppInfo) parent.getItemAtPosition(position);
        fragment.launchApp(app.packageName);
    }
}
