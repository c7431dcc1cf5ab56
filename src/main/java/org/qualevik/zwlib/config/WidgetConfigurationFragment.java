/*
 * Shows the preference screen for one widget and routes clicks to other configuration screens and
 * actions. onCreate points the preference manager at the widget's own SharedPreferences file and
 * registers a listener that refreshes the activity's preview on every change. It also removes or
 * disables feedback entries depending on the build. onActivityCreated shows one-time help,
 * changelog and orientation notices, tracked by flags in the global preset. Clicks on preferences,
 * menu items and the force-update task all go through MainConfiguration, whose getWidgetId,
 * refreshPreview, replaceFragment and showDialog hold the screen together.
 */
package org.qualevik.zwlib.config;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import org.qualevik.zwlib.ActivityLayoutIds;
import org.qualevik.zwlib.MainConfiguration;
import org.qualevik.zwlib.ResourceIds;
import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.UpdateService;
import org.qualevik.zwlib.ViewIds;
import org.qualevik.zwlib.QualevikApp;
import org.qualevik.zwlib.preset.GlobalPreset;
import org.qualevik.zwlib.preset.WidgetPreset;
import org.qualevik.zwlib.prefs.SwitchState;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.Logger;

public class WidgetConfigurationFragment extends PreferenceFragment {
	/**
	 * Stays 0 until onCreate reads it from the hosting MainConfiguration.
	 */
	private int widgetId = 0;

    /**
     * Runs UpdateService.performUpdates with its second argument set to true on a background
     * thread, shows a progress dialog meanwhile, then refreshes the preview.
     */
    public static class ForceUpdateTask extends AsyncTask<Void, Void, Void> {
    	private ProgressDialog progressDialog = null;
    	private Context context;
		
		public ForceUpdateTask(Context context) {
			this.context = context;
		}
		
		@Override
		protected void onPreExecute() {
			// With a null context no dialog is shown, and onPostExecute skips the dismiss.
			if (context != null) {
				progressDialog = new ProgressDialog(context);
				progressDialog.setMessage(context.getResources().getString(StringIds.dialog_loading));
				progressDialog.show();
			}
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			UpdateService.performUpdates(context, true);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			if (progressDialog != null && progressDialog.isShowing()) {
				// Any exception from dismiss is ignored so the preview refresh below still runs.
				try {progressDialog.dismiss();} catch (Exception e) {};
			}
			// Only a MainConfiguration context has a preview to refresh.
			if (context instanceof MainConfiguration) {
				((MainConfiguration)context).refreshPreview();
			}
		}
	}
	
