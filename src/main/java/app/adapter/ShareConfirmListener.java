/*
 * Dialog button handler that shares the file at filePath through ApkListAdapter.shareApkFile with
 * the adapter's context. The button index is ignored.
 */
package app.adapter;

import android.content.DialogInterface;

import java.io.File;

class ShareConfirmListener implements DialogInterface.OnClickListener {
    final ApkListAdapter adapter;
    final String filePath;

    ShareConfirmListener(ApkListAdapter apkListAdapter, String filePath) {
        this.adapter = apkListAdapter;
        this.filePath = filePath;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ApkListAdapter.shareApkFile(new File(this.filePath), this.adapter.context);
    }
}
