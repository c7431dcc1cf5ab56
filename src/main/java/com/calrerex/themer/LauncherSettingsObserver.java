/*
 * Content observer that forwards every change notification to Launcher.onSettingsChanged. Its
 * Handler is bound to the looper of the thread that constructs it.
 */
package com.calrerex.themer;

import android.database.ContentObserver;
import android.os.Handler;

class LauncherSettingsObserver extends ContentObserver {

	final Launcher launcher;

	public LauncherSettingsObserver(Launcher launcher) {
		super(new Handler());
		this.launcher = launcher;
	}

	@Override
	public void onChange(boolean selfChange) {
		launcher.onSettingsChanged();
	}
}
