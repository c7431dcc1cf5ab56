/*
 * Fills the information preference screen. It shows the app version in the version entry's title
 * and makes several entries open external pages through ACTION_VIEW intents. The version entry
 * opens the app's store listing through a market URI built from the package name. The translation
 * entry gets its link only when sDefEngLocale is set; otherwise it is removed from the screen.
 */
package com.calrerex.calendar.prefs.config;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.calrerex.calendar.util.AppLog;
import com.calrerex.calendar.Strings;
import com.calrerex.calendar.prefs.Config;

public class InformationConfig extends Config {
	public static final String GOOGLE_PLUS_URL = "https://plus.google.com/000000000000000000000/posts";
	private static final String KEY_DONATE = "donate";

	public InformationConfig(PreferenceActivity prefActivity, Object storage, int widgetProvider) {
		super(prefActivity, storage, widgetProvider);
	}

	public void init() {
		super.init();
		Preference about = findPreference("version");
		String s = mPrefActivity.getResources().getString(Strings.version_title);
		// Stays empty if the package lookup fails, so the title is still formatted, just without a
		// version number.
		String versionName = "";
		try {
			versionName = mPrefActivity.getPackageManager().getPackageInfo(mPrefActivity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			AppLog.error(e.getMessage());
		}
		// The version_title string serves as the format pattern, and versionName fills its
		// placeholder.
		about.setTitle(String.format(s, versionName));
		about.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {
				String url = "market://details?id=" + mPrefActivity.getPackageName();
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				mPrefActivity.startActivity(intent);
				// Returning false reports the click as not consumed here, which leaves any default
				// preference handling in place; the other link listeners below do the same.
				return false;
			}
		});

		findPreference("other").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {
				String url = "http://widget-maker.example";
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				mPrefActivity.startActivity(intent);
				return false;
			}
		});

		findPreference("issue-tracker").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {
				String url = GOOGLE_PLUS_URL;
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				mPrefActivity.startActivity(intent);
				return false;
			}
		});

		// The entry is looked up by this key exactly as spelled.
		Preference p = findPreference("tranlsate");
		if (sDefEngLocale) {
			p.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

				public boolean onPreferenceClick(Preference preference) {
					String url = "http://crowdin.net/project/simple-calendar-widget/invite";
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					mPrefActivity.startActivity(intent);
					return false;
				}
			});
		} else  {
			getPreferenceScreen().removePreference(p);
		}

	}

}
