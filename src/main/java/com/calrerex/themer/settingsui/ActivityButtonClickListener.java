/*
 * Click handler that applies the viewer activity's exported theme on any tap of the view it is
 * attached to.
 */
package com.calrerex.themer.settingsui;

import android.view.View;

class ActivityButtonClickListener implements View.OnClickListener {
	final MyThemes_Exported_ThemeViewerActivity activity;

	ActivityButtonClickListener(MyThemes_Exported_ThemeViewerActivity viewerActivity) {
		activity = viewerActivity;
	}

	public void onClick(View view) {
		activity.applyExportedTheme();
	}
}
