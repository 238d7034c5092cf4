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
 * Copies an APK to ApkShare/Apks/<label>-<suffix>.apk on external storage. For example, label
 * "Notes" with suffix "2.1" gives Notes-2.1.apk.
 */
class ApkMakeTask extends AsyncTask<Void, Void, Void> {
    final ApkListAdapter adapter;
    final Context context;
    final String appLabel;
    final File sourceFile;
    final String suffix;
    boolean copied;

    ApkMakeTask(ApkListAdapter apkListAdapter, Context context, String appLabel, File file, String suffix) {
        this.adapter = apkListAdapter;
        this.context = context;
        this.appLabel = appLabel;
        this.sourceFile = file;
        this.suffix = suffix;
    }

    @Override
    protected Void doInBackground(Void... params) {
        String str = Environment.getExternalStorageDirectory() + "/ApkShare/Apks/" + this.appLabel + "-";
        // The Apks directory must already exist; otherwise opening the output throws and nothing
        // is written.
        try (FileInputStream fileInputStream = new FileInputStream(this.sourceFile);
             FileOutputStream fileOutputStream = new FileOutputStream(str + this.suffix + ".apk")) {
            // Copied in 1 KB chunks, writing only the bytes actually read.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            fileInputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
            this.copied = true;
            if (Build.VERSION.SDK_INT >= 19) {
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(Uri.fromFile(new File(str + this.suffix + ".apk")));
                this.context.sendBroadcast(intent);
            } else {
                this.context.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            this.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(str + this.suffix + ".apk"))));
        } catch (Exception e) {
            // A partial copy is not left behind.
            if (!this.copied) {
                new File(str + this.suffix + ".apk").delete();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (!this.copied) {
            Toast.makeText(this.context, "Something going wrong", Toast.LENGTH_SHORT).show();
        }
        // Sent even if the copy failed, so listeners refresh either way.
        this.context.sendBroadcast(new Intent("the.xcoders.apkshare.make"));
    }

}
