package com.calrerex.themer;

class DismissClingRunnable2 implements Runnable {
	final FavoriteAppsFragment fragment;
	final Launcher launcher;

	DismissClingRunnable2(FavoriteAppsFragment parent, Launcher launcher) {
		this.fragment = parent;
		this.launcher = launcher;
	}

	public void run() {
		// Acts only if the long-click drag is still in progress once the delay ends.
		if (launcher.getDragController().isDragging()) {
			launcher.dismissAllAppsCling(null);
			launcher.enterSpringLoadedDragMode();
		}
	}
}
