package org.qualevik.zwlib.config;

import android.os.AsyncTask;
import android.view.View;

import java.util.Collections;

import org.qualevik.zwlib.ViewIds;
import org.qualevik.zwlib.QualevikApp;
import org.qualevik.zwlib.preset.TemplateManager;
import org.qualevik.zwlib.util.Logger;

/**
 * Reloads folders in the background, then shows them on the UI thread.
 */
class TemplateListFragment$FillAsync extends AsyncTask<Void, Void, Void> {
	@Override
	protected Void doInBackground(Void... params) {
		return loadFolders(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		showFolders(result);
	}

	protected Void loadFolders(Void... params) {
		if (Logger.enabled)
			Logger.debug("TemplateList", "Loading started");
		// The list is cleared first so a repeated load does not duplicate folders.
		this.fragment.folders.clear();
		Collections.addAll(
				this.fragment.folders,
				TemplateManager.getSources(this.fragment.getActivity(),
						!QualevikApp.isProVersion()));
		if (Logger.enabled)
			Logger.debug("TemplateList", "Loading complete");
		return null;
	}

	protected void showFolders(Void result) {
		// The view may be gone by the time loading ends, and then nothing is shown.
		if (this.fragment.getView() == null)
			return;
		// 8 is View.GONE and 0 is View.VISIBLE, so the progress view hides and the list appears.
		this.fragment.getView().findViewById(ViewIds.progress)
				.setVisibility(View.GONE);
		this.fragment.getView().findViewById(android.R.id.list)
				.setVisibility(View.VISIBLE);
		TemplateListFragment$TemplateListAdapter adapter = new TemplateListFragment$TemplateListAdapter(
				this.fragment);
		this.fragment.setListAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private final TemplateListFragment fragment;

	TemplateListFragment$FillAsync(
			TemplateListFragment fragment) {
		this.fragment = fragment;
	}
}
