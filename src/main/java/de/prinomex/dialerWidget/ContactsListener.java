/*
 * Opens the platform contacts list through ACTION_VIEW on the contacts URI, then closes the Menue
 * activity that handled the tap.
 */
package de.prinomex.dialerWidget;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the contacts app.
 */
class ContactsListener implements View.OnClickListener {

	final Menue menue;

	ContactsListener(final Menue menue) {
		this.menue = menue;
	}

	@Override
	public void onClick(final View v) {
		menue.startActivity(new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI));
		menue.finish();
	}
}
