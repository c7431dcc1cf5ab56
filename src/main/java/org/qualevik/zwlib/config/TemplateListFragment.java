package org.qualevik.zwlib.config;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.LinkedList;

import org.qualevik.zwlib.LayoutIds;
import org.qualevik.zwlib.MainConfiguration;
import org.qualevik.zwlib.preset.TemplateFolderInfo;
import org.qualevik.zwlib.preset.TemplateInfo;
import org.qualevik.zwlib.util.Logger;

/**
 * Lists template folders after a leading row for starting from an empty template. Folders are
 * loaded off the UI thread.
 */
public class TemplateListFragment extends ListFragment {

	private int widgetId = 0;

	/**
	 * FillAsync fills this in the background, and the adapter reads it once loading completes.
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
		// Loading starts here because the folder lookup needs the activity.
		new TemplateListFragment$FillAsync(this).execute();
	}

	@Override
	public void onListItemClick(ListView listView, View v, int position,
			long id) {
		super.onListItemClick(listView, v, position, id);
		// Row 0 is the empty-template row, and folder rows start at 1.
		if (position > 0) {
			final TemplateFolderInfo folder = (TemplateFolderInfo) getListAdapter()
					.getItem(position);
			MainConfiguration mainConfig = (MainConfiguration) getActivity();
			mainConfig.showTemplate(folder);
		} else {
			// The empty template takes its folder from position 1, the first folder. With no
			// folders this is null.
			TemplateFolderInfo defFolder = (TemplateFolderInfo) getListAdapter()
					.getItem(1);
			TemplateInfo info = new TemplateInfo("Empty.zw", defFolder);
			new TemplatePickerFragment.LoadAsync(getActivity(), widgetId)
					.execute(new TemplateInfo[] { info });
		}
	}
}
