/*
 * Makes the clicked view the chooser's current screen, using its index among screensLayout's
 * children, then updates the highlight and the remove button.
 */
package com.calrerex.themer;

import android.view.View;

class ScreenClickListener implements View.OnClickListener
{

	final MultiWallpaperChooser chooser;

	ScreenClickListener(MultiWallpaperChooser chooser)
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
