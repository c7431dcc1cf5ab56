/*
 * Builds the theme store home screen from a ThemeStorePage that ThemeStoreHomeLoader fetches,
 * turning each page element into a section view appended to a scrolling column. Text elements show
 * text, ad elements show a thumbnail whose title is tinted with a color kept in SharedPreferences
 * per theme id, and tag-list elements show a grid of themes with a more button. Taps lead to
 * ThemeListActivity, ThemeViewerActivity, or openThemeViewer, which fetches one theme's metadata
 * on a worker thread and reports back through a Handler.
 */
package com.calrerex.themer.settingsui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calrerex.themer.LauncherApplication;
import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.webapi.ApiCallback;
import com.calrerex.themer.webapi.ThemerApiClient;

public class HomeFragment extends Fragment implements LoaderManager.LoaderCallbacks<Object>{

    static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Holds the last loader result, which is null after a failed load.
     */
    ThemeStorePage storePage;
    private TextView loadingView;
    private LinearLayout contentLayout;
    /**
     * imageLoader and apiClient are assigned in populateSections, so both stay null until the
     * first successful load.
     */
    private ImageLoader imageLoader;
    ThemerApiClient apiClient;
    private ScrollView scrollView;


    //---------------------------------------
    // Life cycle
    //---------------------------------------

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // Runs after onCreateView, so the views onLoadFinished touches exist before the loader
        // starts; the id 96 must match the one in onCreateLoader and destroyLoader.
        super.onActivityCreated(savedInstanceState);
        // start the loader when the home screen is first initialized
        getLoaderManager().initLoader(96, null, this);

        // Report this screen to analytics.
        com.google.android.gms.analytics.Tracker t = LauncherApplication.getAnalyticsTracker();
        t.setScreenName("HomeFragment");

