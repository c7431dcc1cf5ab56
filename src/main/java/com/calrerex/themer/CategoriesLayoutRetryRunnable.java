/*
 * Second pass of the categories panel layout, run shortly after CategoriesLayoutRunnable has
 * shrunk the grid. It reads the panel's new height, clamps its Y, then animates it to full scale
 * and opacity over 100 ms.
 */
package com.calrerex.themer;

import android.view.animation.AccelerateDecelerateInterpolator;

class CategoriesLayoutRetryRunnable implements Runnable {
	final CategoriesLayoutRunnable parent;

	CategoriesLayoutRetryRunnable(CategoriesLayoutRunnable categoriesLayoutRunnable) {
		this.parent = categoriesLayoutRunnable;
	}

	@Override
	public void run() {
		if (parent.launcher.categoriesPanel != null) {
			// e.g. screen 1920, header 100 and panel 800 give a maximum Y of 1020.
			int layoutMaxY = parent.screenHeight - parent.headerHeight - parent.launcher.categoriesPanel.getHeight();
			if (parent.anchorY > layoutMaxY) {
				parent.launcher.categoriesPanel.setY(layoutMaxY);
			}
			parent.launcher.categoriesPanel.animate().scaleX(1f).scaleY(1f).alpha(1f)
					.setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(100);
		}
	}
}
