package com.calrerex.themer;

class LauncherSettingListener implements DialogDismissListener {
	final Launcher launcher;

	LauncherSettingListener(Launcher caller) {
		this.launcher = caller;
	}

	/**
	 * The default dialog is marked dismissed only if it was already shown.
	 */
	@Override
	public void onDialogDismissed() {
		ThemerPrefs.setTutorialDialogDismissed(true);
		// if default dialog has already been shown,
		// mark it as dismissed too.
		if (ThemerPrefs.isDefaultAlreadyShown()) {
			ThemerPrefs.setDefaultAlreadyDismissed(true);
		}
	}
}
