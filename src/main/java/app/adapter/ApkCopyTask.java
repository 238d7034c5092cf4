/*
 * Copies an APK in the background to dirPath + fileName + ".apk". Back on the main thread, it
 * either opens the share chooser for the copy or shows a failure toast. The copied flag is the
 * only signal passed from doInBackground to onPostExecute. Because the target path is plain
 * concatenation, dirPath must already end with a path separator. Both outcomes finish with the
 * app's custom broadcast.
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

class ApkCopyTask extends AsyncTask<Void, Void, Void> {
    final ApkListAdapter adapter;
    final Context context;
    final File apkFile;
    final String dirPath;
    final String fileName;
    /**
     * Stays false until every byte has been written and both streams closed. Any exception before
     * that point leaves it false.
     */
    boolean copied;

    ApkCopyTask(ApkListAdapter apkListAdapter, File file, String dirPath, String fileName, Context context) {
        this.adapter = apkListAdapter;
        this.apkFile = file;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try (FileInputStream fileInputStream = new FileInputStream(this.apkFile);
             FileOutputStream fileOutputStream = new FileOutputStream(this.dirPath + this.fileName + ".apk")) {
            // Copies in 1 KB chunks. read returns -1 at end of stream, and only the bytes actually
            // read are written, so the last partial chunk is not padded.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            // The try-with-resources closes these streams again on exit. Closing a file stream a
            // second time has no effect.
            fileInputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
            this.copied = true;
            // From API 19 a scan request names the single new file. Older versions announce the
            // whole external storage as mounted to trigger a rescan.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(Uri.parse(this.dirPath + this.fileName + ".apk"));
                this.context.sendBroadcast(intent);
            } else {
                this.context.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            // A second scan request for the same file is sent on every version, this time with a
            // proper file URI.
            this.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(this.dirPath + this.fileName + ".apk"))));
        } catch (Exception e) {
            // A partial copy is not left behind to be shared later.
            if (!this.copied) {
                new File(this.dirPath + this.fileName + ".apk").delete();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Only a finished copy is shared; a failed one is reported instead.
        if (this.copied) {
            // Runs only after a complete copy, so the chooser never gets a file that is still
            // being written.
            ApkListAdapter.shareApkFile(new File(this.dirPath + this.fileName + ".apk"), this.context);
        } else {
            Toast.makeText(this.context, "Something going wrong", Toast.LENGTH_SHORT).show();
        }
        // Sent after both success and failure.
        this.context.sendBroadcast(new Intent("the.xcoders.apkshare.make"));
    }

}
