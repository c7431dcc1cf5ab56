/*
 * Configuration activity that closes itself immediately in onCreate, showing no configuration
 * screen.
 */
package com.calrerex.bannerwidget;

import android.app.Activity;
import android.os.Bundle;

public class WidgetConfig extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		finish();
	}
}
