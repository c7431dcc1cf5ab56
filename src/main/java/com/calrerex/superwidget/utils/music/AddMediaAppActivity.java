/*
 * Lets the user pick media apps from a list and returns the chosen package names to the caller.
 * onCreate reads the package names passed in under "last_added_media_apps" and starts loader 98.
 * onCreateLoader builds that loader as a MediaAppLoader over those names, and onLoadFinished
 * stores the loaded list in mediaAppList and refreshes the adapter. The back key goes through
 * finishWithResult, which sets RESULT_OK or RESULT_CANCELED before the activity closes.
 */
package com.calrerex.superwidget.utils.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrerex.superwidget.R;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.music.mediamanager.AddMediaAppClickListener;
import com.calrerex.themer.music.mediamanager.AppListAdapter;
import com.calrerex.themer.music.mediamanager.MediaAppLoader;
import com.calrerex.themer.music.mediamanager.ResolvedMediaApp;

import java.util.ArrayList;

public class AddMediaAppActivity extends FragmentActivity implements
		LoaderCallbacks<Object> {

	AppListAdapter adapter;
	/**
	 * Set only in onLoadFinished from the loader's data; finishWithResult reads each entry's
	 * enabled flag from it.
	 */
	public ArrayList<ResolvedMediaApp> mediaAppList;
	ArrayList<String> lastAddedApps;

	/**
	 * Public and false by default; while it stays false, finishWithResult reports RESULT_CANCELED
	 * and sends no package list.
	 */
	public boolean resultChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logDebug("ManageFavAppActivity", "onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_meidaapp_layout);

		View headerView = findViewById(R.id.account_header);
		TextView titleTxt = (TextView) headerView
				.findViewById(R.id.actionbar_title);
		titleTxt.setText(getString(R.string.addmediaplay)
				.toUpperCase());

		LinearLayout linearLayout = (LinearLayout) headerView
				.findViewById(R.id.back_action_barLL);
		AddMediaAppClickListener backClickListener = new AddMediaAppClickListener(this);
		linearLayout.setOnClickListener(backClickListener);

		Intent data = getIntent();
		// May be null when the caller sent no such extra; it is handed unchanged to the
		// MediaAppLoader.
		lastAddedApps = data
				.getStringArrayListExtra("last_added_media_apps");
		// The id 98 must match the id checked in onCreateLoader, since any other id makes that
		// method return a null loader.
		getSupportLoaderManager().initLoader(98, null, this);
		adapter = new AppListAdapter(this, this,
				R.layout.addmediaapp_one_row);
		ListView list = (ListView) findViewById(R.id.applist);
		list.setAdapter(adapter);
		list.setEmptyView(findViewById(R.id.empty));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args) {
		Loader<Object> loader = null;
		if (id == 98) {
			// Casting through the raw Loader type lets a loader declared with a different element
			// type be returned as Loader<Object>.
			loader = (Loader<Object>) (Loader) new MediaAppLoader(this, lastAddedApps);
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Object> loader, Object data) {
		// Unchecked cast: the loader's result is taken to be a list of ResolvedMediaApp.
		mediaAppList = (ArrayList<ResolvedMediaApp>) data;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderReset(Loader<Object> loader) {

	}

	@Override
	public void onBackPressed() {
		// The result is set and finish is called before the default back handling runs, so the
		// caller receives this activity's result.
		finishWithResult();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * With resultChanged set, even an empty list is returned as RESULT_OK.
	 */
	public final void finishWithResult() {
		if (resultChanged) {
			ArrayList<String> newList = new ArrayList<String>();
			// Example: with three apps where only the first and third are enabled, newList holds
			// those two package names in list order.
			for (ResolvedMediaApp appInfo : mediaAppList) {
				if (appInfo.isEnabled()) {
					newList.add(appInfo.getPackageName());
				}
			}
			Intent data = new Intent().putStringArrayListExtra(
					"new_added_media_apps", newList);
			setResult(Activity.RESULT_OK, data);
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		finish();
	}
}
