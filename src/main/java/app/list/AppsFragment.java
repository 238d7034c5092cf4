/*
 * Shows the list in Splash.installedApps as a sorted grid, with a notice when it is empty, and
 * hands item clicks, multi-select and sorting to helper classes that each receive this fragment.
 * The pager's user-visible hint drives the searchActive flag, which MainTab's search listeners
 * read to decide whether to filter this grid. Becoming visible clears the filter and asks the
 * host, through CollapseListener, to collapse the search view. Becoming hidden ends any open
 * action mode. findApkPath and launchApp are public lookups: one finds a copied APK by its label
 * and the other opens an installed app.
 */
package app.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.adapter.ApkListAdapter;
import app.callback.CollapseListener;
import the.xcoders.apkshare.Activity.Splash;
import the.xcoders.apkshare.Helper.AppInfo;
import the.xcoders.apkshare.R;

public class AppsFragment extends Fragment {

    GridView gridView;
    /**
     * Only read here: when it is set, setUserVisibleHint finishes it as the page is hidden.
     */
    ActionMode actionMode;
    Context context;
    /**
     * This is the same list object as Splash.installedApps, so the in-place sort in onCreateView
     * also reorders that shared list.
     */
    ArrayList<AppInfo> apps;
    /**
     * Null until onCreateView runs, which is why the lifecycle and visibility methods check it
     * first.
     */
    ApkListAdapter adapter;
    /**
     * Mirrors the last user-visible hint; MainTab's search listeners read it through
     * isSearchActive.
     */
    private boolean searchActive = false;
    CollapseListener collapseListener;

    /**
     * MainTab uses this constructor; a re-created fragment comes through the no-argument one
     * instead, and onAttach sets the listener in both cases.
     */
    @SuppressLint("ValidFragment")
    public AppsFragment(CollapseListener listener) {
        this.collapseListener = listener;
    }

    /**
     * The framework uses this one when it re-creates the page, as after a rotation, and onAttach
     * then sets the listener from the activity.
     */
    public AppsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement CollapseListener or this cast throws; it replaces any
        // listener passed to the constructor.
        this.collapseListener = (CollapseListener) context;
    }

    @SuppressLint("StaticFieldLeak")
    void startApkTask(Context context, File source, String appName, String pkgName) {
        // Each call makes a new task, since an AsyncTask instance can be executed only once.
        CopyApkTask task = new CopyApkTask(this, context, pkgName, source, appName);
        task.execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.onResume();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.f_apps, container, false);
        context = getContext();
        // Installs a VM policy built with no checks set, replacing the process-wide policy.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        gridView = (GridView) rootView.findViewById(R.id.listView);
        // Relies on MainTab having sent the user back to Splash when this list is null.
        apps = Splash.installedApps;
        // The sort runs on every view creation, using the comparator built around this fragment.
        Collections.sort(apps, new AdapterNameComparator(this));
        adapter = new ApkListAdapter(context, R.layout.custom_row, apps);
        // An empty list shows the txtNotify notice in place of grid items.
        if (apps.size() == 0) {
            rootView.findViewById(R.id.txtNotify).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.txtNotify).setVisibility(View.GONE);
        }
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterItemClickListener(this));
        // In this mode a long press starts multi-selection, and MakeApkCallback handles its action
        // mode.
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        gridView.setMultiChoiceModeListener(new MakeApkCallback(this));

        return rootView;
    }

    /**
     * Matches on the text after the first '-' with ".apk" removed, so "com.x-Wi-Fi.apk" gives
     * the label "Wi-Fi"; names without '-' never match. Returns "NIL" when nothing matches, and
     * the last match wins if there are several.
     */
    public String findApkPath(File directory, String appName) {
        String path = "NIL";
        // Only direct children are scanned, so files in subfolders are never matched.
        for (File file : directory.listFiles()) {
            String fileName = file.getName();
            String[] parts = fileName.split("-", 2);
            // replace removes every ".apk" in the text, not just a trailing one, so "a-x.apk.apk"
            // also gives the label "x".
            if (parts.length > 1 && appName.equals(parts[1].replace(".apk", ""))) {
                path = file.getAbsolutePath();
            }
        }
        return path;
    }

    public void launchApp(String packageName) {
        try {
            PackageManager manager = context.getPackageManager();
            // Any exception from the lookup or the start, as for a package with no launch intent,
            // ends in the short toast below.
            Intent i = manager.getLaunchIntentForPackage(packageName);
            context.startActivity(i);
        } catch (Exception e) {
            Toast.makeText(context, "Something wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        searchActive = visible;
        if (visible) {
            if (adapter != null) {
                // An empty filter text restores the full list when the user returns to this page.
                // The adapter check also skips the listener call before the view exists.
                adapter.getFilter().filter("");
                collapseListener.collapseActionView();
            }
        }
        if (!visible) {
            // Leaving the page closes a multi-selection that was in progress.
            if (actionMode != null)
                actionMode.finish();
        }
    }

    public ApkListAdapter getAdapter() {
        return adapter;
    }

    public boolean isSearchActive() {
        return searchActive;
    }
}
