package app.list;

import android.util.SparseBooleanArray;

class DeleteProgressRunnable implements Runnable {
    final DeleteTask t;
    final SparseBooleanArray checkedItems;
    final float size;

    DeleteProgressRunnable(DeleteTask deleteTask, SparseBooleanArray ch, float s) {
        t = deleteTask;
        checkedItems = ch;
        size = s;
    }

    @Override
    public void run() {
        // Pre-increment counts this item before showing it. With 2 of 4 done, it shows
        // "Deleting... 2/4" and the bar sits at 50.
        t.d.setMessage("Deleting... " + ++ t.progress + "/" + checkedItems.size());
        t.d.setProgress((int) (t.progress/size*100));
    }
}
