/*
 * Shows a single row, the choose_shortcut string, on the shortcuts page, using a recycled row that
 * holds only a title.
 */
package com.calrerex.themer.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrerex.res.Ids;
import com.calrerex.res.Layouts;
import com.calrerex.res.Strings;

import java.util.ArrayList;

class ShortcutListAdapter extends BaseAdapter {
    final ShortcutsFragment fragment;

    ShortcutListAdapter(ShortcutsFragment shortcutsFragment) {
        fragment = shortcutsFragment;
        // The constructor replaces fragment.items with a one-item list, so the new adapter built
        // on each resume starts from that same single row.
        fragment.items = new ArrayList();
        fragment.items.add(this.fragment.getString(Strings.choose_shortcut));
    }

    public int getCount() {
        // Null items count as empty, but the constructor fills the list before any count is asked
        // for.
        return fragment.items == null ? 0 : fragment.items.size();
    }

    public Object getItem(int position) {
        return fragment.items.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ShortcutViewHolder holder;
        // A new row caches its title view in the tag; a recycled row reads the holder back from
        // it.
        if (convertView == null) {
            view = fragment.inflater.inflate(Layouts.view_list_child, parent, false);
            holder = new ShortcutViewHolder(fragment);
            holder.title = (TextView) view.findViewById(Ids.title);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ShortcutViewHolder) view.getTag();
        }
        holder.title.setText(fragment.items.get(position));
        return view;
    }
}
