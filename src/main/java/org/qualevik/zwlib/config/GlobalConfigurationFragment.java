/*
 * Shows the settings that apply to every widget and handles the feedback and help entries on the
 * same screen. These settings are stored in the SharedPreferences file named by the weather
 * config. A change listener is registered in onCreate and removed in onDestroy. It reacts to
 * provider and locale changes and refreshes the host's preview. Clicks on feedback entries go to
 * static helpers that open a browser, app store, mail chooser or help screen. Each helper first
 * calls onChanged(false) on the host activity if it is a BooleanListener. Long-pressing the
 * feedback email entry toggles debug mode.
 */
package org.qualevik.zwlib.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import org.qualevik.zwlib.ActivityLayoutIds;
import org.qualevik.zwlib.CrashHelper;
import org.qualevik.zwlib.MainConfiguration;
import org.qualevik.zwlib.ResourceIds;
import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.ViewIds;
import org.qualevik.zwlib.QualevikApp;
import org.qualevik.zwlib.callbacks.BooleanListener;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.Logger;

public class GlobalConfigurationFragment extends PreferenceFragment {
    /**
     * Attached to the preference list in onActivityCreated. It returns true only for the feedback
     * email row, which consumes that long press. Every other row gets false, so normal long-press
     * handling continues.
     */
    AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // The list adapter's items are the Preference rows. The instanceof test skips anything
            // else, including null.
            Object obj = ((ListView) parent).getAdapter().getItem(position);
            if (obj != null && obj instanceof Preference) {
                Preference pref = (Preference) obj;
                if ("pref_feedback_email".equals(pref.getKey())) {
                    // toggle debug mode
                    RootProvider.getInstance(getActivity()).getWeatherConfig().toggleDebug();

                    // Logger.enabled is read after the toggle, so the log line and the toast show
                    // the new state.
                    Logger.error("GlobalConfigurationFragment", "Debug mode set to: " + Logger.enabled);
                    Toast.makeText(pref.getContext(), "Debug mode set to: " + Logger.enabled, Toast.LENGTH_LONG).show();
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Like the other open and send helpers, this notifies the host through disableHost before
     * starting the outside activity.
     */
    protected static void openThemerSite(Activity context) {
        disableHost(context);
        Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse("http://themes.example/"));
        context.startActivity(intent);
    }

    protected static void openForum(Activity context) {
        disableHost(context);
        Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse("http://forum.xda-developers.com/themer"));
        context.startActivity(intent);
    }

    /**
     * The two flavor checks are independent and each may set url. If neither flavor matches, url
     * stays null and falls back to a store-details URI built from this app's package name.
     */
    protected static void openRatePage(Context context) {
        disableHost(context);
        Uri url=null;
        if ("korea".equals(QualevikApp.productFlavor)) {
            // Within a matched flavor, a pro build gets the pro listing and any other build gets
            // the free one.
            if (QualevikApp.isProVersion())
                url = Uri.parse("http://tsto.re/0000396079");
           else
                url = Uri.parse("http://tsto.re/0000396078");
        }
        if ("amazon".equals(QualevikApp.productFlavor)) {
            if (QualevikApp.isProVersion())
                url = Uri.parse("http://www.amazon.com/s/?keywords=qualevik+widget+pro");
            else
                url = Uri.parse("http://www.amazon.com/s/?keywords=qualevik+widget");
        }
        if (url == null) {
            url = Uri.parse("market://details?id="+context.getPackageName());
        }
        Intent i = new Intent(Intent.ACTION_VIEW, url);
        context.startActivity(i);
    }


