package the.xcoders.apkshare.Helper;

import android.content.Context;

public class DisplayUtils {

    /**
     * The display width in pixels, which the grid adapters split into two columns.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
