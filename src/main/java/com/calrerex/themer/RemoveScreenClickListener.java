/*
 * Forwards a click to MultiWallpaperChooser.removeScreen on the chooser it was built with.
 */
package com.calrerex.themer;

import android.view.View;

class RemoveScreenClickListener implements View.OnClickListener
{

	final MultiWallpaperChooser chooser;

	RemoveScreenClickListener(MultiWallpaperChooser chooser)
	{
		this.chooser = chooser;
	}

	public void onClick(View v)
	{
		chooser.removeScreen();
	}
}
