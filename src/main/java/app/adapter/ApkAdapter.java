/*
 * Backs a two-column grid of exported APK files. getView inflates a cell or reuses one, makes it
 * square, and fills in the label and the formatted file size. It also starts an ApkIconLoadTask
 * for the icon and binds a MenuClickListener to the cell's position. That listener's popup goes
 * through PopupMenuItemListener back to shareApk or deleteItem. Selection state is kept per list
 * position, not per item, in a SparseBooleanArray. ApkListFilter swaps items for its results and
 * reads allItems, which begins as the same list object.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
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
import java.io.IOException;
import java.util.ArrayList;

import the.xcoders.apkshare.R;
import the.xcoders.apkshare.Helper.AppInfo;
import the.xcoders.apkshare.Helper.DisplayUtils;
import the.xcoders.apkshare.Helper.FileUtils;

/**
 * Grid adapter for exported APK files. items is the list shown, and allItems keeps the full
 * list that searches run against.
 */
public class ApkAdapter extends BaseAdapter implements Filterable {
    /**
     * Used to inflate cells, read resources, send broadcasts and start the share chooser.
     */
    Context context;
    /**
     * The list the grid currently shows. getCount, getItem and both popup listeners index into it,
     * and ApkListFilter replaces it with each filter result.
     */
    ArrayList<AppInfo> items;
    /**
     * Starts as the same list object as items. So while no non-empty filter has run, a removal
     * from items in deleteItem also removes the entry here.
     */
    ArrayList<AppInfo> allItems;
    /**
     * Last value from computeItemWidth, which recalculates it for every newly inflated cell.
     */
    private int itemWidth;
    private int layoutResId;
    /**
     * Holds only true entries, because setSelected deletes a key instead of storing false. So
     * size() is the number of selected positions.
     */
    private SparseBooleanArray selectedItems;

    /**
     * The listener keeps the position captured when the cell was bound, not the item, so it reads
     * whatever sits at that index when a menu entry is picked.
     */
    void showPopupMenu(ImageView imageView, int position) {
        PopupMenu popupMenu = new PopupMenu(this.context, imageView);
        popupMenu.getMenuInflater().inflate(R.menu.menu_delete, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenuItemListener(this, position));
        popupMenu.show();
    }

