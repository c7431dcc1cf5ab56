/*
 * Click handler that closes the icon pack chooser activity by finishing it.
 */
package com.calrerex.themer.preferences;

import android.view.View;

class IconPackCloseListener implements View.OnClickListener {
	final IconPackChooser activity;
	IconPackCloseListener(final IconPackChooser activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		activity.finish();
		
	}
}
