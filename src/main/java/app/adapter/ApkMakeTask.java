/*
 * Exports an installed app's APK into the shared folder in the background, naming the copy after
 * the package and the label. Afterwards it shows a toast on failure and always sends the app's
 * custom broadcast. Unlike ApkCopyTask, it opens no share chooser once the copy is done. The
 * copied flag decides both the cleanup in the catch block and whether the failure toast appears.
 */
package app.adapter;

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

/**
 * Copies an APK to ApkShare/Apks/<package>-<label>.apk on external storage. For example, package
 * "com.example.notes" with label "Notes" gives com.example.notes-Notes.apk.
 */
class ApkMakeTask extends AsyncTask<Void, Void, Void> {
    final ApkListAdapter adapter;
    final Context context;
    final String packageName;
    final File sourceFile;
    final String appName;
    /**
     * False until the copy is complete and closed, and read in onPostExecute on the main thread.
     */
    boolean copied;

    ApkMakeTask(ApkListAdapter apkListAdapter, Context context, String packageName, File file, String appName) {
        this.adapter = apkListAdapter;
        this.context = context;
        this.packageName = packageName;
        this.sourceFile = file;
        this.appName = appName;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Holds everything up to the label. appName is then appended exactly as given.
        String pathPrefix = Environment.getExternalStorageDirectory() + "/ApkShare/Apks/" + this.packageName + "-";
        // The Apks directory must already exist; otherwise opening the output throws and nothing
        // is written.
        try (FileInputStream fileInputStream = new FileInputStream(this.sourceFile);
             FileOutputStream fileOutputStream = new FileOutputStream(pathPrefix + this.appName + ".apk")) {
            // Copies 1 KB at a time. The loop ends when read returns -1 at end of file, and only
            // the bytes actually read are written.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            // The try-with-resources closes these again on exit, which has no effect on streams
            // that are already closed.
            fileInputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
            this.copied = true;
            // From API 19 a scan request names the new file. Older versions announce the whole
            // external storage as mounted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(Uri.fromFile(new File(pathPrefix + this.appName + ".apk")));
                this.context.sendBroadcast(intent);
            } else {
                this.context.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            // A second scan request for the same file is sent regardless of version.
            this.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(pathPrefix + this.appName + ".apk"))));
        } catch (Exception e) {
            // A partial copy is not left behind.
            if (!this.copied) {
                new File(pathPrefix + this.appName + ".apk").delete();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Success shows nothing here. The caller in AppMenuItemListener shows its own toast when
        // it starts the task.
        if (!this.copied) {
            Toast.makeText(this.context, "Something going wrong", Toast.LENGTH_SHORT).show();
        }
        // Sent after both success and failure so that receivers can refresh.
        this.context.sendBroadcast(new Intent("the.xcoders.apkshare.make"));
    }

}
