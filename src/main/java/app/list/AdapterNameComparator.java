/*
 * Orders AppInfo entries by label, ignoring case. The stored fragment is not read by compare.
 */
package app.list;

import java.util.Comparator;

import the.xcoders.apkshare.Helper.AppInfo;

class AdapterNameComparator implements Comparator<AppInfo> {
    final AppsFragment fragment;

    AdapterNameComparator(AppsFragment appsFragment) {
        fragment = appsFragment;
    }

    @Override
    public int compare(AppInfo app1, AppInfo app2) {
        return app1.getLabel().compareToIgnoreCase(app2.getLabel());
    }
}
