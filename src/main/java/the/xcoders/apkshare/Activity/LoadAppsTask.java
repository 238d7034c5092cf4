/*
 * Fills Splash.installedApps off the main thread, then opens MainTab from the splash with a fade
 * on the main thread. Splash uses it when the permissions were already held at launch.
 */
package the.xcoders.apkshare.Activity;

import android.content.Intent;
import android.os.AsyncTask;

class LoadAppsTask extends AsyncTask<Void,Void,Void> {

    final Splash splash;

    LoadAppsTask(Splash splash) {
        this.splash = splash;
    }

    @Override
    protected Void doInBackground(Void... params) {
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
