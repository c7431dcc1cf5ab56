/*
 * Provides the settings screen for one home-screen widget as a header list whose entries open
 * section fragments. The widget id moves through a static slot on Config. The activity and each
 * fragment read it from their saved state or from that slot, and they write a restored id back
 * into the slot. When the header list shows, the activity also reads the id from the launching
 * intent. Dialogs, menus, activity results and the widget refresh on back are handed to a Config
 * built for that id. Each section fragment inflates its own preference XML and builds a
 * section-specific Config, which it then initialises.
 */
package com.calrerex.calendar.prefs;

import android.app.Dialog;
import android.app.ListFragment;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import java.util.List;

public class WidgetPrefsActivityHC extends SherlockPreferenceActivity {

    /**
     * Key for the id in saved state; the fragments below use the same literal "appWidgetId".
     */
    private static final String PARAM_APP_WIDGET_ID = "appWidgetId";

    private Config mCfg;
    /**
     * Zero means no widget id is known yet; mCfg is only created once the id is nonzero.
     */
    private int mAppWidgetId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The locale flag is read before setLanguage runs, so its original value can be handed
        // back to setDefEngLocale further down.
        boolean defEngLocale = Config.isEngDefLocale();

        // set the language first
        if (!defEngLocale) {
            Config.setLanguage(this);
        }

        // A restored id is written back into the static slot so that fragments recreated with this
        // activity read the same id.
        if (savedInstanceState != null) {
            mAppWidgetId = savedInstanceState.getInt(PARAM_APP_WIDGET_ID);
            Config.setStaticAppWidgetId(mAppWidgetId);
        } else {
            mAppWidgetId = Config.getStaticAppWidgetId();
        }

        if (mAppWidgetId != 0) {
            mCfg = new Config(this, null, mAppWidgetId);
        }

        super.onCreate(savedInstanceState);

