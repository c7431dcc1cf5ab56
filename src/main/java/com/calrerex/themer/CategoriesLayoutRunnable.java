/*
 * Lays out the categories panel before revealing it. If the grid is taller than half the screen,
 * it caps the grid height and hands the rest to CategoriesLayoutRetryRunnable, so the panel height
 * is read again after the change; otherwise it clamps the panel's Y and animates it in at once.
 */
package com.calrerex.themer;

import android.os.Handler;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.GridView;

class CategoriesLayoutRunnable implements Runnable {
	final int screenHeight;
	final int headerHeight;
	final int anchorY;
	final Launcher launcher;

	CategoriesLayoutRunnable(Launcher launcher, int screenHeight, int headerHeight, int anchorY) {
		this.launcher = launcher;
		this.screenHeight = screenHeight;
		this.headerHeight = headerHeight;
		this.anchorY = anchorY;
	}

	@Override
	public void run() {
		if (launcher.categoriesPanel != null) {
			GridView grid = (GridView) launcher.categoriesPanel.findViewById(R.id.categories_gridview);
			// e.g. with screenHeight 1920, a 1200 px grid is capped to 960.
			if (grid.getHeight() > screenHeight * 1 / 2) {
				ViewGroup.LayoutParams layout = grid.getLayoutParams();
				layout.height = screenHeight * 1 / 2;
				grid.setLayoutParams(layout);

				// The 5 ms delay gives the new layout params time to apply before the panel height
				// is measured again.
				Handler handler = new Handler();
				handler.postDelayed(new CategoriesLayoutRetryRunnable(this), 5);
			} else {
				// Moving the panel up to this Y keeps its bottom edge at screenHeight minus
				// headerHeight.
				int layoutMaxY = screenHeight - headerHeight - launcher.categoriesPanel.getHeight();
				if (anchorY > layoutMaxY) {
					launcher.categoriesPanel.setY(layoutMaxY);
				}
				launcher.categoriesPanel.animate().scaleX(1f).scaleY(1f).alpha(1f)
						.setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(100);
			}
		}
	}
}
