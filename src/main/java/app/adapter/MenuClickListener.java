/*
 * Click handler for the menu icon of an ApkAdapter cell. It keeps the position captured at bind
 * time and has the adapter open the popup anchored to the clicked view, which must be an
 * ImageView.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

class MenuClickListener implements View.OnClickListener {
    final ApkAdapter adapter;
    final int position;

    MenuClickListener(ApkAdapter apkAdapter, int position) {
        this.adapter = apkAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.showPopupMenu((ImageView) view, this.position);
    }
}