    /**
     * Kept in a field because SharedPreferences does not hold a strong reference to its listeners,
     * so an anonymous listener passed inline could be garbage collected.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
    	
    	@Override
    	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
    		if (Logger.enabled) Logger.debug("WidgetConfigurationFragment", String.format("Preference changed: %s", key));
    		// getActivity returns null once the fragment is detached, in which case there is no
    		// preview to refresh.
    		MainConfiguration activity = (MainConfiguration) getActivity();
    		if (activity != null) {
    			activity.refreshPreview();
    		}
    	}
    };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		widgetId = ((MainConfiguration) getActivity()).getWidgetId();
		if (Logger.enabled) {
			Logger.debug("WidgetConfigurationFragment", "Starting, widgetId: " + widgetId);
		}
		WidgetPreset widget = RootProvider.getInstance(getActivity()).getWidgetInstance(widgetId);
		// Must come before addPreferencesFromResource so that the inflated preferences read and
		// write this widget's file instead of the default one.
		getPreferenceManager().setSharedPreferencesName(widget.getPrefsName());
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(preferenceChangeListener);
		addPreferencesFromResource(ResourceIds.prefs_widget);
		if (QualevikApp.isThemerPackage()) {
			MainConfiguration.removePreference(this, "pref_global_category_feedback", "pref_feedback_rate");
		}
		if ("sprint".equals(QualevikApp.productFlavor)) {
			MainConfiguration.removePreference(this, "pref_global_category_feedback", "pref_feedback_rate");
		}
		// In the pro version the trialpay entry is removed, unless the pro features came from a
		// purchase on the free version; then it stays visible but disabled with an "unlocked"
		// title.
		if (QualevikApp.isProVersion()) {
			if (!QualevikApp.isFreeWithPurchase()) {
				MainConfiguration.removePreference(this, "pref_global_category_feedback", "pref_feedback_trialpay");
			} else {
				PreferenceCategory category = (PreferenceCategory) findPreference("pref_global_category_feedback");

				if (category != null) {
					Preference preference = category.findPreference("pref_feedback_trialpay");
					if (preference != null) {
						preference.setTitle(StringIds.dialog_trialpay_unlocked);
						preference.setEnabled(false);
					}
				}
			}
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (Logger.enabled) {
			Logger.debug("WidgetConfigurationFragment", "onActivityCreated");
		}
		setHasOptionsMenu(true);

		final RootProvider instance = RootProvider.getInstance(getActivity());
		GlobalPreset preset = instance.getWeatherConfig();
		WidgetPreset widget = instance.getWidgetInstance(widgetId);
		boolean hasSavedSize = widget.hasSavedSize();
		
		// First-run help and the changelog appear only once the widget has a saved size. The
		// first_config help takes priority over the changelog, and all three flags are then
		// cleared together.
		if (hasSavedSize) {
			if (preset.getBooleanDefaultTrue("first_config")) {
				QualevikApp.showHelp(getActivity(), StringIds.help_widgetconfig);
			} else if (!QualevikApp.isThemerPackage() && preset.getBooleanDefaultTrue("first_afterupgrade")) {
				QualevikApp.showHelpDialog(getActivity(), StringIds.help_changelog, "Changelog");
			}
			
			preset.disableFlag("first_config");
			preset.disableFlag("first_run");
			preset.disableFlag("first_afterupgrade");
		}
		
		// The flag is cleared only after a mismatch has actually been reported, so matching
		// orientations keep the check active. For example, in landscape when the preset expects
		// portrait, the message names landscape as current and portrait as expected.
		if (preset.getBooleanDefaultTrue("first_warnorientation")) {
			int orientation = getResources().getConfiguration().orientation;
			if (orientation != preset.getLandscapeOrientation()) {
				Resources resources = getResources();
				String current,expected;
				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					current = resources.getString(StringIds.text_orientation_landscape);
					expected = resources.getString(StringIds.text_orientation_portrait);
				} else {
					current = resources.getString(StringIds.text_orientation_portrait);
					expected = resources.getString(StringIds.text_orientation_landscape);
				}
				String title = resources.getString(StringIds.text_warning);
				String message = String.format(resources.getString(StringIds.dialog_orientation),current, expected);
				QualevikApp.showAlert(getActivity(), title, message);
				preset.disableFlag("first_warnorientation");
			}
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(ActivityLayoutIds.widget_main, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (Logger.enabled) {
			Logger.debug("WidgetConfigurationFragment", "Clicked: " + item.getTitle());
		}
		// Save runs in order: non-pro builds get the upgrade dialog; a preset that has a valid
		// package gets a cannot-save alert; anything else, including a null preset, opens the save
		// dialog.
		if (item.getItemId() == ViewIds.menu_save) {
			WidgetPreset preset = RootProvider.getInstance(getActivity()).getWidgetInstance(widgetId);
			if (!QualevikApp.isProVersion()) {
				QualevikApp.showGoProDialog(getActivity());
			} else if (preset != null && !preset.hasNoValidPackage()) {
				QualevikApp.showAlertRes(getActivity(), StringIds.text_save, StringIds.template_nosave);	
			} else {
				((MainConfiguration)getActivity()).showDialog(TemplateSaveDialog.class);
			}

		} else if (item.getItemId() == ViewIds.menu_load) {
			((MainConfiguration)getActivity()).showTemplate(null);
		} else if (item.getItemId() == ViewIds.menu_help) {
			QualevikApp.showHelp(getActivity(), StringIds.help_widgetconfig);
		}
		// The superclass call runs for every item, including the ones handled above.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		if (Logger.enabled) Logger.debug("WidgetConfigurationFragment", "Click: " + preference.getKey());
		MainConfiguration activity = (MainConfiguration) getActivity();
		if (activity == null) {
			Logger.error("WidgetConfigurationFragment", "MainActivity is null!");
			return false;
		}
		// A preference that names a fragment class is opened by reflection. A togglable switch
		// requires the pro version.
		if (preference.getFragment() != null) {
			if (Logger.enabled) Logger.debug("WidgetConfigurationFragment", "Fragment: " + preference.getFragment());
			String klass = preference.getFragment();
			boolean isChecked = false;
			boolean isTogglable = false;
			if (preference instanceof SwitchState) {
				isChecked = ((SwitchState)preference).isChecked();
				isTogglable = ((SwitchState)preference).isTogglable();
			}
			if (isTogglable && !QualevikApp.isProVersion()) {
				QualevikApp.showGoProDialog(getActivity());
			} else {
				try {
					// Passes the preference key, its switch state and the name "modulepreference"
					// to the activity.
					activity.replaceFragment(Class.forName(klass), null,
							preference.getKey(),
							isChecked,
							"modulepreference",
							null, null);
				} catch (ClassNotFoundException e) {
					Logger.error("WidgetConfigurationFragment", "Class not found: " + klass);
				}
			}
		} else {
			if ("layout_edit".equals(preference.getKey())) {
				activity.replaceFragment(ModuleListFragment.class, null, null, false, "modulelist",
						null, null);
			} else if ("pref_widget_location".equals(preference.getKey())) {
				// show location preference
				activity.replaceFragment(LocalityListFragment.class, null,
						preference.getKey(),
						false,
						"locationpicker",
						null, null);
			} else if ("pref_global".equals(preference.getKey())) {
				// open global preferences
				activity.openFragment(GlobalConfigurationFragment.class);
			} else if ("pref_force".equals(preference.getKey())) {
				// force update
				ForceUpdateTask task = new ForceUpdateTask(getActivity());
				// Runs asynchronously; the click handling returns at once while the update
				// continues.
				task.execute();
			} else if ("pref_feedback_email".equals(preference.getKey())) {
				GlobalConfigurationFragment.sendFeedbackEmail(getActivity());
			} else if ("pref_feedback_rate".equals(preference.getKey())) {
				GlobalConfigurationFragment.openRatePage(getActivity());
			} else if ("pref_feedback_forum".equals(preference.getKey())) {
				GlobalConfigurationFragment.openThemerSite(getActivity());
			} else if ("pref_feedback_forumxda".equals(preference.getKey())) {
				GlobalConfigurationFragment.openForum(getActivity());
			} else if ("pref_feedback_faq".equals(preference.getKey())) {
				QualevikApp.showHelp(getActivity(), StringIds.help_faq);
			}
		}
		// The superclass call runs for every click, after any of the branches above.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
}
