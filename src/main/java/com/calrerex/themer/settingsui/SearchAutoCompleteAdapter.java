/*
 * Supplies suggestions for an auto-complete field from a SearchResponse rather than the
 * ArrayAdapter's own list; the count, items and rows are all read from the response field. Each
 * getFilter call creates a SearchFilter bound to this adapter, and the handler is wired to a
 * SearchErrorToastCallback that is also bound to it. Until a response is set, the adapter reports
 * zero items.
 */
package com.calrerex.themer.settingsui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.webapi.ListItem;
import com.calrerex.themer.webapi.SearchResponse;

public class SearchAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {
    SearchResponse response;
    Context context;
    Handler handler = new Handler(new SearchErrorToastCallback(this));

    public SearchAutoCompleteAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null response counts as empty, so the view requests no items before results arrive.
        return response == null ? 0 : response.getCount();
    }

    public ListItem getServerResponseObject(int index) {
        // Unlike getItem, this returns null when no response is set.
        return response == null ? null : response.getItem(index);
    }

    @Override
    public String getItem(int index) {
        return response.getItem(index).getName();
    }

    @Override
    public Filter getFilter() {
        // Each call creates a new filter bound to this adapter.
        Filter aFilter = new SearchFilter(this);
        return aFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem item = response.getItem(position);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is not reused.
        View row = inflater.inflate(R.layout.search_result_row, parent, false);
        Drawable iconDrawable;
        // Items of type TAG get the tag icon, and every other type gets the brush icon.
        if (item.getType().equals("TAG")){
            iconDrawable = getContext().getResources().getDrawable(R.drawable.tag);
        } else {
            iconDrawable = getContext().getResources().getDrawable(R.drawable.brush);
        }
        ((ImageView) row.findViewById(R.id.icon)).setImageDrawable(iconDrawable);
        ((TextView) row.findViewById(R.id.text)).setText(item.getName());
        FontManager.applyMediumFontView(context, (TextView)row.findViewById(R.id.text));
        return row;
    }
}
