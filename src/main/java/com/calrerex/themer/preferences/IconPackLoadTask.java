/*
 * Builds the icon pack list for IconPackChooser. onPreExecute shows a blocking progress dialog.
 * The background step then records the current pack, seeds a built-in default entry, queries the
 * package manager with four launcher-theme intents and sorts the result. showResults publishes
 * packs and packNames to the chooser and binds an IconPackAdapter over chooser.packs. Both lists
 * are filled on the worker thread and handed over only after it finishes, so nothing should read
 * them before showResults.
 */
package com.calrerex.themer.preferences;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.calrerex.themer.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class IconPackLoadTask extends AsyncTask {

	ProgressDialog progressDialog;
	final IconPackChooser chooser;
	private ArrayList<IconPackInfo> packs;
	private ArrayList<String> packNames;
	/**
	 * Collator.getInstance uses the default locale, so label order follows that locale's rules
	 * rather than plain char order. IconPackComparator reads it through this field.
	 */
	final Collator collator = Collator.getInstance();

	IconPackLoadTask(final IconPackChooser chooser) {
		this.chooser = chooser;
	}

	protected Object doInBackground(Object[] params) {
		return loadPacks();
	}

	protected void onPostExecute(Object result) {
		showResults((String) result);
	}

	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(this.chooser, ProgressDialog.THEME_HOLO_DARK);
		progressDialog.setMessage(this.chooser.getString(R.string.loading));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	protected String loadPacks(String... params) {
		IconPackInfo iconPackInfo;
		// Set here so the click listener can compare against it. It falls back to
		// "default_iconpack" when no pack was saved, which matches the package name of the
		// built-in entry below.
		chooser.currentPack = chooser.prefs.getString("themer_cur_icon_pack", "default_iconpack");

		packs = new ArrayList<IconPackInfo>();
		packNames = new ArrayList<String>();

		// Add default icon pack
		iconPackInfo = new IconPackInfo(this.chooser);
		// Recorded in packNames below, so no query result can add a second entry under this name.
		iconPackInfo.packageName = "default_iconpack";
		iconPackInfo.label = chooser.getString(R.string.defaultvalue);
		iconPackInfo.icon = this.chooser.getResources().getDrawable(R.drawable.themer_launcher_icon);
		packs.add(iconPackInfo);
		packNames.add(iconPackInfo.packageName);

		// Search for installed icon packs
		
		Intent launcherIntent;

		// Search for adw-style icon packs
		launcherIntent = new Intent("org.adw.launcher.THEMES");
		launcherIntent.addCategory("android.intent.category.DEFAULT");
		queryIconPacks(launcherIntent);

		// Search for anddoes-style icon packs
		launcherIntent = new Intent("android.intent.action.MAIN");
		launcherIntent.addCategory("com.anddoes.launcher.THEME");
		queryIconPacks(launcherIntent);

		// Search for fede-style icon packs
		launcherIntent = new Intent("android.intent.action.MAIN");
		launcherIntent.addCategory("com.fede.launcher.THEME_ICONPACK");
		queryIconPacks(launcherIntent);

		// Search for gau-style icon packs
		launcherIntent = new Intent("com.gau.go.launcherex.theme");
		launcherIntent.addCategory("android.intent.category.DEFAULT");
		queryIconPacks(launcherIntent);
		
		// Sort
		Collections.sort(packs, this.comparator);
		

		// The result is not used; showResults reads chooser.packs directly.
		return null;
	}

	private void queryIconPacks(Intent launcherIntent) {
		List<ResolveInfo> launcherThemeList = this.chooser.packManager.queryIntentActivities(launcherIntent, 0);
		if (launcherThemeList != null) {
			for (int i = 0; i < launcherThemeList.size(); i++) {
				IconPackInfo packInfo = new IconPackInfo(this.chooser);
				packInfo.packageName = launcherThemeList.get(i).activityInfo.packageName;
				packInfo.label = launcherThemeList.get(i).loadLabel(this.chooser.packManager).toString();
				packInfo.icon = launcherThemeList.get(i).loadIcon(this.chooser.packManager);
				// packNames removes duplicates across the four queries. A package that answers
				// several intents is listed once, with the label and icon from the first query
				// that found it, e.g. a pack matching both the first and third intents keeps the
				// first query's data.
				if (!packNames.contains(packInfo.packageName)) {
					packs.add(packInfo);
					packNames.add(packInfo.packageName);
				}
			}
		}
	}

	/**
	 * Field initializers run before the constructor body, so this comparator exists before execute
	 * can reach loadPacks.
	 */
	private final Comparator<IconPackInfo> comparator = new IconPackComparator(this);

	protected void showResults(String result) {
		
		super.onPostExecute(result);
		this.chooser.packs = packs;
		this.chooser.packNames = packNames;
		
		// Finishes the chooser instead of showing an empty list.
		if (this.chooser.packs == null || this.chooser.packs.size() <= 0) {
			this.chooser.finish();
		} else {
			// set our adapter
			IconPackAdapter adapter =
					new IconPackAdapter(this.chooser, this.chooser, R.layout.hide_app_one_row, this.chooser.packs);
			this.chooser.setListAdapter(adapter);
		}
		
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();

	}

}
