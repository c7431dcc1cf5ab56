/*
 * Gives the widget host an RssRemoteViewsFactory, built from this service and the binding intent,
 * to supply the rows of the widget's list.
 */
package de.prinomex.rssWidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return (new RssRemoteViewsFactory(this, this, intent));
    }
}
