package app.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

import the.xcoders.apkshare.Helper.AppInfo;
import the.xcoders.apkshare.Helper.DisplayUtils;
import the.xcoders.apkshare.Helper.FileUtils;
import the.xcoders.apkshare.R;

/**
 * Grid adapter over AppInfo entries. It keeps a set of checked positions and a popup menu for each
 * cell. Filtering goes through AppListFilter.
 */
public class ApkListAdapter extends BaseAdapter implements Filterable {
    /**
     * items is the caller's list itself, not a copy, so removals here also change the caller's
     * list.
     */
    ArrayList<AppInfo> items;
    ArrayList<AppInfo> allItems;

    Context context;

    //Pass the layout as a parameter for the adapter to decide
    //what layout to inflate in the return of getView.
    private int layoutId;

    //Array of boolean values to keep track of choices
    private SparseBooleanArray checkedItems;
    /**
     * Remembers the uninstall request so onResume can drop the row once the package is gone. A
     * position of -1 means nothing is pending.
     */
    private String pendingPackage = "";
    private int pendingPosition = -1;

    //Constructor
    public ApkListAdapter(Context context, int layoutId, ArrayList<AppInfo> apps) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = apps;
        this.allItems = apps;
        this.checkedItems = new SparseBooleanArray();
    }

    //Holder for the list items.
    class ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView sizeView;
        ImageView menuView;

        private ViewHolder() {}
    }

    //Method to toggle an item in the checkedItems
    public void toggleChecked(int position) {
        // Keys that are not present read as false, so the first toggle checks the position.
        setChecked(position, !checkedItems.get(position));
    }

    //Change the checked state of an item
    public void setChecked(int position, boolean isChecked) {
        // Only true values are stored. Unchecking deletes the key, so size() counts checked
        // positions only.
        if (isChecked)
            checkedItems.put(position, isChecked);
        else
            checkedItems.delete(position);

        notifyDataSetChanged();
    }

    /**
     * Each action reads the item by position when it is clicked, so it acts on whatever sits at
     * that position then.
     */
    public void showItemMenu(ImageView v, final int position) {
        Log.e("LOG_POPUP", ""+position);
        PopupMenu popupMenu = new PopupMenu(this.context, v);

        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.menu_apk, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new AppMenuItemListener(this, position));
        popupMenu.show();
    }

    public void onPause() {
        Log.e("TestLog", "Paused");
    }

    public void onResume() {
        Log.e("TestLog", "Resumed");

        // This runs on every resume. The row is removed only once the package lookup fails. If the
        // uninstall is cancelled, the pending values stay set.
        if (pendingPosition > -1) {
            if (!isPackageInstalled(pendingPackage)) {
                // Every later position shifts down by one.
                items.remove(pendingPosition);
                allItems = items;
                pendingPosition = -1;
                notifyDataSetChanged();
            }
        }
    }

    //Clear all checked items
    public void clearChecked() {
        // A new array replaces the old one. Anyone still holding the array from getCheckedItems
        // keeps the old contents.
        checkedItems = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void checkAll() {
        for (int t = 0; t < items.size(); t++) {
            checkedItems.put(t, true);
        }
        notifyDataSetChanged();
    }

    //Return the count of items
    @Override
    public int getCount() {
        // Counts items, not allItems.
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return new AppListFilter(this);
    }

    //Return the object at the position
    @Override
    public AppInfo getItem(int position) {
        return items.get(position);
    }

    public SparseBooleanArray getCheckedItems() {
        return checkedItems;
    }

    //Return the item id. In our case, we return the position here.
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when earlier rows are removed.
        return position;
    }

    //Return the view to be used to display the items.
    @Override
    @SuppressLint("StaticFieldLeak")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A non-null convertView is a recycled cell that already carries a ViewHolder tag.
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            //Inflate the view using the context provided.
            convertView = li.inflate(layoutId, null);

            holder = new ViewHolder();

            //Get the references of views here to reduce the number of calls to findViewById
            holder.iconView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.nameView = (TextView) convertView.findViewById(R.id.txtName);
            holder.sizeView = (TextView) convertView.findViewById(R.id.txtPakage);
            holder.menuView = (ImageView) convertView.findViewById(R.id.btnMenu);
            convertView.setTag(holder);
            // Both width and height come from getItemWidth, so cells are square.
            convertView.setLayoutParams(new AbsListView.LayoutParams(getItemWidth(), getItemWidth()));
        } else
            //Get back the view holder and update the data in the views with the new data.
            holder = (ViewHolder) convertView.getTag();

        AppInfo item = getItem(position);

        if (item != null) {

            // A new AppIconLoadTask starts on every bind, including rebinds of recycled cells.
            new AppIconLoadTask(this, holder, item).execute();

            // The listener is replaced on each bind so that it captures the current position.
            holder.menuView.setOnClickListener(new AppMenuClickListener(this, position));

            holder.nameView.setText(item.label);
            // File.length() returns 0 for a missing file, so the size shows as zero instead of
            // failing.
            File f = new File(item.getPath());
            String size = FileUtils.formatSize(f.length());
            holder.sizeView.setText(size);
        }

        return convertView;
    }


    /**
     * Two columns share the width left after padding on both sides. For example, (1080 - 2*16) / 2
     * = 524 px.
     */
    private int getItemWidth() {
        Resources res = context.getResources();
        int padding = res.getDimensionPixelSize(R.dimen.gridview_padding);
        int screenWidth = DisplayUtils.getScreenWidth(context);

        int itemWidth = ((screenWidth - (padding * 2)) / 2);

        return itemWidth;
    }

    @SuppressLint("StaticFieldLeak")
    final void exportApk(Context context, File tempFile,
                         String appName, String packageName) {
        new ApkMakeTask(this, context, packageName, tempFile, appName).execute();
    }

    /**
     * getUriForFile throws IllegalArgumentException unless a FileProvider with this authority is
     * declared and the file lies under one of its configured paths.
     */
    public static void shareApkFile(File apkFileName, Context context) {
        Uri uri = FileProvider.getUriForFile(context,
                context.getApplicationContext().getPackageName() + ".my.package.name.provider", apkFileName);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        shareIntent.setType("application/vnd.android.package-archive");

        // Lets the receiving app read the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        context.startActivity(Intent.createChooser(shareIntent, "Share File"));
    }

    /**
     * Records the package and position before opening the system uninstall screen. Whether the
     * uninstall happened is checked only in onResume.
     */
    final void uninstallPackage(String packageName, Context mContext, int position) {
        pendingPackage = packageName;
        pendingPosition = position;

        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + packageName));

        mContext.startActivity(intent);
    }

    //Check app is installed or not
    private boolean isPackageInstalled(String pkg) {
        PackageManager pm = context.getPackageManager();
        try {
            // Throws NameNotFoundException when the package is not installed.
            pm.getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @SuppressLint("StaticFieldLeak")
    final void exportApkToStorage(Context context, File tempFile, final String appName, final String packageName) {
        final File d = Environment.getExternalStorageDirectory();

        // This is only a prefix. The task appends the rest, following the "<package>-<label>.apk"
        // naming that scanApks splits on '-'.
        String path = d.toString() + "/ApkShare/Apks/" + packageName + "-";
        new ApkCopyTask(this, tempFile, path, appName, context).execute();
    }

    final void showShareDialog(String apkName) {
        AlertDialog.Builder dialogBuilder;

        // The Material alert theme needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialogBuilder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            dialogBuilder = new AlertDialog.Builder(context);
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View dialogView = inflater.inflate(R.layout.layout_send, null);

        dialogBuilder.setView(dialogView);
        String message = "<font color='#ff0000'>Share</font>";
        dialogBuilder.setTitle(Html.fromHtml(message));
        dialogBuilder.setPositiveButton("Share", new ShareConfirmListener(this, apkName));
        dialogBuilder.setNegativeButton("Cancel", new DismissDialogListener(this));

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        // The buttons exist only after show(), so their colours are set afterwards.
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.colorSelect));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorSelect));
    }

    /**
     * The directory must exist, because listFiles returns null otherwise. For
     * "com.example-Wi-Fi.apk", the part after the first '-' ("Wi-Fi") is compared with appName,
     * and names without '-' never match. The last match wins, and "NIL" means none.
     */
    public String findApkPath(File directory, String appName) {
        File[] filesDir = directory.listFiles();
        String findPathApk = "NIL";

        for (File mFile : filesDir) {
            String[] parts = mFile.getName().split("-", 2);
            if (parts.length > 1 && appName.equals(parts[1].replace(".apk", ""))) {
                findPathApk = mFile.getAbsolutePath();
            }
        }

        return findPathApk;
    }
}
