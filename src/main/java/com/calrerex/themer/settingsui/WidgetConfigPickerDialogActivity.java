/*
 * Opens the configuration screen for a placed widget of the class named in the widgetClass extra.
 * It collects that class's widget ids that have stored widget info. With exactly one nonzero id it
 * configures that widget at once; otherwise it lists the ids and configures the tapped one.
 * launchConfigure looks up the provider's config activity and picks how to pass the id, and each
 * configure path finishes this activity.
 */
package com.calrerex.themer.settingsui;

import android.app.ListActivity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.calrerex.themer.Launcher;
import com.calrerex.themer.R;
import com.calrerex.themer.backup.WidgetProviders;
import com.calrerex.themer.favorites.DbUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick which placed widget of a given class to configure
 */

public class WidgetConfigPickerDialogActivity extends ListActivity {
    String widgetClassName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_config_picker_settings_list);
        
        // Without the extra there is nothing to look up, so the activity closes before any query.
        if (!getIntent().hasExtra("widgetClass")) {
            finish();
            return;
        }
        
        widgetClassName = getIntent().getStringExtra("widgetClass");
        int[] widgetIds = findConfiguredWidgetIds(this, widgetClassName);
        
        // An empty result or several ids fall through to the list; a single id of 0 also goes to
        // the list rather than launching.
        if (widgetIds.length == 1 && widgetIds[0] != 0) {
            launchConfigure(widgetIds[0]);
        } else {
            this.setListAdapter(new WidgetProviderAdapter(this, this.getWidgetAdapter(widgetIds)));
        }
    }

    private void launchConfigure(int appWidgetId) {
        Intent configActivity = new Intent();
        // The config activity name comes from the provider registered for this package and class.
        String name = WidgetProviders.findProvider("com.calrerex.themer", widgetClassName).configActivity;
        
        configActivity.setClassName("com.calrerex.themer", name);
        
        // Two config activities take the id as editId. One is reached by sending the Launcher a
        // configure action carrying appWidgetId, and all others get appWidgetId directly.
        if (name.equals("de.prinomex.rssWidget.WidgetConfig") || name.equals("de.prinomex.dialerWidget.WidgetConfig")) {
            configActivity.putExtra("editId", appWidgetId);
        } else if (name.equals("com.calrerex.superwidget.UI.Setup.SetupActivity")) {
            Intent superWidgetIntent = new Intent(this, Launcher.class);
            superWidgetIntent.putExtra("appWidgetId", appWidgetId);
            superWidgetIntent.setAction("com.calrerex.themer.ACTION_SUPER_WIDGET_CONFIGURE_RECEIVER");
            startActivity(superWidgetIntent);
            finish();
            return;
		} else {
			configActivity.putExtra("appWidgetId", appWidgetId);
		}
        
        startActivity(configActivity);
        finish();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // List items are boxed Integer widget ids, unboxed here.
        launchConfigure((Integer)getListAdapter().getItem(position)); 
    }

    public List<Integer> getWidgetAdapter(int[] widgetIds) {
        return new WidgetIdList(this, widgetIds);
    }

    /**
     * Finds all the configured widgets from provided component
     *
     * @return All configured widgets
     */
    public static int[] findConfiguredWidgetIds(Context appContext, String widgetDescriptor) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(appContext);
        List<ComponentName> components = componentsForClass(widgetDescriptor);
        // The array starts empty, so the result is a zero-length array, never null, when nothing
        // matches.
        int[] finalAppWidgetIds = new int[0];
        for (ComponentName componentName: components) {
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
            ArrayList<Integer> appWidgetIdList = new ArrayList<Integer>();
            
            // Ids the widget manager reports but for which DbUtils has no stored info are dropped.
            for (int i = 0; i < appWidgetIds.length; i++) {
                // keep only widgets that have stored info
                if (DbUtils.loadWidgetInfo(appContext, appWidgetIds[i]) != null)
                    appWidgetIdList.add(appWidgetIds[i]);
            }
            
            appWidgetIds = new int[appWidgetIdList.size()];
            for (int i = 0; i < appWidgetIdList.size(); i++)
                appWidgetIds[i] = appWidgetIdList.get(i);
            
            // Results are appended per component; for example, ids 5 and 9 followed by 12 give 5,
            // 9, 12.
            finalAppWidgetIds = concatArrays(finalAppWidgetIds, appWidgetIds); 
        }
        
        return finalAppWidgetIds;
    }
    
	public static List<ComponentName> componentsForClass(String widgetClass) {
		// Only one component is produced: the given class name in this app's package.
		List<ComponentName> components = new ArrayList<ComponentName>(9);
		components.add(new ComponentName("com.calrerex.themer", widgetClass));
		
		return components;
	}
    
    private static int[] concatArrays(int[] a, int[] b) {
        // Copies a and then b into a new array; for a of length 2 and b of length 1, the result
        // has length 3 with b's element at index 2.
        int[] ret = new int[a.length + b.length];
        System.arraycopy(a, 0, ret, 0, a.length);
        System.arraycopy(b, 0, ret, a.length, b.length);
        
        return ret;
    }
}
