/*
 * Backs search autocomplete. performFiltering runs the theme search through the API client on the
 * filter's worker thread, and publishResults hands the response to the adapter and refreshes it.
 */
package com.calrerex.themer.settingsui;

import android.widget.Filter;

import com.calrerex.themer.webapi.SearchResponse;
import com.calrerex.themer.webapi.ThemerApiClient;

class SearchFilter extends Filter {
    final SearchAutoCompleteAdapter adapter;

    SearchFilter(SearchAutoCompleteAdapter searchAutoCompleteAdapter) {
        super();
        adapter = searchAutoCompleteAdapter;
    }
	
	@Override
	protected void publishResults(CharSequence charSequence, FilterResults results) {
		// values is null here when the search failed or found nothing.
		adapter.response = (SearchResponse) results.values;
		adapter.notifyDataSetChanged();

	}
	
	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults filterResults = new FilterResults();

		// A null constraint skips the search and returns empty results with null values.
		if (constraint != null) {
			// Retrieve the autocomplete results.
			SearchResponse results = ThemerApiClient.getInstance().searchThemes(constraint.toString());

			// Assign the data to the FilterResults
			if (results == null
					|| (results.themes.size() == 0 && results.tags.size() == 0)) {
				// Only a missing response triggers the error toast through the adapter's handler;
				// a response with no themes and no tags just yields zero results.
				if (results == null)
					adapter.handler.sendEmptyMessage(0);

				filterResults.values = null;
				filterResults.count = 0;
			} else {
				filterResults.values = results;
				filterResults.count = results.getCount();
			}
		}

		return filterResults;
	}

}
