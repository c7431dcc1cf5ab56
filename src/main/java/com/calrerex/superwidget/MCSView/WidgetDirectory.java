package com.calrerex.superwidget.MCSView;

import com.calrerex.superwidget.UI.Setup.SetupActivity;
import com.calrerex.superwidget.storage.StorageDirs;

/**
 * Where the edited widget keeps its files.
 */
public class WidgetDirectory {

	/** The folder of the widget being edited. */
	public static String getDirectory() {
		return SetupActivity.themeDir;
	}

	public static String getBasePath() {
		return StorageDirs.getExternalBasePath();
	}
}
