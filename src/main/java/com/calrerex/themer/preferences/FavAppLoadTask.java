/*
 * Shows a blocking loading dialog while the activity fills its apps list off the UI thread. It
 * then builds a ManageFavAppAdapter over that same list.
 */
package com.calrerex.themer.preferences;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.calrerex.themer.R;

/**
 * Runs activity.loadApps in the background, then binds activity.apps on the UI thread.
 */
class FavAppLoadTask extends AsyncTask {

    ProgressDialog progressDialog;
    final ManageFavAppActivity activity;

    FavAppLoadTask(final ManageFavAppActivity activity) {
        this.activity = activity;
    }

    protected Object doInBackground(Object[] params) {
        return loadApps();
    }

    protected void onPostExecute(Object result) {
        showResults((String) result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog can be closed neither by Back nor by touching outside, so the list cannot be
        // used until showResults dismisses it.
        progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setMessage(activity.getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected String loadApps(String... params) {
        activity.loadApps();
        // Always null. The list reaches the adapter through activity.apps, not through this return
        // value, so the String cast in onPostExecute receives null.
        return null;
    }

    protected void showResults(String result) {
        super.onPostExecute(result);

        // set our adapter

        ManageFavAppAdapter adapter =
            new ManageFavAppAdapter(activity, activity, R.layout.hide_app_one_row, activity.apps);
        // The adapter reads activity.apps directly. This step is correct only because AsyncTask
        // calls onPostExecute after doInBackground, and so after loadApps, has returned.
        activity.setListAdapter(adapter);

        if (progressDialog.isShowing())
            progressDialog.dismiss();

    }

}
