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
import com.calrerex.themer.util.Logger;

import java.util.ArrayList;

/**
 * Lets the user choose media apps. On back, the checked package names go back to the caller as
 * "new_added_media_apps".
 */
public class AddMediaAppActivity extends FragmentActivity implements
		LoaderCallbacks<Object> {

	AppListAdapter2 adapter;
	ArrayList<AppInfo> appItems;
	ArrayList<String> lastAddedApps;

	/**
	 * Decides in finishWithResult whether a new list is returned or the result is RESULT_CANCELED.
	 */
	boolean changed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log("ManageFavAppActivity", "onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_meidaapp_layout);

		View headerView = (View) findViewById(R.id.account_header);
		TextView titleTxt = (TextView) headerView
				.findViewById(R.id.actionbar_title);
		titleTxt.setText(getString(R.string.addmediaplay)
				.toUpperCase());

		LinearLayout linearLayout = (LinearLayout) headerView
				.findViewById(R.id.back_action_barLL);
		BackClickListener backClickListener = new BackClickListener(this);
		linearLayout.setOnClickListener(backClickListener);

		Intent data = getIntent();
		lastAddedApps = data
				.getStringArrayListExtra("last_added_media_apps");
		// Id 98 must match the id tested in onCreateLoader, which returns null for any other id.
		// lastAddedApps is read first so the loader receives it.
		getSupportLoaderManager().initLoader(98, null, this);
		adapter = new AppListAdapter2(this, this,
				R.layout.addmeidaapp_one_row);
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
			loader = (Loader<Object>) (Loader) new AddMediaAppLoader(this, lastAddedApps);
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Object> loader, Object data) {
		appItems = (ArrayList<AppInfo>) data;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderReset(Loader<Object> loader) {

	}

	@Override
	public void onBackPressed() {
		// finishWithResult sets the result before it calls finish, so the caller receives it.
		finishWithResult();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * With changed set, even an empty list is returned as RESULT_OK.
	 */
	final void finishWithResult() {
		if (changed) {
			ArrayList<String> newList = new ArrayList<String>();
			for (AppInfo appInfo : appItems) {
				if (appInfo.isChecked()) {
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
