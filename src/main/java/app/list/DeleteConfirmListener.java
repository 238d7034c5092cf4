/*
 * Handles the "Yes" button of the delete dialog. It builds a horizontal progress dialog that the
 * user cannot dismiss, by back press or by a touch outside, then starts DeleteTask, which shows
 * and fills that dialog.
 */
package app.list;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final MultiChoiceListener multiChoiceListener;

    DeleteConfirmListener(MultiChoiceListener multiChoiceListener) {
        this.multiChoiceListener = multiChoiceListener;
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void onClick(DialogInterface dialog, int which) {
        final ProgressDialog pd = new ProgressDialog(multiChoiceListener.fragment.context);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        new DeleteTask(this, pd).execute();
    }
}
