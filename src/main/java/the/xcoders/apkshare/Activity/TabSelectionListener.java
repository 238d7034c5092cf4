/*
 * Recolours the custom tab views made by MainTab.setTabIcons, while its superclass moves the pager
 * to the chosen tab. The selected tab's text and icon take colorSelect and its indicator shows;
 * the tab being left turns colorGrey and its indicator hides.
 */
package the.xcoders.apkshare.Activity;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import the.xcoders.apkshare.R;

class TabSelectionListener extends TabLayout.ViewPagerOnTabSelectedListener {

    final MainTab mainTab;

    TabSelectionListener(MainTab mainTab, ViewPager viewPager) {
        super(viewPager);
        this.mainTab = mainTab;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        super.onTabReselected(tab);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Each tab must have a custom view holding txtTabName, img and Indicator, or these lookups
        // fail; the pager page changes before the recolouring.
        super.onTabSelected(tab);
        View view = tab.getCustomView();
        ((TextView) view.findViewById(R.id.txtTabName)).setTextColor(mainTab.getResources().getColor(R.color.colorSelect));
        ((ImageView) view.findViewById(R.id.img)).setColorFilter(mainTab.getResources().getColor(R.color.colorSelect), PorterDuff.Mode.SRC_IN);
        ((TextView) view.findViewById(R.id.Indicator)).setVisibility(View.VISIBLE);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        ((TextView) view.findViewById(R.id.txtTabName)).setTextColor(mainTab.getResources().getColor(R.color.colorGrey));
        ((ImageView) view.findViewById(R.id.img)).setColorFilter(mainTab.getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_IN);
        ((TextView) view.findViewById(R.id.Indicator)).setVisibility(View.INVISIBLE);
        super.onTabUnselected(tab);
    }
}
