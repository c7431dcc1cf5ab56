/*
 * View click handler that finishes the activity given at construction, closing that screen.
 */
package de.prinomex.rssWidget;

import android.app.Activity;
import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final Activity config;

	CloseClickListener(Activity config) {
		this.config = config;
	}

	@Override
	public void onClick(View v) {
		config.finish();
	}
}
