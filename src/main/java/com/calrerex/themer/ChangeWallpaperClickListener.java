package com.calrerex.themer;

import android.content.Intent;
import android.view.View;

/**
 * Picks an image from the gallery for the wallpaper. The request code is 1000 (the chooser's gallery
 * offset) plus the screen the wallpaper is for: the selected screen when each screen has its own, the
 * default screen in single mode, and 0 for one scrolling wallpaper.
 */
class ChangeWallpaperClickListener implements View.OnClickListener
{
	final MultiWallpaperChooser chooser;

	ChangeWallpaperClickListener(MultiWallpaperChooser chooser)
	{
		this.chooser = chooser;
	}

	public void onClick(View v)
	{
		int screen = 0;
		if (chooser.multiMode && chooser.scrollingMode)
			screen = chooser.currentScreen;
		else if (chooser.multiMode)
			screen = chooser.defaultScreen;
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		chooser.startActivityForResult(pick, 1000 + screen);
	}
}
