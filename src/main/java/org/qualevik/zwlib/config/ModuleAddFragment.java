/*
 * Lists the modules that can be added to the current widget and adds the one the user taps.
 * onCreate reads the widget id from the host activity and, when an args_moduleid argument is
 * present, the folder being added into. onActivityCreated binds an AvailableModuleListAdapter over
 * the widget's preset. A tap adds the module by name, then opens a module list for a new folder or
 * the module editor for anything else, attaching a new non-folder module to its parent folder.
 */
package org.qualevik.zwlib.config;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.qualevik.zwlib.LayoutIds;
import org.qualevik.zwlib.MainConfiguration;
import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.preset.WidgetPreset;
import org.qualevik.zwlib.render.RenderModule;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.Logger;

public class ModuleAddFragment extends ListFragment {

	private WidgetPreset moduleRepository;
	private ModulePreset parentModule;
	/**
	 * Read from the host activity in onCreate and reused when building the adapter and when
	 * handling clicks.
	 */
	private int widgetId = 0;
	private String moduleId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		widgetId = ((MainConfiguration) getActivity()).getWidgetId();
		if (Logger.enabled) {
			Logger.debug("ModuleAdd", "Starting, widgetId: " + widgetId);
		}
		moduleRepository = RootProvider.getInstance(getActivity()).getWidgetInstance(widgetId);
		Bundle args = getArguments();
		// Arguments are read on every creation, so parentModule is also set again after a restore
		// and new modules stay attached to their folder.
		if (args != null
				&& args.containsKey("args_moduleid")) {
			moduleId = args.getString("args_moduleid");
			if (moduleId != null) {
				parentModule = moduleRepository.findModule(moduleId);
			}
			if (Logger.enabled) {
				Logger.debug("ModuleAdd", String.format("SubFolder widgetId: %d, moduleId: %s", widgetId, moduleId));
			}
			if (moduleId == null) {
				Logger.warn("ModuleAdd", "Invalid module position!");
			}
		} 
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (Logger.enabled) {
			Logger.debug("ModuleAdd", "onCreateView");
		}
		View v = null;
		// With no container, no view is returned and the fragment shows no UI.
		if (container != null)
			v = inflater.inflate(LayoutIds.config_moduleadd, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (Logger.enabled) {
			Logger.debug("ModuleAdd", "onActivityCreated");
		}
		
		RootProvider rootProvider = RootProvider.getInstance(getActivity());
		WidgetPreset widgetPreset = rootProvider.getWidgetInstance(widgetId);
		AvailableModuleListAdapter dataAdapter = new AvailableModuleListAdapter(
				this, getActivity(), widgetPreset);
		setListAdapter(dataAdapter);
		dataAdapter.notifyDataSetChanged();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);

		RenderModule F = (RenderModule) l.getAdapter().getItem(position);
		if (Logger.enabled) {
			Logger.debug("ModuleAdd", "Click: " + F.getClass().getName());
		}
		// The module is added to the preset before any navigation, so it exists even when the
		// activity check below fails.
		ModulePreset sub = RootProvider.getInstance(getActivity()).getWidgetInstance(widgetId).addModule(F.getName());
		MainConfiguration main = (MainConfiguration) getActivity();
		// A new folder opens its own module list, and no parent is set on it here.
		if (main != null && sub.isFolder()) {
			main.replaceFragment(ModuleListFragment.class, sub.getModuleName(), null, false,
					sub.getFolderParentName(), "modulelist", null);
		} else if (main != null) {
			String parent="modulelist";
			// Only a parent that is itself a folder adopts the new module. The back-stack parent
			// name then comes from that folder instead of "modulelist".
			if (parentModule!=null && parentModule.isFolder()) {
				sub.setParent(parentModule);
				parent = parentModule.getFolderParentName();
			}
			main.replaceFragment(ModuleEditorFragment.class, sub.getModuleName(), null, 
					false, "moduleeditor", parent, null);
		} else {
			Logger.error("ModuleAdd", "Main Activity is null!!");
		}

	}

}
