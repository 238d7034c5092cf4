/*
 * Runs on the main thread and passes one AppInfo to deleteItem on whichever adapter the fragment
 * holds when it runs.
 */
package app.list;

import the.xcoders.apkshare.Helper.AppInfo;

class DeleteItemRunnable implements Runnable {
    final DeleteTask task;
    final AppInfo app;

    DeleteItemRunnable(DeleteTask deleteTask, AppInfo app) {
        task = deleteTask;
        this.app = app;
    }

    @Override
    public void run() {
        task.confirmListener.multiChoiceListener.fragment.adapter.deleteItem(app);
    }
}
