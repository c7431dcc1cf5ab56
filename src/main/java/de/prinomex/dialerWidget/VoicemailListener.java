/*
 * Starts a call to the voicemail through an ACTION_CALL intent with the "voicemail:" URI, then
 * closes the menu activity.
 */
package de.prinomex.dialerWidget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Calls the voicemail.
 */
class VoicemailListener implements View.OnClickListener {

	final Menue menue;

	VoicemailListener(final Menue menue) {
		this.menue = menue;
	}

	@Override
	public void onClick(final View v) {
		menue.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("voicemail:")));
		menue.finish();
	}
}
