/*
 * Remote-views service that supplies the rows of the widget's contacts list. It passes the widget
 * id from the intent to ContactsViewFactory, using 0 when the id is absent.
 */
package de.prinomex.dialerWidget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

public class Contacts extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(final Intent intent) {
		return new ContactsViewFactory(this, intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
	}

}
