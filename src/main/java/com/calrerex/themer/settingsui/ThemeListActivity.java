/*
 * Configures the shared theme browser for a single list. The title, group, query and start page
 * are read from the launching intent. These fields are filled before super.initViews runs, so they
 * are already set when the base setup reads them through the overridden hooks.
 */
package com.calrerex.themer.settingsui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;

public class ThemeListActivity extends ThemeBrowserActivity {

    private static final String TAG = ThemeListActivity.class.getSimpleName();

    private int startPosition;
    private String title;
    /**
     * Group and query are null when the intent lacks those extras.
     */
    String group;
    String query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    @Override
    protected void initViews(){
        Intent intent = getIntent();
        title = intent.getStringExtra("key_title");
        group = intent.getStringExtra("key_group");
        query = intent.getStringExtra("key_query");
        startPosition = intent.getIntExtra("key_start_pos", 0);
        super.initViews();
    }

    @Override
    protected boolean shouldShowSearch(){
        return false;
    }

    @Override
    protected boolean shouldShowTabs(){
        // Tabs appear only for the categories group, compared ignoring case; a null group gives
        // false.
        return "categories".equalsIgnoreCase(group);
    }

    @Override
    protected boolean shouldShowRefresh(){
        // Refresh is hidden only for the exported group; a null group still shows it.
        return !"exported".equalsIgnoreCase(group);
    }

    @Override
    protected String getTitleText(){
        return title;
    }

    @Override
    protected int getStartPage(){
        return startPosition;
    }

    @Override
    protected FragmentPagerAdapter createPagerAdapter() {
        FragmentPagerAdapter adapter = new ThemeListPagerAdapter(this, getSupportFragmentManager());
        return adapter;
    }

}
