package com.calrerex.calendar.prefs;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.calrerex.calendar.PreferenceResources;

import java.util.List;

public class WidgetPrefsActivityHC extends SherlockPreferenceActivity {

    private static final String PARAM_APP_WIDGET_ID = "appWidgetId";

    private Config mCfg;
    private int mAppWidgetId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Read before setLanguage runs, so the value from before this activity changed anything
        // can be handed to setDefEngLocale below.
        boolean defEngLocale = Config.isEngDefLocale();

        // set the language first
        if (!defEngLocale) {
            Config.setLanguage(this);
        }

        // A recreated activity takes the id from its saved state and puts it back in the static
        // holder, so fragments rebuilt after it read the same id.
        if (savedInstanceState != null) {
            mAppWidgetId = savedInstanceState.getInt(PARAM_APP_WIDGET_ID);
            Config.setStaticAppWidgetId(mAppWidgetId);
        } else {
            mAppWidgetId = Config.getStaticAppWidgetId();
        }

        // Id 0 means no widget and leaves mCfg null; the menu, dialog, result and back handlers
        // below all rely on mCfg being set.
        if (mAppWidgetId != 0) {
            mCfg = new Config(this, null, mAppWidgetId);
        }

        super.onCreate(savedInstanceState);

        // only the header list (no fragment shown) reads the widget id from the intent
        final String fragment = getIntent().getExtras().getString(EXTRA_SHOW_FRAGMENT);
        if (fragment == null || fragment.equals("")) {
            mAppWidgetId = Config.readWidgetId(getIntent());
            if (mAppWidgetId != 0) {
                // set a result for a valid appwidgetid
                Intent resultValue = new Intent();
                // The result carries the widget id; if finish runs without a result, the caller
                // gets RESULT_CANCELED.
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
                setResult(RESULT_OK, resultValue);

                // re-init locale, now if necessary
                Config.setDefEngLocale(defEngLocale);
                mCfg = new Config(this, null, mAppWidgetId);
            } else {
                // With no widget id in the intent there is nothing to configure, so the screen
                // closes.
                finish();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(PARAM_APP_WIDGET_ID, mAppWidgetId);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        return mCfg.createDialog(this, id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return mCfg.onCreateOptionsMenu(menu, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return mCfg.onOptionsItemSelected(item, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The config sees the result before the superclass does.
        mCfg.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Settings are pushed to the widget before the activity closes.
        mCfg.updateWidget(this);
        super.onBackPressed();
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        return fragmentName.startsWith(WidgetPrefsActivityHC.class.getName() + "$");
    }

    @Override
    public void onBuildHeaders(List<Header> target) {
        loadHeadersFromResource(PreferenceResources.preference_headers_hc, target);
    }
}
