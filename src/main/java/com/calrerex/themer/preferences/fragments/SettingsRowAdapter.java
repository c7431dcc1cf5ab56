/*
 * Supplies the nine settings rows. Three parallel arrays (iconIds, descriptions, titles) are
 * indexed by row position and must keep the same length and order, which also match
 * SettingsFragment's click positions. getView reuses recycled rows through a SettingsRowHolder
 * kept in the view's tag.
 */
package com.calrerex.themer.preferences.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;

class SettingsRowAdapter extends BaseAdapter {

    final SettingsFragment fragment;

    /**
     * Entry i goes with titles[i] and descriptions[i]. A new row needs an entry in all three
     * arrays, or getView throws ArrayIndexOutOfBoundsException.
     */
    private final int[] iconIds = {

    R.drawable.icon_pref_desktop,

    R.drawable.icon_badge,

    R.drawable.icon_pref_notifbar,

    R.drawable.icon_pref_folder,

    R.drawable.icon_pref_dock,

    R.drawable.icon_pref_icons,

    R.drawable.icon_pref_resize_icons,

    R.drawable.icon_pref_export_theme,

    R.drawable.icon_info,

    };

    private final String[] descriptions;

    private final String[] titles;

    private LayoutInflater inflater;

    private Context context;

    public SettingsRowAdapter(SettingsFragment fragment, Context context) {
        // fragment.getString needs the fragment attached, which holds when SettingsFragment builds
        // this adapter in onActivityCreated.
        this.fragment = fragment;
        // The texts need the fragment, so they are loaded once it is set
        descriptions = new String[] {

        fragment.getString(R.string.settings_desktop_des),

        fragment.getString(R.string.unreadcount_badge_des),

        fragment.getString(R.string.settings_notification_des),

        fragment.getString(R.string.settings_folders_des),

        fragment.getString(R.string.settings_dock_des),

        fragment.getString(R.string.settings_icon_des),

        fragment.getString(R.string.settings_resize_icon_des),

        fragment.getString(R.string.settings_exporttheme_des),

        fragment.getString(R.string.settings_debug_des),

        };
        titles = new String[] {

        fragment.getString(R.string.preferences_interface_homescreen_title),

        fragment.getString(R.string.preferences_interface_badge_title),

        fragment.getString(R.string.preferences_notificationbar),

        fragment.getString(R.string.preferences_interface_folder_title),

        fragment.getString(R.string.preferences_interface_dock_title),

        fragment.getString(R.string.preferences_interface_icons_title),

        fragment.getString(R.string.preferences_interface_icon_resize_title),

        fragment.getString(R.string.export_theme),

        fragment.getString(R.string.debug_info),

        };
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count comes from titles alone, so iconIds and descriptions must be at least as long.
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        // No item data or ids are given out; SettingsFragment acts on position only.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingsRowHolder holder;
        // A row is inflated and its views looked up only when there is no recycled view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.themer_settings_row, null);
            holder = new SettingsRowHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.categoryText);
            holder.iconView = (ImageView) convertView.findViewById(R.id.categoryimage);
            holder.descView = (TextView) convertView.findViewById(R.id.description);
            convertView.setTag(holder);
        } else {
            holder = (SettingsRowHolder) convertView.getTag();
        }

        // Image settings are applied on every bind, so recycled rows get them too.
        holder.iconView.setAdjustViewBounds(true);
        holder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Padding is in pixels, not density-independent units.
        holder.iconView.setPadding(8, 8, 8, 8);

        String title = titles[position];
        holder.titleView.setText(title);
        // Fonts are applied again on each bind, along with the text.
        FontManager.applyMediumFontView(context, holder.titleView);

        holder.iconView.setImageResource(iconIds[position]);

        holder.descView.setVisibility(View.VISIBLE);
        holder.descView.setText(descriptions[position]);
        FontManager.applyRegularFont(context, holder.descView);

        return convertView;
    }
}
