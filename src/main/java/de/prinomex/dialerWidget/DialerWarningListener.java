package de.prinomex.dialerWidget;

import android.content.DialogInterface;

/**
 * Closes the warning shown when the dialer tab is switched off.
 */
class DialerWarningListener implements DialogInterface.OnClickListener {

	final WidgetConfig config;

	DialerWarningListener(final WidgetConfig config) {
		this.config = config;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
