/*
 * On click, saves the chooser's preferences, then sets RESULT_OK and finishes, so the preferences
 * are stored before the activity closes.
 */
package com.calrerex.themer;

import android.app.Activity;
import android.view.View;

class SaveClickListener implements View.OnClickListener
{

	final MultiWallpaperChooser chooser;

	SaveClickListener(MultiWallpaperChooser chooser)
	{
		this.chooser = chooser;
	}

	public void onClick(View v)
	{
		chooser.savePreferences();
		chooser.setResult(Activity.RESULT_OK);
		chooser.finish();
	}
}
