/*
 * On click, closes the MultiWallpaperChooser activity with RESULT_CANCELED, setting the result
 * before finish so the caller receives it.
 */
package com.calrerex.themer;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener
{

	final MultiWallpaperChooser chooser;

	CancelClickListener(MultiWallpaperChooser chooser)
	{
		this.chooser = chooser;
	}

	public void onClick(View v)
	{
		chooser.setResult(Activity.RESULT_CANCELED);
		chooser.finish();
	}
}
