/*
 * Handles clicks on the toolbar navigation button set in MainTab.onCreate. It closes the
 * start-side drawer when even part of it is visible, since isDrawerVisible counts a drawer
 * mid-slide, and otherwise opens it.
 */
package the.xcoders.apkshare.Activity;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

class DrawerToggleListener implements View.OnClickListener {

    final MainTab mainTab;
    final DrawerLayout drawer;

    DrawerToggleListener(MainTab mainTab, DrawerLayout drawer) {
        this.mainTab = mainTab;
        this.drawer = drawer;
    }

    @Override
    public void onClick(View v) {
        if (drawer.isDrawerVisible(Gravity.START))
            drawer.closeDrawer(Gravity.START);
        else
            drawer.openDrawer(Gravity.START);
    }
}
