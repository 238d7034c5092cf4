/*
 * Handles the "No" button of the delete dialog. It only shows a toast, so the selection mode and
 * the checked items stay as they were.
 */
package app.list;

import android.content.DialogInterface;
import android.widget.Toast;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final MultiChoiceListener multiChoiceListener;

    DeleteCancelListener(MultiChoiceListener multiChoiceListener) {
        this.multiChoiceListener = multiChoiceListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(multiChoiceListener.fragment.getContext(), "Delete Canceled", Toast.LENGTH_SHORT).show();
    }
}
