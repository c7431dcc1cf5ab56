/*
 * Sends a widget configuration launch on to one of two preference activities, chosen by
 * AppLog.useLegacyPrefs. It copies the launching intent's extras and action, then finishes itself.
 */
package com.calrerex.calendar.prefs;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import com.calrerex.calendar.util.AppLog;

public class ActivityChooser extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        int appWidgetId = Config.readWidgetId(getIntent());
        // With a valid widget id, an OK result carrying that id is set before forwarding; without
        // one, no result is set here.
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
    		Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(RESULT_OK, resultValue);
        }

		Intent intent;
		if (!AppLog.useLegacyPrefs) {
			intent = new Intent(this, WidgetPrefsActivityHC.class);
		} else {
			intent = new Intent(this, WidgetPrefsActivity.class);
		}
		intent.putExtras(getIntent().getExtras());
		intent.setAction(getIntent().getAction());
        startActivity(intent);
        finish();
	}
}
