package de.prinomex.rssWidget;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final WidgetConfig config;

	CloseClickListener(WidgetConfig config) {
		this.config = config;
	}

	@Override
	public void onClick(View v) {
		config.finish();
	}
}
