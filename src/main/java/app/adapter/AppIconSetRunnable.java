/*
 * The main-thread step of AppIconLoadTask, putting the AppInfo's stored icon drawable into the
 * captured ImageView.
 */
package app.adapter;

class AppIconSetRunnable implements Runnable {
    final AppIconLoadTask task;

    AppIconSetRunnable(AppIconLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.imageView.setImageDrawable(this.task.apkInfo.icon);
    }

}
