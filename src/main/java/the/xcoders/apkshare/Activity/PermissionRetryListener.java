/*
 * Handles the Grant button of Splash's denial dialog by asking for the same permissions again with
 * Splash's request code. The outcome then returns to Splash.onRequestPermissionsResult, which may
 * show the dialog again.
 */
package the.xcoders.apkshare.Activity;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

class PermissionRetryListener implements DialogInterface.OnClickListener {

    final Splash splash;
    final String[] permissions;

    PermissionRetryListener(Splash splash, String[] permissions) {
        this.splash = splash;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(splash, permissions, splash.permissionRequestCode);
    }
}
