/*
 * Runs shortly after a long press. Only if a drag is still in progress does it dismiss the
 * all-apps cling and switch the launcher into spring-loaded drag mode.
 */
package com.calrerex.themer;

class FavoriteAppsDismissClingRunnable implements Runnable {
	final FavoriteAppsFragment fragment;
	final Launcher launcher;

	FavoriteAppsDismissClingRunnable(FavoriteAppsFragment parent, Launcher launcher) {
		this.fragment = parent;
		this.launcher = launcher;
	}

	public void run() {
		if (launcher.getDragController().isDragging()) {
			launcher.dismissAllAppsCling(null);
			launcher.enterSpringLoadedDragMode();
		}
	}
}
