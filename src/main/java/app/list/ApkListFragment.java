/*
 * Shows the APK files saved under ApkShare/Apks on external storage as a grid, sorted by label
 * without regard to case. File names are turned into AppInfo entries by scanApks. The list is
 * rebuilt by RefreshReceiver whenever the "the.xcoders.apkshare.make" broadcast arrives. A tap
 * opens the installed app for the file's package. A long press starts a multi-select mode, run by
 * MultiChoiceListener, for sharing or deleting files. When the page becomes visible, the search is
 * reset and the host collapses its action view.
 */
package app.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.adapter.ApkAdapter;
import app.callback.CollapseListener;
import the.xcoders.apkshare.Helper.AppInfo;
import the.xcoders.apkshare.R;

public class ApkListFragment extends Fragment {
    /**
     * Built once, when the class loads. RefreshReceiver reuses it to rescan the same folder.
     */
    static final String APK_DIR = Environment.getExternalStorageDirectory() + "/ApkShare/Apks/";
    /**
     * Set by MultiChoiceListener.onCreateActionMode. Read here and by DeleteTask so they can end
     * the selection mode.
     */
    ActionMode actionMode;
    GridView gridView;
    TextView emptyView;
    ApkAdapter adapter;
    CollapseListener host;
    Context context;
    ArrayList<AppInfo> apkList;
    /**
     * Holds the last value passed to setUserVisibleHint. isSearchActive returns it.
     */
    private boolean userVisible = false;
    RefreshReceiver refreshReceiver;

    /**
     * The host is set through this constructor, and again from the activity in onAttach.
     */
    @SuppressLint("ValidFragment")
    public ApkListFragment(CollapseListener collapseListener) {
        host = collapseListener;
    }

    /**
     * The framework uses this one when it re-creates the page, as after a rotation.
     */
    public ApkListFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity must implement CollapseListener, or this cast throws ClassCastException.
        host = (CollapseListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_apk, container, false);

        emptyView = (TextView) view.findViewById(R.id.txtNotify);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Kept for the adapter, the receiver, launchApp and the dialogs of the selection mode.
        context = getContext();
        gridView = (GridView) view.findViewById(R.id.listView);

        apkList = scanApks(new File(ApkListFragment.APK_DIR));
        Collections.sort(apkList, new AppNameComparator(this));

        adapter = new ApkAdapter(context, R.layout.custom_row_apk, apkList);

        gridView.setAdapter(adapter);

        // The empty-state text shows only when the scan found no files.
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        // The action string must match the broadcast CopyApkTask sends after a copy. The receiver
        // lasts as long as this view.
        refreshReceiver = new RefreshReceiver(this);
        context.registerReceiver(refreshReceiver, new IntentFilter("the.xcoders.apkshare.make"));
        gridView.setOnItemClickListener(new GridItemClickListener(this));
        // In MULTIPLE_MODAL mode, a long press opens the action mode that MultiChoiceListener
        // runs.
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        gridView.setMultiChoiceModeListener(new MultiChoiceListener(this));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, on the same context.
        context.unregisterReceiver(refreshReceiver);
    }

    /**
     * The directory must exist, because listFiles returns null otherwise. A name is split at its
     * first '-', so "com.example-Wi-Fi.apk" passes "Wi-Fi" first and "com.example" second.
     */
    public ArrayList<AppInfo> scanApks(File directory) {
        File[] apks = directory.listFiles();
        ArrayList<AppInfo> mArrayList = new ArrayList<>();

        for (File apk : apks) {
            // Skips hidden files, directories, .nomedia and names without '-', which the app
            // didn't save.
            if (apk.isHidden() || apk.isDirectory() || apk.getName().equals(".nomedia")
                    || !apk.getName().contains("-")) {
                //Not show file
            } else {
                String[] argument = apk.getName().split("-", 2);
                // replace removes every ".apk", not only a trailing one. So "pkg-My.apk.Tool.apk"
                // gets the label "My.Tool" and the package name "pkg".
                AppInfo app = new AppInfo(argument[1].replace(".apk", ""), argument[0], apk.getAbsolutePath());
                mArrayList.add(app);
            }
        }

        return mArrayList;
    }

    public void launchApp(String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // This is null when the package has no launcher entry. Any exception thrown while
            // starting the activity ends in the toast.
            Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
            context.startActivity(launchIntent);
        } catch (Exception e) {
            Toast.makeText(context, "Something wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;

        // The adapter is still null before onCreateView. A visible page filters with an empty
        // query and asks the host to collapse its search.
        if (isVisibleToUser && adapter != null) {
            adapter.getFilter().filter("");
            host.collapseActionView();
        }

        // When the page is hidden, its selection mode is ended.
        if (!isVisibleToUser && actionMode != null) {
            actionMode.finish();
        }
    }

    public ApkAdapter getAdapter() {
        return adapter;
    }

    public boolean isSearchActive() {
        return userVisible;
    }
}
