/*
 * Shows one theme-store grid for a group such as "popular", "new", "categories" or
 * "search_themes", and builds its header, search field, pull-to-refresh and category popup. The
 * group and optional query come from the constructor and are saved and restored with instance
 * state. Category fragments take their title and query from the arguments bundle instead. Views
 * are looked up in the activity in onActivityCreated, so resume, refresh and every listener depend
 * on that method having run first. Navigation replaces this fragment with a new one through the
 * host activity, which must be a ThemerSlideOutMenuActivity.
 */
package com.calrerex.themer.settingsui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calrerex.themer.IconUtils;
import com.calrerex.themer.LauncherApplication;
import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.ui.PullToRefreshHelper;
import com.calrerex.themer.ui.PullToRefreshListener;
import com.calrerex.themer.webapi.ListItem;
import com.calrerex.themer.webapi.ThemerApiClient;

public class ThemeStoreFragment extends Fragment implements AdapterView.OnItemClickListener,
        PullToRefreshListener {

    public static final String TAG = ThemeStoreFragment.class.getSimpleName();

    /**
     * These are the labels for the overflow popup rows in order. CategoryOverflowAdapter relabels
     * rows 0 and 1, and the rest are category names.
     */
    public static final String[] CATEGORY_NAMES = { "Newest", "Trending", "Cars", "Colorful",
            "Dark", "Games", "Holidays", "Light", "Minimal", "Nature", "OS Inspired", "Places",
            "Productivity", "Sports", "Sci-Fi" };

    private GridView gridView;

    /**
     * Set in onActivityCreated; finishRefresh is called on it 1.5 seconds after a load finishes.
     */
    PullToRefreshHelper refresher;

    /**
     * This is the search term handed to the adapter: the category query for "categories", or the
     * chosen tag name for a tag search.
     */
    private String categoryName;

    PagedThemeStoreAdapter adapter;

    AutoCompleteTextView searchView;

    SearchAutoCompleteAdapter searchAdapter;

    private ImageView overflowButton;

    /**
     * Kept so that the popup's row listeners can dismiss it before they navigate.
     */
    PopupWindow overflowPopup;

    /**
     * Starts as true. The scroll listener loads another page only while this is false and hasMore
     * is true, and it sets this back to true when it starts a page.
     */
    boolean loading = true;

    boolean hasMore = true;

    String group;

    /**
     * For search fragments this holds the group the search was started from, and goBack opens that
     * group. When it is null, the back button toggles the menu instead.
     */
    String query = null;

    /**
     * Android recreates fragments with this constructor, so group falls back to "popular" until
     * onCreate restores the saved value.
     */
    public ThemeStoreFragment() {
        group = "popular";
    }

    public ThemeStoreFragment(String group) {
        this.group = group;
    }

    public ThemeStoreFragment(String group, String query) {
        this.group = group;
        this.query = query;
    }

    /**
     * The category serves as both the title and the query.
     */
    public static Bundle createArguments(String category) {
        return createArguments(category, category);
    }

    public static Bundle createArguments(String category, String query) {
        Bundle args = new Bundle();
        args.putString("key_category", category);
        args.putString("key_category_query", query);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View tabView = inflater.inflate(R.layout.themestore, null);
        FontManager.applyFontsRecursive(getActivity(), tabView.findViewById(R.id.actionbar_title));
        return tabView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the values the constructor set, which are lost when the system recreates the
        // fragment.
        if (savedInstanceState != null) {
            group = savedInstanceState.getString("key_group");
            query = savedInstanceState.getString("key_query");
            categoryName = savedInstanceState.getString("key_category_name");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("key_group", group);
        outState.putString("key_query", query);
        outState.putString("key_category_name", categoryName);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A category fragment without arguments falls back to "Cars".
        if (group.equals("categories")) {
            categoryName = getCategoryQuery();
            if (categoryName == null) {
                categoryName = "Cars";
            }

        }
        adapter = new PagedThemeStoreAdapter(this, getActivity(), this, 0, group);
        adapter.searchTerm = categoryName;
        // The header and grid are part of the activity's layout, so they are found through
        // getActivity rather than through the inflated view.
        View actionBar = getActivity().findViewById(R.id.theme_store_header);
        ((LinearLayout) actionBar.findViewById(R.id.back_action_barLL))
                .setOnClickListener(new ThemeStoreBackClickListener(this));
        String title = null;
        if (group.equals("popular")) {
            title = getString(R.string.most_popular);
        } else if (group.equals("new")) {
            title = getString(R.string.newest);
        } else if (group.equals("staff")) {
            title = getString(R.string.staff_picks);
        } else if (group.equals("downloaded")) {
            title = getString(R.string.downloaded);
        } else if (group.equals("favorites")) {
            title = getString(R.string.cat_favorites);
        } else if (group.equals("search_themes")) {
            title = getString(R.string.custom_search_label);
        } else if (group.equals("categories")) {
            title = getCategory();
        } else if (group.equals("trending")) {
            title = getString(R.string.trending_label);
        } else {
            // An unknown group uses its own name as the title, so "my_group" becomes "MY GROUP".
            title = group.toUpperCase().replace("_", " ");
        }
        ((TextView) actionBar.findViewById(R.id.actionbar_title)).setText(title);
        // Sends a screen view named after the title.
        com.google.android.gms.analytics.Tracker t = LauncherApplication.getAnalyticsTracker();
        t.setScreenName(title);
        t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

        gridView = (GridView) getActivity().findViewById(R.id.themestoregrid);
        gridView.setAdapter(adapter);
        com.nostra13.universalimageloader.core.listener.PauseOnScrollListener listener = new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(
                ImageLoader.getInstance(), false, false);
        gridView.setOnScrollListener(listener);
        View gesture = getActivity().findViewById(R.id.theme_store_slidetorefresh);
        TextView pullToRefreshTV = (TextView) gesture.findViewById(R.id.slidetorefresh_title);
        FontManager.applyMediumFontView(getActivity(), pullToRefreshTV);
        ProgressBar progressBar = (ProgressBar) gesture.findViewById(R.id.slidetorefresh_progress);
        refresher = new PullToRefreshHelper(getActivity());
        // Pulling the grid calls onRefresh, which reloads through the adapter.
        refresher.attach(getActivity(), gridView, this, gesture, pullToRefreshTV, progressBar);
        gridView.setOnItemClickListener(new ThemeStoreItemClickListener(this));
        // Handles paging at the end of the grid, as described in ThemeStoreScrollListener.
        gridView.setOnScrollListener(new ThemeStoreScrollListener(this));

        searchView = (AutoCompleteTextView) getActivity().findViewById(R.id.search_query);
        searchAdapter = new SearchAutoCompleteAdapter(getActivity(),
                android.R.layout.simple_dropdown_item_1line);
        searchView.setThreshold(1); // will start working from first character
        searchView.setAdapter(searchAdapter);
        // Choosing an autocomplete suggestion calls onItemClick.
        searchView.setOnItemClickListener(this);
        FontManager.applyMediumFontView(getActivity(), searchView);
        ImageView searchButton = (ImageView) getActivity().findViewById(R.id.theme_store_search);
        searchButton.setOnClickListener(new ThemeStoreSearchClickListener(this));

        overflowButton = (ImageView) getActivity().findViewById(R.id.theme_viewer_overflow_IV);
        overflowButton.setOnClickListener(new ThemeStoreOverflowClickListener(this, actionBar));

    }

    void showOverflowPopup(View anchor) {
        View popview = LayoutInflater.from(anchor.getContext()).inflate(
                R.layout.category_overflow_popup, null);
        ListView root = (ListView) (popview.findViewById(R.id.category_overflow_popup_root));
        overflowPopup = new PopupWindow(popview);
        CategoryOverflowAdapter adapter = new CategoryOverflowAdapter(this, getActivity(),
                R.layout.appdrawer_tab_dropdown_item_view, android.R.id.text1, CATEGORY_NAMES);
        root.setAdapter(adapter);
        // Measures with unbounded width so the popup becomes as wide as its widest row.
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.makeMeasureSpec(
                View.MEASURED_SIZE_MASK, View.MeasureSpec.AT_MOST));
        int width = root.getMeasuredWidth();
        overflowPopup.setBackgroundDrawable(LauncherApplication.getInstance().getResources()
                .getDrawable(R.drawable.background_overflow_popup));
        overflowPopup.setWidth(width);
        overflowPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        overflowPopup.setFocusable(true);
        overflowPopup.setOutsideTouchable(true);
        // The x offset right-aligns the popup with the anchor: a 720 px anchor and a 300 px list
        // give an offset of 420 px.
        overflowPopup.showAsDropDown(anchor, anchor.getMeasuredWidth() - width,
                -IconUtils.toPixels(getResources(), 0));
    }

    private String getCategory() {
        Bundle args = getArguments();
        return (args == null) ? null : args.getString("key_category");
    }

    private String getCategoryQuery() {
        Bundle args = getArguments();
        return (args == null) ? null : args.getString("key_category_query");
    }

    final void goBack() {
        ThemeStoreFragment frag = null;
        // The query becomes the new fragment's group, so a search started from "new" returns to a
        // new "new" list.
        frag = new ThemeStoreFragment(query);
        ((ThemerSlideOutMenuActivity) getActivity()).showContentFragment(frag);
    }

    public void onResume() {
        super.onResume();
        // Themes are initialized on every resume, not only on the first one.
        adapter.initThemes();
    }

    public void onPause() {
        super.onPause();
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        hideSearch();
        // A suggestion of type "tag", in any letter case, opens a tag search; any other type opens
        // that single theme.
        ListItem i = searchAdapter.getServerResponseObject(position);
        if (i.getType().toLowerCase().equals("tag")) {
            ThemeStoreFragment frag = null;
            // Inside a search the original group is carried forward. Going back from chained
            // searches therefore lands on the first list rather than on an earlier search.
            String q = group;
            if (group.equals("search_themes")) {
                q = query;
            }
            ThemerApiClient.getInstance().clearCachedThemes("search_themes");

            frag = new ThemeStoreFragment("search_themes", q);
            frag.setCategoryName(i.getName());
            ((ThemerSlideOutMenuActivity) getActivity()).showContentFragment(frag);
        } else {
            Intent intent = new Intent();
            intent.putExtra("type", i.getType());
            intent.putExtra("query", i.getName());
            intent.putExtra("_id", i.getId());
            ((ThemerSlideOutMenuActivity) getActivity()).openThemeFromIntent(intent, false);
        }
    }

    final void hideSearch() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before the field it was typing into, and the title is then shown
        // again in its place.
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        searchView.setVisibility(View.GONE);
        getActivity().findViewById(R.id.actionbar_title).setVisibility(View.VISIBLE);
    }

    /**
     * Returns true when the back press was handled here. An open search field is closed first;
     * otherwise a fragment with a query goes back. In every other case it returns false and the
     * caller handles the press.
     */
    public boolean handleBack() {
        boolean rv = false;
        if (searchView.getVisibility() == View.VISIBLE) {
            hideSearch();
            rv = true;
        } else if (query != null) {
            goBack();
            rv = true;
        }
        return rv;
    }

    @Override
    public void onRefresh(View view) {
        adapter.refresh();
    }

    @Override
    public void onLoadFinished() {
        // getActivity is null once the fragment is detached, and then nothing is posted.
        if (getActivity() != null) {
            // Posts to the UI thread because the refresh runnable creates a Handler, which binds
            // to the looper of the thread it is created on.
            getActivity().runOnUiThread(new ThemeStoreRefreshRunnable(this));
        }
    }
}
