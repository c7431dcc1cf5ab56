/*
 * Supplies one list row per module that the widget preset can still add, building a new
 * ModuleAddItem or reusing a recycled one and filling it from the module at that position.
 */
package org.qualevik.zwlib.config;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import org.qualevik.zwlib.preset.WidgetPreset;
import org.qualevik.zwlib.render.RenderModule;

class AvailableModuleListAdapter extends BaseAdapter {
		
		final ModuleAddFragment fragment;
		private Context context;
		private List<RenderModule> modules;

		public AvailableModuleListAdapter(ModuleAddFragment fragment, Context context,
				WidgetPreset moduleRepository) {
			this.fragment = fragment;
			this.context = context;
			modules = moduleRepository.getAvailableModules();
		}

		public int getCount() {
			return modules.size();
		}

		public Object getItem(int position) {
			return modules.get(position);
		}

		public long getItemId(int position) {
			// The position is also the row id, so ids stay stable only while the list order does
			// not change.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ModuleAddItem moduleAddItem = null;
			if (null == convertView) {
				moduleAddItem = new ModuleAddItem(context);
			} else {
				// A recycled row is cast straight to ModuleAddItem, since this adapter only ever
				// creates that view type.
				moduleAddItem = (ModuleAddItem) convertView;
			}
			moduleAddItem.setModule((RenderModule) getItem(position));
			return moduleAddItem;
		}

	}
