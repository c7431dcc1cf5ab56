package de.prinomex.dialerWidget;

import android.content.DialogInterface;

/**
 * Closes the warning shown when no tab is left; saving stays disabled until one is checked.
 */
class NoTabWarningListener implements DialogInterface.OnClickListener {

	final WidgetConfig config;

	NoTabWarningListener(final WidgetConfig config) {
		this.config = config;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
