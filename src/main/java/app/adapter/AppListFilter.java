package app.adapter;

import android.util.Log;
import android.widget.Filter;

import java.util.ArrayList;

import the.xcoders.apkshare.Helper.AppInfo;

/**
 * Case-insensitive prefix search on labels. Query "ma" keeps "Mail" but not "Email".
 */
class AppListFilter extends Filter {
    final ApkListAdapter adapter;

    AppListFilter(ApkListAdapter apkListAdapter) {
        this.adapter = apkListAdapter;
    }

    @Override
    protected Filter.FilterResults performFiltering(CharSequence charSequence) {
        Filter.FilterResults filterResults = new Filter.FilterResults();
        ArrayList arrayList = new ArrayList();
        // visibleItems holds the full list. It is seeded from items once, so searches never run on
        // a previous result.
        if (this.adapter.visibleItems == null) {
            ApkListAdapter apkListAdapter = this.adapter;
            apkListAdapter.visibleItems = apkListAdapter.items;
        }
        if (charSequence == null || charSequence.length() == 0) {
            filterResults.count = this.adapter.visibleItems.size();
            // An empty or null query returns visibleItems itself, which makes items and
            // visibleItems the same list.
            filterResults.values = this.adapter.visibleItems;
        } else {
            String query = charSequence.toString().toLowerCase();
            for (int i = 0; i < this.adapter.visibleItems.size(); i++) {
                String str = this.adapter.visibleItems.get(i).label;
                if (str.toLowerCase().startsWith(query.toString())) {
                    Log.e("FILTER_TEST", str + " " + query);
                    arrayList.add(new AppInfo(this.adapter.visibleItems.get(i).label, this.adapter.visibleItems.get(i).packageName, this.adapter.visibleItems.get(i).icon, this.adapter.visibleItems.get(i).path));
                }
            }
            filterResults.count = arrayList.size();
            filterResults.values = arrayList;
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        // Runs on the UI thread and replaces the shown list with the result.
        this.adapter.items = (ArrayList) filterResults.values;
        this.adapter.notifyDataSetChanged();
    }
}
