/*
 * Rebuilds the fragment's favorites list with reloadFavApps in doInBackground, off the main
 * thread. It then redraws the grid from onPostExecute on the main thread. The String result
 * carries nothing, because loadFavApps returns null.
 */
package com.calrerex.themer;

import android.os.AsyncTask;

class ReloadFavAppsTask extends AsyncTask<Void, Void, String> {
	final FavoriteAppsFragment fragment;
	ReloadFavAppsTask (FavoriteAppsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {
		return loadFavApps(params);
	}

	@Override
	protected void onPostExecute(String result) {
		refreshAdapter(result);
	}

	protected String loadFavApps(Void... params) {
		fragment.reloadFavApps();
		return null;
	}

	protected void refreshAdapter(String result) {
		fragment.adapter.notifyDataSetChanged();
	}
}
