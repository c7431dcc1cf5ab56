/*
 * Copies view ids from the generated R.id class into package-private constants that the dialer
 * widget classes use. The values are the resource ids themselves, so these constants change
 * whenever the resources are regenerated and must never be stored or compared across builds.
 */
package de.prinomex.dialerWidget;

import com.calrerex.themer.R;

/**
 * View ids of the dialer widget's layouts.
 */
final class ChoiceListAdapter {
	static final int addcontact = R.id.addcontact;
	static final int call = R.id.call;
	static final int clear = R.id.clear;
	static final int config = R.id.config;
	static final int contacts = R.id.contacts;
	static final int delete = R.id.delete;
	static final int dial0 = R.id.dial0;
	static final int dial1 = R.id.dial1;
	static final int dial2 = R.id.dial2;
	static final int dial3 = R.id.dial3;
	static final int dial4 = R.id.dial4;
	static final int dial5 = R.id.dial5;
	static final int dial6 = R.id.dial6;
	static final int dial7 = R.id.dial7;
	static final int dial8 = R.id.dial8;
	static final int dial9 = R.id.dial9;
	static final int dialer = R.id.dialer;
	static final int dialraute = R.id.dialraute;
	static final int dialstern = R.id.dialstern;
	static final int header = R.id.header;
	static final int layout = R.id.layout;
	/**
	 * IdleStateRunnable passes this id to notifyAppWidgetViewDataChanged, so the collection view
	 * with this id is the one whose factory requeries after a call.
	 */
	static final int list = R.id.list;
	static final int log = R.id.log;
	static final int main = R.id.main;
	static final int moreContacts = R.id.moreContacts;
	static final int number = R.id.number;
	static final int plus = R.id.plus;
	static final int sep1 = R.id.sep1;
	static final int sep2 = R.id.sep2;
	static final int settings = R.id.settings;
	static final int sms = R.id.sms;
	static final int voicemail = R.id.voicemail;
}
