/*
 * Reads the number stored for this widget id and opens the platform's new-contact screen with it
 * as the phone field, then closes the Menue activity it was built with.
 */
package de.prinomex.dialerWidget;

import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Adds a new contact holding the number typed in the widget.
 */
class AddContactListener implements View.OnClickListener {

	final Menue menue;
	final int widgetId;

	AddContactListener(final Menue menue, final int widgetId) {
		this.menue = menue;
		this.widgetId = widgetId;
	}

	@Override
	public void onClick(final View v) {
		// The key is "number_" plus the widget id, so each widget instance keeps its own number;
		// when nothing is stored the empty string is still passed as the phone extra.
		String number = menue.getSharedPreferences("dialerWidget", Context.MODE_MULTI_PROCESS).getString("number_" + widgetId, "");
		menue.startActivity(new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
				.putExtra(ContactsContract.Intents.Insert.PHONE, number));
		menue.finish();
	}
}
