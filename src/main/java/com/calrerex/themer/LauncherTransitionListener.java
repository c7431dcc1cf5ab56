/*
 * Callback contract for launcher transitions: page scroll progress, workspace shown or hidden, and
 * overview changes, each passed the Launcher.
 */
package com.calrerex.themer;

interface LauncherTransitionListener
{

	public void onPageProgress(Launcher launcher, float progress);

	public void onWorkspaceShown(Launcher launcher, boolean currentPageChanged,
			boolean animated);

	public void onWorkspaceHidden(Launcher launcher, boolean currentPageChanged,
			boolean animated);

	public void onOverviewChanged(Launcher launcher, boolean firstShow,
			boolean animated);

}
