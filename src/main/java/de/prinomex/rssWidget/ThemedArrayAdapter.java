/*
 * ArrayAdapter over a fixed String array that applies the normal themer typeface to every view it
 * returns.
 */
package de.prinomex.rssWidget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calrerex.themer.fonts.TypefaceApplier;

class ThemedArrayAdapter extends ArrayAdapter {
    final ListFeedActivity activity;

    public ThemedArrayAdapter(ListFeedActivity activity, Context context, int textViewResourceId,
            String[] objects) {
        super(context, textViewResourceId, objects);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The superclass inflates or reuses the row and sets its text. The cast assumes the root
        // of the row resource is a TextView.
        View view = super.getView(position, convertView, parent);
        TextView textView = (TextView)view;
        TypefaceApplier.applyNormalTypeface(activity, textView);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView,
            ViewGroup parent) {
        // Dropdown rows are built by a separate superclass path, so the typeface is applied here
        // too; otherwise an open spinner list would show the default font.
        View view = super.getDropDownView(position, convertView, parent);
        TypefaceApplier.applyNormalTypeface(activity, (TextView) view);
        return view;
    }
}
