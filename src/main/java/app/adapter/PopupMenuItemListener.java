/*
 * Acts on the chosen entry of an ApkAdapter cell's popup. Delete removes the file and the list
 * entry through deleteItem. Share sends the file through the static shareApk. Any other id does
 * nothing, and every id is reported as handled.
 */
package app.adapter;

import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import java.io.File;

import the.xcoders.apkshare.R;
import the.xcoders.apkshare.Helper.AppInfo;

class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final ApkAdapter adapter;
    final int position;

    PopupMenuItemListener(ApkAdapter apkAdapter, int position) {
        this.adapter = apkAdapter;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Looked up before the menu id is checked, using the position captured at bind time
        // against the list as it stands at click time.
        AppInfo appInfo = this.adapter.items.get(this.position);
        int itemId = menuItem.getItemId();
        if (itemId != R.id.action_deleteApk) {
            if (itemId == R.id.action_shareApk) {
                Toast.makeText(this.adapter.context, "Share", Toast.LENGTH_SHORT).show();
                // The share goes out as a FileProvider URI built from the entry's stored path.
                ApkAdapter.shareApk(new File(appInfo.getPath()), this.adapter.context);
                Log.d("path", appInfo.getPath());
            }
        } else {
            Toast.makeText(this.adapter.context, "Delete", Toast.LENGTH_SHORT).show();
            this.adapter.deleteItem(appInfo);
        }
        return true;
    }
}
