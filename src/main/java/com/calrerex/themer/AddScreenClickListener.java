/*
 * Forwards a click to MultiWallpaperChooser.addScreen on the chooser it was built with.
 */
package com.calrerex.themer;

import android.view.View;

class AddScreenClickListener implements View.OnClickListener
{

	final MultiWallpaperChooser chooser;

	AddScreenClickListener(MultiWallpaperChooser chooser)
	{
		this.chooser = chooser;
	}

	public void onClick(View v)
	{
		chooser.addScreen();
	}
}
