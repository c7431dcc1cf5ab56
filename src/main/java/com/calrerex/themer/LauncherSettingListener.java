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
		PrefsNames.setTutorialDialogDismissed(true);
		// if default dialog has already been shown,
		// mark it as dismissed too.
		if (PrefsNames.isDefaultAlreadyShown()) {
			PrefsNames.setDefaultAlreadyDismissed(true);
		}
	}
}
