/*
 * Prefix filter for ApkListAdapter. On the Filter's worker thread it copies each entry of allItems
 * whose lowercased label begins with the lowercased query. On the main thread it makes that result
 * the adapter's items and redraws. For example, "ch" keeps "Chrome" and "chess" but not
 * "Launcher".
 */
package app.adapter;

import android.util.Log;
import android.widget.Filter;

import java.util.ArrayList;

import the.xcoders.apkshare.Helper.AppInfo;

class AppListFilter extends Filter {
    final ApkListAdapter adapter;

    AppListFilter(ApkListAdapter apkListAdapter) {
        this.adapter = apkListAdapter;
    }

    @Override
    protected Filter.FilterResults performFiltering(CharSequence charSequence) {
        Filter.FilterResults filterResults = new Filter.FilterResults();
        ArrayList arrayList = new ArrayList();
        // allItems holds the full list. It is seeded from items once, so searches never run on
        // a previous result.
        if (this.adapter.allItems == null) {
            this.adapter.allItems = this.adapter.items;
        }
        if (charSequence == null || charSequence.length() == 0) {
            filterResults.count = this.adapter.allItems.size();
            // An empty or null query returns allItems itself, which makes items and
            // allItems the same list.
            filterResults.values = this.adapter.allItems;
        } else {
            // Lowercasing uses the default locale, the same way on both sides of the comparison.
            String query = charSequence.toString().toLowerCase();
            for (int i = 0; i < this.adapter.allItems.size(); i++) {
                String str = this.adapter.allItems.get(i).label;
                if (str.toLowerCase().startsWith(query.toString())) {
                    Log.e("FILTER_TEST", str + " " + query);
                    // Matches are new AppInfo objects built from label, package name, icon and
                    // path, not the entries held in allItems.
                    arrayList.add(new AppInfo(this.adapter.allItems.get(i).label, this.adapter.allItems.get(i).packageName, this.adapter.allItems.get(i).icon, this.adapter.allItems.get(i).path));
                }
            }
            filterResults.count = arrayList.size();
            filterResults.values = arrayList;
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        // The list from performFiltering becomes items directly, and the grid redraws from it.
        this.adapter.items = (ArrayList) filterResults.values;
        this.adapter.notifyDataSetChanged();
    }
}
