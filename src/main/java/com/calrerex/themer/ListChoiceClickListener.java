package com.calrerex.themer;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.calrerex.themer.ui.HotspotBrowseActivity;

import java.util.ArrayList;

/**
 * Handles taps in AppLauncher's list of an action's installed table apps: rows 0..n-1 launch the app
 * of listApps (its package is the second column) and save it as the action's default; row n opens the
 * hotspot browser to choose among all installed apps.
 */
class ListChoiceClickListener implements AdapterView.OnItemClickListener
{
	final ArrayList<String[]> listApps;
	final Context context;
	final AppPreferenceEntry entry;

	ListChoiceClickListener(ArrayList<String[]> listApps, Context context, AppPreferenceEntry entry)
	{
		this.listApps = listApps;
		this.context = context;
		this.entry = entry;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (position < listApps.size())
		{
			try
			{
				Intent launchIntent = AppLauncher.getLaunchIntent(context, listApps.get(position)[1]);
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				context.startActivity(launchIntent);
				PrefsNames.setDefaultApp(entry.name, launchIntent);
			}
			catch (Exception e)
			{
				Log.e("IntentUtil", "tryLaunchFromList error", e);
			}
		}
		else
		{
			context.startActivity(new Intent(context, HotspotBrowseActivity.class).putExtra("mode", 2).putExtra("defaultAppName", entry.name));
		}
		if (AppLauncher.activeDialog != null)
			AppLauncher.activeDialog.dismiss();
	}
}