    /**
     * Static so PopupMenuItemListener can call it without an adapter instance. The file goes out
     * as a FileProvider content URI, with read permission granted to the receiving app, and
     * getUriForFile throws IllegalArgumentException for a file outside the provider's configured
     * paths.
     */
    public static void shareApk(File file, Context context) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("*/*");
        // The authority is the app's package name plus a fixed suffix, and it must match a
        // FileProvider declared in the manifest under that exact authority.
        intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".my.package.name.provider", file));
        context.startActivity(Intent.createChooser(intent, "Share File"));
    }

    /**
     * Screen width minus the padding on both sides, split into two columns. For example, a 1080 px
     * screen with 16 px padding gives (1080 - 32) / 2 = 524 px. Integer division drops an odd
     * leftover pixel.
     */
    private int computeItemWidth() {
        int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(R.dimen.gridview_padding);
        this.itemWidth = (DisplayUtils.getScreenWidth(this.context) - (dimensionPixelSize * 2)) / 2;
        return this.itemWidth;
    }

    public SparseBooleanArray getSelectedItems() {
        return this.selectedItems;
    }

    public void toggleSelection(int position) {
        // A position that is absent reads as false, so the first toggle selects it and the second
        // removes the key again.
        setSelected(position, !this.selectedItems.get(position));
    }

    /**
     * Every call, even one that changes nothing, triggers a full redraw through
     * notifyDataSetChanged.
     */
    public void setSelected(int position, boolean selected) {
        if (selected) {
            this.selectedItems.put(position, selected);
        } else {
            this.selectedItems.delete(position);
        }
        notifyDataSetChanged();
    }

    public ApkAdapter(Context context, int layoutResId, ArrayList<AppInfo> apks) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.items = apks;
        // Aliases the caller's list rather than copying it, so changes to one list show in the
        // other until a filter result replaces items.
        this.allItems = this.items;
        this.selectedItems = new SparseBooleanArray();
    }

    /**
     * Removes the MediaStore row for the path, then the file itself, then broadcasts a media-scan
     * notice so indexes drop the entry. The result of each file delete call is ignored, so the
     * method never reports failure.
     */
    public void deleteApkFile(String path, Context context) {
        File file = new File(path);
        ContentResolver contentResolver = context.getContentResolver();
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            // If the path cannot be resolved, the absolute path stands in as the key for the
            // MediaStore lookup.
            canonicalPath = file.getAbsolutePath();
        }
        // Remove the media store entry first, then the file itself.
        Uri contentUri = MediaStore.Files.getContentUri("external");
        // The _data column is matched on the canonical path first. Only when no row matched, and
        // the absolute path differs from it (as through symlinks or ".." segments), is a second
        // delete tried with the absolute form.
        if (contentResolver.delete(contentUri, "_data=?", new String[]{canonicalPath}) == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(contentUri, "_data=?", new String[]{absolutePath});
            }
        }
        // Each fallback runs only if the file still exists. The last one, Context.deleteFile,
        // looks only in the app's private files directory, under the bare file name.
        if (file.exists()) {
            file.delete();
            if (file.exists()) {
                try {
                    file.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (file.exists()) {
                    context.deleteFile(file.getName());
                }
            }
        }
        // From API 19 the scan notice names just this file. Older versions announce the whole
        // external storage as mounted so that it is rescanned.
        Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)) : new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory()));
        context.sendBroadcast(intent);
    }

    public void deleteItem(AppInfo appInfo) {
        deleteApkFile(appInfo.getPath(), this.context);
        // Removal is by equals on AppInfo. If items still aliases allItems, the full list loses
        // the entry as well.
        this.items.remove(appInfo);
        notifyDataSetChanged();
        // Sends the app's custom action whether or not the delete worked, so registered receivers
        // can refresh.
        this.context.sendBroadcast(new Intent("the.xcoders.apkshare.make"));
    }

    public void selectAll() {
        // Marks positions 0 to size - 1 of the current items only, so with a filter active, only
        // the visible positions become selected.
        for (int i = 0; i < this.items.size(); i++) {
            this.selectedItems.put(i, true);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Filter getFilter() {
        return new ApkListFilter(this);
    }

    @Override
    public AppInfo getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Inflated without a parent, so the cell's size comes only from the layout params set
            // below.
            view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.layoutResId, null);
            viewHolder = new ViewHolder();
            viewHolder.iconView = (ImageView) view.findViewById(R.id.imageView);
            viewHolder.nameView = (TextView) view.findViewById(R.id.txtName);
            viewHolder.sizeView = (TextView) view.findViewById(R.id.txtPakage);
            viewHolder.menuView = (ImageView) view.findViewById(R.id.btnMenu);
            view.setTag(viewHolder);
            // Width and height are both the computed column width, which makes every cell square.
            view.setLayoutParams(new AbsListView.LayoutParams(computeItemWidth(), computeItemWidth()));
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        AppInfo item = getItem(i);
        File file = new File(item.getPath());
        if (item != null) {
            // A new icon task starts on every bind, whether the view is new or recycled.
            new ApkIconLoadTask(this, viewHolder, item).execute();
            // A new listener on every bind keeps a recycled cell's menu pointed at its current
            // position.
            viewHolder.menuView.setOnClickListener(new MenuClickListener(this, i));
            viewHolder.nameView.setText(item.getLabel());
            // The size is read from disk at bind time. File.length() gives 0 for a missing file,
            // so a deleted file shows a size of zero.
            viewHolder.sizeView.setText(FileUtils.formatSize(file.length()));
        }
        return view;
    }

    /**
     * Stored as the view's tag so that recycled cells skip the findViewById lookups.
     */
    class ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView sizeView;
        ImageView menuView;

        private ViewHolder() {
        }
    }
}
