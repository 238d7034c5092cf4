/*
 * Formatting and sharing helpers: turns byte counts into readable sizes and sends a list of files
 * to other apps through a chooser, using FileProvider content URIs.
 */
package the.xcoders.apkshare.Helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    /**
     * Prints at most two decimals and drops trailing zeros, so 1.5 gives "1.5" and 2.0 gives "2".
     */
    public static String formatDecimal(double value) {
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(value);
    }

    public static String formatSize(long size) {
        String hrSize = "???";
        double b = size;
        double k = size / 1024.0;
        double m = ((size / 1024.0) / 1024.0);
        double g = (((size / 1024.0) / 1024.0) / 1024.0);
        double t = ((((size / 1024.0) / 1024.0) / 1024.0) / 1024.0);
        double p = (((((size / 1024.0) / 1024.0) / 1024.0) / 1024.0) / 1024.0);
        double e = ((((((size / 1024.0) / 1024.0) / 1024.0) / 1024.0) / 1024.0) / 1024.0);
        // The ranges cover every long, with negatives falling in the first, so "???" is always
        // replaced. For example, 1536 gives k = 1.5, printed "1.5 KB", and 2621440 gives "2.5 MB".
        if (size < 1024L) {
            hrSize = formatDecimal(b) + " B";
        } else if (size >= 1024L && size < 1048576L) {
            hrSize = formatDecimal(k) + " KB";
        } else if (size >= 1048576L && size < 1073741824L) {
            hrSize = formatDecimal(m) + " MB";
        } else if (size >= 1073741824L && size < 1099511627776L) {
            hrSize = formatDecimal(g) + " GB";
        } else if (size >= 1099511627776L && size < 1125899906842624L) {
            hrSize = formatDecimal(t) + " TB";
        } else if (size >= 1125899906842624L && size < 1152921504606846976L) {
            hrSize = formatDecimal(p) + " PB";
        } else if (size >= 1152921504606846976L) {
            hrSize = formatDecimal(e) + " EB";
        }
        return hrSize;
    }


    public static void shareFiles(List<File> filesPaths, Context context) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File f : filesPaths) {
            // The authority string must match a FileProvider declared for this package, and
            // FileProvider rejects files outside its configured paths.
            uris.add(GenericFileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".my.package.name.provider",
                    f));

        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // A wildcard type lets any app that accepts mixed files receive the URIs. An empty list
        // still opens the chooser.
        shareIntent.setType("*/*");
        context.startActivity(Intent.createChooser(shareIntent, "Share files to.."));
    }
}
