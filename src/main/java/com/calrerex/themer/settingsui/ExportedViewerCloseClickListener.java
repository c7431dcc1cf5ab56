/*
 * Click handler that finishes the exported-theme viewer on any tap, without applying or deleting
 * anything.
 */
package com.calrerex.themer.settingsui;

import android.view.View;

class ExportedViewerCloseClickListener implements View.OnClickListener {
	final MyThemes_Exported_ThemeViewerActivity activity;

	ExportedViewerCloseClickListener(MyThemes_Exported_ThemeViewerActivity viewerActivity) {
		activity = viewerActivity;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
