/*
 * Switches the chooser to one-wallpaper mode (multi mode on, scrolling off, one wallpaper needed)
 * unless it is already there. It re-keys wallpaperPaths so the single path sits under the default
 * screen index, then rebuilds the screens.
 */
package com.calrerex.themer;

import android.view.View;

class SingleModeClickListener implements View.OnClickListener
{

	final MultiWallpaperChooser chooser;

	SingleModeClickListener(MultiWallpaperChooser chooser)
	{
		this.chooser = chooser;
	}

	public void onClick(View v)
	{
		boolean switchMode = chooser.multiMode == false
				|| chooser.scrollingMode == true;
		boolean scrollingMode = chooser.multiMode == true
				&& chooser.scrollingMode == true;
		if (switchMode)
		{
			chooser.multiMode = true;
			chooser.scrollingMode = false;
			chooser.wallsNeeded = 1;
			if (scrollingMode)
			{
				// Keep only the default screen's wallpaper
				String wallPath = chooser.wallpaperPaths.get(new Integer(
						chooser.defaultScreen));
				chooser.wallpaperPaths.clear();
				chooser.wallpaperPaths.put(new Integer(chooser.defaultScreen),
						wallPath);
			}
			else
			{
				// Coming from non-multi mode, the path is taken from key 0; with default screen 2
				// it moves from key 0 to key 2.
				if (chooser.defaultScreen != 0)
				{
					String wallPath = chooser.wallpaperPaths
							.remove(new Integer(0));
					chooser.wallpaperPaths.put(new Integer(chooser.defaultScreen),
							wallPath);
				}
			}
			chooser.setupScreens();
		}
	}
}