    /**
     * The mail body is empty unless debug logging is on. In that case it starts with a report
     * header holding the device's ANDROID_ID, and a crash report carrying a new Exception is filed
     * first. Any exception is caught and printed, so the settings screen is not taken down.
     */
    protected static void sendFeedbackEmail(Context context) {
        disableHost(context);
        try {
            // Send an email
            String id_string = "";
            StringBuffer buff = new StringBuffer();
            if (Logger.enabled) {
                id_string = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                CrashHelper.reportException(context, new Exception());

                // The platform line separator is used twice, so the header is followed by a blank
                // line.
                String newline = System.getProperty("line.separator");
                buff.append("[ REPORT: " + id_string + " ]" + newline + newline);
            }

            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/html");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                    new String[]{"feedback@support.example"});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    "Qualevik Widget is awesome, but...");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, buff.toString());

            // Send it off to the Activity-Chooser
            context.startActivity(Intent.createChooser(emailIntent, "Send Email"));
            // This runs only after the chooser has been started, and only in debug mode.
            if (Logger.enabled)
                CrashHelper.checkForCrashes(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hosts that do not implement BooleanListener are left alone.
     */
    private static void disableHost(Context c) {
        if (c instanceof BooleanListener) {
            BooleanListener host = (BooleanListener)c;
            host.onChanged(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The prefs name must be set before getSharedPreferences and addPreferencesFromResource.
        // Otherwise the listener and the inflated preferences would use the default file instead
        // of the weather config's file.
        RootProvider rootProvider = RootProvider.getInstance(getActivity());
        getPreferenceManager().setSharedPreferencesName(rootProvider.getWeatherConfig().getPrefsName());
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(prefChangeListener);
        addPreferencesFromResource(ResourceIds.prefs_widget_global);
        // Builds that are the themer package drop the temperature-unit and weather-provider
        // entries from the main category.
        if (QualevikApp.isThemerPackage()) {
            MainConfiguration.removePreference(this, "pref_global_category_main", "pref_global_celsius");
            MainConfiguration.removePreference(this, "pref_global_category_main", "pref_global_weather_provider");
        }
        // For this flavor the rate entry is hidden. LauncherFragment repeats this step after it
        // rebuilds the screen.
        if ("sprint".equals(QualevikApp.productFlavor)) {
            MainConfiguration.removePreference(this, "pref_global_category_feedback", "pref_feedback_rate");
        }
    }

    @Override
    public void onDestroy() {
        // This is the counterpart of the registration in onCreate. Without it the listener would
        // keep this fragment alive and fire after getActivity() returns null.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(prefChangeListener);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (Logger.enabled)
            Logger.debug("GlobalConfigurationFragment", "onActivityCreated");
        // Both steps happen here because getView() has no list until the fragment's view exists.
        setHasOptionsMenu(true);
        ListView lv = (ListView) getView().findViewById(android.R.id.list);
        lv.setOnItemLongClickListener(longClickListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(ActivityLayoutIds.global_main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (Logger.enabled)
            Logger.debug("GlobalConfigurationFragment", "Clicked: " + item.getTitle());
        // Only the help item is acted on. The call still falls through to super, so no item is
        // consumed here.
        if (item.getItemId() == ViewIds.menu_help) {
            QualevikApp.showHelp(getActivity(), StringIds.help_globalconfig);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A provider change forces a widget update, but only while an activity is attached. A locale
     * change reapplies the locale and clears the cached weather.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        public void onSharedPreferenceChanged(SharedPreferences prefs,
                                              String key) {
            if (Logger.enabled)
                Logger.debug("GlobalConfigurationFragment", "Preference changed: " + key);
            if ("pref_global_weather_provider".equals(key)) {
                if (getActivity() != null)
                    new WidgetConfigurationFragment.ForceUpdateTask(getActivity()).execute();
            } else if ("pref_global_usenglocale".equals(key)) {
                QualevikApp.applyLocale(getActivity());
                RootProvider.getInstance(getActivity()).clearWeatherCache();
            }

            // Every key change reaches this step, matched above or not, and refreshes the preview
            // when the host is a MainConfiguration.
            if (getActivity() instanceof MainConfiguration) {
                MainConfiguration config = (MainConfiguration)getActivity();
                if (config != null)
                    config.refreshPreview();
            }
        }
    };

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (Logger.enabled)
            Logger.debug("GlobalConfigurationFragment", "Click: " + preference.getKey() );
        if ("pref_feedback_email".equals(preference.getKey())) {
            sendFeedbackEmail((Context)getActivity());
        } else if ("pref_feedback_rate".equals(preference.getKey())) {
            openRatePage((Context)getActivity());
        } else if ("pref_feedback_faq".equals(preference.getKey())) {
            QualevikApp.showHelp(getActivity(), StringIds.help_faq);
        } else if ("pref_feedback_forum".equals(preference.getKey())) {
            openThemerSite(getActivity());
        } else if ("pref_feedback_forumxda".equals(preference.getKey())) {
            openForum(getActivity());
        } else if ("pref_feedback_changelog".equals(preference.getKey())) {
            QualevikApp.showHelpDialog(getActivity(), StringIds.help_changelog, "Changelog");
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
