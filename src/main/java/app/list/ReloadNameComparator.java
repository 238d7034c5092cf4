/*
 * Gives the rescan the same case-insensitive label order as the first scan. The receiver field is
 * not used by compare.
 */
package app.list;

import java.util.Comparator;

import the.xcoders.apkshare.Helper.AppInfo;

class ReloadNameComparator implements Comparator<AppInfo> {
    final RefreshReceiver receiver;

    ReloadNameComparator(RefreshReceiver refreshReceiver) {
        receiver = refreshReceiver;
    }

    @Override
    public int compare(AppInfo app1, AppInfo app2) {
        return app1.getLabel().compareToIgnoreCase(app2.getLabel());
    }
}
