package app.list;

import the.xcoders.apkshare.Helper.AppInfo;

class DeleteItemRunnable implements Runnable {
    final DeleteTask t;
    final AppInfo app;

    DeleteItemRunnable(DeleteTask deleteTask, AppInfo ap) {
        t = deleteTask;
        app = ap;
    }

    @Override
    public void run() {
        // Runs on the main thread, so the adapter's list is changed there.
        t.confirmListener.m.f.adapter.deleteItem(app);
    }
}
