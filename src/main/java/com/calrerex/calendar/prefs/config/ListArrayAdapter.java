/*
 * Adapter for the alternative-layout choice dialog. It renders each entry as a checked-text row
 * and marks the row at the index given at construction as selected.
 */
package com.calrerex.calendar.prefs.config;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.calrerex.calendar.Layouts;

class ListArrayAdapter extends ArrayAdapter<CharSequence> {
    private int mDalogEntryIndex; 
    
    public ListArrayAdapter(SkinOptionsConfig config, Context context, CharSequence[] items, int dalogEntryIndex) {
        super(context, Layouts.alt_listview_row, android.R.id.text1, items);
        mDalogEntryIndex = dalogEntryIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
        view.setChecked(mDalogEntryIndex == position);
        // Allows as many lines as the entry has newline-separated parts; for example,
        // "Date\nTitle" gives two lines.
        view.setMaxLines(getItem(position).toString().split("\n").length);
        return view;
    }
}
