package com.calrerex.themer.settingsui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.ThemeBrowserTabStrip;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.webapi.ApiCallback;
import com.calrerex.themer.webapi.ThemerApiClient;

/**
 * Base screen for browsing themes in a ViewPager, with optional search, tab strip, title and
 * refresh button. Subclasses supply the pager adapter and override the hooks that default to off
 * or empty. Search picks and submits lead to openThemeList or downloadTheme, which starts a worker
 * thread whose callback reports back through a Handler. When a child screen returns the
 * delayed-apply extra, this activity passes it up and finishes.
 */
public abstract class ThemeBrowserActivity extends FragmentActivity {

    /**
     * These views are package-private so the click listeners in this package can reach them.
     */
    FragmentPagerAdapter pagerAdapter;
    ViewPager viewPager;
    AutoCompleteTextView searchView;
    SearchAutoCompleteAdapter searchAdapter;
    TextView titleView;
    private View searchButton;
    private View refreshButton;
    private ThemeBrowserTabStrip tabStrip;

    private static final String LOG_TAG = ThemeBrowserActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_browser);

        initViews();
    }

    /**
     * Runs once from onCreate after the layout is set, and asks the subclass hooks what to show.
     */
    protected void initViews() {
        pagerAdapter = createPagerAdapter();
        viewPager = (ViewPager) findViewById(R.id.theme_browser_pager);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        // The start page can only be set once the adapter is attached.
        viewPager.setCurrentItem(getStartPage());

        titleView = (TextView) findViewById(R.id.theme_browser_title);
        tabStrip = (ThemeBrowserTabStrip) findViewById(R.id.theme_browser_tabs);
        searchButton = findViewById(R.id.theme_browser_search);
        refreshButton = findViewById(R.id.theme_browser_refresh);

        findViewById(R.id.theme_browser_back_action_barLL).setOnClickListener(
                new CloseClickListener(this));
        // searchView and searchAdapter are assigned only here, so closeSearch and the search
        // listeners need shouldShowSearch to return true.
        if (shouldShowSearch()) {
            setupSearch();
        } else {
            searchButton.setVisibility(View.GONE);
        }
        if (shouldShowTabs()) {
            bindTabStrip();
        } else {
            tabStrip.setVisibility(View.GONE);
        }

        // The hook is called twice, so it should return the same value each time.
        if (getTitleText() != null) {
            titleView.setText(getTitleText());
        }

        if (shouldShowRefresh()) {
            refreshButton.setVisibility(View.VISIBLE);
            refreshButton.setOnClickListener(new RefreshClickListener(this));
        }
    }

    /**
     * Hooks that subclasses override. By default search, tabs and refresh are off, there is no
     * title, and the start page is 0.
     */
    protected boolean shouldShowRefresh() {
        return false;
    }

    protected abstract FragmentPagerAdapter createPagerAdapter();

    private void bindTabStrip() {
        tabStrip.setViewPager(viewPager);
    }

    private void setupSearch() {
        searchView = (AutoCompleteTextView) findViewById(R.id.search_query);
        searchAdapter = new SearchAutoCompleteAdapter(this,
                android.R.layout.simple_dropdown_item_1line);
        // Suggestions are requested after a single typed character.
        searchView.setThreshold(1);
        searchView.setAdapter(searchAdapter);
        FontManager.applyMediumFontView(this, searchView);
        searchView.setOnItemClickListener(new SearchItemClickListener(this));

        searchButton.setOnClickListener(new SearchToggleClickListener(this));
    }

    protected boolean shouldShowSearch() {
        return false;
    }

    protected boolean shouldShowTabs() {
        return false;
    }

    protected String getTitleText() {
        return null;
    }

    protected int getStartPage() {
        return 0;
    }

    /**
     * Hides the keyboard, closes the search box and brings the title back. It needs searchView to
     * have been set up.
     */
    final void closeSearch() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        searchView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens a theme list searching for the given query, with the query also used as the title.
     */
    final void openThemeList(String query) {
        Intent i = new Intent().setClass(ThemeBrowserActivity.this, ThemeListActivity.class);
        i.putExtra("key_group", "search_themes");
        i.putExtra("key_query", query);
        i.putExtra("key_title", query);
        startActivityForResult(i, 1);
    }

    /**
     * Called from click listeners on the UI thread, so the Handler posts back to the main looper.
     * The dialog stays up until DownloadMessageHandler receives a code.
     */
    final void downloadTheme(String id) {
        ProgressDialog mProgDialog = new ProgressDialog(ThemeBrowserActivity.this,
                ProgressDialog.THEME_HOLO_DARK);
        mProgDialog.setMessage(getString(R.string.loading_theme));
        mProgDialog.show();
        Handler mHandler = new Handler(new DownloadMessageHandler(this, mProgDialog,
                ThemeBrowserActivity.this, id));
        ThemerApiClient client = ThemerApiClient.getInstance();
        // Drops cached themes of the "meta" group, the same group the viewer is opened with after
        // a successful load.
        client.clearCachedThemes("meta");
        ApiCallback callback = new ThemeDownloadCallback(this, mHandler);
        // The network call runs on a new thread, and its result arrives only through the callback
        // and Handler.
        Thread dnThread = new Thread(new DownloadRunnable(this, client, id, callback));
        dnThread.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When the theme is applied, set the result and return
        if (data != null
                && data.hasExtra("com.calrerex.themer.EXTRA_DELAYED_APPLY_THEME")) {

            setResult(Activity.RESULT_OK, data);
            Logger.logDebug(LOG_TAG, "onActivityResult(), finishing");
            finish();
        }
    }
}
