/*
 * Forces a loader to reload whenever one of several app broadcasts arrives or certain shared
 * preferences change. The constructor registers the same instance three ways: as a context
 * receiver for five actions, as a local broadcast receiver for one message, and as a preference
 * listener. Each path ends in loader.onContentChanged().
 */
package com.calrerex.themer.categorization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.calrerex.themer.PrefsNames;

public class CategoryItemsChangeReceiver extends BroadcastReceiver implements SharedPreferences.OnSharedPreferenceChangeListener{

	Loader loader = null;
	
	
	public CategoryItemsChangeReceiver(Loader loader){
		this.loader = loader;
		IntentFilter intentFilter = new IntentFilter("com.calrerex.themer.ACTION_LAUNCH_ITEM_ADDED_TO_CATEGORY");
		intentFilter.addAction("com.calrerex.themer.ACTION_PACKAGE_REMOVED_FROM_CATEGORY");
		intentFilter.addAction("com.calrerex.themer.ACTION_CATEGORY_VISIBILITY_CHANGED");
		intentFilter.addAction("com.calrerex.themer.ACTION_APP_UPDATED_IN_MOSTUSED");
		intentFilter.addAction("com.calrerex.themer.ACTION_SPONSORED_ITEMS_UPDATED");
		// Registered on the loader's context, so delivery follows that context's registration
		// rather than any fragment or activity.
		this.loader.getContext().registerReceiver(this, intentFilter);
		
		IntentFilter msgIntentFilter = new IntentFilter("com.calrerex.themer.MSG_UNREADCOUNT_UPDATE");
		LocalBroadcastManager.getInstance(this.loader.getContext()).registerReceiver(this, msgIntentFilter);
		
		PrefsNames.getPrefs().registerOnSharedPreferenceChangeListener(this);
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(loader.getClass().getSimpleName(), "Received Action : " + intent.getAction());
		// The action is only logged; every received action, local or global, triggers the same
		// reload.
		loader.onContentChanged();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// A null key is ignored, so no reload happens for it.
		if(key != null){
			// Exactly three keys trigger a reload: hide_apps, hide_sponsored_apps and
			// themer_cur_icon_pack, even though the log text names only the first two.
			if("hide_apps".equals(key) ||
					"hide_sponsored_apps".equals(key) ||
					"themer_cur_icon_pack".equals(key)){
				Log.i(loader.getClass().getSimpleName(), "hide_apps or hide_sponsored_apps Shared preference changed");
				loader.onContentChanged();
			}
		}
		
	}
}
