/*
 * Reacts to shared-preference changes by key. A wallpaper change starts WallpaperPreloader on a
 * new thread. Any default_app_ key is rebroadcast locally with the key as action_name.
 * Quick-scroll keys set drawer_reload_ui to 4 in the multi-process preferences.
 */
package com.calrerex.themer.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.wallpaper.WallpaperPreloader;
import org.qualevik.zwlib.util.Logger;

public class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	private static final String logTag = PrefsNames.class.getSimpleName();
	private final Context context;
	
	public PreferenceChangeListener(Context context) {
		this.context = context;
	}
	
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPref,
			String key) {
		
		// This is opened on every change, though only the quick-scroll branch uses it.
		SharedPreferences zooprefs = context.getSharedPreferences(
                PrefsNames.getPrefsName(),
                Context.MODE_MULTI_PROCESS);
		
		if (key.equals("wallpaper")) {
			Logger.debug(logTag, "Wallpaper preference changed. Starting preloader.");
			// The preload runs off the calling thread, and the thread is neither kept nor joined.
			Thread t = new Thread(new WallpaperPreloader());
			t.start();
		} else if (key.startsWith("default_app_")) {
			Intent intent = new Intent("com.calrerex.straighttalkhome.MSG_UPDATE_DEFAULT_APP");
			intent.putExtra("action_name", key);
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		} else if (key.startsWith("com.calrerex.themer.prefs.drawer_quickscroll")) {
			zooprefs.edit().putInt("drawer_reload_ui", 4).commit();
		}
		
		
	}
	
}
