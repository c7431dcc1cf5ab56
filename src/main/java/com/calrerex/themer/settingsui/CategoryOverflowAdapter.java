/*
 * Fills the category overflow popup list and puts a click handler on the text of each row. Rows 0
 * and 1 become the fixed "newest" and "trending" entries, and each later row shows its array label
 * and opens that category. Each open method clears the matching theme cache on the shared API
 * client, builds a new store fragment and hands it to the host activity, which must be a
 * ThemerSlideOutMenuActivity.
 */
package com.calrerex.themer.settingsui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.webapi.ThemerApiClient;

class CategoryOverflowAdapter extends ArrayAdapter {

    /**
     * This is the store fragment that owns the popup; the row listeners reach its overflowPopup
     * through this field to dismiss it.
     */
    final ThemeStoreFragment fragment;

    Context context;

    public CategoryOverflowAdapter(ThemeStoreFragment fragment, Context context,
            int resource, int textViewResourceId, String[] objects) {
        super(context, resource, textViewResourceId, objects);
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = super.getView(position, convertView, parent);
        TextView tv = (TextView) v.findViewById(android.R.id.text1);
        ImageView iv = (ImageView) v.findViewById(android.R.id.icon);
        ImageView sep = (ImageView) v.findViewById(R.id.separator);

        // Both views are hidden on every call because rows can be recycled, and a row reused from
        // position 1 would otherwise keep its separator.
        iv.setVisibility(View.GONE);
        sep.setVisibility(View.GONE);

        // Rows 0 and 1 replace the array text ("Newest", "Trending") with localized strings. Each
        // call attaches a new listener, which replaces any listener left on a recycled row.
        if (position == 0) {
            FontManager.applyMediumFontView(context, tv);
            tv.setText(R.string.newest);
            tv.setOnClickListener(new CategoryNewClickListener(this));
        } else if (position == 1) {
            tv.setText(R.string.trending_label);
            FontManager.applyMediumFontView(context, tv);
            // The separator is shown only under the trending row, which splits the two fixed
            // entries from the category names.
            sep.setVisibility(View.VISIBLE);
            tv.setOnClickListener(new CategoryTrendingClickListener(this));
        } else {
            FontManager.applyRegularFont(context, tv);
            tv.setOnClickListener(new CategoryNameClickListener(this));
        }
        return v;
    }

    final void openNewThemes() {
        ThemerApiClient.getInstance().clearCachedThemes("new");
        ThemeStoreFragment newFrag = new ThemeStoreFragment("new");
        ((ThemerSlideOutMenuActivity) fragment.getActivity()).showContentFragment(newFrag);
    }

    final void openTrendingThemes() {
        ThemerApiClient.getInstance().clearCachedThemes("trending");
        ThemeStoreFragment trendingFrag = new ThemeStoreFragment("trending");
        ((ThemerSlideOutMenuActivity) fragment.getActivity()).showContentFragment(trendingFrag);
    }

    final void openCategory(CharSequence name) {
        // Copies the CharSequence into a plain String for the arguments bundle.
        String categoryName = new StringBuilder(name.length()).append(name).toString();
        ThemeStoreFragment categoryFrag = new ThemeStoreFragment("categories", null);
        // Arguments must be set before the fragment is shown, because it reads them when its
        // activity is created. The one-argument createArguments uses the name as both title and
        // query.
        categoryFrag.setArguments(ThemeStoreFragment.createArguments(categoryName));
        ThemerApiClient webApi = ThemerApiClient.getInstance();
        webApi.clearCachedThemes("categories");
        ((ThemerSlideOutMenuActivity) fragment.getActivity()).showContentFragment(categoryFrag);
    }

    /**
     * Works like the one-argument overload, except that the displayed name and the server query
     * differ, for example title "OS Inspired" with query "UI".
     */
    final void openCategory(CharSequence name, String query) {
        String categoryName = new StringBuilder(name.length()).append(name).toString();
        ThemeStoreFragment categoryFrag = new ThemeStoreFragment("categories", null);
        categoryFrag.setArguments(ThemeStoreFragment.createArguments(categoryName, query));
        ThemerApiClient webApi = ThemerApiClient.getInstance();
        webApi.clearCachedThemes("categories");
        ((ThemerSlideOutMenuActivity) fragment.getActivity()).showContentFragment(categoryFrag);
    }

}
