/*
 * Shows the icon of an ApkAdapter cell. The background step only posts an AppIconLoader to the
 * main looper, and that loader looks up the installed package's icon and sets it. The target
 * ImageView is taken from the holder once, at construction.
 */
package app.adapter;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import the.xcoders.apkshare.Helper.AppInfo;

class ApkIconLoadTask extends AsyncTask<Void, Void, Void> {
    final ApkAdapter adapter;
    final ApkAdapter.ViewHolder holder;
    final AppInfo apkInfo;
    /**
     * Captured when the task is created. A recycled cell's view is therefore shared by every task
     * started for it.
     */
    ImageView imageView;

    ApkIconLoadTask(ApkAdapter apkAdapter, ApkAdapter.ViewHolder viewHolder, AppInfo apkInfo) {
        this.adapter = apkAdapter;
        this.holder = viewHolder;
        this.apkInfo = apkInfo;
        this.imageView = viewHolder.iconView;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The icon itself is set on the main thread.
        new Handler(Looper.getMainLooper()).post(new AppIconLoader(this));
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
