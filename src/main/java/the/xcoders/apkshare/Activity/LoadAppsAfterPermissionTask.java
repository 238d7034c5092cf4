/*
 * Does the same work as LoadAppsTask, started from Splash.onRequestPermissionsResult once the
 * first permission is granted. It loads the app list in the background, then opens MainTab with a
 * fade.
 */
package the.xcoders.apkshare.Activity;

import android.content.Intent;
import android.os.AsyncTask;

class LoadAppsAfterPermissionTask extends AsyncTask<Void, Void, Void> {

    final Splash splash;

    LoadAppsAfterPermissionTask(Splash splash) {
        this.splash = splash;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        splash.loadInstalledApps();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        splash.startActivity(new Intent(splash, MainTab.class));
        splash.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
