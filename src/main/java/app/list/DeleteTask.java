/*
 * Deletes the checked APK entries of ApkListFragment while a progress dialog is shown.
 * onPreExecute shows the dialog. The background step posts one DeleteItemRunnable and one
 * DeleteProgressRunnable per checked item to the main thread. onPostExecute closes the dialog and
 * ends the selection mode.
 */
package app.list;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;

import the.xcoders.apkshare.Helper.AppInfo;

class DeleteTask extends AsyncTask<Void, Void, Void> {
    final DeleteConfirmListener confirmListener;
    final ProgressDialog progressDialog;
    /**
     * Counts the deleted items. Only DeleteProgressRunnable increments it, and it runs on the main
     * thread.
     */
    int progress = 0;

    DeleteTask(DeleteConfirmListener confirmListener, ProgressDialog progressDialog) {
        this.confirmListener = confirmListener;
        this.progressDialog = progressDialog;
    }

    @Override
    protected Void doInBackground(Void... params) {
        SparseBooleanArray checkedItems = confirmListener.multiChoiceListener.fragment.adapter.getSelectedItems();
        final float size = checkedItems.size();
        // Keys are walked from the highest position down. If a deletion shrinks the list first,
        // the lower positions still to be read keep their items.
        int itemIndex = checkedItems.size() - 1;
        while (itemIndex >= 0) {
            // Keys whose value is false are skipped.
            if (checkedItems.valueAt(itemIndex)) {
                final AppInfo app = confirmListener.multiChoiceListener.fragment.adapter.getItem(checkedItems.keyAt(itemIndex));
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new DeleteItemRunnable(DeleteTask.this, app);
                mainHandler.post(myRunnable);
                confirmListener.multiChoiceListener.fragment.getActivity().runOnUiThread(new DeleteProgressRunnable(DeleteTask.this, checkedItems, size));

            }
            itemIndex--;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The Runnables posted during doInBackground reach the main looper before this result, so
        // by now they have all run.
        super.onPostExecute(result);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (confirmListener.multiChoiceListener.fragment.actionMode != null) {
            confirmListener.multiChoiceListener.fragment.actionMode.finish();
            // Attaching the adapter again makes the grid rebuild its cells after the removals.
            confirmListener.multiChoiceListener.fragment.gridView.setAdapter(confirmListener.multiChoiceListener.fragment.adapter);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.setMessage("Deleting...");
        progressDialog.show();
    }
}
