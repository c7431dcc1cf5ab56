/*
 * Hands each collection bind request to a new WidgetViewsFactory built from the application
 * context and intent.
 */
package com.calrerex.calendar.services;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetHCService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new WidgetViewsFactory(getApplicationContext(), intent);
	}

}
