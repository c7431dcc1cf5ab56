/*
 * Click handler for the exported-theme viewer that deletes the exported theme and then finishes
 * the activity, in that order, on every tap.
 */
package com.calrerex.themer.settingsui;

import android.view.View;

class DeleteExportedClickListener implements View.OnClickListener {
	final MyThemes_Exported_ThemeViewerActivity activity;

	DeleteExportedClickListener(MyThemes_Exported_ThemeViewerActivity viewerActivity) {
		activity = viewerActivity;
	}

	public void onClick(View view) {
		activity.deleteExportedTheme();
		activity.finish();
	}
}
