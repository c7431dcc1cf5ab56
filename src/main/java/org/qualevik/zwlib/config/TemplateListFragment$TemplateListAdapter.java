package org.qualevik.zwlib.config;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.qualevik.zwlib.LayoutIds;
import org.qualevik.zwlib.preset.TemplateFolderInfo;

/**
 * Row 0 stands for the empty template, and row n shows folder n-1.
 */
class TemplateListFragment$TemplateListAdapter extends BaseAdapter {
	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public int getCount() {
		// The extra row is the empty-template entry.
		return this.fragment.folders.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		Object result = null;
		// Position 0 or an out-of-range position yields null, which the row renders as the empty
		// template.
		if ((position > 0) && (position - 1 < this.fragment.folders.size()))
			result = this.fragment.folders.get(position - 1);
		else
			result = null;
		return result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View convertView2 = convertView;
		if (convertView2 == null)
			convertView2 = View.inflate(this.fragment.getActivity(),
					LayoutIds.config_templatelist_item, null);
		((TemplateListItem) convertView2)
				.setFolder((TemplateFolderInfo) getItem(position));
		return convertView2;
	}

	private final TemplateListFragment fragment;

	TemplateListFragment$TemplateListAdapter(
			TemplateListFragment fragment) {
		this.fragment = fragment;
	}
}
