/*
 * Configuration screen for a home-screen widget, shown as a list of menu entries through
 * MenuAdapter and ConfigMenuClickListener. For a newly placed widget, it writes default feeds and
 * display settings under keys ending in the widget id before the user changes anything. With an
 * "editId" extra it only takes that id. Back reports success with the widget id and redraws the
 * widget. A child result of 98765 redraws the widget and finishes with a cancelled result.
 */
package de.prinomex.rssWidget;

import android.app.ListActivity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WidgetConfig extends ListActivity {
    private Intent intent;
    private Bundle extras;
    int widgetId;

    private ListAdapter adapter;

    private AdapterView.OnItemClickListener itemClickListener = new ConfigMenuClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug("WidgetConfig", "onCreate ");
        // The result stays RESULT_CANCELED until onBackPressed replaces it, and the widget host
        // reads that as the configuration not being completed.
        setResult(RESULT_CANCELED);

        intent = getIntent();
        extras = intent.getExtras();

        SharedPreferences prefs = getSharedPreferences("rssReader", Context.MODE_PRIVATE);
        // Creates the saved_configs folder in app-specific external storage on each start, so
        // later save and restore screens can assume it exists.
        File dir = new File(getApplicationContext().getExternalFilesDir(null) + "/saved_configs");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        if (extras != null) {

            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(LayoutResources.widgetconfiglist);
            View viewholder = this.findViewById(IdResources.rss_header);
            ((LinearLayout) viewholder.findViewById(IdResources.back_action_barLL)).setOnClickListener(new CloseClickListener(this));
            ((TextView) viewholder.findViewById(IdResources.actionbar_title)).setText(getString(StringResources2.themer_rss));
            viewholder.findViewById(IdResources.add_feed_button).setVisibility(View.GONE);
            // populate list;
            adapter = new MenuAdapter(this, this, LayoutResources.listfeed_item);
            setListAdapter(adapter);
            getListView().setOnItemClickListener(itemClickListener);

            if (!extras.containsKey("editId")) {
                // Creating a new widget: store the default feeds and colours.
                widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                List<String> feeds = new ArrayList<String>();
                feeds.add("http://rss.cnn.com/rss/cnn_topstories.rss");
                feeds.add("http://finance.yahoo.com/news/?format=rss");
                feeds.add("http://syndication.eonline.com/syndication/feeds/rssfeeds/topstories.xml");
                feeds.add("http://sports.yahoo.com/top/rss.xml");
                feeds.add("http://feeds.feedburner.com/TechCrunch/");
                if (feeds.size() > 0) {
                    Editor edit = prefs.edit();
                    String urls = "";
                    for (String u : feeds) {
                        urls = urls + u + "@@";
                    }
                    // As in FeedListAdapter, two characters are cut here and one more in the put,
                    // so "x@@y@@" is stored as "x@@y".
                    urls = urls.substring(0, urls.length() - 1);
                    // With the themer installed, the default feeds go to the themer's shared list
                    // through PrefsNames and no "url_" key is written. The settings below are
                    // written in both cases.
                    if (HttpUtils.isThemerInstalled(this)) {
                        PrefsNames.initDefaultRssUrls(this);
                    } else {
                        edit.putString("url_" + widgetId, urls.substring(0, urls.length() - 1));
                    }
                    // Each setting is stored under its own prefix plus the widget id, so several
                    // widgets keep separate values in the one "rssReader" file.
                    edit.putInt("icon_" + widgetId, 2);
                    edit.putInt("show_images_" + widgetId, 1);
                    edit.putInt("title_" + widgetId, -16726273);
                    edit.putInt("text_" + widgetId, -1);
                    edit.putInt("source_" + widgetId, -1);
                    edit.putInt("bg_" + widgetId, 1694498816);
                    edit.putInt("headertext_" + widgetId, -1);
                    edit.putInt("timestamp_" + widgetId, -1);
                    edit.apply();
                }
            } else {
                widgetId = extras.getInt("editId");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child started with request code 98765 that answers with the same code, as
        // WidgetSettings does after a restore, makes this screen redraw the widget and close as
        // well.
        if (requestCode == 98765 && resultCode == 98765) {
            setResult(RESULT_CANCELED);
            AppWidgetManager man = AppWidgetManager.getInstance(this);
            // The data-changed call makes the widget's collection reload its items;
            // updateAppWidget then rebuilds the surrounding views.
            man.notifyAppWidgetViewDataChanged(widgetId, IdResources.news);
            man.updateAppWidget(widgetId, Widget.buildRemoteViews(widgetId, this));
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        Intent resultValue = new Intent();
        // Back is the normal way to finish here: RESULT_OK together with EXTRA_APPWIDGET_ID tells
        // the host to keep the widget.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, resultValue);
        AppWidgetManager man = AppWidgetManager.getInstance(this);
        man.notifyAppWidgetViewDataChanged(widgetId, IdResources.news);
        man.updateAppWidget(widgetId, Widget.buildRemoteViews(widgetId, this));
        this.finish();
    }

}
