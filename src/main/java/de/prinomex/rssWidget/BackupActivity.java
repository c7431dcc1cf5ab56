/*
 * Array adapter that builds each row of the saved-configuration list, reusing recycled rows. It
 * attaches click listeners that carry the row's position and file name.
 */
package de.prinomex.rssWidget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of RestoreConfig: a saved configuration's name (tap to restore) and its delete button.
 */
class BackupActivity extends ArrayAdapter<String> {

	final RestoreConfig settings;
	final List<String> backups;

	BackupActivity(RestoreConfig settings, List<String> backups) {
		super(settings, LayoutResources.config_row_layout, backups);
		this.settings = settings;
		this.backups = backups;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = settings.getLayoutInflater().inflate(LayoutResources.config_row_layout, parent, false);
		}
		String name = backups.get(position);
		TextView nameView = (TextView) row.findViewById(IdResources.config_name);
		// Every listed name ends in ".txt", so cutting four characters shows "work.txt" as "work".
		nameView.setText(name.substring(0, name.length() - ".txt".length()));
		nameView.setOnClickListener(new RestoreClickListener(this, position));
		// Listeners are set anew on each call because a recycled row may still hold those of
		// another position.
		row.findViewById(IdResources.del_IB).setOnClickListener(new DeleteClickListener(this, name, position));
		return row;
	}
}
