/*
 * Copies an app's APK on a background thread to ApkShare/Apks as "<package>-<label>.apk" and asks
 * the media scanner to index it. Then, on the main thread, a toast reports a failed copy. In every
 * case it broadcasts "the.xcoders.apkshare.make" so that RefreshReceiver rescans the folder.
 */
package app.list;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

class CopyApkTask extends AsyncTask<Void, Void, Void> {
    final AppsFragment adapter;
    final File sourceFile;
    final Context context;
    final String apkName;
    final String packageName;
    /**
     * This stays false until the whole copy has been written, flushed and closed. The catch block
     * and onPostExecute both check it.
     */
    boolean copied;

    CopyApkTask(AppsFragment appsFragment, Context context, String packageName, File tempFile, String appName) {
        adapter = appsFragment;
        this.context = context;
        this.packageName = packageName;
        sourceFile = tempFile;
        apkName = appName;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // The folder must already exist. Otherwise FileOutputStream throws, and the catch ends the
        // task and onPostExecute reports it.
        String pathExport = Environment.getExternalStorageDirectory() + "/ApkShare/Apks/" + packageName + "-";

        // try-with-resources closes both streams, even when the copy throws.
        try (FileInputStream is = new FileInputStream(sourceFile);
             FileOutputStream os = new FileOutputStream(pathExport + apkName + ".apk")) {

            byte[] buffer = new byte[1024];
            int length = 0;

            // read returns the number of bytes it filled, or -1 at the end. Only that count is
            // written, so a 2500-byte file is written as 1024, 1024 and then 452 bytes.
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
            is.close();
            os.flush();
            os.close();
            // Because this is set after flush and close, a failure in either one still counts as a
            // failed copy.
            copied = true;
            // On KitKat and later only the new file is scanned. Older versions broadcast a media
            // mount for the whole storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File f = new File(pathExport + apkName + ".apk");
                Uri contentUri = Uri.fromFile(f);
                mediaScanIntent.setData(contentUri);
                context.sendBroadcast(mediaScanIntent);
            } else {
                context.sendBroadcast(new
                        Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(pathExport + apkName + ".apk"))));
        } catch (Exception e) {
            // A partial copy is not left behind.
            if (!copied) {
                new File(pathExport + apkName + ".apk").delete();
            }
            return null;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (!copied) {
            Toast.makeText(context, "Make fail", Toast.LENGTH_SHORT).show();
        }
        // Sent after success and after failure.
        context.sendBroadcast(new Intent("the.xcoders.apkshare.make"));
    }
}
