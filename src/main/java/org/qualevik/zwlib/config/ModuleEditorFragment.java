/*
 * A preference screen for editing one module of the current widget. onCreate finds the module from
 * the args_moduleid argument and points the preference manager at the module's own preferences
 * file. It then loads the shared module preferences, which folders skip, plus the module's own
 * preference resource. Each change lets the module reconfigure the screen for the changed key and
 * refreshes the activity's preview. The change listener is registered in onCreate and removed in
 * onDestroy. Taps on preferences that name a fragment, and on the text content and location
 * entries, navigate through MainConfiguration.
 */
package org.qualevik.zwlib.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.inputmethod.InputMethodManager;

import org.qualevik.zwlib.MainConfiguration;
import org.qualevik.zwlib.ResourceIds;
import org.qualevik.zwlib.QualevikApp;
import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.preset.WidgetPreset;
import org.qualevik.zwlib.prefs.SwitchState;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.Logger;

public class ModuleEditorFragment extends PreferenceFragment {

	private String moduleId;
	private WidgetPreset moduleRepository;
	ModulePreset module;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int widgetId = ((MainConfiguration) getActivity()).getWidgetId();
		moduleRepository = RootProvider.getInstance(getActivity()).getWidgetInstance(widgetId);

		Bundle args = getArguments();
		// Arguments are read even after a restore, so the editor rebuilds its screen.
		if (args != null && args.containsKey("args_moduleid")) {
			moduleId = args.getString("args_moduleid");
			module = moduleRepository.findModule(moduleId);
			if (Logger.enabled) {
				Logger.debug("ModuleEditor", String.format("Editor widgetId: %d, moduleId: %s", widgetId, moduleId));
			}

			if (module != null) {
				PreferenceManager manager = getPreferenceManager();
				// The name must be set before getSharedPreferences and before any resource is
				// loaded, so values go to the module's file and not the default one.
				manager.setSharedPreferencesName(module.getPrefsName());
				manager.getSharedPreferences().registerOnSharedPreferenceChangeListener(preferenceListener);
				if (!module.isFolder()) {
					addPreferencesFromResource(ResourceIds.prefs_module_global);
				}
				// The value from getRenderWidth is used as the preference resource id for the
				// module-specific entries.
				addPreferencesFromResource(module.getRenderWidth());

			} else {
				Logger.error("ModuleEditor", "Invalid module: " + moduleId);
			}
		} else {
			Logger.error("ModuleEditor", "Module key not found in args");
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger.info("ModuleEditor","Saving state");
		// The module id is stored under the same key that onCreate reads from the arguments.
		outState.putString("args_moduleid", moduleId);
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MainConfiguration activity = (MainConfiguration) getActivity();
		activity.refreshPreview();
		if (module != null) {
			// A null key is passed here, while the change listener passes the key that changed.
			module.configureScreen(getPreferenceScreen(), null);
		}

		// Hide the soft keyboard
		try {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		getView().requestFocus();
		} 
		catch (Exception e) {
			// ignore failures while hiding the keyboard
		}
	}

	SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			if (Logger.enabled) {
				Logger.debug("ModuleEditor", String.format("Preference changed: %s", key));
			}
			// module is non-null here, because the listener is registered only when the module was
			// found.
			module.configureScreen(getPreferenceScreen(), key);
			MainConfiguration activity = (MainConfiguration) getActivity();
			if (activity != null) {
				activity.refreshPreview();
			}
		}
	};

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		MainConfiguration activity = (MainConfiguration) getActivity();
		if (activity == null) {
			Logger.error("ModuleEditor", "MainActivity is null!");
		} else {
			if (preference.getFragment() != null) {
				if (Logger.enabled) {
					Logger.debug("ModuleEditor", "Fragment: " + preference.getFragment());
				}
				String className = preference.getFragment();
				boolean multiPage = false;
				boolean pro = false;
				if (preference instanceof SwitchState) {
					// For a SwitchState, the checked state becomes the multi-page flag and the
					// togglable state marks the entry as a pro feature.
					multiPage = ((SwitchState) preference).isChecked();
					pro = ((SwitchState) preference).isTogglable();
				}
				// Without the pro version, a pro entry shows the upgrade dialog instead of opening
				// its fragment.
				if (pro && !QualevikApp.isProVersion()) {
					// Pro feature
					QualevikApp.showGoProDialog(getActivity());
				}
				else {
					try {
						activity.replaceFragment(Class.forName(className), moduleId, 
								preference.getKey(), multiPage, "modulepreference", null, null);
					} catch (ClassNotFoundException e) {
						Logger.error("ModuleEditor", "Class not found: " + className);
					}
				}
			}
			else {
				if ("pref_text_content".equals(preference.getKey())) {
					activity.openFragmentWithId(TextModuleContentPickerFragment.class, moduleId);
				}
				else if ("pref_module_location".equals(preference.getKey())) {
					// LocalityPickerDialog looks this "locationpicker" tag up to refresh the list
					// after a save.
					activity.replaceFragment(LocalityListFragment.class, moduleId, 
							preference.getKey(), false, "locationpicker", null, null);
				}
			}
		}
		// Returning false leaves the default click handling in place after the navigation above.
		return false;
	}

	@Override
	public void onDestroy() {
		// The listener is removed under the same condition under which onCreate registered it.
		if (module != null) {
			getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(preferenceListener);
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		((MainConfiguration) getActivity()).onChanged(true);
		super.onActivityResult(requestCode, resultCode, data);
	}

}
