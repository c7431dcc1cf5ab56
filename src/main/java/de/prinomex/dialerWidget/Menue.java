/*
 * Settings menu for one widget. It takes the widget id from the editId extra and binds each menu
 * button to a listener, most of which receive that id. getExtras() must not be null, so the
 * activity has to be launched with that extra, as the widget's settings button does.
 */
package de.prinomex.dialerWidget;

import android.app.Activity;
import android.os.Bundle;

public class Menue extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.menue);
		int id = getIntent().getExtras().getInt("editId");
		findViewById(ChoiceListAdapter.addcontact).setOnClickListener(new AddContactListener(this, id));
		findViewById(ChoiceListAdapter.sms).setOnClickListener(new SmsListener(this, id));
		findViewById(ChoiceListAdapter.config).setOnClickListener(new ConfigListener(this, id));
		findViewById(ChoiceListAdapter.clear).setOnClickListener(new ClearListener(this, id));
		findViewById(ChoiceListAdapter.contacts).setOnClickListener(new ContactsListener(this));
		findViewById(ChoiceListAdapter.plus).setOnClickListener(new PlusListener(this, id));
		findViewById(ChoiceListAdapter.voicemail).setOnClickListener(new VoicemailListener(this));
	}
}
