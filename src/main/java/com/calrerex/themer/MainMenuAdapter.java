/*
 * Supplies the entries of the long-press main menu to a list or grid view. The constructor builds
 * a fixed list of items, each from a label string, an icon drawable and a trailing integer, and
 * getView binds one item into a recycled or newly inflated row. The save entry is always present
 * but gets a grey icon when saving is disabled. Item ids are simply positions, so they are stable
 * only because the list never changes after construction.
 */
package com.calrerex.themer;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerex.themer.storage.FontManager;

import java.util.ArrayList;

/**
 * Adapter for our main icon long press menu
 *
 */
public class MainMenuAdapter extends BaseAdapter {
    /**
     * Filled once in the constructor; its order is the display order and positions index straight
     * into it.
     */
    private final ArrayList<MainMenuItem> itemList = new ArrayList<MainMenuItem>();
    private final LayoutInflater inflater;

    public MainMenuAdapter(Launcher launcher) {
        inflater = (LayoutInflater) launcher.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Resources res = launcher.getResources();
        final MainMenuAdapter that = this;

        // Items appear in the order added here, not in the order of their trailing numbers.
        itemList.add(new MainMenuItem(that, res, R.string.group_themer_top_menu_item, R.drawable.mainmenu_themes, 5));
        itemList.add(new MainMenuItem(that, res, R.string.group_themer_settings, R.drawable.mainmenu_settings, 10));

        itemList.add(new MainMenuItem(that, res, R.string.group_applications, R.drawable.mainmenu_apps, 2));
        itemList.add(new MainMenuItem(that, res, R.string.group_widgets, R.drawable.mainmenu_widget, 1));
        itemList.add(new MainMenuItem(that, res, R.string.group_wallpapers, R.drawable.mainmenu_wallpaper, 3));
        itemList.add(new MainMenuItem(that, res, R.string.group_themer_advanced, R.drawable.mainmenu_advanced, 12));
        itemList.add(new MainMenuItem(that, res, R.string.group_showoff, R.drawable.mainmenu_share, 13));
        // Both branches add the save entry with the same label and number 14; only the icon shows
        // whether saving is enabled.
        if (LauncherApplication.isSaveEnabled((Context) launcher)) {
            itemList.add(new MainMenuItem(that, res, R.string.group_save, R.drawable.mainmenu_save, 14));
        } else {
            itemList.add(new MainMenuItem(that, res, R.string.group_save, R.drawable.mainmenu_save_grey, 14));
        }
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(final int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final MainMenuItem item = (MainMenuItem) getItem(position);

        View view;

        // A recycled row still holds the previous item's values, so every field set below is
        // rewritten for each position.
        if (convertView == null) {
            view = inflater.inflate(R.layout.longpress_menu_item, parent, false);
        } else {
            view = convertView;
        }

        final TextView txtView = (TextView) view.findViewById(R.id.menu_text);
        // Tags the text view with its item so the item can be read back from the row.
        txtView.setTag(item);
        txtView.setText(item.label);
        txtView.setAllCaps(false);

        ImageView menuIcon = (ImageView) view.findViewById(R.id.menu_icon);
        menuIcon.setImageDrawable(item.icon);
        FontManager.applyMediumFont(parent.getContext(), txtView);

        return view;
    }



}
