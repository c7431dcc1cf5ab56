/*
 * Keeps per-widget presets and the update service in step with the base provider's lifecycle
 * hooks. An update registers each id with UpdateService, may refresh a widget at once, then asks
 * for one service update; a deletion unregisters each id and drops its preset from RootProvider.
 * Size changes are stored per orientation, and two stream methods copy a widget's preset out or
 * in, only when QualevikApp.isProVersion() is true.
 */
package org.qualevik.zwlib;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;

import com.a.a.a.BaseWidgetProvider;

import java.io.InputStream;
import java.io.OutputStream;

import org.qualevik.zwlib.preset.GlobalPreset;
import org.qualevik.zwlib.preset.WidgetPreset;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.status.UpdateManager;
import org.qualevik.zwlib.util.Logger;

public class WidgetProvider extends BaseWidgetProvider  {

	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		final RootProvider rp = RootProvider.getInstance(context);
		for (int appWidgetId : appWidgetIds) {
			if (Logger.enabled) Logger.verbose("MainProvider", "onUpdate: " + appWidgetId);
			UpdateService.registerWidget(appWidgetId);
			WidgetPreset p = rp.getWidgetInstance(appWidgetId);
			// An immediate UpdateManager refresh runs only for a preset that exists, has no saved
			// size and has a null label; ids with no preset are still registered above.
			if (p!=null && !p.hasSavedSize() && p.getLabel() == null) UpdateManager.updateWidget(context,appWidgetId,true);
			
			
		}

		// One request after the loop covers every id, and it runs even when appWidgetIds is empty.
		UpdateService.requestUpdate(context,false);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			if (Logger.enabled) Logger.debug("MainProvider", "Deleting widget "+appWidgetId);	
			UpdateService.unregisterWidget(appWidgetId);
			RootProvider.getInstance(context).removeWidgetInstance(appWidgetId);
			
		}
		// The base class is called only after every id is unregistered and its preset removed.
		super.onDeleted(context, appWidgetIds);
	}

	
	@TargetApi(16)
	@Override
	public void onAppWidgetOptionsChanged(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId,
			Bundle newOptions) {

		// super runs before the preset lookup, so the base class sees every options change,
		// including those for widgets that have no preset.
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
		final RootProvider rp = RootProvider.getInstance(context);
		final GlobalPreset config = rp.getWeatherConfig();
		WidgetPreset wp = rp.getWidgetInstance(appWidgetId);
		if (Logger.enabled) Logger.debug("MainProvider", "Updated size for widget: "+appWidgetId);
		// Widget may not be configured yet
		if (wp == null) return;
		int orientation = context.getResources().getConfiguration().orientation;
		// In landscape, only keyguard presets take the new size, and only those trigger
		// requestUpdate with true; in portrait the size is stored without requesting an update,
		// and any other orientation value changes nothing.
		if (orientation == config.getLandscapeOrientation() && newOptions != null) {
			if (wp.isKeyguard()) {
				wp.updateSizeFromOptions(newOptions,appWidgetId,true);
				UpdateService.requestUpdate(context,true);
			}
		} else if (orientation == config.getPortraitOrientation()) {
			wp.updateSizeFromOptions(newOptions,appWidgetId,false);
		}
		

		
	}

	@Override
	public void writeConfig(Context context, int appWidgetId, OutputStream os) {
		if (QualevikApp.isProVersion()) {
			Logger.info("MainProvider", "Buzz write widget id: "+appWidgetId);
			// Writes the preset of appWidgetId to os; the free version writes nothing and only
			// logs.
			RootProvider.getInstance(context).getWidgetInstance(appWidgetId).writePreset(null, true, true, false, os);
			
		} else {
			Logger.info("MainProvider","Save to Buzz not supported on Free version");
		}
	}




	@Override
	public boolean readConfig(Context context, int appWidgetId, InputStream is) {
		boolean ret = true;
		if (QualevikApp.isProVersion()) {
			Logger.info("MainProvider", "Buzz load widget id: "+appWidgetId);
			WidgetPreset wp = RootProvider.getInstance(context).getWidgetInstance(appWidgetId);
			// Returns true only when the pro check passes and readPreset succeeds, which also
			// requests an update; the free version never reads is.
			if (wp.readPreset(null, is, null)) UpdateService.requestUpdate(context, true);		
			else ret = false;
		
		} else {
			Logger.info("MainProvider","Load from Buzz not supported on Free version");
			ret = false;
		}
		return ret;
	}


}
