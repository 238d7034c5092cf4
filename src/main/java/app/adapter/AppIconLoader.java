/*
 * The main-thread step of ApkIconLoadTask. It asks the PackageManager for the app icon of the
 * entry's package name and sets it on the cell. When no package by that name is installed, the
 * image is cleared with null.
 */
package app.adapter;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

class AppIconLoader implements Runnable {
    final ApkIconLoadTask task;

    AppIconLoader(ApkIconLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Drawable drawable;
        try {
            drawable = this.task.adapter.context.getPackageManager().getApplicationIcon(this.task.apkInfo.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            drawable = null;
        }
        this.task.imageView.setImageDrawable(drawable);
    }

}
