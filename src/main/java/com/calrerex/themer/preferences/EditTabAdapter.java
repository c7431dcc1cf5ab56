package com.calrerex.themer.preferences;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.datamodel.ItemInfo;
import com.calrerex.themer.storage.FontManager;

import java.util.HashMap;

/**
 * The tabs of EditTabActivity in their order, each with a checkbox that shows or hides it (a hidden
 * tab has the id -1, which saveTabs leaves out).
 */
class EditTabAdapter extends BaseAdapter {
	final EditTabActivity activity;
	/** The id each tab had when loaded, given back when it is shown again. */
	private final HashMap<String, Long> shownIds = new HashMap<String, Long>();

	EditTabAdapter(EditTabActivity activity) {
		this.activity = activity;
		for (ItemInfo tab : activity.tabs)
			if (tab.id != -1)
				shownIds.put(tab.toString(), tab.id);
	}

	@Override
	public int getCount() {
		return activity.tabs.size();
	}

	ItemInfo getItemAt(int position) {
		return activity.tabs.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null)
			row = LayoutInflater.from(activity).inflate(R.layout.edit_tab_row, parent, false);
		final ItemInfo tab = getItemAt(position);
		TextView label = (TextView) row.findViewById(R.id.applabel);
		label.setText(tab.toString());
		FontManager.applyMediumFontView(activity, label);
		CheckBox shown = (CheckBox) row.findViewById(R.id.hide);
		shown.setOnCheckedChangeListener(null);
		shown.setChecked(tab.id != -1);
		shown.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				Long id = shownIds.get(tab.toString());
				tab.id = checked ? (id != null ? id : 0) : -1;
				activity.tabsChanged = true;
			}
		});
		return row;
	}
}
