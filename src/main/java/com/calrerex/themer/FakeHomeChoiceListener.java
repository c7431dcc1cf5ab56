/*
 * Dialog listener that launches home through LauncherUtil with the FakeHome class, whatever value
 * it receives.
 */
package com.calrerex.themer;

class FakeHomeChoiceListener implements DialogActionListener {
	final Launcher launcher;

	FakeHomeChoiceListener(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onFinished(boolean value) {
		LauncherUtil
				.launchHomeWithTask(launcher, FakeHome.class);
	}

}
