/*
 * Gives the dialer widget's code short names for the launcher's layout resources it inflates.
 */
package de.prinomex.dialerWidget;

import com.calrerex.themer.R;

/**
 * Layouts of the dialer widget.
 */
final class LayoutIds {
	static final int call_dialog = R.layout.call_dialog;
	static final int contacts = R.layout.contacts;
	static final int dialer = R.layout.dialer;
	static final int log = R.layout.log;
	static final int menue = R.layout.menue;
}
