/*
 * On the refresh broadcast, refreshes the ad, rescans the APK folder, sorts the entries by label
 * and puts a new adapter into the grid. This drops any earlier selection. Later
 * DeleteItemRunnables use the new adapter.
 */
package app.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.io.File;
import java.util.Collections;

import app.adapter.ApkAdapter;
import the.xcoders.apkshare.Activity.MainTab;
import the.xcoders.apkshare.R;

class RefreshReceiver extends BroadcastReceiver {
    final ApkListFragment fragment;

    RefreshReceiver(ApkListFragment apkListFragment) {
        fragment = apkListFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MainTab.refreshAd();
        fragment.apkList = fragment.scanApks(new File(ApkListFragment.APK_DIR));
        Collections.sort(fragment.apkList, new ReloadNameComparator(this));
        fragment.adapter = new ApkAdapter(fragment.context, R.layout.custom_row_apk, fragment.apkList);
        fragment.gridView.setAdapter(fragment.adapter);
        // The empty-state text shows only when the rescan found no files.
        fragment.emptyView.setVisibility(fragment.adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
