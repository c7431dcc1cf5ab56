/*
 * Sends a widget's RemoteViews to the themer WidgetManager listener when running as the themer
 * package, and otherwise to the system AppWidgetManager for that widget id.
 */
package org.qualevik.zwlib.status;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.calrerex.themer.widget.WidgetManager;

import org.qualevik.zwlib.QualevikApp;

public class WidgetUpdater {

	protected static void updateWidget(Context context, int id, RemoteViews widget){
		
		if (QualevikApp.isThemerPackage()){
			
			// Call listener
			WidgetManager.getInstance().notifyListener(id, widget);
			
		} else {
			AppWidgetManager.getInstance(context).updateAppWidget(id, widget);
		}
	}
}
