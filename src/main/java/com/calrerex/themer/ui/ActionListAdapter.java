/*
 * Feeds ActionsFragment's action list into a ListView and shows each entry's display name in a
 * recycled row.
 */
package com.calrerex.themer.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrerex.res.Ids;
import com.calrerex.res.Layouts;

class ActionListAdapter extends BaseAdapter {
    final ActionsFragment fragment;

    /**
     * Loading happens here, synchronously on the thread that builds the adapter, so each new
     * adapter queries the provider again and replaces fragment.actions.
     */
    ActionListAdapter(ActionsFragment actionsFragment) {
        fragment = actionsFragment;
        fragment.loadActions();
    }

    public int getCount() {
        // A null list counts as empty; getItem and getView expect a loaded list.
        return fragment.actions == null ? 0 : fragment.actions.size();
    }

    public Object getItem(int position) {
        return fragment.actions.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ActionViewHolder holder;
        // A row is inflated once and its title view is cached in the tag; a recycled row reuses
        // that holder.
        if (convertView == null) {
            view = fragment.inflater.inflate(Layouts.view_list_child, parent, false);
            holder = new ActionViewHolder(fragment);
            holder.title = (TextView) view.findViewById(Ids.title);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ActionViewHolder) view.getTag();
        }
        holder.title.setText(fragment.actions.get(position).displayName);
        return view;
    }
}