        // The screen name is set on the tracker before the hit is built, so this view is reported
        // under HomeFragment.
        t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.theme_browser_home_fragment, null);
        loadingView = ((TextView)mainView.findViewById(R.id.theme_browser_home_loading));
        contentLayout = ((LinearLayout)mainView.findViewById(R.id.theme_browser_home_content));
        scrollView = (ScrollView)mainView.findViewById(R.id.theme_browser_home_scroll);
        // Blocking descendant focus keeps child views such as the grids from taking focus inside
        // the scroll view.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return mainView;
    }

    //---------------------------------------
    // Loaders

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        Loader<Object> loader = null;
        // Any other id yields null; this fragment only ever starts id 96.
        if (id == 96) {
            loader = (Loader<Object>) (Loader) new ThemeStoreHomeLoader(getActivity());
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        storePage = ((ThemeStorePage)data);
        // A null result shows the timeout toast and leaves both the loader and the loading text in
        // place.
        if (storePage == null) {
            Resources resources = getActivity().getResources();
            String timeout = resources.getString(R.string.timeout_message);
            Toast.makeText(getActivity(), timeout, Toast.LENGTH_SHORT)
                    .show();
        } else {
            // reset the loader so that we reload next time
            getLoaderManager().destroyLoader(96);
            loadingView.setVisibility(View.GONE);
            // Each call appends new section views to the column without clearing what is already
            // there.
            populateSections();
        }

    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {

    }


    final void applyCategoryColor(final String themeId, TextView titleView,
                                  Bitmap bitmap, View shadow) {
        SharedPreferences prefs = PrefsNames.getPrefs();
        String prefix = themeId;
        int color;

        // Key example: theme id "abc" is read from "abc_COLOR". A missing key and a stored white
        // are handled alike, so a white color is extracted again on every load.
        if (prefs.contains(prefix + "_COLOR")) {
            color = prefs.getInt(prefix + "_COLOR", 0);
        } else {
            color = Color.WHITE;
        }
        if (color != Color.WHITE) {
            // Any other stored color, including a stored transparent value, becomes a rounded
            // background straight away with no palette work.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            drawable.setCornerRadius(8);
            titleView.setBackground(drawable);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                shadow.setVisibility(View.VISIBLE);
            }
        } else {
            android.support.v7.graphics.Palette.PaletteAsyncListener listener =
                    new PaletteListener(this, prefs, prefix, titleView, shadow);
            // Extraction runs asynchronously; PaletteListener applies and stores the color once it
            // finishes.
            android.support.v7.graphics.Palette.generateAsync(bitmap, listener);

        }
    }

    private void populateSections() {
        apiClient = ThemerApiClient.getInstance();
        imageLoader = ImageLoader.getInstance();
        // The shared ImageLoader is initialised through the application on first use, before any
        // loadImage call below.
        if (!imageLoader.isInited()) {
            LauncherApplication app = (LauncherApplication)getActivity().getApplication();
            app.initImageLoader(getActivity());
        }
        for (Object element : storePage.elements) {
            // Each element inflates a fresh item view whose children are then hidden or shown by
            // element type; an element of any other type is added with its children unchanged.
            View itemView = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.theme_browser_home_item, null);
            RelativeLayout contentContainer = (RelativeLayout) itemView.findViewById(R.id.content_container);
            GridView gridView = (GridView)itemView.findViewById(R.id.theme_grid);
            ImageView imageView = (ImageView)itemView.findViewById(R.id.theme_imageview);
            TextView titleView = (TextView)itemView.findViewById(R.id.theme_browser_cat_title);
            View shadow = itemView.findViewById(R.id.cat_title_shadow);
            TextView catText = (TextView)itemView.findViewById(R.id.theme_browser_cat_text);
            TextView moreButton = (TextView)itemView.findViewById(R.id.theme_browser_more_button);
            FontManager.applyMediumFontView(getActivity(), catText);
            FontManager.applyMediumFontView(getActivity(), titleView);
            FontManager.applyRegularFont(getActivity(), moreButton);
            if (element instanceof TextElement) {
                catText.setText(((TextElement)element).text);
                contentContainer.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);
            } else if (element instanceof ThemeAdElement) {
                titleView.setText(((ThemeAdElement) element).title);
                catText.setText(((ThemeAdElement) element).promoText);
                moreButton.setVisibility(View.GONE);

                // thumbUrl is relative, so the API client's assets URL is prefixed to it.
                String url = ((ThemeAdElement) element).thumbUrl;
                // Load the thumbnail; the listener colors the title from it.
                imageLoader.loadImage(apiClient.getAssetsUrl() + url,
                        new ThumbnailLoadListener(this, imageView, element, titleView, shadow));
                gridView.setVisibility(View.GONE);
                imageView.setOnClickListener(new CategoryClickListener(this, element));

            } else if (element instanceof TagListElement) {
                catText.setText(((TagListElement) element).title);
                titleView.setVisibility(View.GONE);
                moreButton.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                String title = ((TagListElement) element).title;
                String sort = ((TagListElement) element).sort;
                String query = ((TagListElement) element).tag;
                // GroupClickListener takes (query, group, title), so the section's sort is passed
                // in as its group.
                moreButton.setOnClickListener(new GroupClickListener(this, query, sort, title));

                // The grid loads its own themes from sort and query; its tap listener shares this
                // adapter, so the viewer receives exactly the list the grid shows.
                ThemeStoreAdapter adapter = new ThemeStoreAdapter(this,
                        getActivity(), R.layout.theme_store_home_gridview_adapter, sort, query);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new HomeThemeClickListener(this, adapter, sort));
            }

            contentLayout.addView(itemView);
        }

    }


    final void openThemeViewer(String themeId) {
        // The dialog stays up until ThemeLoadCallback dismisses it on the first message the
        // request sends.
        ProgressDialog progress = new ProgressDialog(getActivity(), 2);
        progress.setMessage(getString(R.string.loading_theme));
        progress.show();
        FragmentActivity activity = getActivity();
        Handler.Callback handlerCallback = new ThemeLoadCallback(this, progress, activity, themeId);
        // Created on the calling thread, so ThemeLoadCallback runs there even though the request
        // finishes on the worker thread.
        Handler handler = new Handler(handlerCallback);
        ThemerApiClient client = ThemerApiClient.getInstance();
        // The "meta" cache is emptied before the fetch; ThemeLoadCallback then opens the viewer
        // with group "meta".
        client.clearCachedThemes("meta");
        ApiCallback callback = new ThemeRequestCallback(this, handler);
        Runnable themeFetcher = new ThemeFetchTask(this, client, themeId, callback);
        Thread fetcherThread = new Thread(themeFetcher);
        // Network work happens on this new thread; ThemeRequestCallback turns its outcome into
        // messages for the handler above.
        fetcherThread.start();

    }

}
