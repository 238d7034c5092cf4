/*
 * Sends toolbar search text to the filter of whichever page reports isSearchActive, checking the
 * apps page first; when neither does, the text is ignored.
 */
package the.xcoders.apkshare.Activity;

import androidx.appcompat.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {

    final MainTab mainTab;

    SearchQueryListener(MainTab mainTab) {
        this.mainTab = mainTab;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (mainTab.appsFragment.isSearchActive()) {
            mainTab.appsFragment.getAdapter().getFilter().filter(newText);
        } else if (mainTab.apksFragment.isSearchActive()) {
            mainTab.apksFragment.getAdapter().getFilter().filter(newText);
        }
        // Returning false leaves the SearchView's own handling of text changes in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (mainTab.appsFragment.isSearchActive()) {
            mainTab.appsFragment.getAdapter().getFilter().filter(query);
        } else if (mainTab.apksFragment.isSearchActive()) {
            mainTab.apksFragment.getAdapter().getFilter().filter(query);
        }
        // Returning false lets the SearchView also run its default submit action.
        return false;
    }
}
