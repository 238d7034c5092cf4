package the.xcoders.apkshare;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import the.xcoders.apkshare.Activity.MainTab;
import the.xcoders.apkshare.Activity.Splash;

/** The device's part under Robolectric: storage, installed apps, the user's touches and waiting. */
public final class Device {

    /** ApkListFragment.APK_DIR is fixed once per sandbox, so external storage stays in one folder. */
    public static final File SDCARD = new File("target/sdcard").getAbsoluteFile();
    public static final File APKS = new File(SDCARD, "ApkShare/Apks");

    /** AsyncTasks run one at a time on a worker thread, as by default, counted so settle() can wait. */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final AtomicInteger pending = new AtomicInteger();

    /** The MainTab that start() opened, to pause and resume it. */
    public static ActivityController<MainTab> screen;

    private Device() {
    }

    /** Pins external storage and empties ApkShare/Apks. */
    public static void reset() {
        ShadowEnvironment.setExternalStorageDirectory(SDCARD.toPath());
        File[] files = APKS.listFiles();
        for (File f : files == null ? new File[0] : files) {
            f.delete();
        }
        APKS.mkdirs();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            pending.incrementAndGet();
            WORKER.execute(() -> {
                try {
                    task.run();
                } finally {
                    pending.decrementAndGet();
                }
            });
        });
    }

    /** Installs a user app with an APK file of the given size, and a launcher activity if asked. */
    public static ApplicationInfo install(String pkg, String label, int size, boolean launcher) throws IOException {
        File apk = new File(SDCARD, "installed/" + pkg + ".apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[size]);
        }
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        pm.installPackage(info);
        pm.setApplicationIcon(pkg, new ColorDrawable(0xFF43A047));
        if (launcher) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            pm.addActivityIfNotPresent(main).applicationInfo = info.applicationInfo;
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
        return info.applicationInfo;
    }

    /** The user taps Allow on the storage permission prompt. */
    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The next activity that the app started. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The user answers the pending storage prompt of this activity: Allow, Deny, or (null) dismisses
     * it, which hands back an empty answer.
     */
    public static void answerPermissions(Activity activity, Boolean allow) {
        Intent prompt = nextStarted();
        String[] names = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, Boolean.TRUE.equals(allow) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (Boolean.TRUE.equals(allow)) {
            grantStorage();
        }
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(activity).receiveResult(prompt, allow == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                allow == null ? null : answer);
        settle();
    }

    /** Runs the main looper and waits for AsyncTask work until both are quiet. */
    public static void settle() {
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (pending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Settles until the condition holds, as work on other threads (a list filter) ends; 5 s at most. */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            settle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met");
        }
    }

    /** Advances the clock a frame at a time so the drawer's slide settles (no frames are drawn here). */
    public static void frames(DrawerLayout drawer) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** Launches Splash as the launcher does, lets its load finish, then opens the MainTab it asked for. */
    public static MainTab start() {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        settle();
        Intent next = nextStarted();
        screen = Robolectric.buildActivity(MainTab.class, next).setup();
        settle();
        return screen.get();
    }

    /** The grid's row view at this position. */
    public static View row(AbsListView grid, int position) {
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    /** The intent that a chooser the app started hands on. */
    public static Intent shared(Intent chooser) {
        if (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            throw new AssertionError("not a chooser: " + chooser);
        }
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The app's FileProvider URI of a file in ApkShare/Apks. */
    public static Uri providerUri(String name) {
        return Uri.parse("content://the.xcoders.apkshare.my.package.name.provider/apks/" + name);
    }

    /** A moment later (the grid lays out changed data), holds a finger on a row past the long-press timeout. */
    public static void longPress(AbsListView grid, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = row(grid, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Taps the item with this title in the popup menu that is showing. */
    public static void clickPopupItem(String title) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView list = find(windows.get(windows.size() - 1), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                list.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** The page of MainTab's pager that is of this class. */
    public static <T> T page(MainTab main, Class<T> type) {
        for (Object fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type);
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
