/*
 * Makes the current screen the default. In multi mode without scrolling, the wallpaper path keyed
 * by the old default index is moved to the new index, and then the default flags are refreshed.
 */
package com.calrerex.themer;

import android.view.View;

class SetDefaultClickListener implements View.OnClickListener
{

	final MultiWallpaperChooser chooser;

	SetDefaultClickListener(MultiWallpaperChooser chooser)
	{
		this.chooser = chooser;
	}

	public void onClick(View v)
	{
		int oldDefault = chooser.defaultScreen;
		chooser.defaultScreen = chooser.currentScreen;
		if (chooser.multiMode && !chooser.scrollingMode)
		{
			String wallPath = chooser.wallpaperPaths.get(new Integer(oldDefault));
			chooser.wallpaperPaths.remove(new Integer(oldDefault));
			chooser.wallpaperPaths.put(new Integer(chooser.defaultScreen), wallPath);
		}
		chooser.updateDefaultFlags();
	}
}
