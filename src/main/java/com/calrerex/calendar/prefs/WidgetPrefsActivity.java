/*
 * Hosts a home-screen widget's settings: a header screen that reports the widget id back to the
 * launcher, plus one preference screen for each settings area. The widget id travels between these
 * screens through a static slot in Config: each screen pushes its saved id into that slot when
 * restored and reads from it otherwise. The abstract WidgetPreferenceActivity fixes the order
 * every settings screen follows: bind the shared preferences file, add the screen's XML, then
 * build and init its Config subclass. It also forwards dialogs, menus and activity results to that
 * Config. RestoreFragment lists restorable entries through a RestoreManager for the same widget.
 */
package com.calrerex.calendar.prefs;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.calrerex.calendar.Layouts;
import com.calrerex.calendar.PreferenceResources;
import com.calrerex.calendar.prefs.config.AdvancedConfig;
import com.calrerex.calendar.prefs.config.AppereanceConfig;
import com.calrerex.calendar.prefs.config.CalendarsConfig;
import com.calrerex.calendar.prefs.config.InformationConfig;
import com.calrerex.calendar.prefs.config.TasksConfig;

public class WidgetPrefsActivity extends SherlockPreferenceActivity {

    private int mAppWidgetId;
    private static final String PARAM_APP_WIDGET_ID = "appWidgetId";
    private Config mCfg;

    @Override
    protected void
            onCreate(Bundle savedInstanceState) {
        // Records whether the default locale is English; when it isn't, the app language is
        // applied before super.onCreate so the screen is built in that language.
        boolean isEng = true;
        if (!(isEng = Config.isEngDefLocale())) Config.setLanguage(this);
        // After recreation the saved id is pushed back into Config's static slot, so the
        // sub-screens opened from here read the same widget.
        if (savedInstanceState != null) {
            mAppWidgetId = savedInstanceState.getInt(PARAM_APP_WIDGET_ID);
            Config.setStaticAppWidgetId(mAppWidgetId);
        } else {
            mAppWidgetId = Config.getStaticAppWidgetId();
        }
        // A Config is built only when an id is already known; it is replaced below once the
        // intent's id has been read.
        if (mAppWidgetId != 0) {
            mCfg = new Config(this, null, mAppWidgetId);
        }
        super.onCreate(savedInstanceState);
        int id = Config.readWidgetId(getIntent());
        // A configuration activity must return RESULT_OK with EXTRA_APPWIDGET_ID for the launcher
        // to keep the new widget; because the result is set here, leaving by back still counts as
        // success.
        if (id != 0) {
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
            setResult(RESULT_OK, resultValue);
            addPreferencesFromResource(PreferenceResources.preference_headers);
            Config.setDefEngLocale(isEng);
            mCfg = new Config(this, null, id);
        } else {
            // Without a widget id in the intent there is nothing to configure, so the activity
            // closes.
            finish();
        }
        
    }

