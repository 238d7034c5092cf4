/*
 * Plain holder for an app's label, package name, optional icon and file path, readable through
 * public fields or getters.
 */
package the.xcoders.apkshare.Helper;

import android.graphics.drawable.Drawable;

public class AppInfo {
    public AppInfo() {

    }

    public AppInfo(String label, String packageName, Drawable icon, String path) {
        this.label = label;
        this.packageName = packageName;
        this.icon = icon;
        this.path = path;
    }

    /**
     * Leaves icon null. The no-argument form instead keeps the empty-string defaults for label and
     * packageName and leaves path null.
     */
    public AppInfo(String label, String packageName, String path) {
        this.label = label;
        this.packageName = packageName;
        this.path = path;
    }

    public Drawable icon;
    public String label = "";
    public String packageName = "";
    public String path;

    public String getPath() {
        return path;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }
}
