/*
 * Lets the user pick which installed apps get an unread-count badge and stores that choice when
 * the screen pauses. onCreate builds the header and list, then starts loader 97; onLoadFinished
 * keeps the loaded entries and redraws the adapter. On pause, saveBadgeApps writes the package
 * names of selected entries as a string set under "badge_enabled_apps". It writes only if
 * `changed` is true and entries have loaded, and at most once per instance.
 */
package com.calrerex.themer.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.storage.FontManager;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Setting activity to allow user to select applications that need to have unread count badge
 *
 */
public class AppBadgeSettingActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks<Object> {
	private final static String logTag = AppBadgeSettingActivity.class.getSimpleName();
	
	private AppBadgeAdapter adapter;
	/**
	 * Null until the loader delivers, and saveBadgeApps skips saving while it is null.
	 */
	ArrayList<AppEntry> appEntries;
	/**
	 * Must be true for saveBadgeApps to write anything; nothing in this class sets it.
	 */
	boolean changed = false;
	/**
	 * Once set, saveBadgeApps does nothing for the rest of this instance's life, so only the first
	 * onPause that has a changed selection to store stores it.
	 */
	private boolean dataSaved;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appdrawer_unreadcountsetting_layout);
		View v = findViewById(R.id.account_header);
		TextView label = (TextView) v.findViewById(R.id.actionbar_title);
		label.setText(getString(R.string.iconbadges));
		FontManager.applyMediumFontView(this, label);
		((LinearLayout)v.findViewById(R.id.back_action_barLL)).setOnClickListener(new FinishActivityClickListener(this));
	
		// Loader id 97 loads the app entries
		getSupportLoaderManager().initLoader(97, null, this);
		
		adapter = new AppBadgeAdapter(this, this, R.layout.hide_app_one_row);
		
		((ListView)findViewById(R.id.list)).setAdapter(adapter);
	}

	/** Shows the rows again after a change. */
	final void refresh() {
		adapter.notifyDataSetChanged();
	}

	final void markPreferencesChanged() {
    	// Only ever writes true; nothing here clears the flag. The separate settings file is
    	// opened with MODE_MULTI_PROCESS, unlike the store used for the badge set.
    	SharedPreferences prefs =getSharedPreferences("com.calrerex.themer_launcher_settings_preferences", MODE_PRIVATE|MODE_MULTI_PROCESS);
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putBoolean("preferences_changed", true).commit();
	}

	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args) {
		// Only id 97 is served; any other id returns null.
		if (id == 97){
			// The cast through the raw Loader type lets a loader with a different type argument be
			// returned as Loader<Object>.
			return (Loader<Object>) (Loader) new ResolveInfoLoader(this);
		}
		return null;
	}

	@Override
	public void onLoadFinished(Loader<Object> loader, Object data) {
		// Unchecked cast: the loader's result must be an ArrayList of AppEntry or iteration in
		// saveBadgeApps fails.
		this.appEntries = (ArrayList<AppEntry>)data;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderReset(Loader<Object> loader) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.logDebug(logTag, "onPause");
		saveBadgeApps();
	}
	
	private void saveBadgeApps() {
		Logger.logDebug(logTag, "saveData");
		if (!dataSaved) {
			// When nothing changed or entries have not loaded, dataSaved stays false, so a later
			// pause can still save.
			if (changed && this.appEntries!=null) {
				dataSaved = true;
				ArrayList<String> badgeApps = new ArrayList<String>();
				for (AppEntry entry:appEntries) {
						if (entry.selected) {
							// Entries are stored by package name, so two selected entries of one
							// package end up as one member of the set.
							badgeApps.add(entry.resolveInfo.activityInfo.packageName);
						}
					}
				SharedPreferences prefs = PrefsNames.getPrefs();
				SharedPreferences.Editor editor = prefs.edit();
				// The key is removed and committed before the new set is put and committed. For
				// example, with apps A and C selected the stored value ends as {A, C}.
				editor.remove("badge_enabled_apps").commit();
				editor.putStringSet("badge_enabled_apps", new HashSet<String>(badgeApps)).commit();
			}
		}
	}
}
