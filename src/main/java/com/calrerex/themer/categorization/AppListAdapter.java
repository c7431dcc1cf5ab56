/*
 * Adapts a list of AppItem entries to rows that show an icon and a label in a CheckedTextView. The
 * check mark shows whether the item has a custom name. getItems returns the same list object that
 * was passed to the constructor, so callers see later changes made to that list.
 */
package com.calrerex.themer.categorization;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.calrerex.themer.R;
import com.calrerex.themer.datamodel.AppItem;
import com.calrerex.themer.storage.FontManager;

import java.util.List;

public class AppListAdapter extends ArrayAdapter<AppItem> {

    private final List<AppItem> items;
    private LayoutInflater inflater;

    public AppListAdapter(Context context, List<AppItem> objects) {
        // The resource id is -1 because getView inflates its own layout instead of using the base
        // adapter's default row creation.
        super(context, -1, objects);
        items = objects;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public List<AppItem> getItems() {
        return items;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View item = null;
        // A recycled row is reused as it is, so every field below must be set again for the new
        // position.
        if (convertView == null) {
            item = inflater.inflate(R.layout.icon_with_checked_textview, parent, false);
        } else {
            item = convertView;
        }
        CheckedTextView checkedTextView = (CheckedTextView) item.findViewById(android.R.id.text1);
        FontManager.applyMediumFontView(getContext(), checkedTextView);

        ImageView imageView = (ImageView) item.findViewById(R.id.icon);

        AppItem appEntry = getItem(position);
        // Both branches set the check state so that a recycled row cannot keep the checked state
        // of another item.
        if (appEntry.getCustomName() == null) {
            checkedTextView.setChecked(false);
        } else {
            checkedTextView.setChecked(true);
        }
        checkedTextView.setText(appEntry.label);

        imageView.setImageBitmap(appEntry.icon);
        return item;
    }
}
