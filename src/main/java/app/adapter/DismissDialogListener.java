/*
 * Dialog button handler that only closes the dialog, whatever button index it receives.
 */
package app.adapter;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ApkListAdapter adapter;

    DismissDialogListener(ApkListAdapter apkListAdapter) {
        this.adapter = apkListAdapter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
