/*
 * Sets up the advanced preference screen. It drops the language category under the default English
 * locale. It also ties one checkbox per widget provider to that provider component's enabled state
 * in the PackageManager, finding each checkbox by the key "provider-" plus the provider's class
 * name. A static counter shared by every checkbox listener tracks how many providers are enabled,
 * so the last enabled one cannot be switched off.
 */
package com.calrerex.calendar.prefs.config;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.calrerex.calendar.AppWidgetHelper;
import com.calrerex.calendar.Strings;
import com.calrerex.calendar.prefs.Config;

import java.util.List;

public class AdvancedConfig extends Config {
	private static final String CATEGORY_LANGUAGE = "language-settings";
	/**
	 * Number of enabled widget providers; it is reset and recounted on each initWidgetSizes call
	 * and kept in step by the change listeners. Being static, it is shared by all instances.
	 */
	static int sEnabledCounter;
	
	public AdvancedConfig(PreferenceActivity prefActivity, Object storage, int widgetProvider) {
		super(prefActivity, storage, widgetProvider);
	}

	public void init() {
		super.init();
		initWidgetSizes();
		if (isDefEngLocale()) {
			removeLangCategory();
		}
	}
	
	public void removeLangCategory() {
		Preference p =  findPreference(CATEGORY_LANGUAGE);
		getPreferenceScreen().removePreference(p);
	}
	
	private void initWidgetSizes() {
		List<ComponentName> componentNames = AppWidgetHelper.getProviders();
		final PackageManager packageManager = mPrefActivity.getPackageManager();
		
		sEnabledCounter = 0; 
		for (final ComponentName name : componentNames) {
			int enabledSetting = packageManager.getComponentEnabledSetting(name);
			// Any state other than explicitly disabled, including the default state, counts as
			// enabled.
			boolean componentEnabled = enabledSetting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
			CheckBoxPreference cb = (CheckBoxPreference)findPreference(String.format("provider-%s", name.getClassName()));
			if (componentEnabled) sEnabledCounter++;  
			cb.setChecked(componentEnabled);

			// At least one widget size must stay enabled
			cb.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					boolean enable = (Boolean) newValue;					
					if (enable == true) {
					    sEnabledCounter++;
					    packageManager.setComponentEnabledSetting(
					            name,
					              PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					              PackageManager.DONT_KILL_APP);
					    ((CheckBoxPreference)preference).setChecked(enable);
					} else {
					    // Unchecking is allowed only while another provider is still enabled. With
					    // a count of 1 the component stays enabled and a toast is shown instead.
					    if (sEnabledCounter > 1) {
					        sEnabledCounter--;
					        packageManager.setComponentEnabledSetting(
					              name,
					              PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					              PackageManager.DONT_KILL_APP);
					        ((CheckBoxPreference)preference).setChecked(enable);
					    } else {
					        Toast.makeText(mPrefActivity, Strings.widget_size_at_least_one, Toast.LENGTH_SHORT).show();
					    }
					}					
					// Returning false keeps the framework from storing the new value itself. That
					// is why the checkbox is set by hand above, and why it stays checked when a
					// disable is refused.
					return false;
				}
			});
		}
	}

}
