/*
 * Activity for search. When launched with ACTION_SEARCH, it only reads the query and logs.
 * Otherwise it shows an autocomplete field fed by SearchAutoCompleteAdapter. Picking a suggestion
 * returns that item's type, name and id to the caller and closes the screen.
 */
package com.calrerex.themer.settingsui;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.calrerex.themer.R;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.webapi.ListItem;

public class Search extends Activity implements AdapterView.OnItemClickListener {
    private AutoCompleteTextView searchQuery;
    private SearchAutoCompleteAdapter adapter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            intent.getStringExtra(SearchManager.QUERY);
            Logger.logDebug("SEARCH", "will search");
        } else {
            setContentView(R.layout.search_layout);
            searchQuery = (AutoCompleteTextView) findViewById(R.id.search_query);
            adapter = new SearchAutoCompleteAdapter(this, android.R.layout.simple_dropdown_item_1line);
            // A threshold of 1 starts requesting suggestions after the first typed character.
            searchQuery.setThreshold(1);
            searchQuery.setAdapter(adapter);
            searchQuery.setOnItemClickListener(this);
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent();
        // The position indexes the adapter's list of server results, so it must match the dropdown
        // order.
        ListItem result = adapter.getServerResponseObject(position);
        i.putExtra("type", result.getType());
        i.putExtra("query", result.getName());
        i.putExtra("_id", result.getId());
        // The caller has to check for this custom result code 9876 rather than RESULT_OK.
        setResult(9876, i);
        finish();
    }
}
