/*
 * When the folder close animation ends, resets the cell layout's folder state, removes the
 * launcher's folderAnimationView from the drag layer and makes the folder icon visible again.
 */
package com.calrerex.themer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FolderCloseAnimatorListener extends AnimatorListenerAdapter {
	final CellLayout cellLayout;
	final FolderIcon folderIcon;
	final Launcher launcher;

	FolderCloseAnimatorListener(Launcher launcher, CellLayout cellLayout, 
			FolderIcon folderIcon) {
		super();
		this.launcher = launcher;
		this.cellLayout = cellLayout;
		this.folderIcon = folderIcon;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		// With a null cellLayout nothing is restored, including the icon's visibility.
		if (cellLayout != null) {
			cellLayout.resetFolderState();
			launcher.dragLayer.removeView(launcher.folderAnimationView);
			this.folderIcon.setVisibility(View.VISIBLE);
		}
	}
}
