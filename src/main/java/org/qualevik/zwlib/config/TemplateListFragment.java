/*
 * Lists template folders for the widget being configured, with an extra "empty template" row at
 * position 0. Once the activity exists, a background task fills the shared folders list from
 * TemplateManager; back on the UI thread it hides the progress view, shows the list and sets an
 * adapter over that list. Tapping a folder passes it to the activity to show its templates.
 * Tapping the empty row loads "Empty.zw" from the first folder into the widget.
 */
package org.qualevik.zwlib.config;

import android.app.ListFragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import java.util.Collections;

import java.util.LinkedList;

import org.qualevik.zwlib.LayoutIds;
import org.qualevik.zwlib.MainConfiguration;
import org.qualevik.zwlib.QualevikApp;
import org.qualevik.zwlib.ViewIds;
import org.qualevik.zwlib.preset.TemplateFolderInfo;
import org.qualevik.zwlib.preset.TemplateInfo;
import org.qualevik.zwlib.preset.TemplateManager;
import org.qualevik.zwlib.util.Logger;

public class TemplateListFragment extends ListFragment {

	/**
	 * Read from the host activity in onCreate; passed to LoadAsync when the empty row is picked.
	 */
	private int widgetId = 0;

	/**
	 * Filled by FillAsync and read by the adapter, offset by one because row 0 is the empty entry.
	 */
	LinkedList<TemplateFolderInfo> folders = new LinkedList<TemplateFolderInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainConfiguration activity = (MainConfiguration) getActivity();
		widgetId = activity.getWidgetId();

		if (Logger.enabled) {
			Logger.debug("TemplateList", "Starting, widgetId: " + widgetId);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (Logger.enabled) {
			Logger.debug("TemplateList", "onCreateView");
		}
		if (container == null) {
			return null;
		}
		View v = inflater.inflate(LayoutIds.config_templatelist, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (Logger.enabled) {
			Logger.debug("TemplateList", "onActivityCreated");
		}
		// Loading starts only once the activity exists, because getSources needs it as a context.
		new FillAsync(this).execute();
	}

	@Override
	public void onListItemClick(ListView listView, View v, int position,
			long id) {
		super.onListItemClick(listView, v, position, id);
		if (position > 0) {
			final TemplateFolderInfo folder = (TemplateFolderInfo) getListAdapter()
					.getItem(position);
			MainConfiguration mainConfig = (MainConfiguration) getActivity();
			mainConfig.showTemplate(folder);
		} else {
			// Row 0 uses the first folder, at adapter position 1, as the home of "Empty.zw"; if no
			// folders loaded, getItem returns null here.
			TemplateFolderInfo defFolder = (TemplateFolderInfo) getListAdapter()
					.getItem(1);
			TemplateInfo info = new TemplateInfo("Empty.zw", defFolder);
			new TemplatePickerFragment.LoadAsync(getActivity(), widgetId)
					.execute(new TemplateInfo[] { info });
		}
	}

	/**
	 * Holds the fragment itself rather than being an inner class; onPostExecute runs on the UI
	 * thread, so the views are only touched there.
	 */
	static class FillAsync extends AsyncTask<Void, Void, Void> {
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
			// Clearing first keeps a repeated load from adding the sources twice.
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
			// If the fragment's view is gone by the time loading ends, nothing is shown.
			if (this.fragment.getView() == null)
				return;
			// The progress view hides and the list appears.
			this.fragment.getView().findViewById(ViewIds.progress)
					.setVisibility(View.GONE);
			this.fragment.getView().findViewById(android.R.id.list)
					.setVisibility(View.VISIBLE);
			TemplateListAdapter adapter = new TemplateListAdapter(
					this.fragment);
			this.fragment.setListAdapter(adapter);
			adapter.notifyDataSetChanged();
		}

		private final TemplateListFragment fragment;

		FillAsync(
				TemplateListFragment fragment) {
			this.fragment = fragment;
		}
	}

	static class TemplateListAdapter extends BaseAdapter {
		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so ids cannot tell rows apart.
			return 0L;
		}

		@Override
		public int getCount() {
			// One row per folder plus the empty row: 2 folders give 3 rows.
			return this.fragment.folders.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			Object result = null;
			// Position 0, and any position past the last folder, gives null; with 2 folders,
			// position 2 maps to folders.get(1).
			if ((position > 0) && (position - 1 < this.fragment.folders.size()))
				result = this.fragment.folders.get(position - 1);
			else
				result = null;
			return result;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so setFolder must reset every part of the row.
			if (convertView == null)
				convertView = View.inflate(this.fragment.getActivity(),
						LayoutIds.config_templatelist_item, null);
			((TemplateListItem) convertView)
					.setFolder((TemplateFolderInfo) getItem(position));
			return convertView;
		}

		private final TemplateListFragment fragment;

		TemplateListAdapter(
				TemplateListFragment fragment) {
			this.fragment = fragment;
		}
	}
}
