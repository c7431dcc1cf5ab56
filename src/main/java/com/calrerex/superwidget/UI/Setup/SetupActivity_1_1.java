/*
 * Specialises SetupActivity for a one-by-one widget: each intent it returns carries one column and
 * one row, and its widget component points at MCSWidgetProvider_1_1.
 */
package com.calrerex.superwidget.UI.Setup;

import android.content.ComponentName;
import android.content.Intent;

import com.calrerex.superwidget.widget.MCSWidgetProvider_1_1;

public class SetupActivity_1_1 extends SetupActivity {

	public SetupActivity_1_1() {
		super();
	}

	@Override
	public Intent getIntent() {
		Intent intent = super.getIntent();
		intent.putExtra("NO_OF_COLUMNS", 1);
		intent.putExtra("NO_OF_ROWS", 1);
		return intent;
	}

	@Override
	public ComponentName getWidgetComponentName() {
		return new ComponentName(getApplicationContext(),
				MCSWidgetProvider_1_1.class);
	}

}
