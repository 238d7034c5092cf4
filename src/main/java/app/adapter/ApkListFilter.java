/*
 * Prefix search over the entries of ApkAdapter. performFiltering runs on the Filter's worker
 * thread and collects copies of the entries whose label starts with the query, ignoring case.
 * publishResults then installs that list as the adapter's items on the main thread. For example,
 * the query "ma" keeps "Maps" and "mail" but drops "Gmail".
 */
package app.adapter;

import android.util.Log;
import android.widget.Filter;

import java.util.ArrayList;

import the.xcoders.apkshare.Helper.AppInfo;

class ApkListFilter extends Filter {
    final ApkAdapter adapter;

    ApkListFilter(ApkAdapter apkAdapter) {
        this.adapter = apkAdapter;
    }

    @Override
    protected Filter.FilterResults performFiltering(CharSequence charSequence) {
        Filter.FilterResults filterResults = new Filter.FilterResults();
        ArrayList arrayList = new ArrayList();
        // allItems keeps the full list, so every search starts from all entries rather than
        // the last result.
        if (this.adapter.allItems == null) {
            this.adapter.allItems = this.adapter.items;
        }
        if (charSequence == null || charSequence.length() == 0) {
            filterResults.count = this.adapter.allItems.size();
            // An empty or null query returns the full list object itself, so items and
            // allItems then share it.
            filterResults.values = this.adapter.allItems;
        } else {
            // Query and labels are both lowercased with the default locale, so they compare on the
            // same rules.
            String query = charSequence.toString().toLowerCase();
            for (int i = 0; i < this.adapter.allItems.size(); i++) {
                String str = this.adapter.allItems.get(i).label;
                // Only a match at the start of the label counts. A query in the middle of a label
                // finds nothing.
                if (str.toLowerCase().startsWith(query.toString())) {
                    Log.e("FILTER_TEST", str + " " + query);
                    // Each match is a new AppInfo built from the four fields, not the entry from
                    // allItems itself.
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
        // Only items is replaced. The adapter's position-keyed selection is not reset here.
        this.adapter.items = (ArrayList) filterResults.values;
        this.adapter.notifyDataSetChanged();
    }
}
