/*
 * Runs on the UI thread once per deleted item. It increments the task's shared counter, then shows
 * it as text and as a percentage.
 */
package app.list;

import android.util.SparseBooleanArray;

class DeleteProgressRunnable implements Runnable {
    final DeleteTask task;
    final SparseBooleanArray checkedItems;
    final float size;

    DeleteProgressRunnable(DeleteTask deleteTask, SparseBooleanArray checkedItems, float size) {
        task = deleteTask;
        this.checkedItems = checkedItems;
        this.size = size;
    }

    @Override
    public void run() {
        task.progressDialog.setMessage("Deleting... " + ++task.progress + "/" + checkedItems.size());
        // size is a float, so the division keeps its fraction. With 3 items, the second update
        // gives 2/3*100 = 66.
        task.progressDialog.setProgress((int) (task.progress/size*100));
    }
}
