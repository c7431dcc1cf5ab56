/*
 * Shows a list of media player apps for the user to manage, built from the installed packages and
 * from what a bound MediaAppService reports. Rows come in order: registry-supported installed
 * apps, other apps the service treats as media apps, one blank entry, then registry apps that are
 * not installed. The activity binds the service in onCreate and unbinds it in onDestroy, and every
 * list-building method reads mediaAppService, so each needs the binding in place. Results for
 * request 102 reconcile the extra app set with the service and rebuild the list.
 */
package com.calrerex.superwidget.utils.music;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrerex.superwidget.Ids;
import com.calrerex.superwidget.Layouts;
import com.calrerex.superwidget.Strings;
import com.calrerex.themer.logging.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class OpenSourceActivity extends ListActivity {
	private static final String TAG = OpenSourceActivity.class.getName();

	MediaAppService mediaAppService;

	AppListAdapter adapter;

	ArrayList<ListEntry> rows;

	/**
	 * Number of rows up to and including the blank entry; the not-installed apps that follow are
	 * not counted.
	 */
	int rowCount = 0;

	boolean isBound = false;

	ArrayList<AppInfo> installedApps;

	/**
	 * Launchable apps the service reports as media apps but the registry does not list, keyed by
	 * package name; packageNames mirrors its keys.
	 */
	HashMap<String, AppInfo> appsByPackage;

	ArrayList<ExtraAppEntry> extraApps;

	private ServiceConnection serviceConnection = new ActivityServiceConnection(this);

	ArrayList<String> packageNames;

	final boolean isNotificationListenerEnabled() {
		// The setting is one string, and a match anywhere within it counts as enabled; a null
		// setting counts as disabled.
		final String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
		String pkgName = getPackageName();
		if (flat != null) {
			if (flat.contains(pkgName)) {
				return true;
			}
		}
		return false;
	}

	final void showNotificationDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(Strings.enable_notification_short))
				.setMessage(getString(Strings.warning_notification))
				.setPositiveButton(Strings.ok, new EnableNotificationListener(this));
		AlertDialog d = builder.create();
		d.show();

	}

	protected void refresh() {
		updateList(true);
		mediaAppService.registerRemoteControl();
	}

	protected void onDataChanged() {
	}

	private void loadInstalledApps() {
		Collection<AppInfo> supportedApps = mediaAppService.getMediaApps();
		ArrayList<String> supportedPackages = new ArrayList();
		if (supportedApps != null && supportedApps.size() > 0) {
			for (AppInfo packageInfo : supportedApps) {
				supportedPackages.add(packageInfo.getPackageName());
			}
		}
		installedApps = new ArrayList<AppInfo>();
		appsByPackage = new HashMap<String, AppInfo>();
		packageNames = new ArrayList<String>();
		List<PackageInfo> appList = getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);
		for (PackageInfo packageInfo : appList) {
			// Only packages with a launcher entry are considered, and this app itself is skipped.
			if (getPackageManager().getLaunchIntentForPackage(packageInfo.packageName) != null) {
				if (this.getApplicationInfo().packageName.equals(packageInfo.packageName))
					continue;
				// A registry match takes priority; a package goes into appsByPackage only when the
				// registry does not list it and the service does.
				if (SupportedAppRegistry.isSupported(packageInfo.packageName)) {
					installedApps.add(new AppInfo(packageInfo));
				} else if (supportedPackages != null && supportedPackages.size() > 0
						&& supportedPackages.contains(packageInfo.packageName)) {
					appsByPackage.put(packageInfo.packageName, new AppInfo(packageInfo));
					packageNames.add(packageInfo.packageName);
				}
			}
		}
		Collections.sort(installedApps, new AppComparator(this));
	}

	private void updateList(boolean loadApps) {
		if (rows != null) {
			rows.clear();
		}
		// Positions run on across groups. With three supported apps and two extra ones, they are
		// 0–2 and 3–4, the blank row is 5 and missing apps start at 6.
		rows = new ArrayList<ListEntry>();
		AppInfo active = mediaAppService.getActiveMediaApp();
		String activePackageName = null;
		if (active != null) {
			activePackageName = active.getPackageName();
		}

		if (loadApps) {
			loadInstalledApps();
		} else {
			// With loadApps false, the app collections from the last load are reused.
			validateApps();
		}
		int idx = 0;
		ArrayList<String> supportedPackageNames = new ArrayList<String>();
		if (installedApps != null && installedApps.size() > 0) {
			for (ListEntry app : installedApps) {
				app.installed = true;
				app.position = idx;
				if (app.packageName.equals(activePackageName)) {
					app.active = true;
				}
				idx++;
				rows.add(app);
				// Only registry-supported packages are collected here, so loadExtraApps leaves out
				// just those installed registry apps.
				supportedPackageNames.add(app.getPackageName());
			}
		}
		if (appsByPackage != null && appsByPackage.size() > 0) {
			ArrayList<AppInfo> adHocAppList = new ArrayList<AppInfo>(appsByPackage.values());
			Collections.sort(adHocAppList, new AppComparator(this));
			for (ListEntry app : adHocAppList) {
				app.installed = true;
				app.position = idx;
				if (app.packageName.equals(activePackageName)) {
					app.active = true;
				}
				idx++;
				rows.add(app);
			}

		}
		ListEntry blankTopEntry = new ListEntry();
		blankTopEntry.position = idx;
		idx++;
		blankTopEntry.installed = true;
		rows.add(blankTopEntry);

		rowCount = rows.size();
		// On a reload the previous extraApps list is reused as it is.
		if (loadApps) {
			loadExtraApps(supportedPackageNames);
		}
		if (extraApps != null && extraApps.size() > 0) {
			for (ExtraAppEntry app : extraApps) {
				app.installed = false;
				app.position = idx;
				idx++;
				rows.add(app);
			}
		}
		// Both adapter calls run after every row is added, so the adapter sees the whole list at
		// once.
		adapter.notifyDataSetChanged();
		adapter.refresh();
	}

	private void validateApps() {
		if (packageNames != null && packageNames.size() == 0) {
		}

	}

	private void reloadList() {
		updateList(false);
	}

	/**
	 * Load supported apps that user not installed.
	 */
	private void loadExtraApps(ArrayList<String> installedPackages) {
		extraApps = new ArrayList<ExtraAppEntry>();
		for (SupportedApp app : SupportedAppRegistry.supportedApps) {
			boolean installed = false;
			// These two package names count as installed whatever the device has, so they never
			// appear among the missing apps.
			if (app.packageName.equals("com.sec.android.app.music")) {
				installed = true;
			} else if (app.packageName.equals("com.htc.music")) {
				installed = true;
			}

			if (installed == false) {
				if (installedPackages != null && installedPackages.size() > 0
						&& installedPackages.contains(app.packageName)) {
					installed = true;
				}
			}
			if (installed == true)
				continue;
			ExtraAppEntry extra = new ExtraAppEntry(app.packageName);
			extra.installed = false;
			extra.label = app.label;
			extra.description = app.description;
			extraApps.add(extra);
		}
	}

	public MediaAppService getMediaAppService() {
		return mediaAppService;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.log(TAG, "onPause");
	}

	@Override
	protected void onDestroy() {
		Logger.log(TAG, "onDestroy");
		unbindService(serviceConnection);

		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binding callbacks arrive on the main thread after onCreate returns, so the adapter set
		// up below exists by the time the service is connected.
		bindService(new Intent(this, MediaAppService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Layouts.open_source_layout);
		View actionBar = findViewById(Ids.account_header);
		TextView title = (TextView) actionBar.findViewById(Ids.actionbar_title);
		title.setText(getString(Strings.themer_music));
		LinearLayout backLL = (LinearLayout) actionBar.findViewById(Ids.back_action_barLL);
		backLL.setOnClickListener(new BackClickListener2(this));

		adapter = new AppListAdapter(this, this, Layouts.media_app_one_row);
		setListAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.log(TAG, "requestCode=" + requestCode + "; resultCode=" + resultCode + "; data=" + data);
		// A 102 result reaches handleAddedApps only with RESULT_OK; 101 registers again whatever
		// the result.
		if (requestCode == 102) {
			if (resultCode == Activity.RESULT_OK) {
				handleAddedApps(data);
			}
		} else if (requestCode == 101) {
			mediaAppService.registerRemoteControl();
		}
	}

	private void handleAddedApps(Intent intent) {
		ArrayList<String> addedApps = null;
		if (intent != null) {
			addedApps = intent.getStringArrayListExtra("new_added_media_apps");
		}
		// A missing or empty result list hands every current extra package to loadSupportedApp and
		// empties the extra set.
		if (addedApps == null || addedApps.size() == 0) {
			if (packageNames != null && packageNames.size() > 0) {
				for (String packageName : packageNames) {
					mediaAppService.loadSupportedApp(packageName);
				}
				packageNames.clear();
				appsByPackage.clear();
			}
			reloadList();
			return;
		}

		if (packageNames != null && packageNames.size() > 0) {
			for (String packageName : packageNames) {
				// Packages dropped from the result go back through loadSupportedApp. Kept ones are
				// removed from addedApps, so only new packages are left in it. With current {A,B}
				// and result {B,C}: A is removed, B stays and C is added.
				if (!addedApps.contains(packageName)) {
					appsByPackage.remove(packageName);
					mediaAppService.loadSupportedApp(packageName);
				} else {
					addedApps.remove(packageName);
				}
			}
		}
		if (addedApps.size() > 0) {
			for (String packageName : addedApps) {
				mediaAppService.unloadSupportedApp(packageName);
				try {
					PackageInfo info = getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
					appsByPackage.put(packageName, new AppInfo(info));
				} catch (PackageManager.NameNotFoundException e) {
				}
			}
		}
		packageNames.clear();
		// Rebuilt from the map keys, so packageNames again matches appsByPackage before the list
		// reloads.
		packageNames.addAll(appsByPackage.keySet());
		Logger.log(TAG, "added apps:" + addedApps.toString());
		reloadList();
	}
}