        // only the header list (no fragment shown) reads the widget id from the intent
        final String fragment = getIntent().getExtras().getString(EXTRA_SHOW_FRAGMENT);
        if (fragment == null || fragment.equals("")) {
            // Widget hosts accept the configured widget only on RESULT_OK with EXTRA_APPWIDGET_ID.
            // With id 0 the activity finishes without setting a result, so it ends with the
            // default RESULT_CANCELED.
            mAppWidgetId = Config.readWidgetId(getIntent());
            if (mAppWidgetId != 0) {
                // set a result for a valid appwidgetid
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
                setResult(RESULT_OK, resultValue);

                // re-init locale, now if necessary
                Config.setDefEngLocale(defEngLocale);
                // The config is rebuilt with the id taken from the intent, replacing any one built
                // earlier from saved state or the static slot.
                mCfg = new Config(this, null, mAppWidgetId);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the id across recreation, for example after a rotation or process death.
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
        // The config handles the result before the framework's default handling runs.
        mCfg.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The widget is redrawn with the edited settings before the screen closes.
        mCfg.updateWidget(this);
        super.onBackPressed();
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Only nested classes of this activity pass. For example,
        // "…WidgetPrefsActivityHC$TasksPrefsFragment" returns true, and any fragment name outside
        // this class returns false.
        return fragmentName.startsWith(WidgetPrefsActivityHC.class.getName() + "$");
    }

    @Override
    public void onBuildHeaders(List<Header> target) {
        // The header resource names which of the fragment classes below each entry opens.
        loadHeadersFromResource(PreferenceResources.preference_headers_hc, target);
    }

    /**
     * The appereance preferences.
     */
    public static class AppereancePrefsFragment extends WidgetPreferenceFragment {

        @Override
        protected Config onWidgetCreate(final int id){
            // The preferences are inflated before the config is created, so the init call in the
            // base class works on a populated screen.
            addPreferencesFromResource(PreferenceResources.preferences_appereance);
            return new AppereanceConfig((PreferenceActivity) getActivity(), this, id);
        }
    }

    public static class BehaviorPrefsFragment extends WidgetPreferenceFragment {

        @Override
        protected Config onWidgetCreate(final int id) {
            addPreferencesFromResource(PreferenceResources.preferences_behavior);
            return new AdvancedConfig((PreferenceActivity) getActivity(), this, id);
        }
    }

    /**
     * The calendar preferences.
     */
    public static class CalendarsPrefsFragment extends WidgetPreferenceFragment {

        @Override
        protected Config onWidgetCreate(final int id) {
            addPreferencesFromResource(PreferenceResources.preferences_calendars);
            return new CalendarsConfig((PreferenceActivity) getActivity(), this, id);
        }
    }

    public static class InfoPrefsFragment extends WidgetPreferenceFragment {

        @Override
        protected Config onWidgetCreate(final int id) {
            addPreferencesFromResource(PreferenceResources.preferences_information);
            return new InformationConfig((PreferenceActivity) getActivity(), this, id);
        }
    }

    /**
     * The restore list.
     */
    public static class RestoreFragment extends ListFragment {

        private int mAppWidgetId;
        private RestoreManager mRestoreManager;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // This follows the same id resolution as WidgetPreferenceFragment: use the static slot
            // on a fresh start, and on restore use the saved value and write it back into the
            // slot.
            mAppWidgetId = 0;
            if (savedInstanceState == null) {
                mAppWidgetId = Config.getStaticAppWidgetId();
            } else {
                mAppWidgetId = savedInstanceState.getInt("appWidgetId");
                Config.setStaticAppWidgetId(mAppWidgetId);
            }
            // The cast requires the hosting activity to be a PreferenceActivity.
            mRestoreManager = new RestoreManager((PreferenceActivity) getActivity(), mAppWidgetId);
        }

        @Override
        public void onSaveInstanceState(final Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putInt("appWidgetId", mAppWidgetId);
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            View v = null;
            // With no container, null is returned and the fragment shows no view. The layout is
            // inflated without a parent.
            if (container != null) {
                v = inflater.inflate(Layouts.restore_list, null);
            }
            return v;
        }

        @Override
        public void onActivityCreated(final Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Order matters here: init prepares the manager, the adapter is attached to the list,
            // and load then fills it.
            mRestoreManager.init();

            setListAdapter(mRestoreManager.getAdapter());

            mRestoreManager.load();
        }
    }

    /**
     * The tasks preferences.
     */
    public static class TasksPrefsFragment extends WidgetPreferenceFragment {

        @Override
        protected Config onWidgetCreate(final int id) {
            addPreferencesFromResource(PreferenceResources.preferences_tasks);
            return new TasksConfig((PreferenceActivity) getActivity(), this, id);
        }
    }

    /**
     * Base for the section screens. It resolves the widget id, points the preference manager at
     * the shared file "simple_calendar", and then asks the subclass for its Config.
     */
    public static abstract class WidgetPreferenceFragment extends PreferenceFragment {

        private int mAppWidgetId;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            if (savedInstanceState == null) {
                mAppWidgetId = Config.getStaticAppWidgetId();
            } else {
                mAppWidgetId = savedInstanceState.getInt("appWidgetId");
                Config.setStaticAppWidgetId(mAppWidgetId);
            }

            // use the specific shared preferences name
            final PreferenceManager manager = getPreferenceManager();
            // These calls must come before onWidgetCreate inflates preferences so that the values
            // are read from and written to this file. MODE_MULTI_PROCESS makes the file reload
            // when another process changes it.
            manager.setSharedPreferencesName("simple_calendar");
            manager.setSharedPreferencesMode(Context.MODE_MULTI_PROCESS);

            // init the preferences
            final Config cfg = onWidgetCreate(mAppWidgetId);
            cfg.init();
        }

        @Override
        public void onSaveInstanceState(final Bundle outState) {
            super.onSaveInstanceState(outState);
            // Uses the same literal key as the activity, so the id survives recreation of this
            // fragment.
            outState.putInt("appWidgetId", mAppWidgetId);
        }

        /**
         * @param id The app widget's id.
         * @return The config that will handle the specific fragment's preferences.
         */
        protected abstract Config onWidgetCreate(int id);
    }
}
