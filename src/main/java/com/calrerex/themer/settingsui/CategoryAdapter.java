/*
 * Builds the fixed set of theme categories and renders each one as an icon plus a title. An
 * "Exported" entry is added only when exported theme zips exist on storage. The same ordered list
 * feeds both ArrayAdapter's storage, which item clicks read through getItem, and getView, which
 * indexes it directly.
 */
package com.calrerex.themer.settingsui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.storage.StorageDirs;

import java.util.ArrayList;
import java.util.Collections;

class CategoryAdapter extends ArrayAdapter<Category> {
    final CategoriesFragment fragment;

    /**
     * Kept apart from ArrayAdapter's backing list and read by getView. After construction it
     * matches that list entry for entry.
     */
    final ArrayList<Category> categories = new ArrayList<Category>();

    public CategoryAdapter(CategoriesFragment fragment, Context context, int textViewResourceId) {
        // The adapter starts empty and is filled by the single addAll at the end of the
        // constructor, once the optional exported entry is in place.
        super(context, textViewResourceId, new ArrayList<Category>());
        this.fragment = fragment;

        Collections.addAll(categories,
                new Category(fragment, "All Themes", R.drawable.theme_cat_all, "all", "categories"),
                new Category(fragment, "Multi-Screen", R.drawable.theme_cat_multi_screen,
                        "Multi-Screen", "search_themes"),
                new Category(fragment, "Single-Screen", R.drawable.theme_cat_single_screen,
                        "Single-Screen", "search_themes"),
                new Category(fragment, "Cars", R.drawable.theme_cat_cars),
                new Category(fragment, "Colorful", R.drawable.theme_cat_colorful),
                new Category(fragment, "Dark", R.drawable.theme_cat_dark),
                new Category(fragment, "Games", R.drawable.theme_cat_games),
                new Category(fragment, "Holidays", R.drawable.theme_cat_holidays),
                new Category(fragment, "Light", R.drawable.theme_cat_light),
                new Category(fragment, "Minimal", R.drawable.theme_cat_minimal),
                new Category(fragment, "Nature", R.drawable.theme_cat_nature),
                new Category(fragment, "OS Inspired", R.drawable.theme_cat_os_inspired, "UI",
                        "categories"),
                new Category(fragment, "Places", R.drawable.theme_cat_places),
                new Category(fragment, "Productivity", R.drawable.theme_cat_productivity),
                new Category(fragment, "Sports", R.drawable.theme_cat_sports),
                new Category(fragment, "Sci-Fi", R.drawable.theme_cat_scifi));
        // Set the exported category if there is at least one exported theme.
        String[] exportedThemeZips = StorageDirs.listExportedZips();
        // A null or empty listing leaves the category out.
        if (exportedThemeZips != null && exportedThemeZips.length > 0) {
            // Index 1 places it right after "All Themes". For example, with one exported zip,
            // position 1 is "Exported" with group "exported" and query "", and "Multi-Screen"
            // moves to position 2.
            categories.add(1,
                    new Category(fragment, "Exported", R.drawable.theme_cat_exported, "",
                            "exported"));
        }
        // Copies the finished list into the adapter's storage, which getItem reads when a row is
        // tapped.
        addAll(categories);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and convertView is never reused.
        View v = inflater.inflate(R.layout.theme_browser_category_item, null);

        ImageView icon = (ImageView) v.findViewById(R.id.theme_browser_cat_icon);
        TextView title = (TextView) v.findViewById(R.id.theme_browser_cat_title);

        // Icon and title come from the same position in categories, and that list matches the
        // adapter's items.
        icon.setImageDrawable(fragment.getResources().getDrawable(categories.get(position).iconRes));
        title.setText(categories.get(position).title);

        return v;
    }
}
