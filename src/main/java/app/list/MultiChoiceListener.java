/*
 * Runs the selection mode of the saved APK grid in ApkListFragment. Its menu can delete the
 * checked files after a confirmation dialog, check every cell, or share the checked files. Each
 * check change is mirrored in the adapter's selection through toggleSelection. Ending the mode
 * clears that selection and redraws the grid.
 */
package app.list;

import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import the.xcoders.apkshare.Helper.AppInfo;
import the.xcoders.apkshare.Helper.FileUtils;
import the.xcoders.apkshare.R;

class MultiChoiceListener implements AbsListView.MultiChoiceModeListener {
    final ApkListFragment fragment;

    MultiChoiceListener(ApkListFragment apkListFragment) {
        fragment = apkListFragment;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete_mul:
                // "Yes" leads to DeleteConfirmListener and then DeleteTask. "No" only shows a
                // toast.
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
                builder.setTitle("Confirm");
                builder.setMessage("Do you want to delete selected files");
                builder.setPositiveButton("Yes", new DeleteConfirmListener(MultiChoiceListener.this));
                builder.setNegativeButton("No", new DeleteCancelListener(MultiChoiceListener.this));
                builder.show();
                // The menu click returns at once. The mode stays open until DeleteTask ends it
                // after the deletions.
                return true;
            case R.id.select_all:
                // Positions 0 to apkList.size() - 1 are checked in the grid, and selectAll then
                // marks them in the adapter.
                for (int i = 0; i < fragment.apkList.size(); i++) {
                    fragment.gridView.setItemChecked(i, true);
                }
                fragment.adapter.selectAll();
                fragment.adapter.notifyDataSetChanged();
                return true;
            case R.id.action_m_share_mul:
                List<File> files = new ArrayList<>();
                SparseBooleanArray checkedItems = fragment.adapter.getSelectedItems();
                // Keys are walked from the highest down, so with positions 0, 2 and 5 checked the
                // files are added in the order 5, 2, 0.
                int itemIndex = checkedItems.size() - 1;
                while (itemIndex >= 0) {
                    if (checkedItems.valueAt(itemIndex)) {
                        AppInfo app = fragment.adapter.getItem(checkedItems.keyAt(itemIndex));
                        // getPath is the absolute path that scanApks stored for the file.
                        File file = new File(app.getPath());
                        files.add(file);
                    }
                    itemIndex--;
                }
                FileUtils.shareFiles(files, fragment.getActivity());
                // Ending the mode right after the share starts clears the selection through
                // onDestroyActionMode.
                mode.finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.m_share_delete, menu);
        // Stored so DeleteTask and setUserVisibleHint can end the mode.
        fragment.actionMode = mode;
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // The selection ends with the mode, as on the apps page.
        fragment.adapter.getSelectedItems().clear();
        // Redraws the cells so none of them still look selected.
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // The title comes from the grid's count, while the adapter toggles its own copy of the
        // selection.
        mode.setTitle(fragment.gridView.getCheckedItemCount() + " Selected");
        fragment.adapter.toggleSelection(position);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework that the menu was not changed.
        return false;
    }
}
