/*
 * Click handler for the menu button of an ApkListAdapter cell. It logs the bound position and has
 * the adapter show that position's menu anchored to the clicked view, which the cast requires to
 * be an ImageView.
 */
package app.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

class AppMenuClickListener implements View.OnClickListener {
    final ApkListAdapter adapter;
    final int position;

    AppMenuClickListener(ApkListAdapter apkListAdapter, int position) {
        this.adapter = apkListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Log.e("LOG_BTNMENU", "" + this.position);
        this.adapter.showItemMenu((ImageView) view, this.position);
    }
}
