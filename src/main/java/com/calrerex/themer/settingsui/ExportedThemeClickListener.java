/*
 * Opens the exported theme viewer for a tapped grid item, passing its position and an exported
 * source marker; the result returns to the hosting activity under request code 0.
 */
package com.calrerex.themer.settingsui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ExportedThemeClickListener implements
		AdapterView.OnItemClickListener {
	final ExportedThemesFragment fragment;

	ExportedThemeClickListener(ExportedThemesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent().setClass(fragment.getActivity(),
				MyThemes_Exported_ThemeViewerActivity.class);
		i.putExtra("position", position);
		i.putExtra("source", "exported");

		fragment.getActivity().startActivityForResult(i, 0);

	}
}
