/*
 * Selects the tapped screen by its child index in the chooser's screens layout, then refreshes the
 * highlight and the remove button state.
 */
package com.calrerex.themer;

import android.view.View;

class NewScreenClickListener implements View.OnClickListener
{

	final MultiWallpaperChooser chooser;

	NewScreenClickListener(MultiWallpaperChooser chooser)
	{
		this.chooser = chooser;
	}

	public void onClick(View v)
	{
		chooser.currentScreen = chooser.screensLayout.indexOfChild(v);
		chooser.highlightCurrentScreen();
		chooser.updateRemoveButtonState();
	}
}
