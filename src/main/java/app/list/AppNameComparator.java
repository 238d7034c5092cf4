/*
 * Sorts the scanned files by label, ignoring case. The fragment field is not used when comparing.
 */
package app.list;

import java.util.Comparator;

import the.xcoders.apkshare.Helper.AppInfo;

class AppNameComparator implements Comparator<AppInfo> {
    final ApkListFragment fragment;

    AppNameComparator(ApkListFragment apkListFragment) {
        fragment = apkListFragment;
    }

    @Override
    public int compare(AppInfo app1, AppInfo app2) {
        return app1.getLabel().compareToIgnoreCase(app2.getLabel());
    }
}
