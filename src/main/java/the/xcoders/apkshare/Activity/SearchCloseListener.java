/*
 * When the search view closes, clears the filter on the page that reports isSearchActive, checking
 * the apps page first. Returning false lets the SearchView clear and collapse as usual.
 */
package the.xcoders.apkshare.Activity;

import androidx.appcompat.widget.SearchView;

class SearchCloseListener implements SearchView.OnCloseListener {

    final MainTab mainTab;

    SearchCloseListener(MainTab mainTab) {
        this.mainTab = mainTab;
    }

    @Override
    public boolean onClose() {
        if (mainTab.appsFragment.isSearchActive()) {
            mainTab.appsFragment.getAdapter().getFilter().filter("");
        } else if (mainTab.apksFragment.isSearchActive()) {
            mainTab.apksFragment.getAdapter().getFilter().filter("");
        }
        return false;
    }
}
