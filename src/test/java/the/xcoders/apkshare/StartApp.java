/*
 * Sets up a device with three installed apps and opens the main screen. It then reads each page's
 * adapter to print every row's label, package and file size. Finally it draws the window's decor
 * view into a bitmap and writes it as a PNG.
 */
package the.xcoders.apkshare;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.list.ApkListFragment;
import app.list.AppsFragment;
import the.xcoders.apkshare.Activity.MainTab;
import the.xcoders.apkshare.Helper.AppInfo;
import the.xcoders.apkshare.Helper.FileUtils;

/**
 * The app's start under Robolectric (mvn -B test -Dtest=StartApp): a device with a few apps,
 * storage permission allowed, Splash launched; prints both pages and saves target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Device.reset();
        Device.install("com.example.camera", "Camera", 180_000, true);
        Device.install("com.example.maps", "Maps", 2_500_000, true);
        Device.install("com.example.keyboard", "keyboard", 64_000, true);
        Device.grantStorage();
        MainTab main = Device.start();

        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            // Each page must be an AppsFragment or an ApkListFragment; any other fragment type
            // throws ClassCastException here.
            android.widget.BaseAdapter rows = page instanceof AppsFragment
                    ? ((AppsFragment) page).getAdapter() : ((ApkListFragment) page).getAdapter();
            System.out.println(page.getClass().getSimpleName() + ": " + rows.getCount() + " rows");
            for (int i = 0; i < rows.getCount(); i++) {
                AppInfo row = (AppInfo) rows.getItem(i);
                // The size is read from the file at row.path, and File.length() gives 0 for a
                // missing file.
                System.out.println("  " + row.label + "  " + row.packageName + "  "
                        + FileUtils.formatSize(new File(row.path).length()));
            }
        }

        View screen = main.getWindow().getDecorView();
        // createBitmap throws if the decor view has zero width or height, for example when it has
        // not been laid out.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode is what lets draw produce real pixels.
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-screen.png");
    }
}
