/*
 * Saves the hidden-app choices off the main thread behind a modal progress dialog, then dismisses
 * the dialog and finishes the activity.
 */
package com.calrerex.themer.preferences;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.calrerex.themer.R;

class HideAppSaveTask extends AsyncTask<String, String, String> {
	final HideAppActivity activity;
	ProgressDialog progressDialog;
	
	HideAppSaveTask(final HideAppActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
    protected void onPreExecute() {
        super.onPreExecute();
        
        // Shown before doInBackground runs and cannot be cancelled, so the user cannot leave
        // partway through a save.
        progressDialog = new ProgressDialog(activity, AlertDialog.THEME_HOLO_DARK);
        progressDialog.setMessage(activity.getString(R.string.saving));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        
    }
	
	@Override
	protected String doInBackground(String... args) {
		String files = this.saveApps(args);
		
		return files;
		
	}
	
	@Override
    protected void onPostExecute(String result) {
		finishSaving(result);

    }
	
	
	
	protected String saveApps(String... args) {
		activity.saveHiddenApps();
		return null;
	}

    
	/**
	 * Finishing waits for onPostExecute, so the activity closes only after saveHiddenApps returns.
	 */
	protected void finishSaving(String result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
		activity.finish();
	}
}