    @Override
    public void
            onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt(PARAM_APP_WIDGET_ID, mAppWidgetId);
    }

    @Override
    public boolean
            onCreateOptionsMenu(Menu menu) {
        return mCfg.onCreateOptionsMenu(menu, this);
    }

    @Override
    public boolean
            onOptionsItemSelected(MenuItem item) {
        return mCfg.onOptionsItemSelected(item, this);
    }
    
    @Override
    public void onBackPressed() {
        // The widget is redrawn on leaving only when the launcher opened this screen as the
        // widget's configuration step; opened any other way, back just closes it.
        if (AppWidgetManager.ACTION_APPWIDGET_CONFIGURE.equals(getIntent().getAction())) {
            mCfg.updateWidget(this);
        }
        super.onBackPressed();
    }
    
    /**
     * Template for each settings screen: subclasses supply only the preference XML and the
     * matching Config, and the base class runs them in a fixed order.
     */
    public static abstract class WidgetPreferenceActivity extends SherlockPreferenceActivity {
        private Config mCfg;
        private int mAppWidgetId;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                mAppWidgetId = Config.getStaticAppWidgetId();
            } else {
                mAppWidgetId = savedInstanceState.getInt(PARAM_APP_WIDGET_ID);
                Config.setStaticAppWidgetId(mAppWidgetId);
            }
            // the widget's settings file, as the fragments of WidgetPrefsActivityHC use
            getPreferenceManager().setSharedPreferencesName(Config.PREFERENCES_KEY);
            // Multi-process mode makes the preferences be reread from the file, so values written
            // by another process are seen.
            getPreferenceManager().setSharedPreferencesMode(MODE_MULTI_PROCESS);
            // Runs after the file name and mode are set, so the added preferences read and write
            // that file; the Config is created and initialised only after the screen's preferences
            // have been added.
            onWidgetCreate();
            mCfg = createConfig(mAppWidgetId);
            mCfg.init();
        }
        
        protected abstract void onWidgetCreate();
        
        protected abstract Config createConfig(int widgetId);
        
        @Override
        public void onSaveInstanceState(Bundle savedInstanceState) {
            super.onSaveInstanceState(savedInstanceState);
            savedInstanceState.putInt(PARAM_APP_WIDGET_ID, mAppWidgetId);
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
            // The Config handles the result before the base class does.
            mCfg.onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    public static class InformationPrefsFragment extends WidgetPreferenceActivity{
        @Override
        protected void onWidgetCreate() {
            addPreferencesFromResource(PreferenceResources.preferences_information);
        }

        @Override
        protected Config createConfig(int widgetId) {
            return new InformationConfig(this, null, widgetId);
        }
    }
    
    public static class CalendarsPrefsFragment extends WidgetPreferenceActivity {
        @Override
        protected void onWidgetCreate() {
            addPreferencesFromResource(PreferenceResources.preferences_calendars);
        }

        @Override
        protected Config createConfig(int widgetId) {
            return new CalendarsConfig(this, null, widgetId);
        }
    }
    
    public static class AppereancePrefsFragment extends WidgetPreferenceActivity{
        @Override
        protected void onWidgetCreate() {
            addPreferencesFromResource(PreferenceResources.preferences_appereance);
        }

        @Override
        protected Config createConfig(int widgetId) {
            return new AppereanceConfig(this, null, widgetId);
        }
    }
    
    public static class BehaviorPrefsFragment extends WidgetPreferenceActivity{
        @Override
        protected void onWidgetCreate() {
            addPreferencesFromResource(PreferenceResources.preferences_behavior);
        }

        @Override
        protected Config createConfig(int widgetId) {
            // The behavior screen is paired with AdvancedConfig rather than a Config named after
            // it.
            return new AdvancedConfig(this, null, widgetId);
        }
    }
    
    public static class TasksPrefsFragment extends WidgetPreferenceActivity{
        @Override
        protected void onWidgetCreate() {
            addPreferencesFromResource(PreferenceResources.preferences_tasks);
        }

        @Override
        protected Config createConfig(int widgetId) {
            return new TasksConfig(this, null, widgetId);
        }
    }
    
    public static class RestoreFragment extends SherlockListActivity {
        private RestoreManager mRestoreManager;
        private int mAppWidgetId;
        
        @Override
        protected void
                onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(Layouts.restore_list);
            mAppWidgetId = 0;
            if (savedInstanceState == null) {
                mAppWidgetId = Config.getStaticAppWidgetId();
            } else {
                mAppWidgetId = savedInstanceState.getInt(PARAM_APP_WIDGET_ID);
                Config.setStaticAppWidgetId(mAppWidgetId);
            }
            // The result is set to OK before the id check, so the caller gets RESULT_OK even when
            // the screen closes at once for lack of an id.
            setResult(RESULT_OK);
            if (mAppWidgetId == 0) {
                finish();
                return;
            }
            // The adapter is attached to the list before load() runs, so the list is bound to it
            // before entries arrive.
            mRestoreManager = new RestoreManager(this, mAppWidgetId);
            mRestoreManager.init();
            setListAdapter(mRestoreManager.getAdapter());
            mRestoreManager.load();
        }

        @Override
        public void
                onSaveInstanceState(Bundle savedInstanceState) {
            super.onSaveInstanceState(savedInstanceState);
            savedInstanceState.putInt(PARAM_APP_WIDGET_ID, mAppWidgetId);
        }
        
    }
}
