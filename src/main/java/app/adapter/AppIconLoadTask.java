/*
 * Sets the icon of an ApkListAdapter cell from the drawable already stored in its AppInfo. The
 * background step only posts an AppIconSetRunnable to the main looper, because views may be
 * changed only on that thread. The pre and post hooks only call their base versions.
 */
package app.adapter;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import the.xcoders.apkshare.Helper.AppInfo;

class AppIconLoadTask extends AsyncTask<Void, Void, Void> {
    final ApkListAdapter adapter;
    final ApkListAdapter.ViewHolder holder;
    final AppInfo apkInfo;
    /**
     * Taken from the holder once, when the task is created, so a recycled cell's view is the one
     * that gets updated.
     */
    ImageView imageView;

    AppIconLoadTask(ApkListAdapter apkListAdapter, ApkListAdapter.ViewHolder viewHolder, AppInfo appInfo) {
        this.adapter = apkListAdapter;
        this.holder = viewHolder;
        this.apkInfo = appInfo;
        this.imageView = viewHolder.iconView;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The icon itself is set on the main thread.
        new Handler(Looper.getMainLooper()).post(new AppIconSetRunnable(this));
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }

}
