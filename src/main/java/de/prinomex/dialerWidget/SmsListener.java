/*
 * Opens a messaging app addressed to the number saved for this widget, then closes the menu
 * activity. An empty saved number gives an "smsto:" URI with no recipient.
 */
package de.prinomex.dialerWidget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Writes a text message to the number typed in the widget.
 */
class SmsListener implements View.OnClickListener {

	final Menue menue;
	final int widgetId;

	SmsListener(final Menue menue, final int widgetId) {
		this.menue = menue;
		this.widgetId = widgetId;
	}

	@Override
	public void onClick(final View v) {
		String number = menue.getSharedPreferences("dialerWidget", Context.MODE_MULTI_PROCESS).getString("number_" + widgetId, "");
		// Uri.encode escapes the number, so "+49 30" becomes "%2B49%2030" and stays one recipient.
		menue.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(number))));
		menue.finish();
	}
}
