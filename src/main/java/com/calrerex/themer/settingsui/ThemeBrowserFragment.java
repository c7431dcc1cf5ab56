/*
 * Shows one group of themes in a grid, with a text view for the empty state. Arguments choose the
 * group, sort and category query. The group decides the title sent to analytics, whether the grid
 * refreshes on resume, and whether endless paging runs. ThemeListAdapter loads the themes and
 * reports empty results through LoadingStateForwarder. EndlessScrollListener reads and sets
 * isLoading and hasMore here, and the item click listener reads group and adapter.
 */
package com.calrerex.themer.settingsui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.gms.analytics.Tracker;
import com.calrerex.themer.LauncherApplication;
import com.calrerex.themer.R;
import com.calrerex.themer.fonts.TypefaceApplier;
import com.calrerex.themer.storage.FontManager;

public class ThemeBrowserFragment extends Fragment {

    public static final String TAG = ThemeBrowserFragment.class.getSimpleName();

    /**
     * Package-private so the scroll and click listeners can read them.
     */
    String group;
    private String title;
    private String categoryQuery;
    String sort;
    private GridView gridView;
    ThemeListAdapter adapter;
    private TextView loadingView;

    /**
     * Starts true, so no page load is triggered by scrolling until this flag is cleared.
     */
    boolean isLoading = true;
    boolean hasMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.theme_browser_fragment, null);
        FontManager.applyFonts(getActivity(), v.findViewById(R.id.actionbar_title));
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If arguments exist but have no group, the group is "popular". With no arguments at all
        // it is "new", and sort and categoryQuery stay null.
        Bundle args = getArguments();
        if (args != null) {
            group = args.getString("key_group", "popular");
            sort = args.getString("key_category_sort", "new");
            categoryQuery = args.getString("key_category_query", "");
        } else {
            group = "new";
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is built before the title is chosen and gets the same group and category
        // query.
        adapter = new ThemeListAdapter(this, getActivity(), 0, group, categoryQuery);
        if (group.equals("popular")) {
            title = getString(R.string.most_popular);
        } else if (group.equals("new")) {
            title = getString(R.string.newest);
        } else if (group.equals("staff")) {
            title = getString(R.string.staff_picks);
        } else if (group.equals("downloaded")) {
            title = getString(R.string.downloaded);
        } else if (group.equals("favorites")) {
            title = getString(R.string.cat_favorites).toUpperCase();
        } else if (group.equals("search_themes")) {
            title = getString(R.string.custom_search_label);
        } else if (group.equals("categories")) {
            // Category pages take their title from the "key_category" argument, which may be null.
            title = getCategoryName();
        } else if (group.equals("trending")) {
            title = getString(R.string.trending_label);
        } else {
            // Unknown groups get a title made from their key, for example "my_group" becomes "MY
            // GROUP".
            title = group.toUpperCase().replace("_", " ");
        }

        Tracker tracker = LauncherApplication.getAnalyticsTracker();
        tracker.setScreenName(title);
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

        // The view exists here because onActivityCreated runs after onCreateView has returned it.
        loadingView = (TextView) getView().findViewById(R.id.theme_browser_loading);
        adapter.setLoadingListener(new LoadingStateForwarder(this));

        // Hide the empty state when the adapter already has items.
        if (adapter.getCount() > 0) {
            showEmptyState(false);
        }

        TypefaceApplier.applyNormalTypeface(getActivity(), loadingView);
        gridView = (GridView) getView().findViewById(R.id.themestoregrid);
        gridView.setAdapter(adapter);

        // this listener is replaced by the paging listener set below
        ImageLoader imageLoader = ImageLoader.getInstance();
        com.nostra13.universalimageloader.core.listener.PauseOnScrollListener scrollListener = new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(imageLoader, false, false);
        gridView.setOnScrollListener(scrollListener);
        gridView.setOnItemClickListener(new ThemeItemClickListener(this));
        // Replaces the image loader's scroll listener set above, so only the paging listener
        // remains.
        gridView.setOnScrollListener(new EndlessScrollListener(this));
    }

    /**
     * true shows the empty message in the loading view, and false hides that view.
     */
    void showEmptyState(boolean show) {
        if (show) {
            loadingView.setText(R.string.theme_brwoser_empty_message);
            FontManager.applyMediumFontView(getActivity(), loadingView);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    private String getCategoryName() {
        Bundle args = getArguments();
        return args == null ? null : args.getString("key_category");
    }

    @Override
    public void onResume() {
        super.onResume();
        if ("downloaded".equalsIgnoreCase(group)
                || "favorites".equalsIgnoreCase(group)) {
            adapter.refresh();
        }
    }

    /**
     * Does nothing before onActivityCreated has built the adapter. Otherwise it shows a toast
     * naming the title and reloads.
     */
    public void refresh(String title) {
        if (adapter != null) {

            String msgRefreshing = getResources().getString(R.string.theme_browser_refresh, title);

            Toast.makeText(getActivity(), msgRefreshing, Toast.LENGTH_SHORT).show();
            adapter.refresh();
        }
    }
}
