/*
 * Loads the app list off the main thread behind a modal progress dialog, then installs a
 * HideAppAdapter over activity.apps and dismisses the dialog. The dialog is created in
 * onPreExecute and dismissed in showAppList, which runs from onPostExecute, so both happen on the
 * main thread.
 */
package com.calrerex.themer.preferences;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.calrerex.themer.R;

class HideAppLoadTask extends AsyncTask<String, String, String> {
	final HideAppActivity activity;
	ProgressDialog progressDialog;
	
	HideAppLoadTask(final HideAppActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog cannot be dismissed by back or by an outside touch, so the user waits until
        // loading finishes.
        progressDialog = new ProgressDialog(activity, AlertDialog.THEME_HOLO_DARK);
        progressDialog.setMessage(activity.getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        
    }
	
	@Override
	protected String doInBackground(String... args) {
		String files = this.loadApps(args);
		return files;
	}

	@Override
    protected void onPostExecute(String result) {
        showAppList(result);

    }
	
	/**
	 * Always returns null. loadItems fills activity.apps directly.
	 */
	protected String loadApps(String... args) {
		activity.loadApps();
		return null;
	}

    
	protected void showAppList(String result) {
		super.onPostExecute(result);
		HideAppAdapter adapter = new HideAppAdapter(activity, activity, R.layout.hide_app_one_row, activity.apps);
		activity.setListAdapter(adapter);
		progressDialog.dismiss();
	}
}
