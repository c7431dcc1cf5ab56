/*
 * Shows a two-level list of text content templates taken from a string array resource and stores
 * the one the user picks into a module's preferences. onCreate finds the widget preset from the
 * activity's widget id and the module from the "args_moduleid" argument. onActivityCreated then
 * builds the adapter, which reads that module to render preview summaries, so onCreate must have
 * run first. A child click writes the template part of the entry as "pref_text_content" in the
 * module's SharedPreferences and pops the back stack.
 */
package org.qualevik.zwlib.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.LinkedList;

import org.qualevik.zwlib.ArrayIds;
import org.qualevik.zwlib.LayoutIds;
import org.qualevik.zwlib.MainConfiguration;
import org.qualevik.zwlib.ViewIds;
import org.qualevik.zwlib.evaluator.TextParser;
import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.preset.WidgetPreset;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.Logger;
import org.qualevik.zwlib.widget.ExpandableListFragment;

public class TextModuleContentPickerFragment extends ExpandableListFragment {
	/**
	 * Holds groups and their children in two parallel lists: childItems.get(i) holds the entries
	 * of groupNames.get(i), and both are filled once in the constructor.
	 */
	public static class ExpandableAdapter extends BaseExpandableListAdapter {
		LinkedList<String> groupNames = new LinkedList<String>();
		LinkedList<LinkedList<String>> childItems = new LinkedList<LinkedList<String>>();
		final TextModuleContentPickerFragment fragment;
		
		public ExpandableAdapter(TextModuleContentPickerFragment fragment, Context parent) {
			this.fragment = fragment;
			// parse strings
			String lines[] = parent.getResources().getStringArray(ArrayIds.pref_text_content_templates);
			// A line starting with "-" opens a group named by the rest of the line; any other line
			// is appended to the most recently created group. For example
			// "-A","x","-B","y","-A","z" gives groups A=[x] and B=[y,z], because the repeated
			// header creates nothing new.
			for (String line : lines) {
				if (line.startsWith("-")) {
					line = line.substring(1);
					if (!groupNames.contains(line)) {
						groupNames.add(line);
						childItems.add(new LinkedList<String>());
					}
				} else {
					// Entries that come before the first header have no group and are dropped.
					if (childItems.size() > 0) {
						childItems.getLast().add(line);
					}
				}
			}
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childItems.get(groupPosition).get(childPosition);
		}
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are just positions, which stay stable because the lists never change after
			// construction.
			return childPosition;
		}
		@Override
		public int getChildrenCount(int groupPosition) {
			return childItems.get(groupPosition).size();
		}
		@Override
		public Object getGroup(int groupPosition) {
			return groupNames.get(groupPosition);
		}
		@Override
		public int getGroupCount() {
			return groupNames.size();
		}
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		@Override
		public boolean hasStableIds() {
			return true;
		}
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View view;
			// Inflates a new row only when the list has no recycled view to reuse.
			if (convertView == null) {
				view = View.inflate(fragment.getActivity(), LayoutIds.config_textmodule_samplelist_item, null);
			} else {
				view = convertView;
			}
			String str = (String) getChild(groupPosition, childPosition);
			// Entries have the form "title;template": the first field is the title and the second
			// is expanded against the module for the summary.
			String strings[] = str.split(";");
			((TextView) view.findViewById(ViewIds.title)).setText(strings[0]);
			// The summary is set only when a template field exists and a module is loaded;
			// otherwise an error is logged and the summary text is not touched.
			if (strings.length > 1 && fragment.module != null) {
				((TextView) view.findViewById(ViewIds.summary)).setText(TextParser.expandText(fragment.module, strings[1]));
			} else {
				Logger.error("TextModuleContentPickerFragment", "Bad picker entry: '" + str + "'");
			}
			return view;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				view = View.inflate(fragment.getActivity(), LayoutIds.config_textmodule_samplelist_group, null);
			} else {
				view = convertView;
			}
			String str = (String) getGroup(groupPosition);
			((TextView) view).setText(str);
			return view;
		}
		
	}
	
	/**
	 * Package-private so the adapter can read it. It stays null with missing
	 * arguments, and then nothing is saved.
	 */
	ModulePreset module;
	/**
	 * Set in onCreate from the activity's widget id and used to look up the module.
	 */
	private WidgetPreset widgetProfile;
	private String moduleId;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int widgetId = ((MainConfiguration)getActivity()).getWidgetId();
		widgetProfile = RootProvider.getInstance(getActivity()).getWidgetInstance(widgetId);
		Bundle args = getArguments();
		// Without the module id in the arguments, module stays null.
		if (args == null || !args.containsKey("args_moduleid")) {
			Logger.error("TextModuleContentPickerFragment", "Preference not available!");
		} else {
			moduleId = args.getString("args_moduleid");
			if (moduleId != null) {
				module = widgetProfile.findModule(moduleId);
			}
			if (Logger.enabled) Logger.debug("TextModuleContentPickerFragment", String.format("Editor widgetId: %d, moduleId: %s", widgetId, moduleId));
			if (moduleId == null) {
				Logger.warn("TextModuleContentPickerFragment", "Invalid module position!");
			}
		}
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (Logger.enabled) {
			Logger.debug("TextModuleContentPickerFragment", "onCreateView");
		}
		// Returns no view when there is no container to attach to.
		return (container != null) ? inflater.inflate(LayoutIds.config_textmodule_samplelist,
				null) : null;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Built here rather than in onCreate because the adapter needs the activity and the module
		// resolved earlier.
		setListAdapter(new ExpandableAdapter(this, getActivity()));
		listView = getExpandableListView();
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				if (Logger.enabled) {
					Logger.debug("TAG", "Clicked group " + groupPosition + ", child " + childPosition);
				}
				String sample = (String) getExpandableListAdapter().getChild(groupPosition, childPosition);
				if (module != null) {
					SharedPreferences.Editor editor = getActivity().getSharedPreferences(module.getPrefsName(), Context.MODE_PRIVATE).edit();
					// Saves only the second ';'-separated field, the template, and not the title.
					editor.putString("pref_text_content", sample.split(";")[1]);
					// commit writes synchronously, so the value is stored before the back stack is
					// popped below.
					editor.commit();
				} else {
					Logger.error("TextModuleContentPickerFragment", "No module to save to!!");
				}
				// Returns to the previous screen whether or not anything was saved.
				getActivity().getFragmentManager().popBackStack();
				return false;
			}
		});
	}
	
	private ExpandableListView listView;
}
