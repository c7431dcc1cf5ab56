/*
 * Turns a widget's or a widget module's stored click area into an action. getTapIntent runs when
 * widget views are built and wraps a request to this activity in a PendingIntent. On a tap,
 * onCreate reads the widget and module ids back from the extras, may record the tapped size on the
 * widget, and then reads the same click area again. A click area written as an intent URI is
 * parsed and passed to handleIntent, and any other string goes to runAction. Each path opens
 * configuration, starts an update, launches another activity or just finishes.
 */
package org.qualevik.zwlib;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import java.net.URISyntaxException;

import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.preset.GlobalPreset;
import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.preset.WidgetPreset;
import org.qualevik.zwlib.util.Logger;

/**
 * Has no content view of its own: it only dispatches the tap, and it is finished on pause.
 */
public class ClickActivity extends Activity {
    /**
     * Zero means no widget id was supplied, and onCreate logs an error and finishes in that case.
     */
    private int widgetId = 0;
    /**
     * The value -1 selects the whole widget's click area instead of one module's, and onCreate
     * treats any negative value this way.
     */
    private int moduleId = -1;


    /**
     * Returns null when the chosen click area is null or empty, or when it is an intent URI aimed
     * at this activity in this package with no action, so such a tap gets no handler. A module id
     * with no module also yields null. An intent URI that fails to parse still gets a
     * PendingIntent.
     */
    public static PendingIntent getTapIntent(Context context, int widgetId, int moduleId) {
        PendingIntent pendingIntent = null;
        WidgetPreset widget = RootProvider.getInstance(context).getWidgetInstance(widgetId);

        String intentUri = null;
        if (moduleId == -1) {
            intentUri = widget.getClickArea();
        } else {
            ModulePreset modulePreset = widget.getModule(moduleId);
            if (modulePreset != null) {
                intentUri = modulePreset.getClickArea();
            }
        }

        if ((intentUri != null) && (intentUri.length() != 0) && !intentUri.equals(""))  {
            boolean isInternal = false;
            // Only intent-scheme URIs are inspected, so a non-empty plain action string or
            // component name always gets a PendingIntent.
            if (intentUri.startsWith("intent:")) {
                try {
                    Intent checkIntent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
                    // Internal means the parsed component names this activity in this package and
                    // the action is null or empty.
                    if (checkIntent != null
                        && checkIntent.getComponent() != null
                        && checkIntent.getComponent().getClassName() != null
                        && checkIntent.getComponent().getClassName().equals(ClickActivity.class.getName())
                        && checkIntent.getComponent().getPackageName() != null
                        && checkIntent.getComponent().getPackageName().equals(QualevikApp.PACKAGE_NAME)) {
                        // a pointer to ZW without an action, skip
                        if (checkIntent.getAction() == null || checkIntent.getAction().length() == 0) {
                            isInternal = true;
                        } else {
                            if (checkIntent.getAction().equals("")) {
                                isInternal = true;
                            } else {
                                isInternal = false;
                            }
                        }
                    } else {
                        // intent original
                        isInternal = false;
                    }
                } catch (URISyntaxException e) {
                    // On a parse failure isInternal stays false, so the tap is still wired up and
                    // onCreate reports the bad URI when it is tapped.
                    Logger.warn("ClickActivity", "Wrong intent URI: " + intentUri);
                }
            }
            if (!isInternal) {
                // The tap always goes through this activity rather than the stored intent, so
                // edits to the click area made after this PendingIntent was built still take
                // effect.
                Intent intent = new Intent(context, ClickActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                intent.putExtra("module_id", moduleId);
                intent.setData(Uri.withAppendedPath(Uri.parse("zw://widget/"), "" + widgetId + "/module/" + moduleId));
                // The request code also separates pairs: widget 12 with module 2 gives 12002, and
                // the whole widget (-1) gives 11999. FLAG_UPDATE_CURRENT refreshes the extras of
                // an existing match.
                pendingIntent = PendingIntent.getActivity(context, widgetId*1000 + moduleId ,intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }
        return pendingIntent;
    }


    /**
     * Reads the ids from the tap, records the widget size when the whole widget was tapped, then
     * dispatches the click area.
     */
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        RootProvider provider = RootProvider.getInstance(this);

        Rect provideSize = null;
        Bundle extra =  getIntent().getExtras();
        if (extra != null) {
            widgetId = extra.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            moduleId = extra.getInt("module_id", -1);
            // Only whole-widget taps (negative module id) read the tap's source bounds, so module
            // taps leave provideSize null and no size is stored.
            if (moduleId < 0) {
                provideSize = getIntent().getSourceBounds();
            }
        }
        if (widgetId == 0) {
        	Logger.error("ClickActivity", "No valid widget ID given, exiting...");
        	finish();
        }
        GlobalPreset config = provider.getWeatherConfig();
        WidgetPreset widget = provider.getWidgetInstance(widgetId);
        int orientation = getResources().getConfiguration().orientation;
        
        // take the widget size from the source bounds of the tap
        if (provideSize != null) {
            int width = provideSize.width();
            int height = provideSize.height();
            if (Logger.enabled) {  Logger.verbose("ClickActivity", String.format("B:%s -> W:%d, H:%d", provideSize.toShortString(), width, height)); }
            // Which of the two stored sizes gets updated depends on whether the current
            // orientation equals the value the global config reports as its landscape orientation.
            if (orientation == config.getLandscapeOrientation()) {
                widget.setSize(width, height);
            } else {
                widget.setLandscapeSize(width, height);
            }
        }

        // Starts empty so that a missing module falls through to runAction, which just finishes.
        String intent = "";
        if (moduleId < 0) {
            intent = widget.getClickArea();
        } else {
            if (widget.getModule(moduleId) != null) {
                intent = widget.getModule(moduleId).getClickArea();
            }
        }

    	if (Logger.enabled) { Logger.verbose("ClickActivity", "OnTap: " + moduleId + ", action: " + intent); }
        // Same intent-scheme test as in getTapIntent, but here a parse error finishes the activity
        // without launching anything.
        if (intent.startsWith("intent:")) {
            try {
                Intent newIntent = Intent.parseUri(intent, Intent.URI_INTENT_SCHEME);
                if (Logger.enabled) { Logger.verbose("ClickActivity", "New uri scheme detected..."); }
                handleIntent(newIntent);
            } catch (java.net.URISyntaxException e) {
                Logger.error("ClickActivity", "Unable to parse intent URI: " + intent);
                finish();
            }
        } else {
        	runAction(intent);
        }
    }

    
    /**
     * Handles click areas that are not intent URIs. An empty string finishes, and the two built-in
     * action strings run in-app. Anything else is read as a flattened component name (package and
     * class joined by '/') and started with ACTION_MAIN.
     */
    private void runAction(String intent) {
    	if ("".equals(intent)) {
    		finish();
    	} else if ("org.qualevik.zwlib.action.config".equals(intent)) {
    		openConfig();
      	} else if ("org.qualevik.zwlib.action.update".equals(intent)) {
      		new UpdateTask(ClickActivity.this).execute();
      	} else {
    		Intent newIntent = new Intent(Intent.ACTION_MAIN);
    		newIntent.setComponent(ComponentName.unflattenFromString(intent));
    		launchIntent(newIntent);
    	}
    }
    

    /**
     * Actions starting with "org.qualevik.zwlib" (any case) are handled in-app. Unknown ones of that
     * form are logged and dropped instead of being sent out.
     */
    private void handleIntent(Intent intent) {
    	if (intent == null) {
    		finish();
    	}
    	String action = intent.getAction();
    	// An empty action finishes without launching. A null action skips both internal branches,
    	// so the intent is launched as is.
    	if (action != null && (action.length() == 0 || action.equalsIgnoreCase(""))) {
    		finish();
    	} else if (action != null && action.toLowerCase().startsWith("org.qualevik.zwlib")) {
    		if (Logger.enabled) { Logger.verbose("ClickActivity", "Internal action: " + action); }
        	// Matching here is exact and case-sensitive, so an upper-case spelling of the config
        	// action passes the prefix test above but is logged as unhandled.
        	if ("org.qualevik.zwlib.action.config".equals(action)) {
            	openConfig();
          	} else if ("org.qualevik.zwlib.action.update".equals(action)) {
          		new UpdateTask(ClickActivity.this).execute();
          	} else {
          		Logger.error("ClickActivity", "Unhandled intent: " + intent.toUri(0));
          		finish();
          	}
    	} else {
    		launchIntent(intent);
    	}
    }
    
    /**
     * Launch failures from a missing target or a missing permission are logged and swallowed, and
     * the activity finishes either way.
     */
    private void launchIntent(Intent intent) {
		try {
			// Starts the target in a new task rather than inside this short-lived,
			// excluded-from-recents one.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (SecurityException e) {
			Logger.error("ClickActivity", "Unable to start activity: " + intent.toUri(0));
			e.printStackTrace();
		} catch (ActivityNotFoundException e) {
			Logger.error("ClickActivity", "Unable to start activity: " + intent.toUri(0));
			e.printStackTrace();
		}
		finish();
    }


	/**
	 * Opens configuration: this app's MainConfiguration in regular builds, or an external themer
	 * launcher with a custom configure action in themer builds. Both carry the widget id, and this
	 * activity finishes right after.
	 */
	private void openConfig() {
        Intent intent;
        if (!QualevikApp.isThemerPackage()) {
            intent = new Intent(ClickActivity.this, MainConfiguration.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            intent.setData(Uri.withAppendedPath(Uri.parse("zw://widget/id/"), "" + widgetId));
        } else {
            // themer package
            intent = new Intent();
            intent.setClassName("com.calrerex.themer", "com.calrerex.themer.Launcher");
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            intent.setAction("com.calrerex.themer.ACTION_QUALEVIK_WIDGET_CONFIGURE_RECEIVER");
        }
        startActivity(intent);
		finish();
	}


    /**
     * Finishing on pause keeps this dispatcher from staying in the back stack once the launched
     * activity covers it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }
}
