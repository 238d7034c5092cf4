/*
 * When a cell in the apps grid is tapped, the AppInfo at that position is read and
 * AppsFragment.launchApp is asked to open that package.
 */
package app.list;

import android.view.View;
import android.widget.AdapterView;

import the.xcoders.apkshare.Helper.AppInfo;

class AdapterItemClickListener implements AdapterView.OnItemClickListener {
    final AppsFragment fragment;

    AdapterItemClickListener(AppsFragment appsFragment) {
        fragment = appsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppInfo app = (AppInfo) parent.getItemAtPosition(position);
        fragment.launchApp(app.packageName);
    }
}
