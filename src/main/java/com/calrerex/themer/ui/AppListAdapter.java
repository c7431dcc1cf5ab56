/*
 * Binds LauncherAppsFragment's ActivityInfo list to recycled list rows, showing each activity's
 * label and icon through the fragment's PackageManager.
 */
package com.calrerex.themer.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerex.res.Ids;
import com.calrerex.res.Layouts;

class AppListAdapter extends BaseAdapter {
    final LauncherAppsFragment fragment;

    AppListAdapter(LauncherAppsFragment launcherAppsFragment) {
        super();
        fragment = launcherAppsFragment;
    }

    public int getCount() {
        // Until loadActivities fills the list it is null and the count is 0, so the list shows
        // nothing until loading finishes.
        return fragment.activities == null ? 0 : fragment.activities.size();
    }

    public Object getItem(int position) {
        return fragment.activities.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        AppViewHolder holder;
        // A new row is inflated and its icon, title and description views are cached in the tag; a
        // recycled row takes the holder back from the tag.
        if (convertView == null) {
            view = fragment.inflater.inflate(Layouts.view_list_child, parent, false);
            holder = new AppViewHolder(fragment);
            holder.icon = (ImageView) view.findViewById(Ids.icon);
            holder.title = (TextView) view.findViewById(Ids.title);
            holder.description = (TextView) view.findViewById(Ids.desc);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AppViewHolder) view.getTag();
        }
        // Label and icon are loaded from the PackageManager on every bind, not cached.
        holder.title.setText(fragment.activities.get(position).loadLabel(fragment.packageManager));
        holder.icon.setImageDrawable(fragment.activities.get(position).loadIcon(fragment.packageManager));
        return view;
    }
}
